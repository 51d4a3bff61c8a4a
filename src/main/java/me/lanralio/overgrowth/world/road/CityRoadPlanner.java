/*
 * Classifies each block inside a city on a square grid of road lines every STREET_SPACING blocks,
 * aligned to the city centre on both axes. Each coordinate is snapped to its nearest line, and the
 * offset from that line decides whether the block is asphalt, sidewalk or neither. Every
 * AVENUE_INTERVAL-th line is an avenue and the rest are streets. Where both axes fall on asphalt
 * the cell is an intersection that may carry crosswalk stripes. Along a single road the cell may
 * carry a centre line or, on avenues, dashed lane lines.
 */
package me.lanralio.overgrowth.world.road;

import me.lanralio.overgrowth.world.region.CityRegionPlan;

public final class CityRoadPlanner {
    public static final int STREET_SPACING = 48;
    public static final int AVENUE_INTERVAL = 4;

    public static final int SIDEWALK_WIDTH = 2;

    public RoadCell roadAt(CityRegionPlan city, int blockX, int blockZ) {
        if (!city.contains(blockX, blockZ)) {
            return RoadCell.NONE;
        }

        GridLine vertical = gridLine(blockX, city.centerX());
        GridLine horizontal = gridLine(blockZ, city.centerZ());

        boolean verticalAsphalt = vertical.isAsphalt();
        boolean horizontalAsphalt = horizontal.isAsphalt();
        boolean verticalSidewalk = vertical.isSidewalk();
        boolean horizontalSidewalk = horizontal.isSidewalk();
        // A block is off-road only when it lies outside the sidewalk band of both lines. The
        // sidewalk band includes the asphalt.
        if (!verticalSidewalk && !horizontalSidewalk) {
            return RoadCell.NONE;
        }

        boolean intersection = verticalAsphalt && horizontalAsphalt;
        RoadSurface surface;
        // Intersection is tested first, so a block on both asphalt bands never gets lane markings.
        if (intersection) {
            surface = intersectionSurface(vertical, horizontal, blockX, blockZ);
        } else if (verticalAsphalt) {
            surface = laneSurface(vertical, blockZ);
        } else if (horizontalAsphalt) {
            surface = laneSurface(horizontal, blockX);
        } else {
            surface = RoadSurface.SIDEWALK;
        }
        // A class is reported for each axis whose sidewalk band contains the block, so a sidewalk
        // corner carries both classes while intersection stays false.
        return new RoadCell(
                surface,
                verticalSidewalk ? vertical.roadClass() : RoadClass.NONE,
                horizontalSidewalk ? horizontal.roadClass() : RoadClass.NONE,
                intersection);
    }

    public RoadClass roadClassAtLine(int lineIndex) {
        // floorMod keeps negative indices consistent: lines -4, 0 and 4 are avenues, -1 and 1 are
        // streets.
        return Math.floorMod(lineIndex, AVENUE_INTERVAL) == 0 ? RoadClass.AVENUE : RoadClass.STREET;
    }

    private RoadSurface intersectionSurface(GridLine vertical, GridLine horizontal, int blockX, int blockZ) {
        // The outer two rows of each asphalt band count as an edge. For a street with half width 4
        // these are offsets 3 and 4 on each side.
        boolean nearVerticalEdge = Math.abs(vertical.offset()) >= vertical.roadClass().asphaltHalfWidth() - 1;
        boolean nearHorizontalEdge = Math.abs(horizontal.offset()) >= horizontal.roadClass().asphaltHalfWidth() - 1;
        // Where floorMod is 1 the block stays plain, so stripes repeat as two striped blocks and
        // then one gap.
        boolean stripedAcrossVertical = Math.floorMod(blockZ, 3) != 1;
        boolean stripedAcrossHorizontal = Math.floorMod(blockX, 3) != 1;
        return (nearVerticalEdge && stripedAcrossVertical) || (nearHorizontalEdge && stripedAcrossHorizontal)
                ? RoadSurface.CROSSWALK
                : RoadSurface.ASPHALT;
    }

    private RoadSurface laneSurface(GridLine line, int longitudinalCoordinate) {
        int absoluteOffset = Math.abs(line.offset());
        if (absoluteOffset == 0) {
            return RoadSurface.CENTER_LINE;
        }
        // Only avenues get lane lines, at offset 3 on each side, dashed as five marked and five
        // plain blocks along the road.
        if (line.roadClass() == RoadClass.AVENUE
                && absoluteOffset == 3
                && Math.floorMod(longitudinalCoordinate, 10) < 5) {
            return RoadSurface.LANE_LINE;
        }
        return RoadSurface.ASPHALT;
    }

    private GridLine gridLine(int coordinate, int cityCenterCoordinate) {
        int delta = coordinate - cityCenterCoordinate;
        int lineIndex = Math.floorDiv(delta + STREET_SPACING / 2, STREET_SPACING);
        int lineCoordinate = cityCenterCoordinate + (lineIndex * STREET_SPACING);
        int offset = coordinate - lineCoordinate;
        RoadClass roadClass = roadClassAtLine(lineIndex);
        return new GridLine(offset, roadClass);
    }

    private record GridLine(int offset, RoadClass roadClass) {
        private boolean isAsphalt() {
            return Math.abs(offset) <= roadClass.asphaltHalfWidth();
        }

        private boolean isSidewalk() {
            // An avenue's sidewalk reaches offset 9 and a street's reaches 6. Both stay well
            // inside -24 to 23, so the bands of neighbouring lines never meet.
            return Math.abs(offset) <= roadClass.asphaltHalfWidth() + SIDEWALK_WIDTH;
        }
    }
}

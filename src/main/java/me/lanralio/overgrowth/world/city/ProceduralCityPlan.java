/*
 * Holds the roads and plots of one generated city and answers per-block questions about them: the
 * road or plot surface at a block, the nearest road, and whether a parcel would overlap a road.
 * The constructor copies both lists and builds chunk-keyed indexes once, so block lookups scan
 * only entries registered for that chunk. Nothing changes after construction, and road ties go to
 * the lower stableId so results do not depend on list order.
 */
package me.lanralio.overgrowth.world.city;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.lanralio.overgrowth.world.plot.BuildingCategory;
import me.lanralio.overgrowth.world.plot.CityPlot;
import me.lanralio.overgrowth.world.plot.ParcelGeometry;
import me.lanralio.overgrowth.world.plot.PlotSurface;
import me.lanralio.overgrowth.world.region.CityRegionPlan;
import me.lanralio.overgrowth.world.road.RoadCell;
import me.lanralio.overgrowth.world.road.RoadClass;
import me.lanralio.overgrowth.world.road.RoadSurface;

import net.minecraft.world.level.ChunkPos;

public final class ProceduralCityPlan {
    /**
     * Sidewalk width on each side of the asphalt; it widens the road index, the placement test and
     * the parcel clearance.
     */
    private static final int SIDEWALK_WIDTH = 2;

    private final CityRegionPlan city;
    private final List<UrbanRoadSegment> roads;
    private final List<CityPlot> plots;
    /**
     * Both maps key a chunk position to the segments or plots that may reach it; a missing key
     * means none.
     */
    private final Map<Long, List<UrbanRoadSegment>> roadsByChunk;
    private final Map<Long, List<CityPlot>> plotsByChunk;

    public ProceduralCityPlan(CityRegionPlan city, List<UrbanRoadSegment> roads, List<CityPlot> plots) {
        // Requiring a real city and at least one road also means nearestRoad never returns null.
        if (city == null || !city.hasCity() || roads == null || roads.isEmpty() || plots == null) {
            throw new IllegalArgumentException("Procedural city plan is invalid");
        }
        this.city = city;
        this.roads = List.copyOf(roads);
        this.plots = List.copyOf(plots);
        this.roadsByChunk = indexRoads(this.roads);
        this.plotsByChunk = indexPlots(this.plots);
    }

    public CityRegionPlan city() {
        return city;
    }

    public List<UrbanRoadSegment> roads() {
        return roads;
    }

    public List<CityPlot> plots() {
        return plots;
    }

    public RoadCell roadAt(int blockX, int blockZ) {
        return roadPlacementAt(blockX, blockZ).cell();
    }

    public RoadPlacement roadPlacementAt(int blockX, int blockZ) {
        if (!city.contains(blockX, blockZ)) {
            return RoadPlacement.NONE;
        }
        // Only segments indexed for this chunk can reach the block, because indexing widened each
        // road one block past the sidewalk reach tested below.
        List<UrbanRoadSegment> candidates = roadsByChunk.get(chunkKey(blockX, blockZ));
        if (candidates == null) {
            return RoadPlacement.NONE;
        }
        RoadHit nearest = null;
        int asphaltHits = 0;
        for (UrbanRoadSegment road : candidates) {
            UrbanRoadSegment.Projection projection = road.project(blockX, blockZ);
            // Each segment whose asphalt, plus 0.45, covers the block is counted; more than one
            // makes the block an intersection.
            if (projection.distance() <= road.roadClass().asphaltHalfWidth() + 0.45) {
                asphaltHits++;
            }
            if (projection.distance() > road.roadClass().asphaltHalfWidth() + SIDEWALK_WIDTH + 0.45) {
                continue;
            }
            // Keeps the closest segment, and on equal distance the lower stableId, so the winner
            // does not depend on index order.
            if (nearest == null
                    || projection.distance() < nearest.projection().distance()
                    || projection.distance() == nearest.projection().distance()
                    && road.stableId() < nearest.road().stableId()) {
                nearest = new RoadHit(road, projection);
            }
        }
        if (nearest == null) {
            return RoadPlacement.NONE;
        }
        boolean intersection = asphaltHits > 1;
        RoadSurface surface = surfaceAt(nearest, intersection, blockX, blockZ);
        return new RoadPlacement(
                new RoadCell(surface, nearest.road().roadClass(), RoadClass.NONE, intersection),
                nearest
        );
    }

    public PlotSurface plotSurfaceAt(int blockX, int blockZ) {
        CityPlot plot = plotAt(blockX, blockZ);
        if (plot == null) {
            return PlotSurface.NONE;
        }
        // Entrance is checked before perimeter, so an entrance cell on the edge reports ENTRANCE;
        // inner cells are green for houses and foundation otherwise.
        if (plot.isEntrance(blockX, blockZ)) {
            return PlotSurface.ENTRANCE;
        }
        if (plot.isPerimeter(blockX, blockZ)) {
            return PlotSurface.FOUNDATION_EDGE;
        }
        return plot.buildingCategory() == BuildingCategory.HOUSE
                ? PlotSurface.GREEN_LOT
                : PlotSurface.FOUNDATION;
    }

    public List<CityPlot> plotsIntersecting(ChunkPos chunk) {
        // Returns an empty list, not null, for chunks no plot touches.
        return plotsByChunk.getOrDefault(ChunkPos.m_45589_(chunk.f_45578_, chunk.f_45579_), List.of());
    }

    /**
     * Scans every road, ignoring the chunk index and city bounds, so it finds a road for any block
     * however far away.
     */
    public RoadHit nearestRoad(int blockX, int blockZ) {
        RoadHit nearest = null;
        for (UrbanRoadSegment road : roads) {
            UrbanRoadSegment.Projection projection = road.project(blockX, blockZ);
            if (nearest == null
                    || projection.distance() < nearest.projection().distance()
                    || projection.distance() == nearest.projection().distance()
                    && road.stableId() < nearest.road().stableId()) {
                nearest = new RoadHit(road, projection);
            }
        }
        return nearest;
    }

    public boolean roadIntersects(ParcelGeometry geometry, int extraClearance) {
        for (UrbanRoadSegment road : roads) {
            int clearance = road.roadClass().asphaltHalfWidth() + SIDEWALK_WIDTH + extraClearance;
            if (!road.intersectsBounds(
                    geometry.minimumX(), geometry.minimumZ(), geometry.maximumX(), geometry.maximumZ(), clearance
            )) {
                continue;
            }
            // Samples every second block in each axis, skips samples outside the parcel shape, and
            // stops at the first within clearance plus 0.45; the bounds test above skips roads
            // that cannot reach the parcel's box.
            for (int blockX = geometry.minimumX(); blockX <= geometry.maximumX(); blockX += 2) {
                for (int blockZ = geometry.minimumZ(); blockZ <= geometry.maximumZ(); blockZ += 2) {
                    if (geometry.contains(blockX, blockZ)
                            && road.project(blockX, blockZ).distance() <= clearance + 0.45) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private Map<Long, List<UrbanRoadSegment>> indexRoads(List<UrbanRoadSegment> source) {
        Map<Long, List<UrbanRoadSegment>> index = new HashMap<>();
        for (UrbanRoadSegment road : source) {
            // Example: a road from x 10 to 40 with asphalt half-width 3 gets clearance 6 and spans
            // chunks floorDiv(4, 16) = 0 to floorDiv(46, 16) = 2; each chunk is kept only if
            // intersectsBounds accepts its 16 by 16 box.
            int clearance = road.roadClass().asphaltHalfWidth() + SIDEWALK_WIDTH + 1;
            int minimumChunkX = Math.floorDiv(Math.min(road.startX(), road.endX()) - clearance, 16);
            int maximumChunkX = Math.floorDiv(Math.max(road.startX(), road.endX()) + clearance, 16);
            int minimumChunkZ = Math.floorDiv(Math.min(road.startZ(), road.endZ()) - clearance, 16);
            int maximumChunkZ = Math.floorDiv(Math.max(road.startZ(), road.endZ()) + clearance, 16);
            for (int chunkX = minimumChunkX; chunkX <= maximumChunkX; chunkX++) {
                for (int chunkZ = minimumChunkZ; chunkZ <= maximumChunkZ; chunkZ++) {
                    int minimumX = chunkX * 16;
                    int minimumZ = chunkZ * 16;
                    if (road.intersectsBounds(
                            minimumX, minimumZ, minimumX + 15, minimumZ + 15, clearance
                    )) {
                        long key = ChunkPos.m_45589_(chunkX, chunkZ);
                        index.computeIfAbsent(key, ignored -> new ArrayList<>()).add(road);
                    }
                }
            }
        }
        return freeze(index);
    }

    private Map<Long, List<CityPlot>> indexPlots(List<CityPlot> source) {
        Map<Long, List<CityPlot>> index = new HashMap<>();
        for (CityPlot plot : source) {
            // A plot is listed in every chunk its bounding box overlaps, so plotAt finds it from
            // any of its blocks.
            int minimumChunkX = Math.floorDiv(plot.minimumX(), 16);
            int maximumChunkX = Math.floorDiv(plot.maximumX(), 16);
            int minimumChunkZ = Math.floorDiv(plot.minimumZ(), 16);
            int maximumChunkZ = Math.floorDiv(plot.maximumZ(), 16);
            for (int chunkX = minimumChunkX; chunkX <= maximumChunkX; chunkX++) {
                for (int chunkZ = minimumChunkZ; chunkZ <= maximumChunkZ; chunkZ++) {
                    long key = ChunkPos.m_45589_(chunkX, chunkZ);
                    index.computeIfAbsent(key, ignored -> new ArrayList<>()).add(plot);
                }
            }
        }
        return freeze(index);
    }

    private <T> Map<Long, List<T>> freeze(Map<Long, List<T>> source) {
        Map<Long, List<T>> frozen = new HashMap<>();
        // Copies each list and then the map, so lookups share unmodifiable data.
        source.forEach((key, value) -> frozen.put(key, List.copyOf(value)));
        return Map.copyOf(frozen);
    }

    private long chunkKey(int blockX, int blockZ) {
        // floorDiv sends block -1 to chunk -1, where plain division would give 0.
        return ChunkPos.m_45589_(Math.floorDiv(blockX, 16), Math.floorDiv(blockZ, 16));
    }

    public CityPlot plotAt(int blockX, int blockZ) {
        List<CityPlot> candidates = plotsByChunk.get(chunkKey(blockX, blockZ));
        if (candidates == null) {
            return null;
        }
        // Returns the first plot in index order that contains the block.
        for (CityPlot plot : candidates) {
            if (plot.contains(blockX, blockZ)) {
                return plot;
            }
        }
        return null;
    }

    private RoadSurface surfaceAt(RoadHit hit, boolean intersection, int blockX, int blockZ) {
        double distance = hit.projection().distance();
        int halfWidth = hit.road().roadClass().asphaltHalfWidth();
        // Checks run in order: sidewalk past the asphalt edge, crosswalk, centre line, lane line,
        // else plain asphalt.
        if (distance > halfWidth + 0.45) {
            return RoadSurface.SIDEWALK;
        }
        // At an intersection, asphalt from max(1, halfWidth - 2) outward becomes crosswalk except
        // where (x + z) mod 3 is 1, giving stripes; half-width 4 starts at distance 2.
        if (intersection && distance >= Math.max(1, halfWidth - 2)
                && Math.floorMod(blockX + blockZ, 3) != 1) {
            return RoadSurface.CROSSWALK;
        }
        // Every class but STREET gets a centre line within 0.62 of the segment.
        if (!intersection && hit.road().roadClass() != RoadClass.STREET
                && distance < 0.62) {
            return RoadSurface.CENTER_LINE;
        }
        // Avenues get lane lines about 3 blocks from the centre, dashed 5 blocks on and 5 off
        // along the segment.
        if (!intersection && hit.road().roadClass() == RoadClass.AVENUE
                && Math.abs(distance - 3.0) < 0.62
                && Math.floorMod((int) Math.floor(hit.projection().distanceAlong()), 10) < 5) {
            return RoadSurface.LANE_LINE;
        }
        return RoadSurface.ASPHALT;
    }

    public record RoadHit(UrbanRoadSegment road, UrbanRoadSegment.Projection projection) {
    }

    public record RoadPlacement(RoadCell cell, RoadHit hit) {
        /**
         * NONE carries a null hit, and exists() answers from the cell alone.
         */
        public static final RoadPlacement NONE = new RoadPlacement(RoadCell.NONE, null);

        public boolean exists() {
            return cell.exists();
        }
    }
}

/*
 * Plans one highway between two cities as three straight legs, offset sideways at a midway pivot
 * and joined by filled corners, then answers per-column questions about that shape. The
 * constructor fixes the endpoints on each city's boundary, the pivot and the leg lengths in final
 * fields, so every later call is pure arithmetic on them. cellAt picks the best cell among the
 * legs and corner curves, targetY turns a cell's distance along the route into a deck height with
 * eased ramps at both ends, and intersects and withinVegetationClearance test rectangles and
 * points against the same footprint.
 */
package me.lanralio.overgrowth.world.highway;

import me.lanralio.overgrowth.world.region.CityRegionPlan;

public final class HighwayConnectionPlan {
    /**
     * Straight legs cover lateral offsets from −8 to 8 and corner curves a radius of 8, and the
     * stripe rules count their shoulder and edge lines inward from this value.
     */
    public static final int ROAD_HALF_WIDTH = 8;
    /**
     * Upper bound on each ramp; targetY uses a third of the route, kept between 12 and this value.
     */
    public static final int RAMP_LENGTH = 64;
    /**
     * Blocks the level deck sits above the higher of the two city road heights.
     */
    public static final int DECK_CLEARANCE = 8;

    private final long stableId;
    private final CityRegionPlan start;
    private final CityRegionPlan end;
    private final HighwayOrientation networkOrientation;
    private final int startX;
    private final int startZ;
    private final int pivotX;
    private final int pivotZ;
    private final int endX;
    private final int endZ;
    private final int firstLength;
    private final int secondLength;
    private final int totalLength;

    public HighwayConnectionPlan(
            long stableId,
            CityRegionPlan start,
            CityRegionPlan end,
            HighwayOrientation networkOrientation
    ) {
        // No argument may be null and both plans must report a city before any endpoint is
        // derived.
        if (start == null || end == null || networkOrientation == null
                || !start.hasCity() || !end.hasCity()) {
            throw new IllegalArgumentException("Highway endpoints are required");
        }

        this.stableId = stableId;
        this.start = start;
        this.end = end;
        this.networkOrientation = networkOrientation;

        // A horizontal network leaves the start city on its +x side and enters the end city on its
        // −x side, each at that city's centre z; the vertical branch mirrors this along z.
        if (networkOrientation == HighwayOrientation.HORIZONTAL) {
            this.startX = start.centerX()
                    + (int) Math.round(start.boundaryRadiusAt(1D, 0D));
            this.startZ = start.centerZ();
            this.endX = end.centerX()
                    - (int) Math.round(end.boundaryRadiusAt(-1D, 0D));
            this.endZ = end.centerZ();
            // The pivot is the midpoint of the two x values, summed as long so large coordinates
            // cannot overflow, and rounded down; startX 100 and endX 301 give 200, and the middle
            // leg then runs along z at that x from startZ to endZ.
            this.pivotX = (int) Math.floorDiv((long) startX + endX, 2L);
            this.pivotZ = endZ;
            // Cities whose boundaries meet or overlap along x leave no room for a forward leg, so
            // this is rejected.
            if (startX >= endX) {
                throw new IllegalArgumentException(
                        "Horizontal highway endpoints overlap");
            }
        } else {
            this.startX = start.centerX();
            this.startZ = start.centerZ()
                    + (int) Math.round(start.boundaryRadiusAt(0D, 1D));
            this.endX = end.centerX();
            this.endZ = end.centerZ()
                    - (int) Math.round(end.boundaryRadiusAt(0D, -1D));
            this.pivotX = endX;
            this.pivotZ = (int) Math.floorDiv((long) startZ + endZ, 2L);
            if (startZ >= endZ) {
                throw new IllegalArgumentException(
                        "Vertical highway endpoints overlap");
            }
        }

        // With startX 100, pivotX 200, endX 301, startZ 0 and endZ −40 the legs are 100, 40 and
        // 101, so totalLength is 241; the middle uses abs because the end may lie on either side
        // of the start.
        this.firstLength = networkOrientation == HighwayOrientation.HORIZONTAL
                ? pivotX - startX
                : pivotZ - startZ;
        this.secondLength = networkOrientation == HighwayOrientation.HORIZONTAL
                ? Math.abs(pivotZ - startZ)
                : Math.abs(pivotX - startX);
        int thirdLength = networkOrientation == HighwayOrientation.HORIZONTAL
                ? endX - pivotX
                : endZ - pivotZ;
        this.totalLength = firstLength + secondLength + thirdLength;
    }

    public long stableId() {
        return stableId;
    }

    public CityRegionPlan start() {
        return start;
    }

    public CityRegionPlan end() {
        return end;
    }

    public int startX() {
        return startX;
    }

    public int startZ() {
        return startZ;
    }

    public int endX() {
        return endX;
    }

    public int endZ() {
        return endZ;
    }

    public int totalLength() {
        return totalLength;
    }

    /**
     * Inclusive overlap between a block rectangle and the footprint: each leg widened by
     * ROAD_HALF_WIDTH on both sides, plus a square of that half-width around each corner, which
     * covers the curve cells.
     */
    public boolean intersects(
            int minimumX,
            int minimumZ,
            int maximumX,
            int maximumZ
    ) {
        if (networkOrientation == HighwayOrientation.HORIZONTAL) {
            return intersectsHorizontal(
                    minimumX, minimumZ, maximumX, maximumZ,
                    startX, pivotX, startZ)
                    || intersectsVertical(
                    minimumX, minimumZ, maximumX, maximumZ,
                    pivotX, startZ, pivotZ)
                    || intersectsHorizontal(
                    minimumX, minimumZ, maximumX, maximumZ,
                    pivotX, endX, endZ)
                    || intersectsTurn(
                    minimumX, minimumZ, maximumX, maximumZ,
                    pivotX, startZ)
                    || intersectsTurn(
                    minimumX, minimumZ, maximumX, maximumZ,
                    pivotX, pivotZ);
        }
        return intersectsVertical(
                minimumX, minimumZ, maximumX, maximumZ,
                startX, startZ, pivotZ)
                || intersectsHorizontal(
                minimumX, minimumZ, maximumX, maximumZ,
                startX, pivotX, pivotZ)
                || intersectsVertical(
                minimumX, minimumZ, maximumX, maximumZ,
                endX, pivotZ, endZ)
                || intersectsTurn(
                minimumX, minimumZ, maximumX, maximumZ,
                startX, pivotZ)
                || intersectsTurn(
                minimumX, minimumZ, maximumX, maximumZ,
                pivotX, pivotZ);
    }

    /**
     * Columns inside either city get no road, so the highway stops where a city's area begins.
     */
    public HighwayCell cellAt(int x, int z) {
        if (start.contains(x, z) || end.contains(x, z)) {
            return HighwayCell.NONE;
        }

        // All candidates are evaluated and the one nearest its own centre line wins; on a tie the
        // earlier is kept, so where the first and middle legs meet at the pivot the first leg's
        // cell is used.
        HighwayCell best = HighwayCell.NONE;
        best = better(best, firstCell(x, z));
        best = better(best, secondCell(x, z));
        best = better(best, thirdCell(x, z));
        return better(best, turnCell(x, z));
    }

    /**
     * Same footprint as intersects, tested for one column with a wider margin: 13 blocks from a
     * leg's centre line, or a 27-block square around a corner.
     */
    public boolean withinVegetationClearance(int x, int z) {
        if (start.contains(x, z) || end.contains(x, z)) {
            return false;
        }

        int clearance = ROAD_HALF_WIDTH + 5;
        if (networkOrientation == HighwayOrientation.HORIZONTAL) {
            return nearHorizontal(x, z, startX, pivotX, startZ, clearance)
                    || nearVertical(x, z, pivotX, startZ, pivotZ, clearance)
                    || nearHorizontal(x, z, pivotX, endX, endZ, clearance)
                    || nearTurn(x, z, pivotX, startZ, clearance)
                    || nearTurn(x, z, pivotX, pivotZ, clearance);
        }
        return nearVertical(x, z, startX, startZ, pivotZ, clearance)
                || nearHorizontal(x, z, startX, pivotX, pivotZ, clearance)
                || nearVertical(x, z, endX, pivotZ, endZ, clearance)
                || nearTurn(x, z, startX, pivotZ, clearance)
                || nearTurn(x, z, pivotX, pivotZ, clearance);
    }

    public int targetY(HighwayCell cell, int startRoadY, int endRoadY) {
        if (!cell.exists()) {
            throw new IllegalArgumentException("A highway cell is required");
        }
        int deckY = Math.max(startRoadY, endRoadY) + DECK_CLEARANCE;
        // A third of the route clamped to 12..64: 241 blocks give 80, capped to 64; 30 blocks give
        // 10, raised to 12.
        int ramp = Math.min(RAMP_LENGTH, Math.max(12, totalLength / 3));
        int startDistance = cell.distanceAlong();
        int endDistance = totalLength - startDistance;
        // The start ramp is tested first, so on a route shorter than two ramps a column inside
        // both takes the start side's height.
        if (startDistance < ramp) {
            return smoothHeight(startRoadY, deckY, startDistance, ramp);
        }
        if (endDistance < ramp) {
            return smoothHeight(endRoadY, deckY, endDistance, ramp);
        }
        return deckY;
    }

    private HighwayCell firstCell(int x, int z) {
        if (networkOrientation == HighwayOrientation.HORIZONTAL) {
            return horizontalCell(x, z, startX, pivotX, startZ, 0, true);
        }
        return verticalCell(x, z, startZ, pivotZ, startX, 0, true);
    }

    /**
     * Bounds are ordered with min and max since the middle leg may run either way, while
     * movingForward keeps distance growing from the start's side, continuing from firstLength.
     */
    private HighwayCell secondCell(int x, int z) {
        if (networkOrientation == HighwayOrientation.HORIZONTAL) {
            return verticalCell(
                    x, z,
                    Math.min(startZ, pivotZ),
                    Math.max(startZ, pivotZ),
                    pivotX, firstLength, pivotZ >= startZ);
        }
        return horizontalCell(
                x, z,
                Math.min(startX, pivotX),
                Math.max(startX, pivotX),
                pivotZ, firstLength, pivotX >= startX);
    }

    /**
     * Continues from firstLength + secondLength, so the far end reaches exactly totalLength.
     */
    private HighwayCell thirdCell(int x, int z) {
        if (networkOrientation == HighwayOrientation.HORIZONTAL) {
            return horizontalCell(
                    x, z, pivotX, endX, endZ,
                    firstLength + secondLength, true);
        }
        return verticalCell(
                x, z, pivotZ, endZ, endX,
                firstLength + secondLength, true);
    }

    private HighwayCell turnCell(int x, int z) {
        // With no sideways offset the three legs form one straight line and need no corner fill.
        if (secondLength == 0) {
            return HighwayCell.NONE;
        }
        if (networkOrientation == HighwayOrientation.HORIZONTAL) {
            // direction is +1 or −1 by which way the middle leg runs; the first corner turns from
            // +x into it and the second turns from it back into +x.
            int direction = Integer.signum(pivotZ - startZ);
            HighwayCell first = curvedCell(
                    x, z, pivotX, startZ, 1, 0, 0, direction, firstLength);
            HighwayCell second = curvedCell(
                    x, z, pivotX, pivotZ, 0, direction, 1, 0,
                    firstLength + secondLength);
            return better(first, second);
        }

        int direction = Integer.signum(pivotX - startX);
        HighwayCell first = curvedCell(
                x, z, startX, pivotZ, 0, 1, direction, 0, firstLength);
        HighwayCell second = curvedCell(
                x, z, pivotX, pivotZ, direction, 0, 0, 1,
                firstLength + secondLength);
        return better(first, second);
    }

    private HighwayCell curvedCell(
            int x,
            int z,
            int cornerX,
            int cornerZ,
            int incomingX,
            int incomingZ,
            int outgoingX,
            int outgoingZ,
            int distanceAlong
    ) {
        // Fills the outer quadrant of a corner that neither straight band reaches: incoming is how
        // far the column lies past the corner along the incoming direction, outgoing how far it
        // lies behind the corner along the outgoing one, and both must be strictly positive so the
        // axes stay with the straight legs.
        int relativeX = x - cornerX;
        int relativeZ = z - cornerZ;
        int incoming = relativeX * incomingX + relativeZ * incomingZ;
        int outgoing = -(relativeX * outgoingX + relativeZ * outgoingZ);
        if (incoming <= 0 || outgoing <= 0) {
            return HighwayCell.NONE;
        }

        // Relative offset (3, −4) at a corner turning from +x into +z gives incoming 3, outgoing
        // 4, squared 25 (within 64), radius 5 and plain asphalt.
        int squared = incoming * incoming + outgoing * outgoing;
        if (squared > ROAD_HALF_WIDTH * ROAD_HALF_WIDTH) {
            return HighwayCell.NONE;
        }

        // The rounded radius is stored as the lateral offset, so better ranks curve cells against
        // straight ones by distance from the corner.
        int radius = (int) Math.round(Math.sqrt(squared));
        // The column takes the axis of the smaller projection; in the example 3 < 4 picks the
        // incoming axis, HORIZONTAL.
        HighwayOrientation orientation = incoming >= outgoing
                ? orientation(outgoingX, outgoingZ)
                : orientation(incomingX, incomingZ);
        // Curve cells keep the corner's fixed distance along the route and sample terrain at the
        // corner itself.
        return new HighwayCell(
                turnSurface(radius),
                orientation,
                distanceAlong,
                radius,
                true,
                cornerX,
                cornerZ);
    }

    private HighwayCell horizontalCell(
            int x,
            int z,
            int minimumX,
            int maximumX,
            int zCenter,
            int distanceBefore,
            boolean movingForward
    ) {
        if (x < minimumX || x > maximumX
                || Math.abs(z - zCenter) > ROAD_HALF_WIDTH) {
            return HighwayCell.NONE;
        }
        // Progress counts from the end the route arrives from: minimumX when moving forward,
        // maximumX otherwise.
        int alongProgress = movingForward ? x - minimumX : maximumX - x;
        int lateral = z - zCenter;
        // Terrain is sampled on the centre line, so every column across one cross-section shares a
        // sample.
        return new HighwayCell(
                surface(lateral, distanceBefore + alongProgress),
                HighwayOrientation.HORIZONTAL,
                distanceBefore + alongProgress,
                lateral,
                false,
                x,
                zCenter);
    }

    private HighwayCell verticalCell(
            int x,
            int z,
            int minimumZ,
            int maximumZ,
            int xCenter,
            int distanceBefore,
            boolean movingForward
    ) {
        if (z < minimumZ || z > maximumZ
                || Math.abs(x - xCenter) > ROAD_HALF_WIDTH) {
            return HighwayCell.NONE;
        }
        int alongProgress = movingForward ? z - minimumZ : maximumZ - z;
        int lateral = x - xCenter;
        return new HighwayCell(
                surface(lateral, distanceBefore + alongProgress),
                HighwayOrientation.VERTICAL,
                distanceBefore + alongProgress,
                lateral,
                false,
                xCenter,
                z);
    }

    /**
     * An absent candidate never replaces anything, and a present one wins only if strictly nearer
     * its centre line.
     */
    private HighwayCell better(HighwayCell current, HighwayCell candidate) {
        if (!candidate.exists()) {
            return current;
        }
        if (!current.exists()
                || Math.abs(candidate.lateralOffset())
                < Math.abs(current.lateralOffset())) {
            return candidate;
        }
        return current;
    }

    /**
     * x1 and x2 may come in either order, which the middle leg needs.
     */
    private boolean intersectsHorizontal(
            int minimumX,
            int minimumZ,
            int maximumX,
            int maximumZ,
            int x1,
            int x2,
            int zCenter
    ) {
        return maximumX >= Math.min(x1, x2)
                && minimumX <= Math.max(x1, x2)
                && maximumZ >= zCenter - ROAD_HALF_WIDTH
                && minimumZ <= zCenter + ROAD_HALF_WIDTH;
    }

    private boolean intersectsVertical(
            int minimumX,
            int minimumZ,
            int maximumX,
            int maximumZ,
            int xCenter,
            int z1,
            int z2
    ) {
        return maximumX >= xCenter - ROAD_HALF_WIDTH
                && minimumX <= xCenter + ROAD_HALF_WIDTH
                && maximumZ >= Math.min(z1, z2)
                && minimumZ <= Math.max(z1, z2);
    }

    /**
     * A square of half-width ROAD_HALF_WIDTH around the corner, holding every cell curvedCell can
     * return for it.
     */
    private boolean intersectsTurn(
            int minimumX,
            int minimumZ,
            int maximumX,
            int maximumZ,
            int xCenter,
            int zCenter
    ) {
        return maximumX >= xCenter - ROAD_HALF_WIDTH
                && minimumX <= xCenter + ROAD_HALF_WIDTH
                && maximumZ >= zCenter - ROAD_HALF_WIDTH
                && minimumZ <= zCenter + ROAD_HALF_WIDTH;
    }

    private boolean nearHorizontal(
            int x,
            int z,
            int x1,
            int x2,
            int zCenter,
            int clearance
    ) {
        return x >= Math.min(x1, x2)
                && x <= Math.max(x1, x2)
                && Math.abs(z - zCenter) <= clearance;
    }

    private boolean nearVertical(
            int x,
            int z,
            int xCenter,
            int z1,
            int z2,
            int clearance
    ) {
        return z >= Math.min(z1, z2)
                && z <= Math.max(z1, z2)
                && Math.abs(x - xCenter) <= clearance;
    }

    private boolean nearTurn(
            int x,
            int z,
            int xCenter,
            int zCenter,
            int clearance
    ) {
        return Math.abs(x - xCenter) <= clearance
                && Math.abs(z - zCenter) <= clearance;
    }

    private HighwayOrientation orientation(int directionX, int directionZ) {
        return directionX != 0
                ? HighwayOrientation.HORIZONTAL
                : HighwayOrientation.VERTICAL;
    }

    /**
     * Radii of 7 or more become shoulder and 6 the edge line, one block further in than on
     * straight legs; curves get no centre or lane lines.
     */
    private HighwaySurface turnSurface(int radius) {
        if (radius >= ROAD_HALF_WIDTH - 1) {
            return HighwaySurface.SHOULDER;
        }
        if (radius == ROAD_HALF_WIDTH - 2) {
            return HighwaySurface.EDGE_LINE;
        }
        return HighwaySurface.ASPHALT;
    }

    /**
     * Shoulder at ±8, edge line at ±7, centre line at 0, and lane lines at ±3 dashed 5 blocks on
     * and 5 off by distance along the route.
     */
    private HighwaySurface surface(int lateralOffset, int distanceAlong) {
        int magnitude = Math.abs(lateralOffset);
        if (magnitude == ROAD_HALF_WIDTH) {
            return HighwaySurface.SHOULDER;
        }
        if (magnitude == ROAD_HALF_WIDTH - 1) {
            return HighwaySurface.EDGE_LINE;
        }
        if (lateralOffset == 0) {
            return HighwaySurface.CENTER_LINE;
        }
        if (magnitude == 3
                && Math.floorMod(distanceAlong, 10) < 5) {
            return HighwaySurface.LANE_LINE;
        }
        return HighwaySurface.ASPHALT;
    }

    /**
     * Smoothstep from baseY at distance 0 to deckY at the full ramp, clamped to that range; base
     * 64, deck 80, distance 32 of 64 gives progress 0.5, smooth 0.5 and height 72.
     */
    private int smoothHeight(
            int baseY,
            int deckY,
            int distance,
            int ramp
    ) {
        double progress = Math.max(0D, Math.min(1D,
                distance / (double) ramp));
        double smooth = progress * progress * (3D - 2D * progress);
        return (int) Math.round(
                baseY + (deckY - baseY) * smooth);
    }
}

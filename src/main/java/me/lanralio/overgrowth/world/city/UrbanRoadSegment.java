/*
 * Holds one straight road segment in block coordinates and answers two geometric queries about it:
 * the closest point on the segment to a block, and whether the segment touches an axis-aligned
 * rectangle widened by a clearance. The constructor requires a non-zero length and a class other
 * than NONE, and project relies on the length to avoid dividing by zero.
 */
package me.lanralio.overgrowth.world.city;

import me.lanralio.overgrowth.world.road.RoadClass;

/** A straight road segment between two block positions in a procedural city. */
public record UrbanRoadSegment(long stableId, int startX, int startZ, int endX, int endZ, RoadClass roadClass) {
    public UrbanRoadSegment {
        if (roadClass == null || roadClass == RoadClass.NONE || startX == endX && startZ == endZ)
            throw new IllegalArgumentException("Road segment geometry is invalid");
    }

    /**
     * Projects onto the infinite line and clamps the fraction to [0, 1] so the nearest point stays
     * on the segment. E.g. from (0,0) to (10,0), block (15,3) clamps to (10,0), giving distance
     * about 5.83 and along 10.
     */
    public Projection project(int x, int z) {
        double dx = endX - startX;
        double dz = endZ - startZ;
        double lengthSquared = dx * dx + dz * dz;
        double nearestFraction = (((x - startX) * dx + (z - startZ) * dz) / lengthSquared);
        nearestFraction = Math.max(0.0D, Math.min(1.0D, nearestFraction));
        double nearestX = startX + dx * nearestFraction;
        double nearestZ = startZ + dz * nearestFraction;
        double distanceX = x - nearestX;
        double distanceZ = z - nearestZ;
        return new Projection(Math.sqrt(distanceX * distanceX + distanceZ * distanceZ),
            nearestFraction * Math.sqrt(lengthSquared), nearestX, nearestZ);
    }

    /**
     * Expands the rectangle by clearance on every side, rejects by bounding boxes, accepts if
     * either endpoint lies inside, and otherwise tests the segment against the four rectangle
     * edges; a segment lying wholly inside is caught by the endpoint test.
     */
    public boolean intersectsBounds(int minimumX, int minimumZ, int maximumX, int maximumZ, int clearance) {
        int expandedMinimumX = minimumX - clearance;
        int expandedMinimumZ = minimumZ - clearance;
        int expandedMaximumX = maximumX + clearance;
        int expandedMaximumZ = maximumZ + clearance;
        if (Math.max(startX, endX) < expandedMinimumX || Math.min(startX, endX) > expandedMaximumX
            || Math.max(startZ, endZ) < expandedMinimumZ || Math.min(startZ, endZ) > expandedMaximumZ)
            return false;
        if (inside(startX, startZ, expandedMinimumX, expandedMinimumZ, expandedMaximumX, expandedMaximumZ)
            || inside(endX, endZ, expandedMinimumX, expandedMinimumZ, expandedMaximumX, expandedMaximumZ)) return true;
        return intersects(startX, startZ, endX, endZ, expandedMinimumX, expandedMinimumZ, expandedMaximumX, expandedMinimumZ)
            || intersects(startX, startZ, endX, endZ, expandedMaximumX, expandedMinimumZ, expandedMaximumX, expandedMaximumZ)
            || intersects(startX, startZ, endX, endZ, expandedMaximumX, expandedMaximumZ, expandedMinimumX, expandedMaximumZ)
            || intersects(startX, startZ, endX, endZ, expandedMinimumX, expandedMaximumZ, expandedMinimumX, expandedMinimumZ);
    }

    private boolean inside(int x, int z, int minimumX, int minimumZ, int maximumX, int maximumZ) {
        return x >= minimumX && x <= maximumX && z >= minimumZ && z <= maximumZ;
    }

    /**
     * Two segments meet when each straddles the other's line, or when an endpoint is collinear
     * with the other segment and within its box; coordinates are widened to long so the cross
     * products cannot overflow int.
     */
    private boolean intersects(long ax, long az, long bx, long bz, long cx, long cz, long dx, long dz) {
        long abc = orientation(ax, az, bx, bz, cx, cz);
        long abd = orientation(ax, az, bx, bz, dx, dz);
        long cda = orientation(cx, cz, dx, dz, ax, az);
        long cdb = orientation(cx, cz, dx, dz, bx, bz);
        return abc == 0L && onSegment(ax, az, bx, bz, cx, cz)
            || abd == 0L && onSegment(ax, az, bx, bz, dx, dz)
            || cda == 0L && onSegment(cx, cz, dx, dz, ax, az)
            || cdb == 0L && onSegment(cx, cz, dx, dz, bx, bz)
            || Long.signum(abc) != Long.signum(abd) && Long.signum(cda) != Long.signum(cdb);
    }

    /**
     * Twice the signed area of triangle a, b, c: zero when they are collinear, with the sign
     * giving the turn direction.
     */
    private long orientation(long ax, long az, long bx, long bz, long cx, long cz) {
        return (bx - ax) * (cz - az) - (bz - az) * (cx - ax);
    }

    /**
     * A bounding-box check that is meaningful only once c is known to be collinear with a and b.
     */
    private boolean onSegment(long ax, long az, long bx, long bz, long cx, long cz) {
        return cx >= Math.min(ax, bx) && cx <= Math.max(ax, bx)
            && cz >= Math.min(az, bz) && cz <= Math.max(az, bz);
    }

    /**
     * distanceAlong is in blocks from the start, not a fraction.
     */
    public record Projection(double distance, double distanceAlong, double nearestX, double nearestZ) { }
}

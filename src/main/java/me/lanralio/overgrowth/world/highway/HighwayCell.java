/*
 * One highway column: its surface, lane axis, distance along the route, signed offset from the
 * centre line, whether it lies on a curve, and where terrain is sampled; NONE means no road.
 */
package me.lanralio.overgrowth.world.highway;

public record HighwayCell(
        HighwaySurface surface,
        HighwayOrientation orientation,
        int distanceAlong,
        int lateralOffset,
        boolean turn,
        int terrainSampleX,
        int terrainSampleZ
) {
    public static final HighwayCell NONE =
            new HighwayCell(HighwaySurface.NONE, HighwayOrientation.HORIZONTAL, 0, 0, false, 0, 0);

    public HighwayCell(
            HighwaySurface surface,
            HighwayOrientation orientation,
            int distanceAlong,
            int lateralOffset
    ) {
        this(surface, orientation, distanceAlong, lateralOffset, false, 0, 0);
    }

    public boolean exists() {
        return surface != HighwaySurface.NONE;
    }

    /**
     * Piers stand 6 blocks either side of the centre line every 16 blocks; curve cells never get
     * one.
     */
    public boolean hasPier() {
        return !turn
                && Math.abs(lateralOffset) == 6
                && Math.floorMod(distanceAlong, 16) == 0;
    }

    public boolean hasGuardrail() {
        return surface == HighwaySurface.SHOULDER;
    }
}

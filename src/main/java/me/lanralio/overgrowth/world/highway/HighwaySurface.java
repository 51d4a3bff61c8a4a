package me.lanralio.overgrowth.world.highway;

public enum HighwaySurface {
    /// No highway surface; cannot be placed.
    NONE,
    /**
     * HighwayTerrainGrader.surface gives LANE_LINE and EDGE_LINE the same blocks.
     */
    ASPHALT,
    CENTER_LINE,
    LANE_LINE,
    EDGE_LINE,
    SHOULDER
}

package me.lanralio.overgrowth.world.highway;

/**
 * HighwayNetworkPlanner.stableId hashes the ordinal, so reordering constants changes every highway
 * id.
 */
public enum HighwayOrientation {
    /// A highway running along the X axis.
    HORIZONTAL,

    /// A highway running along the Z axis.
    VERTICAL
}

/*
 * Lists the kinds of surface a road block can have; NONE means no road and cannot be placed.
 */
package me.lanralio.overgrowth.world.road;

public enum RoadSurface {
    NONE,
    ASPHALT,
    CENTER_LINE,
    LANE_LINE,
    CROSSWALK,
    SIDEWALK
}

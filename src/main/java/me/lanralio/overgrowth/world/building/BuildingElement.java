/*
 * Names the element kinds a building block can be classed as, including damaged, exposed and
 * scorched variants; the enum carries no data or behaviour.
 */
package me.lanralio.overgrowth.world.building;

public enum BuildingElement {
    NONE,
    PATH,
    FLOOR,
    WALL,
    FRAME,
    WINDOW,
    DOOR_LOWER,
    DOOR_UPPER,
    ROOF,
    ACCENT,
    UTILITY,
    RAMP,
    DAMAGED_WALL,
    EXPOSED_FRAME,
    SCORCHED
}

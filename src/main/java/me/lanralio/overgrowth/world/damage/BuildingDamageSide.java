/*
 * Face a damage plan targets, picked by a seed roll indexing values().
 */
package me.lanralio.overgrowth.world.damage;

public enum BuildingDamageSide {
    NORTH,
    SOUTH,
    EAST,
    WEST
}

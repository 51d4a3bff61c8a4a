/*
 * Damage kinds a plan can carry; only WEATHERED is non-structural.
 */
package me.lanralio.overgrowth.world.damage;

public enum BuildingDamagePattern {
    WEATHERED,
    FACADE_BREACH,
    CORNER_COLLAPSE,
    FLOOR_FAILURE,
    ROOF_COLLAPSE,
    FIRE_SCAR
}

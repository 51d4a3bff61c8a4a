/*
 * Kinds of fixture; BuildingInteriorPlacer.fixtureState maps each constant to a block state and
 * needs a case for every one.
 */
package me.lanralio.overgrowth.world.building.interior;

public enum InteriorFixtureType {
    BED_BASE,
    BED_PILLOW,
    TABLE,
    CHAIR,
    COUNTER,
    DESK,
    SOFA,
    SHELF,
    MACHINE,
    TOILET,
    CHEST,
    CRAFTING_TABLE,
    FURNACE,
    PARKING_MARKER
}

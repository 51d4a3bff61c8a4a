/*
 * Visual styles a building can take; each has its own palette case.
 */
package me.lanralio.overgrowth.world.building;

public enum BuildingStyle {
	CORPORATE_GLASS,
	BRUTALIST_CONCRETE,
	ART_DECO_STONE,
	MEDICAL_MODERN,
	RED_BRICK,
	WEATHERED_TENEMENT,
	STEEL_INDUSTRIAL,
	BRICK_FACTORY,
	CONCRETE_GARAGE,
	TIMBER_SUBURBAN,
	MASONRY_SUBURBAN,
	CIVIC_STONE
}

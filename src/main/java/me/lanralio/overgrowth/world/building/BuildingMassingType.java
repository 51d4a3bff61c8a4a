/*
 * Footprint shapes that a building's massing can take.
 */
package me.lanralio.overgrowth.world.building;

public enum BuildingMassingType {
	L_SHAPE,
	U_SHAPE,
	T_SHAPE,
	COURTYARD,
	PODIUM_TOWER,
	ROW,
	INDUSTRIAL_COMPOUND,
	CORNER
}

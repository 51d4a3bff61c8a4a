/*
 * Picks which side of a rectangular lot carries its road frontage.
 */
package me.lanralio.overgrowth.world.plot;

public enum PlotFacing {
	NORTH,
	SOUTH,
	EAST,
	WEST
}

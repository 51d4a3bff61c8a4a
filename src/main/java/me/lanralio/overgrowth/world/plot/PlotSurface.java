/*
 * Kinds of graded surface; NONE means nothing gets placed.
 */
package me.lanralio.overgrowth.world.plot;

public enum PlotSurface {
	NONE,
	FOUNDATION,
	FOUNDATION_EDGE,
	ENTRANCE,
	GREEN_LOT,
	ALLEY
}

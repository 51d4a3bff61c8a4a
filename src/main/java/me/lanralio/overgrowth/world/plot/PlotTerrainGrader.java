package me.lanralio.overgrowth.world.plot;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Levels one plot column to the height just above the road: clears blocks above the target,
 * fills stone below it down to the original ground, and places the surface block on top.
 */
public final class PlotTerrainGrader {
	private static final int FOUNDATION_DEPTH = 4;
	private static final int PLACEMENT_FLAGS = 2;

	/**
	 * @return true when the surface is not empty and the target Y fits within the level's height range.
	 */
	public boolean grade(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int blockX, int blockZ, int roadY, PlotSurface surface, int originalSurfaceY) {
		// The surface block goes at targetY, with four foundation layers below it.
		int targetY = roadY + 1;
		// Returns before any write when the foundation would reach level.m_141937_() or the target
		// sits near level.m_151558_().
		if (surface == PlotSurface.NONE || targetY - FOUNDATION_DEPTH <= level.m_141937_() || targetY >= level.m_151558_() - 1) {
			return false;
		}

		int cappedSurfaceY = Math.min(originalSurfaceY, level.m_151558_() - 1);
		for (int blockY = cappedSurfaceY; blockY > targetY; blockY--) {
			set(level, cursor, blockX, blockY, blockZ, Blocks.f_50016_.m_49966_());
		}

		// Fills only the gap under the foundation. Example: roadY 70 puts the foundation at 67–70,
		// and with original ground at 60 the fill covers 61–66.
		if (originalSurfaceY < targetY - FOUNDATION_DEPTH) {
			for (int blockY = Math.max(originalSurfaceY + 1, level.m_141937_() + 1); blockY < targetY - FOUNDATION_DEPTH; blockY++) {
				set(level, cursor, blockX, blockY, blockZ, Blocks.f_50069_.m_49966_());
			}
		}

		// These four layers are written even when the original ground was higher.
		for (int depth = FOUNDATION_DEPTH; depth >= 1; depth--) {
			set(level, cursor, blockX, targetY - depth, blockZ, Blocks.f_50069_.m_49966_());
		}
		set(level, cursor, blockX, targetY, blockZ, surfaceBlock(surface));
		return true;
	}

	private BlockState surfaceBlock(PlotSurface surface) {
		return switch (surface) {
			case FOUNDATION -> Blocks.f_50387_.m_49966_();
			case FOUNDATION_EDGE -> Blocks.f_50222_.m_49966_();
			case ENTRANCE -> Blocks.f_50470_.m_49966_();
			case GREEN_LOT -> Blocks.f_50440_.m_49966_();
			case ALLEY -> Blocks.f_49994_.m_49966_();
			case NONE -> throw new IllegalArgumentException("Cannot place an empty plot surface");
		};
	}

	private void set(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int blockX, int blockY, int blockZ, BlockState state) {
		cursor.m_122178_(blockX, blockY, blockZ);
		level.m_7731_(cursor, state, PLACEMENT_FLAGS);
	}
}

/*
 * Reshapes one terrain column so its surface lands at a target height. grade takes that height
 * from CityTerrainProfile's blend between city height and natural height, then hands off to
 * gradeToHeight. gradeToHeight carves blocks above the target, fills below it, writes three
 * support blocks and finally the top state. It returns false and touches nothing when the target
 * is too close to the level's height limits or already equals the natural height.
 */
package me.lanralio.overgrowth.world.terrain;

import me.lanralio.overgrowth.world.region.CityRegionPlan;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class CityTerrainBlender {
    private static final int SUPPORT_DEPTH = 3;
    private static final int PLACEMENT_FLAGS = 2;

    private final CityTerrainProfile profile = new CityTerrainProfile();

    public boolean grade(
        WorldGenLevel level,
        BlockPos.MutableBlockPos cursor,
        CityRegionPlan city,
        int cityY,
        int naturalY,
        int blockX,
        int blockZ
    ) {
        int targetY = profile.targetHeight(city, cityY, naturalY, blockX, blockZ);
        return gradeToHeight(level, cursor, naturalY, targetY, blockX, blockZ);
    }

    public boolean gradeToHeight(
        WorldGenLevel level,
        BlockPos.MutableBlockPos cursor,
        int naturalY,
        int targetY,
        int blockX,
        int blockZ
    ) {
        // Requiring targetY to be more than SUPPORT_DEPTH above m_141937_() keeps all three
        // support blocks inside the level.
        if (targetY <= level.m_141937_() + SUPPORT_DEPTH || targetY >= level.m_151558_() - 1 || targetY == naturalY) return false;

        cursor.m_122178_(blockX, naturalY, blockZ);
        // The top and support states are fixed in this class: blendedSurface ignores the state it
        // is given, and support ignores top.
        BlockState top = blendedSurface(level.m_8055_(cursor));
        BlockState support = support(top);
        // Clamped to one below m_151558_() so carving never starts above the writable range.
        int currentY = Math.min(naturalY, level.m_151558_() - 1);

        // Carve away terrain above the target height.
        for (int blockY = currentY; blockY > targetY; blockY--) {
            set(level, cursor, blockX, blockY, blockZ, Blocks.f_50016_.m_49966_());
        }

        // Fill up to the target height when the natural surface is lower.
        for (int blockY = Math.max(level.m_141937_() + 1, currentY + 1); blockY < targetY - SUPPORT_DEPTH; blockY++) {
            set(level, cursor, blockX, blockY, blockZ, Blocks.f_50069_.m_49966_());
        }

        // The order of steps gives the final layout. For example, naturalY 60 with targetY 70
        // fills 61 to 66, puts supports at 67 to 69 and the top at 70. naturalY 80 instead carves
        // 80 down to 71, then writes the same supports and top over the existing blocks.
        for (int depth = SUPPORT_DEPTH; depth >= 1; depth--) {
            set(level, cursor, blockX, targetY - depth, blockZ, support);
        }

        set(level, cursor, blockX, targetY, blockZ, top);
        return true;
    }

    /**
     * Package-private, and returns the same state for every input.
     */
    BlockState blendedSurface(BlockState state) {
        return Blocks.f_50440_.m_49966_();
    }

    private BlockState support(BlockState top) {
        return Blocks.f_50493_.m_49966_();
    }

    private void set(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int blockX, int blockY, int blockZ, BlockState state) {
        cursor.m_122178_(blockX, blockY, blockZ);
        level.m_7731_(cursor, state, PLACEMENT_FLAGS);
    }
}

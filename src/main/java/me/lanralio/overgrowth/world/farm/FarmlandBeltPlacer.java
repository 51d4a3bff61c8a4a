package me.lanralio.overgrowth.world.farm;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Writes one farmland column: a crop on tilled soil, a water channel or a dirt path. Only soil is
 * turned, so roads, plots and water are never touched.
 */
public final class FarmlandBeltPlacer {
    private static final int PLACEMENT_FLAGS = 2;

    public boolean place(WorldGenLevel level, BlockPos.MutableBlockPos cursor, FarmlandCell cell, long seed,
                         int blockX, int groundY, int blockZ) {
        if (cell == FarmlandCell.NONE || groundY <= level.m_141937_() || groundY + 2 >= level.m_151558_()) {
            return false;
        }

        cursor.m_122178_(blockX, groundY, blockZ);
        BlockState ground = level.m_8055_(cursor);
        if (!ground.m_204336_(BlockTags.f_144274_)) {
            return false;
        }

        boolean placed = false;
        // Plants left above the ground would stand on the channel or path, so they are cleared first.
        cursor.m_122178_(blockX, groundY + 1, blockZ);
        if (!level.m_46859_(cursor)) {
            placed = level.m_7731_(cursor, Blocks.f_50016_.m_49966_(), PLACEMENT_FLAGS);
        }

        cursor.m_122178_(blockX, groundY, blockZ);
        switch (cell) {
            case CROP -> {
                placed |= level.m_7731_(cursor, Blocks.f_50093_.m_49966_().m_61124_(FarmBlock.f_53243_, 7), PLACEMENT_FLAGS);
                // The age comes from the seed and the position, so a column always grows the same.
                int age = (int) Long.remainderUnsigned(mix(seed, blockX, blockZ), 8L);
                cursor.m_122178_(blockX, groundY + 1, blockZ);
                placed |= level.m_7731_(cursor, Blocks.f_50092_.m_49966_().m_61124_(CropBlock.f_52244_, age), PLACEMENT_FLAGS);
            }
            case IRRIGATION -> placed |= level.m_7731_(cursor, Blocks.f_49990_.m_49966_(), PLACEMENT_FLAGS);
            case PATH -> placed |= level.m_7731_(cursor, Blocks.f_152481_.m_49966_(), PLACEMENT_FLAGS);
            default -> {
            }
        }
        return placed;
    }

    private long mix(long seed, int blockX, int blockZ) {
        long value = seed;
        value ^= blockX * 0x632BE59BD9B4E019L;
        value ^= blockZ * 0x9E3779B97F4A7C15L;
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }
}

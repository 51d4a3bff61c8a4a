/*
 * Decides for each column whether to place one plant on soil or one moss block on city paving. The
 * choice comes from a hash of the city seed, the level's m_7328_ seed and the coordinates, so the
 * same inputs give the same choice. Outcomes depend on two rolls from that hash, the ground
 * block's type and whether natural growth is allowed.
 */
package me.lanralio.overgrowth.world.terrain;

import me.lanralio.overgrowth.world.region.CityRegionPlan;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Places light, deterministic flora on soil and city hardscape surfaces.
 */
public final class UrbanVegetationPlacer {
    private static final int PLACEMENT_FLAGS = 2;

    public boolean place(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            CityRegionPlan city,
            int blockX,
            int blockZ,
            boolean naturalGrowthAllowed
    ) {
        boolean urban = city.contains(blockX, blockZ);
        long value = mix(city.identitySeed(), level.m_7328_(), blockX, blockZ);
        int plantChance = urban ? 7 : 5;
        // There are two rolls. Bits above 13 modulo plantChance pick plants, about 1 in 7 inside
        // the city and 1 in 5 outside. The full value modulo 29 picks moss and counts only inside
        // the city. A column that fails both rolls leaves before any block is read.
        if (Long.remainderUnsigned(value >>> 13, plantChance) != 0L
                && (!urban || Long.remainderUnsigned(value, 29L) != 0L)) {
            return false;
        }

        int groundY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, blockX, blockZ) - 1;
        // The ground must sit above the lower bound and at least six blocks below the m_151558_
        // bound.
        if (groundY <= level.m_141937_() || groundY >= level.m_151558_() - 6) {
            return false;
        }

        cursor.m_122178_(blockX, groundY, blockZ);
        BlockState ground = level.m_8055_(cursor);
        cursor.m_122178_(blockX, groundY + 1, blockZ);
        if (!level.m_46859_(cursor)) {
            return false;
        }

        if (isSoil(ground)) {
            if (!naturalGrowthAllowed) {
                return false;
            }

            cursor.m_122178_(blockX, groundY - 1, blockZ);
            BlockState support = level.m_8055_(cursor);
            if (support.m_60795_() || !support.m_60819_().m_76178_()) {
                return false;
            }

            // The cursor was moved under the ground, so it is put back on the placement spot
            // before the survival test.
            cursor.m_122178_(blockX, groundY + 1, blockZ);
            // The early gate may have passed through the moss roll alone, so the plant roll is
            // checked again here.
            if (Long.remainderUnsigned(value >>> 13, plantChance) != 0L) {
                return false;
            }

            // The lowest hash bit picks between Blocks.f_50034_ and Blocks.f_50035_.
            BlockState plant = (value & 1L) == 0L
                    ? Blocks.f_50034_.m_49966_()
                    : Blocks.f_50035_.m_49966_();
            if (!plant.m_60710_(level, cursor)) {
                return false;
            }
            level.m_7731_(cursor, plant, PLACEMENT_FLAGS);
            return true;
        }

        // Ground that is not soil gets moss only inside the city, on a listed hardscape block, and
        // only when the moss roll hits.
        if (!urban || !isHardscape(ground) || Long.remainderUnsigned(value, 29L) != 0L) {
            return false;
        }
        BlockState moss = Blocks.f_152543_.m_49966_();
        if (!moss.m_60710_(level, cursor)) {
            return false;
        }
        level.m_7731_(cursor, moss, PLACEMENT_FLAGS);
        return true;
    }

    private boolean isSoil(BlockState state) {
        return state.m_204336_(BlockTags.f_144274_)
                || state.m_60713_(Blocks.f_50440_)
                || state.m_60713_(Blocks.f_50546_)
                || state.m_60713_(Blocks.f_152544_);
    }

    private boolean isHardscape(BlockState state) {
        return state.m_60713_(Blocks.f_50497_)
                || state.m_60713_(Blocks.f_50470_)
                || state.m_60713_(Blocks.f_50222_)
                || state.m_60713_(Blocks.f_50224_)
                || state.m_60713_(Blocks.f_50223_)
                || state.m_60713_(Blocks.f_152595_)
                || state.m_60713_(Blocks.f_50387_)
                || state.m_60713_(Blocks.f_49994_);
    }

    private long mix(long citySeed, long worldSeed, int blockX, int blockZ) {
        long value = citySeed ^ worldSeed;
        value ^= blockX * 0x632BE59BD9B4E019L;
        value ^= blockZ * 0x9E3779B97F4A7C15L;
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }
}

/*
 * Builds the band of ground just outside a city's boundary, up to 18 blocks out, one column at a
 * time. place asks CityTerrainProfile how far the column lies beyond the city and sets a surface
 * state chosen by distance band and a position hash. For the innermost band it also fills a
 * retaining wall below the surface and may add a post on top. The caller supplies the natural and
 * target heights. The hash is seeded by the city's identitySeed, so the same city always gets the
 * same pattern.
 */
package me.lanralio.overgrowth.world.terrain;

import me.lanralio.overgrowth.world.region.CityRegionPlan;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class CityBorderPlacer {
    /**
     * Outer limit, in blocks beyond the city boundary, of the band this class writes.
     */
    public static final int BORDER_WIDTH = 18;

    private static final int PLACEMENT_FLAGS = 2;

    private final CityTerrainProfile profile = new CityTerrainProfile();

    public boolean place(
        WorldGenLevel level,
        BlockPos.MutableBlockPos cursor,
        CityRegionPlan city,
        int naturalY,
        int targetY,
        int blockX,
        int blockZ
    ) {
        double distance = profile.distanceBeyondCity(city, blockX, blockZ);
        // Nothing is written for columns inside the city (distance 0) or beyond the band. Nothing
        // is written either when targetY is no more than 6 above m_141937_() or no more than 2
        // below m_151558_(). Returning false tells the caller the column was not handled.
        if (distance <= 0.0 || distance > BORDER_WIDTH || targetY <= level.m_141937_() + 6 || targetY >= level.m_151558_() - 2) {
            return false;
        }

        cursor.m_122178_(blockX, targetY, blockZ);
        // If the check on the state at the target position fails, the column is left untouched and
        // reported as unhandled.
        if (!level.m_6425_(cursor).m_76178_()) return false;

        BlockState surface = borderSurface(city, blockX, blockZ, distance);
        set(level, cursor, blockX, targetY, blockZ, surface);

        // Only the innermost 1.5 blocks form the wall face between the city and the outside.
        if (distance <= 1.5) {
            // The wall reaches at least 6 blocks below the target even when natural ground is
            // higher. For example, with targetY 70, naturalY 60 fills 61 to 69, while naturalY 68
            // fills 64 to 69. The outer max keeps the wall above m_141937_().
            int bottomY = Math.max(level.m_141937_() + 1, Math.min(naturalY + 1, targetY - 6));
            for (int blockY = bottomY; blockY < targetY; blockY++) {
                set(level, cursor, blockX, blockY, blockZ, retainingWall(city, blockX, blockY, blockZ));
            }

            // Coordinate measured along the border edge, used to space out posts every 16 blocks.
            int along = Math.abs((long) blockX - city.centerX()) > city.radius() ? blockZ - city.centerZ() : blockX - city.centerX();
            // A post is tried every 16 blocks along the edge, and about four in five of those
            // spots keep it, as picked by the seed xor along. The post goes one block above the
            // surface, and only where the level check passes.
            if (Math.floorMod(along, 16) == 0 && Math.floorMod(city.identitySeed() ^ along, 5) != 0) {
                cursor.m_122178_(blockX, targetY + 1, blockZ);
                if (level.m_46859_(cursor)) {
                    set(level, cursor, blockX, targetY + 1, blockZ, Blocks.f_50275_.m_49966_());
                }
            }
        }

        // Returns true once the surface has been set, whether or not a wall or a post was added.
        return true;
    }

    /**
     * Bands end at 1.5, 4.5 and 8.5 blocks. Each band picks a rarer state by hash remainder and a
     * common state otherwise. For example, at distance 3 a pattern divisible by 4 gives the rarer
     * state, about one column in four. blockY is fixed at 0 so the pattern is the same at every
     * height.
     */
    private BlockState borderSurface(CityRegionPlan city, int blockX, int blockZ, double distance) {
        long pattern = mix(city.identitySeed(), blockX, 0, blockZ);
        if (distance <= 1.5) {
            // Remainder 7 is tested first, so a pattern divisible by both 7 and 5 gets the first
            // state.
            return Long.remainderUnsigned(pattern, 7L) == 0L ? Blocks.f_50223_.m_49966_()
                : Long.remainderUnsigned(pattern, 5L) == 0L ? Blocks.f_50224_.m_49966_()
                : Blocks.f_50222_.m_49966_();
        }

        if (distance <= 4.5) {
            return Long.remainderUnsigned(pattern, 4L) == 0L ? Blocks.f_50224_.m_49966_()
                : Blocks.f_50470_.m_49966_();
        }

        if (distance <= 8.5) {
            return Long.remainderUnsigned(pattern, 5L) == 0L ? Blocks.f_50546_.m_49966_()
                : Blocks.f_49994_.m_49966_();
        }

        return Long.remainderUnsigned(pattern, 7L) == 0L ? Blocks.f_50546_.m_49966_()
            : Blocks.f_50440_.m_49966_();
    }

    private BlockState retainingWall(CityRegionPlan city, int blockX, int blockY, int blockZ) {
        // The hash includes height, so states also vary up the wall's face. When both 13 and 9
        // divide the value, 13 wins.
        long value = mix(city.identitySeed(), blockX, blockY, blockZ);
        if (Long.remainderUnsigned(value, 13L) == 0L) return Blocks.f_50223_.m_49966_();
        if (Long.remainderUnsigned(value, 9L) == 0L) return Blocks.f_50224_.m_49966_();
        return Blocks.f_50222_.m_49966_();
    }

    // Deterministic per-position hash (SplitMix64-style finalizer).
    private long mix(long seed, int blockX, int blockY, int blockZ) {
        long value = seed;
        value ^= blockX * 0x632BE59BD9B4E019L;
        value ^= blockY * 0x9E3779B97F4A7C15L;
        value ^= blockZ * 0x94D049BB133111EBL;
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }

    private void set(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int blockX, int blockY, int blockZ, BlockState state) {
        cursor.m_122178_(blockX, blockY, blockZ);
        level.m_7731_(cursor, state, PLACEMENT_FLAGS);
    }
}

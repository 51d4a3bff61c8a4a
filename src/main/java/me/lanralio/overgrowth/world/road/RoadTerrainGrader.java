/*
 * Shapes the terrain column under one road block and places its surface. On open roads it clears
 * everything above road level, fills a deep gap below with one block state, lays a three-block
 * foundation and sets the surface. In tunnels it lays the foundation and surface, clears headroom
 * and places a ceiling block. Block variants come from a hash of x and z, so the same column
 * always gets the same blocks. grade returns false, changing nothing, when the column would fall
 * outside the level's height bounds.
 */
package me.lanralio.overgrowth.world.road;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

final class RoadTerrainGrader {
    static final int TUNNEL_OVERBURDEN = 12;
    private static final int FOUNDATION_DEPTH = 3;
    private static final int TUNNEL_CLEARANCE = 6;
    private static final int PLACEMENT_FLAGS = 2;

    boolean grade(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            int blockX,
            int blockZ,
            int roadY,
            RoadSurface surface,
            int originalSurfaceY,
            boolean tunnel) {
        // Sidewalks sit one block above the asphalt, forming a curb.
        int targetY = surface == RoadSurface.SIDEWALK ? roadY + 1 : roadY;
        // The lowest foundation block must lie above level.m_141937_() and the surface below
        // level.m_151558_() - 1; otherwise the column is left as it is.
        if (targetY - FOUNDATION_DEPTH <= level.m_141937_() || targetY >= level.m_151558_() - 1) {
            return false;
        }

        if (tunnel) {
            return gradeTunnel(level, cursor, blockX, blockZ, roadY, targetY, surface);
        }

        // Clearing starts no higher than m_151558_() - 1. Nothing is cleared when the original
        // surface is at or below targetY.
        int cappedSurfaceY = Math.min(originalSurfaceY, level.m_151558_() - 1);
        for (int blockY = cappedSurfaceY; blockY > targetY; blockY--) {
            set(level, cursor, blockX, blockY, blockZ, Blocks.f_50016_.m_49966_());
        }
        // Filling happens only when the original surface lies below the foundation. It runs from
        // just above the original surface, but not below m_141937_() + 1, up to the block under
        // the foundation. With targetY 70 and original 60, blocks 61 to 66 are filled and the
        // foundation takes 67 to 69.
        if (originalSurfaceY < targetY - FOUNDATION_DEPTH) {
            for (int blockY = Math.max(originalSurfaceY + 1, level.m_141937_() + 1);
                    blockY < targetY - FOUNDATION_DEPTH;
                    blockY++) {
                set(level, cursor, blockX, blockY, blockZ, Blocks.f_50069_.m_49966_());
            }
        }
        placeFoundation(level, cursor, blockX, blockZ, targetY);
        set(level, cursor, blockX, targetY, blockZ, surfaceBlock(surface, blockX, blockZ));
        return true;
    }

    private boolean gradeTunnel(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            int blockX,
            int blockZ,
            int roadY,
            int targetY,
            RoadSurface surface) {
        // For asphalt this leaves six blocks of headroom, roadY + 1 to roadY + 6; a sidewalk's
        // raised surface leaves five. Blocks above the ceiling and below the foundation are not
        // changed.
        int ceilingY = roadY + TUNNEL_CLEARANCE + 1;
        if (ceilingY >= level.m_151558_() - 1) {
            return false;
        }

        placeFoundation(level, cursor, blockX, blockZ, targetY);
        set(level, cursor, blockX, targetY, blockZ, surfaceBlock(surface, blockX, blockZ));
        for (int blockY = targetY + 1; blockY < ceilingY; blockY++) {
            set(level, cursor, blockX, blockY, blockZ, Blocks.f_50016_.m_49966_());
        }

        long value = mix(blockX, blockZ);
        // About one column in 11 gets the first variant and about one in 7 of the rest gets the
        // second.
        BlockState ceiling = Long.remainderUnsigned(value, 11L) == 0
                ? Blocks.f_50223_.m_49966_()
                : Long.remainderUnsigned(value, 7L) == 0
                        ? Blocks.f_50224_.m_49966_()
                        : Blocks.f_50222_.m_49966_();
        set(level, cursor, blockX, ceilingY, blockZ, ceiling);
        return true;
    }

    private void placeFoundation(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            int blockX,
            int blockZ,
            int targetY) {
        // Fills the three blocks directly under targetY, deepest first. The top one uses a
        // different state from the two below it.
        for (int depth = FOUNDATION_DEPTH; depth >= 1; depth--) {
            BlockState foundation = depth == 1 ? Blocks.f_50222_.m_49966_() : Blocks.f_50069_.m_49966_();
            set(level, cursor, blockX, targetY - depth, blockZ, foundation);
        }
    }

    private BlockState surfaceBlock(RoadSurface surface, int blockX, int blockZ) {
        long value = mix(blockX, blockZ);
        // Each surface kind has a default block plus rare variants chosen by the hash modulo a
        // prime; for example, about one asphalt block in 37 uses its variant.
        return switch (surface) {
            case CENTER_LINE -> Long.remainderUnsigned(value, 17L) == 0
                    ? Blocks.f_50497_.m_49966_()
                    : Blocks.f_50494_.m_49966_();
            case LANE_LINE, CROSSWALK -> Long.remainderUnsigned(value, 19L) == 0
                    ? Blocks.f_50497_.m_49966_()
                    : Blocks.f_50542_.m_49966_();
            case SIDEWALK -> Long.remainderUnsigned(value, 13L) == 0
                    ? Blocks.f_50223_.m_49966_()
                    : Long.remainderUnsigned(value, 7L) == 0
                            ? Blocks.f_50224_.m_49966_()
                            : Blocks.f_50470_.m_49966_();
            case ASPHALT -> Long.remainderUnsigned(value, 37L) == 0
                    ? Blocks.f_152595_.m_49966_()
                    : Blocks.f_50497_.m_49966_();
            // Reached only after the bounds checks in grade pass.
            case NONE -> throw new IllegalArgumentException("Cannot place an empty road surface");
        };
    }

    /**
     * Multiplies each coordinate, widened to long, by its own constant, combines them with xor,
     * then applies shift-xor and multiply rounds so that neighbouring coordinates give unrelated
     * values.
     */
    private long mix(int blockX, int blockZ) {
        long value = blockX * 0x632BE59BD9B4E019L;
        value ^= blockZ * 0x9E3779B97F4A7C15L;
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }

    private void set(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            int blockX,
            int blockY,
            int blockZ,
            BlockState state) {
        // The caller's cursor is moved on every call, so afterwards it points at the last block
        // set.
        cursor.m_122178_(blockX, blockY, blockZ);
        level.m_7731_(cursor, state, PLACEMENT_FLAGS);
    }
}

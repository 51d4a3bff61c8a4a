/*
 * Turns one highway cell at one block column into placed blocks. grade first settles the final
 * deck height, moving it up over fluid, and rejects columns whose foundation or headroom would
 * reach the level's vertical bounds. It then either carves a lined tunnel where the corridor lies
 * deep enough under terrain, or clears the open air above the road and builds a foundation or a
 * raised deck with an optional pier. The surface block goes on last, with a guardrail above it on
 * open road. Block variation comes from a coordinate hash, so regrading the same column always
 * places the same blocks.
 */
package me.lanralio.overgrowth.world.highway;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CrossCollisionBlock;
import net.minecraft.world.level.block.state.BlockState;

/// Grades one block column of a highway: clears terrain, builds the deck, piers or tunnel, and places the surface.
public final class HighwayTerrainGrader {
    /**
     * Block counts around the deck: HEADROOM is the clear height above it, FOUNDATION_DEPTH the
     * layers under it, TUNNEL_OVERBURDEN the terrain depth above it that switches to a tunnel, and
     * MAXIMUM_PIER_DEPTH how far a pier may reach downwards.
     */
    private static final int HEADROOM = 5;
    private static final int FOUNDATION_DEPTH = 3;
    private static final int TUNNEL_OVERBURDEN = 8;
    private static final int MAXIMUM_PIER_DEPTH = 96;
    private static final int PLACEMENT_FLAGS = 2;

    public boolean grade(
            final WorldGenLevel level,
            final BlockPos.MutableBlockPos cursor,
            final int blockX,
            final int blockZ,
            final int naturalY,
            final int corridorNaturalY,
            final int requestedY,
            final boolean fluidSurface,
            final HighwayCell cell
    ) {
        if (!cell.exists()) {
            return false;
        }
        // Over fluid the deck is kept at least FOUNDATION_DEPTH above the natural height. For
        // example, natural 62 and requested 60 give 65, while requested 70 stays 70.
        final int targetY = fluidSurface ? Math.max(requestedY, naturalY + FOUNDATION_DEPTH) : requestedY;
        // A false return means nothing was placed in this column; the same happens for a cell that
        // does not exist.
        if (targetY - FOUNDATION_DEPTH <= level.m_141937_()
                || targetY + HEADROOM >= level.m_151558_()) {
            return false;
        }
        // The overburden test uses the corridor's natural height rather than this column's. For
        // example, a corridor at 80 and a target of 70 differ by 10, which is at least 8, so the
        // column is tunnelled; tunnels are never built over fluid.
        final boolean tunnel = !fluidSurface
                && corridorNaturalY - targetY >= TUNNEL_OVERBURDEN;
        if (tunnel) {
            carveTunnel(level, cursor, blockX, blockZ, targetY, cell);
        } else {
            clearOpenRoad(level, cursor, blockX, blockZ, naturalY, targetY);
            buildDeck(level, cursor, blockX, blockZ, naturalY, targetY, cell);
        }
        set(
                level,
                cursor,
                blockX,
                targetY,
                blockZ,
                surface(cell.surface(), blockX, blockZ),
                PLACEMENT_FLAGS
        );
        // Guardrails are only placed on open road, at the block above the deck.
        if (cell.hasGuardrail() && !tunnel) {
            set(
                    level,
                    cursor,
                    blockX,
                    targetY + 1,
                    blockZ,
                    guardrail(cell.orientation()),
                    3
            );
        }
        return true;
    }

    private void carveTunnel(
            final WorldGenLevel level,
            final BlockPos.MutableBlockPos cursor,
            final int blockX,
            final int blockZ,
            final int targetY,
            final HighwayCell cell
    ) {
        // Depths 3 and 2 receive one block, and depth 1, directly under the surface, receives
        // another, as chosen by foundation.
        for (int depth = FOUNDATION_DEPTH; depth >= 1; depth--) {
            set(
                    level,
                    cursor,
                    blockX,
                    targetY - depth,
                    blockZ,
                    foundation(depth),
                    PLACEMENT_FLAGS
            );
        }
        // The space from one to four blocks above the deck is left empty for inner cells. Edge
        // cells fill the same space with lining, which forms the tunnel walls.
        for (int blockY = targetY + 1; blockY < targetY + HEADROOM; blockY++) {
            final BlockState state = isTunnelEdge(cell)
                    ? tunnelLining(blockX, blockY, blockZ)
                    : Blocks.f_50016_.m_49966_(); // AIR
            set(level, cursor, blockX, blockY, blockZ, state, PLACEMENT_FLAGS);
        }
        // Cells five blocks to either side of the centre get a different ceiling block every
        // twelve blocks along the road; floorMod keeps that spacing correct for negative distances
        // too.
        final BlockState ceiling = Math.abs(cell.lateralOffset()) == 5
                && Math.floorMod(cell.distanceAlong(), 12) == 0
                ? Blocks.f_50386_.m_49966_()
                : tunnelLining(blockX, targetY + HEADROOM, blockZ);
        set(
                level,
                cursor,
                blockX,
                targetY + HEADROOM,
                blockZ,
                ceiling,
                PLACEMENT_FLAGS
        );
    }

    private void clearOpenRoad(
            final WorldGenLevel level,
            final BlockPos.MutableBlockPos cursor,
            final int blockX,
            final int blockZ,
            final int naturalY,
            final int targetY
    ) {
        // In a cut, the clearing reaches up to the natural ground; otherwise it clears the full
        // headroom. For example, natural 75 and target 70 clear 71 to 75, while natural 60 clears
        // 71 to 75 as well.
        final int clearingTop = naturalY > targetY ? naturalY : targetY + HEADROOM;
        for (int blockY = clearingTop; blockY > targetY; blockY--) {
            set(
                    level,
                    cursor,
                    blockX,
                    blockY,
                    blockZ,
                    Blocks.f_50016_.m_49966_(),
                    PLACEMENT_FLAGS
            ); // AIR
        }
    }

    private void buildDeck(
            final WorldGenLevel level,
            final BlockPos.MutableBlockPos cursor,
            final int blockX,
            final int blockZ,
            final int naturalY,
            final int targetY,
            final HighwayCell cell
    ) {
        final int clearance = targetY - naturalY;
        // A clearance of three or fewer blocks, including negative values in cuts, gets the same
        // three-layer foundation as a tunnel and no pier.
        if (clearance <= FOUNDATION_DEPTH) {
            for (int depth = FOUNDATION_DEPTH; depth >= 1; depth--) {
                set(
                        level,
                        cursor,
                        blockX,
                        targetY - depth,
                        blockZ,
                        foundation(depth),
                        PLACEMENT_FLAGS
                );
            }
            return;
        }
        set(
                level,
                cursor,
                blockX,
                targetY - 2,
                blockZ,
                Blocks.f_50222_.m_49966_(),
                PLACEMENT_FLAGS
        );
        set(
                level,
                cursor,
                blockX,
                targetY - 1,
                blockZ,
                Blocks.f_50470_.m_49966_(),
                PLACEMENT_FLAGS
        );
        if (!cell.hasPier()) {
            return;
        }
        // The pier fills every block from the found bottom up to targetY minus 3, directly under
        // the two deck layers. If the bottom is already at or above that height, nothing is
        // placed.
        final int pierBottom = findPierBottom(level, cursor, blockX, blockZ, naturalY, targetY);
        for (int blockY = pierBottom; blockY < targetY - 2; blockY++) {
            set(
                    level,
                    cursor,
                    blockX,
                    blockY,
                    blockZ,
                    Blocks.f_50222_.m_49966_(),
                    PLACEMENT_FLAGS
            );
        }
    }

    private int findPierBottom(
            final WorldGenLevel level,
            final BlockPos.MutableBlockPos cursor,
            final int blockX,
            final int blockZ,
            final int naturalY,
            final int targetY
    ) {
        // The downward scan stops at whichever is higher: one block above the level's lower bound,
        // or 96 blocks under the deck. For example, a deck at 120 gives 24, unless the bound is
        // higher.
        final int minimumY = Math.max(level.m_141937_() + 1, targetY - MAXIMUM_PIER_DEPTH);
        for (int blockY = naturalY; blockY >= minimumY; blockY--) {
            cursor.m_122178_(blockX, blockY, blockZ);
            final BlockState state = level.m_8055_(cursor);
            // The pier starts one block above the first state that passes both checks. If no block
            // in the range passes, the pier reaches down to minimumY.
            if (!state.m_60795_() && state.m_60819_().m_76178_()) {
                return blockY + 1;
            }
        }
        return minimumY;
    }

    private BlockState guardrail(final HighwayOrientation orientation) {
        BlockState state = Blocks.f_50183_.m_49966_();
        // The two properties set here depend on the orientation, so the rail connects along the
        // direction of travel.
        if (orientation == HighwayOrientation.HORIZONTAL) {
            return state
                    .m_61124_(CrossCollisionBlock.f_52310_, true)
                    .m_61124_(CrossCollisionBlock.f_52312_, true);
        }
        return state
                .m_61124_(CrossCollisionBlock.f_52309_, true)
                .m_61124_(CrossCollisionBlock.f_52311_, true);
    }

    /**
     * Only the layer directly under the surface differs from the deeper layers.
     */
    private BlockState foundation(final int depth) {
        return depth == 1
                ? Blocks.f_50222_.m_49966_()
                : Blocks.f_50069_.m_49966_();
    }

    private boolean isTunnelEdge(final HighwayCell cell) {
        return cell.surface() == HighwaySurface.SHOULDER || Math.abs(cell.lateralOffset()) == HighwayConnectionPlan.ROAD_HALF_WIDTH;
    }

    private BlockState tunnelLining(final int blockX, final int blockY, final int blockZ) {
        final long value = mix(blockX, blockY, blockZ);
        // Checking 19 before 11 means a hash divisible by both (a multiple of 209) gets the first
        // alternative.
        if (Long.remainderUnsigned(value, 19L) == 0L) {
            return Blocks.f_50223_.m_49966_();
        }
        if (Long.remainderUnsigned(value, 11L) == 0L) {
            return Blocks.f_50224_.m_49966_();
        }
        return Blocks.f_50222_.m_49966_();
    }

    private BlockState surface(
            final HighwaySurface surface,
            final int blockX,
            final int blockZ
    ) {
        // The Y input is fixed at 0, so the surface pattern depends only on X and Z and stays the
        // same at any deck height.
        final long value = mix(blockX, 0, blockZ);
        return switch (surface) {
            case ASPHALT -> Long.remainderUnsigned(value, 37L) == 0L
                    ? Blocks.f_152595_.m_49966_()
                    : Blocks.f_50497_.m_49966_();
            case CENTER_LINE -> Long.remainderUnsigned(value, 17L) == 0L
                    ? Blocks.f_50497_.m_49966_()
                    : Blocks.f_50494_.m_49966_();
            case LANE_LINE, EDGE_LINE -> Long.remainderUnsigned(value, 19L) == 0L
                    ? Blocks.f_50497_.m_49966_()
                    : Blocks.f_50542_.m_49966_();
            case SHOULDER -> Long.remainderUnsigned(value, 13L) == 0L
                    ? Blocks.f_50223_.m_49966_()
                    : Blocks.f_50470_.m_49966_();
            // NONE has no block, so it throws rather than placing anything.
            case NONE -> throw new IllegalArgumentException("Cannot place an empty highway surface");
        };
    }

    /**
     * Mixes the three coordinates into one long deterministically; callers use unsigned remainders
     * of it to scatter occasional variant blocks.
     */
    private long mix(final int blockX, final int blockY, final int blockZ) {
        long value = blockX * 0x632BE59BD9B4E019L;
        value ^= blockY * 0x9E3779B97F4A7C15L;
        value ^= blockZ * 0x94D049BB133111EBL;
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5A9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }

    private void set(
            final WorldGenLevel level,
            final BlockPos.MutableBlockPos cursor,
            final int blockX,
            final int blockY,
            final int blockZ,
            final BlockState state,
            final int flags
    ) {
        // The shared cursor is moved before each placement, so one mutable position serves every
        // write in a column.
        cursor.m_122178_(blockX, blockY, blockZ);
        level.m_7731_(cursor, state, flags);
    }
}

/*
 * Finds and clears plant and tree blocks in a single block column during world generation.
 * findGroundY and the public clear both start one below the WORLD_SURFACE heightmap and look at
 * most 64 blocks down; clear then hands the range to the private clear, which removes vegetation
 * until it reaches ground. clearFoliage and clearUnsupportedPlants instead walk the column one
 * 16-block chunk section at a time and skip sections whose m_63002_ test finds no match.
 * isFoliage, isVegetation, isFragilePlant and isTreePart decide which states count. Every removal
 * sets the default state of Blocks.f_50016_ with PLACEMENT_FLAGS.
 */
package me.lanralio.overgrowth.world.terrain;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Finds the ground below vegetation in a block column and clears trunks and canopies from it.
 */
public final class CityVegetationCleaner {
    /**
     * Caps each downward scan: a top block at Y 100 is searched no lower than Y 36, or the level's
     * m_141937_ bound if that is higher.
     */
    private static final int MAXIMUM_SCAN_DEPTH = 64;
    private static final int PLACEMENT_FLAGS = 2;

    public int findGroundY(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int blockX, int blockZ) {
        int topY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, blockX, blockZ) - 1;
        int bottomY = Math.max(level.m_141937_(), topY - MAXIMUM_SCAN_DEPTH);
        for (int blockY = topY; blockY >= bottomY; --blockY) {
            cursor.m_122178_(blockX, blockY, blockZ);
            BlockState state = level.m_8055_(cursor);
            if (!state.m_60795_() && !isVegetation(state)) {
                return blockY;
            }
        }
        // When no scanned block passes the ground test, the lowest scanned Y is returned, so
        // callers still get a height inside the scan range.
        return bottomY;
    }

    public boolean clear(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            int blockX,
            int blockZ
    ) {
        int topY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, blockX, blockZ) - 1;
        int bottomY = Math.max(level.m_141937_(), topY - MAXIMUM_SCAN_DEPTH);
        // Logs are included and the scan stops at ground, so blocks below the first solid layer
        // stay untouched.
        return clear(level, cursor, blockX, blockZ, topY, bottomY, true, true);
    }

    /**
     * Removes vegetation, logs included, from the column between {@code minimumY} and the surface.
     *
     * <p>Only chunk sections that contain vegetation are scanned.</p>
     */
    public boolean clearFoliage(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            int blockX,
            int blockZ,
            int minimumY
    ) {
        int bottomY = Math.max(level.m_141937_(), minimumY);
        int topY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, blockX, blockZ) - 1;
        ChunkAccess chunk = level.m_6325_(
                SectionPos.m_123171_(blockX),
                SectionPos.m_123171_(blockZ)
        );
        boolean removed = false;
        // Example: with bottomY 60 and topY 70 the loop visits the section spanning 64..79 and
        // scans 64..70, then the one spanning 48..63 and scans 60..63.
        int minimumSection = SectionPos.m_123171_(bottomY);
        int maximumSection = SectionPos.m_123171_(topY);
        // Each section is passed to clear with stopAtGround false, so vegetation under a solid
        // layer is removed as well.
        for (int sectionY = maximumSection; sectionY >= minimumSection; sectionY--) {
            int sectionIndex = chunk.m_151566_(sectionY);
            // Section indices outside the chunk's array of sections are skipped rather than read.
            if (sectionIndex < 0 || sectionIndex >= chunk.m_7103_().length) {
                continue;
            }
            LevelChunkSection section = chunk.m_183278_(sectionIndex);
            if (!section.m_63002_(this::isVegetation)) {
                continue;
            }
            int sectionBottom = SectionPos.m_123223_(sectionY);
            int scanTop = Math.min(topY, sectionBottom + 15);
            int scanBottom = Math.max(bottomY, sectionBottom);
            removed |= clear(level, cursor, blockX, blockZ, scanTop, scanBottom, true, false);
        }
        return removed;
    }

    /**
     * Removes fragile plants in the given height range that can no longer survive where they stand.
     *
     * <p>Only chunk sections that contain fragile plants are scanned.</p>
     */
    public boolean clearUnsupportedPlants(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            int blockX,
            int blockZ,
            int minimumY,
            int maximumY
    ) {
        int bottomY = Math.max(level.m_141937_(), minimumY);
        int topY = Math.min(level.m_151558_() - 1, maximumY);
        // A range clamped entirely outside the level, for example maximumY below the lower bound,
        // removes nothing.
        if (bottomY > topY) {
            return false;
        }

        ChunkAccess chunk = level.m_6325_(
                SectionPos.m_123171_(blockX),
                SectionPos.m_123171_(blockZ)
        );
        boolean removed = false;
        int minimumSection = SectionPos.m_123171_(bottomY);
        int maximumSection = SectionPos.m_123171_(topY);
        // Sections and blocks are walked upward and m_60710_ sees the current level, so a plant
        // whose support was removed earlier in this pass is already gone when the block above it
        // is tested.
        for (int sectionY = minimumSection; sectionY <= maximumSection; sectionY++) {
            int sectionIndex = chunk.m_151566_(sectionY);
            if (sectionIndex < 0 || sectionIndex >= chunk.m_7103_().length) {
                continue;
            }
            LevelChunkSection section = chunk.m_183278_(sectionIndex);
            if (!section.m_63002_(this::isFragilePlant)) {
                continue;
            }

            int sectionBottom = SectionPos.m_123223_(sectionY);
            int scanBottom = Math.max(bottomY, sectionBottom);
            int scanTop = Math.min(topY, sectionBottom + 15);
            for (int blockY = scanBottom; blockY <= scanTop; blockY++) {
                cursor.m_122178_(blockX, blockY, blockZ);
                BlockState state = level.m_8055_(cursor);
                if (isFragilePlant(state) && !state.m_60710_(level, cursor)) {
                    level.m_7731_(cursor, Blocks.f_50016_.m_49966_(), PLACEMENT_FLAGS);
                    removed = true;
                }
            }
        }
        return removed;
    }

    private boolean clear(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            int blockX,
            int blockZ,
            int topY,
            int bottomY,
            boolean includeLogs,
            boolean stopAtGround
    ) {
        boolean removed = false;
        // Counts consecutive blocks that pass the ground test since the last removal or non-ground
        // block.
        int solidRun = 0;
        for (int blockY = topY; blockY >= bottomY; --blockY) {
            cursor.m_122178_(blockX, blockY, blockZ);
            BlockState state = level.m_8055_(cursor);

            boolean shouldClear = includeLogs ? isVegetation(state) : isFoliage(state);
            if (shouldClear) {
                level.m_7731_(cursor, Blocks.f_50016_.m_49966_(), PLACEMENT_FLAGS);
                removed = true;
                solidRun = 0;
                continue;
            }

            // The ground test needs stopAtGround and includeLogs, a state failing m_60795_ and an
            // m_76178_ fluid state; example: leaves cleared from 80 to 75, then dirt at 74 (run 1)
            // and stone at 73 (run 2) end the scan returning true.
            if (stopAtGround && includeLogs && !state.m_60795_() && state.m_60819_().m_76178_()) {
                // Before anything was removed one solid block ends the scan; after a removal
                // two continuous solid blocks are needed.
                ++solidRun;
                if (solidRun >= (removed ? 2 : 1)) {
                    return removed;
                }
            } else {
                solidRun = 0;
            }
        }
        // Returns whether at least one block was replaced, including when the range ends before
        // ground is found.
        return removed;
    }

    private boolean isVegetation(BlockState state) {
        return isTreePart(state) || isFoliage(state);
    }

    private boolean isFragilePlant(BlockState state) {
        // Matches every BushBlock subclass plus seven listed blocks; only these are removed, and
        // only when m_60710_ fails.
        return state.m_60734_() instanceof BushBlock
                || state.m_60713_(Blocks.f_50191_)
                || state.m_60713_(Blocks.f_152538_)
                || state.m_60713_(Blocks.f_152539_)
                || state.m_60713_(Blocks.f_50702_)
                || state.m_60713_(Blocks.f_50703_)
                || state.m_60713_(Blocks.f_50704_)
                || state.m_60713_(Blocks.f_50653_);
    }

    private boolean isFoliage(BlockState state) {
        // Includes all tree parts, the BlockTags.f_278411_ tag and further listed blocks, so
        // anything isTreePart accepts also matches here.
        return isTreePart(state)
                || state.m_204336_(BlockTags.f_278411_)
                || state.m_60713_(Blocks.f_50191_)
                || state.m_60713_(Blocks.f_152538_)
                || state.m_60713_(Blocks.f_152539_)
                || state.m_60713_(Blocks.f_50702_)
                || state.m_60713_(Blocks.f_50703_)
                || state.m_60713_(Blocks.f_50704_)
                || state.m_60713_(Blocks.f_50653_)
                || state.m_60713_(Blocks.f_220833_)
                || state.m_60713_(Blocks.f_220834_)
                || state.m_60713_(Blocks.f_50571_)
                || state.m_60713_(Blocks.f_50570_)
                || state.m_60713_(Blocks.f_50128_)
                || state.m_60713_(Blocks.f_50130_)
                || state.m_60713_(Blocks.f_50262_)
                || state.m_60713_(Blocks.f_50717_);
    }

    /**
     * Matches two block tags and nine listed blocks; it is static and package-private, so it can
     * be called without an instance.
     */
    static boolean isTreePart(BlockState state) {
        return state.m_204336_(BlockTags.f_13106_)
                || state.m_204336_(BlockTags.f_13035_)
                || state.m_60713_(Blocks.f_50180_)
                || state.m_60713_(Blocks.f_50181_)
                || state.m_60713_(Blocks.f_50182_)
                || state.m_60713_(Blocks.f_220833_)
                || state.m_60713_(Blocks.f_220834_)
                || state.m_60713_(Blocks.f_50571_)
                || state.m_60713_(Blocks.f_50570_)
                || state.m_60713_(Blocks.f_50128_)
                || state.m_60713_(Blocks.f_50717_);
    }
}

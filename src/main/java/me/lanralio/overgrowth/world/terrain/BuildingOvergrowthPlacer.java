/*
 * Decorates a planned building with growth blocks during world generation, limited to the range
 * the given chunk supplies. place runs two independent passes: one hangs vine states down the
 * outside faces of each story, and the other lays the moss state just above each story level
 * inside the footprint. Every choice is keyed by a hash of the building's stableId and the block
 * position, so generating the same chunk again gives the same growth. Both passes reposition the
 * caller's mutable cursor, so its position after the call may differ from the one passed in.
 */
package me.lanralio.overgrowth.world.terrain;

import me.lanralio.overgrowth.world.building.StarterBuildingPlan;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class BuildingOvergrowthPlacer {
    private static final int PLACEMENT_FLAGS = 2;

    public boolean place(
        WorldGenLevel level,
        BlockPos.MutableBlockPos cursor,
        ChunkPos chunk,
        StarterBuildingPlan building
    ) {
        boolean placed = placeFacadeVines(level, cursor, chunk, building);
        // The non-short-circuit |= makes the horizontal pass run even when the facade pass already
        // placed something. The result is true if either pass placed at least one block.
        placed |= placeHorizontalGrowth(level, cursor, chunk, building);
        return placed;
    }

    private boolean placeFacadeVines(
        WorldGenLevel level,
        BlockPos.MutableBlockPos cursor,
        ChunkPos chunk,
        StarterBuildingPlan building
    ) {
        // The scan area is the footprint grown by one block on each side, where the exterior faces
        // lie, cut down to the range the chunk supplies.
        int minimumX = Math.max(chunk.m_45604_(), building.minimumX() - 1);
        int maximumX = Math.min(chunk.m_45608_(), building.maximumX() + 1);
        int minimumZ = Math.max(chunk.m_45605_(), building.minimumZ() - 1);
        int maximumZ = Math.min(chunk.m_45609_(), building.maximumZ() + 1);
        boolean placed = false;

        for (int blockX = minimumX; blockX <= maximumX; blockX++) {
            for (int blockZ = minimumZ; blockZ <= maximumZ; blockZ++) {
                for (int story = 0; story < building.stories(); story++) {
                    long value = mix(building.stableId(), blockX, story, blockZ);
                    // Only hash values whose unsigned remainder by 13 is 0 or 1 pass, so roughly 2
                    // in 13 column and story pairs get a vine strand.
                    if (Long.remainderUnsigned(value, 13L) >= 2L) {
                        continue;
                    }

                    // The anchor is the top block of the story, capped just under the roof base.
                    // For example, baseY 64, floorHeight 5 and story 0 give min(roofBaseY - 1,
                    // 68).
                    int anchorY = Math.min(building.roofBaseY() - 1, building.baseY() + (story + 1) * building.floorHeight() - 1);
                    // Columns that are inside the building at anchor height are skipped, which
                    // leaves only the ring just outside the walls.
                    if (building.containsAt(blockX, anchorY, blockZ)) {
                        continue;
                    }

                    Attachment attachment = attachmentAt(building, blockX, anchorY, blockZ);
                    // No face neighbour is part of the building at this height, so there is
                    // nothing for a vine to hang from.
                    if (attachment == null) {
                        continue;
                    }

                    // Strand length is 2 plus the hash's upper bits modulo (4 + floorHeight). With
                    // floorHeight 5 that gives 2 to 10 blocks. Shifting by 11 keeps the length
                    // apart from the low bits that decided whether there is a strand.
                    int length = 2 + (int) Long.remainderUnsigned(value >>> 11, 4 + building.floorHeight());
                    // The strand never reaches baseY or below. For example, anchor 68 and length
                    // 10 stop at max(65, 58) = 65.
                    int minimumY = Math.max(building.baseY() + 1, anchorY - length);
                    for (int blockY = anchorY; blockY >= minimumY; blockY--) {
                        cursor.m_122178_(
                            blockX + attachment.supportOffsetX(),
                            blockY,
                            blockZ + attachment.supportOffsetZ()
                        );
                        BlockState support = level.m_8055_(cursor);
                        // The wall block beside this height must pass both state checks. If it
                        // fails, only this height is skipped and lower ones are still tried, so a
                        // strand can have gaps.
                        if (support.m_60795_() || !support.m_60819_().m_76178_()) {
                            continue;
                        }

                        cursor.m_122178_(blockX, blockY, blockZ);
                        // The target position must pass the level's check and the vine state's own
                        // check at that spot before anything is written.
                        if (level.m_46859_(cursor) && attachment.vine().m_60710_(level, cursor)) {
                            level.m_7731_(cursor, attachment.vine(), PLACEMENT_FLAGS);
                            placed = true;
                        }
                    }
                }
            }
        }

        return placed;
    }

    /**
     * Picks the first building neighbour in the order -X, +X, -Z, +Z. It returns the offset to
     * that wall together with a vine state that has one direction property set. A column touching
     * walls on two sides gets only the first match.
     */
    private Attachment attachmentAt(StarterBuildingPlan building, int blockX, int blockY, int blockZ) {
        if (building.containsAt(blockX - 1, blockY, blockZ)) {
            return new Attachment(-1, 0, Blocks.f_50191_.m_49966_().m_61124_(VineBlock.f_57837_, true));
        }

        if (building.containsAt(blockX + 1, blockY, blockZ)) {
            return new Attachment(1, 0, Blocks.f_50191_.m_49966_().m_61124_(VineBlock.f_57835_, true));
        }

        if (building.containsAt(blockX, blockY, blockZ - 1)) {
            return new Attachment(0, -1, Blocks.f_50191_.m_49966_().m_61124_(VineBlock.f_57834_, true));
        }

        if (building.containsAt(blockX, blockY, blockZ + 1)) {
            return new Attachment(0, 1, Blocks.f_50191_.m_49966_().m_61124_(VineBlock.f_57836_, true));
        }

        return null;
    }

    private boolean placeHorizontalGrowth(
        WorldGenLevel level,
        BlockPos.MutableBlockPos cursor,
        ChunkPos chunk,
        StarterBuildingPlan building
    ) {
        // Unlike the facade pass, this pass uses the bare footprint, still limited to the chunk's
        // range.
        int minimumX = Math.max(chunk.m_45604_(), building.minimumX());
        int maximumX = Math.min(chunk.m_45608_(), building.maximumX());
        int minimumZ = Math.max(chunk.m_45605_(), building.minimumZ());
        int maximumZ = Math.min(chunk.m_45609_(), building.maximumZ());
        BlockState moss = Blocks.f_152543_.m_49966_();
        boolean placed = false;

        for (int story = 1; story <= building.stories(); story++) {
            // Growth sits one block above each story boundary. For example, baseY 64, floorHeight
            // 5 and story 1 give 70, resting on 69. Story runs from 1 up to stories, so the top
            // boundary is included.
            int blockY = building.baseY() + story * building.floorHeight() + 1;

            for (int blockX = minimumX; blockX <= maximumX; blockX++) {
                for (int blockZ = minimumZ; blockZ <= maximumZ; blockZ++) {
                    // The hash is keyed on blockY rather than on the story index, so it does not
                    // repeat the facade pass's choices. About 1 in 37 positions is tried.
                    long value = mix(building.stableId(), blockX, blockY, blockZ);
                    if (Long.remainderUnsigned(value, 37L) != 0L) {
                        continue;
                    }

                    cursor.m_122178_(blockX, blockY - 1, blockZ);
                    BlockState support = level.m_8055_(cursor);
                    cursor.m_122178_(blockX, blockY, blockZ);
                    // The block below must pass both state checks, and the target must pass both
                    // the level check and the moss state's own check.
                    if (!support.m_60795_()
                        && support.m_60819_().m_76178_()
                        && level.m_46859_(cursor)
                        && moss.m_60710_(level, cursor)) {
                        level.m_7731_(cursor, moss, PLACEMENT_FLAGS);
                        placed = true;
                    }
                }
            }
        }

        return placed;
    }

    // Deterministic per-position hash (SplitMix64-style finalizer).
    private long mix(long seed, int blockX, int blockY, int blockZ) {
        // Each int coordinate is promoted to long before it is multiplied, so products wrap in 64
        // bits. Equal inputs always give equal output.
        long value = seed;
        value ^= blockX * 0x632BE59BD9B4E019L;
        value ^= blockY * 0x9E3779B97F4A7C15L;
        value ^= blockZ * 0x94D049BB133111EBL;
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }

    /**
     * supportOffsetX and supportOffsetZ point from the vine's column to the building block it
     * rests against.
     */
    private record Attachment(int supportOffsetX, int supportOffsetZ, BlockState vine) {
    }
}

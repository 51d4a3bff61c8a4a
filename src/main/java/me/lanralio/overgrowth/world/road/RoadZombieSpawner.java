/*
 * Spawns at most one zombie per chunk on a road surface. Candidates are kept only if their block
 * is one of four road block states, the m_60819_().m_76178_() check passes, and both blocks above
 * pass m_60795_(). A seed built from level.m_7328_() and the chunk position ranks the candidates
 * by hash, and the lowest rank wins, so the same inputs always pick the same spot.
 */
package me.lanralio.overgrowth.world.road;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class RoadZombieSpawner {
    public void place(WorldGenLevel level, ChunkPos chunk, List<BlockPos> roadSurfaces) {
        // An empty list after filtering needs no check here, since selectPositions then returns
        // nothing.
        if (roadSurfaces.isEmpty()) {
            return;
        }

        List<BlockPos> available = roadSurfaces.stream().filter(candidate -> safeSurface(level, candidate)).toList();
        long seed = mix(level.m_7328_() ^ ChunkPos.m_45589_(chunk.f_45578_, chunk.f_45579_));
        for (BlockPos surface : selectPositions(available, seed)) {
            // The zombie stands on the block above the surface, centred by the 0.5 offsets.
            BlockPos position = surface.m_7494_();
            Zombie zombie = EntityType.f_20501_.m_20615_(level.m_6018_());
            // If the entity cannot be created, this position is skipped.
            if (zombie == null) {
                continue;
            }

            zombie.m_7678_(
                    position.m_123341_() + 0.5,
                    position.m_123342_(),
                    position.m_123343_() + 0.5,
                    Long.remainderUnsigned(mix(seed ^ surface.m_121878_()), 360L),
                    0.0F);
            zombie.m_6518_(level, level.m_6436_(position), MobSpawnType.STRUCTURE, null, null);
            level.m_7967_(zombie);
        }
    }

    /**
     * Returns one position, the one whose mixed rank is smallest as an unsigned long. Because the
     * rank depends only on the seed and the position, list order matters only when ranks tie, and
     * then the earlier element is kept.
     */
    static List<BlockPos> selectPositions(List<BlockPos> surfaces, long seed) {
        if (surfaces.isEmpty()) {
            return List.of();
        }

        BlockPos selected = null;
        long selectedRank = 0;
        for (BlockPos position : surfaces) {
            long rank = mix(seed ^ position.m_121878_());
            // The starting selectedRank of 0 is never compared, because selected is still null on
            // the first element.
            if (selected == null || Long.compareUnsigned(rank, selectedRank) < 0) {
                selected = position;
                selectedRank = rank;
            }
        }
        return List.of(selected);
    }

    private boolean safeSurface(WorldGenLevel level, BlockPos surface) {
        BlockState ground = level.m_8055_(surface);
        return (ground.m_60713_(Blocks.f_50497_) || ground.m_60713_(Blocks.f_50494_)
                || ground.m_60713_(Blocks.f_50542_) || ground.m_60713_(Blocks.f_152595_))
                && ground.m_60819_().m_76178_()
                && level.m_8055_(surface.m_7494_()).m_60795_()
                && level.m_8055_(surface.m_6630_(2)).m_60795_();
    }

    /**
     * Spreads every input bit across the whole result with shift-xor and multiply rounds, so
     * positions that differ slightly get unrelated ranks.
     */
    private static long mix(long value) {
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }
}

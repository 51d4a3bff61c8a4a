/*
 * Keeps per-chunk column masks that tell vegetation decorators where not to place trees or vines.
 * register stores cloned tree and vine BitSets under the chunk's long key in a per-level
 * access-ordered map, and blocks, blocksVines and blocksNaturalVines look up one column's bit.
 * blocksNaturalVines also requires the calling thread to be inside a beginNaturalFeature and
 * endNaturalFeature pair. Reads and writes of the map hold its lock, because an access-ordered get
 * also reorders entries.
 */
package me.lanralio.overgrowth.world.terrain;

import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import me.lanralio.overgrowth.world.OverGrowthWorldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;

/**
 * Suppresses later vegetation decorators in columns registered as excluded per chunk.
 */
public final class CityVegetationPlacementGuard {
    /**
     * Per-level cap; past 16,384 chunks, the least recently registered or queried chunk is
     * dropped.
     */
    private static final int MAXIMUM_CHUNKS_PER_LEVEL = 16_384;
    /**
     * Weak keys let a level's masks be discarded once the level is no longer referenced elsewhere.
     */
    private static final Map<ServerLevel, LinkedHashMap<Long, Masks>> EXCLUSIONS = new WeakHashMap<>();
    /**
     * Per-thread nesting depth of natural features; begin and end calls must pair up.
     */
    private static final ThreadLocal<Integer> NATURAL_FEATURE_DEPTH = ThreadLocal.withInitial(() -> 0);

    private CityVegetationPlacementGuard() {
    }

    public static void register(
            WorldGenLevel level,
            ChunkPos chunk,
            BitSet treeExclusions,
            BitSet vineExclusions
    ) {
        // A chunk with nothing to exclude is not stored, and any masks already stored for it are
        // kept.
        if (treeExclusions.isEmpty() && vineExclusions.isEmpty()) {
            return;
        }

        synchronized (EXCLUSIONS) {
            // Access-ordered map: the least recently used chunk is evicted first.
            LinkedHashMap<Long, Masks> chunks = EXCLUSIONS.computeIfAbsent(
                    level.m_6018_(),
                    ignored -> new LinkedHashMap<>(256, 0.75F, true)
            );
            chunks.put(
                    chunk.m_45588_(),
                    new Masks((BitSet) treeExclusions.clone(), (BitSet) vineExclusions.clone())
            );
            while (chunks.size() > MAXIMUM_CHUNKS_PER_LEVEL) {
                Long oldest = chunks.keySet().iterator().next();
                chunks.remove(oldest);
            }
        }
    }

    public static boolean blocks(WorldGenLevel level, BlockPos origin) {
        return blocks(level, origin, false);
    }

    public static boolean blocksVines(WorldGenLevel level, BlockPos origin) {
        return blocks(level, origin, true);
    }

    public static void beginNaturalFeature() {
        NATURAL_FEATURE_DEPTH.set(NATURAL_FEATURE_DEPTH.get() + 1);
    }

    public static void endNaturalFeature() {
        int depth = NATURAL_FEATURE_DEPTH.get() - 1;
        // An unmatched end does not push the depth below zero; the thread-local is cleared
        // instead.
        if (depth <= 0) {
            NATURAL_FEATURE_DEPTH.remove();
        } else {
            NATURAL_FEATURE_DEPTH.set(depth);
        }
    }

    public static boolean blocksNaturalVines(WorldGenLevel level, BlockPos position) {
        return NATURAL_FEATURE_DEPTH.get() > 0 && blocksVines(level, position);
    }

    private static boolean blocks(WorldGenLevel level, BlockPos origin, boolean vines) {
        if (!OverGrowthWorldgen.isCityDimension(level.m_6018_())) {
            return false;
        }
        ChunkPos chunk = new ChunkPos(origin);
        synchronized (EXCLUSIONS) {
            Map<Long, Masks> chunks = EXCLUSIONS.get(level.m_6018_());
            if (chunks == null) {
                return false;
            }
            Masks masks = chunks.get(chunk.m_45588_());
            return masks != null
                    && (vines ? masks.vines() : masks.trees())
                    .get(column(origin.m_123341_(), origin.m_123343_()));
        }
    }

    private static int column(int blockX, int blockZ) {
        // Row-major index 0..255 within the chunk; & 15 keeps negatives local, so blockX -1 and
        // blockZ 2 give 15 * 16 + 2 = 242. Masks passed to register must use this layout.
        return (blockX & 15) * 16 + (blockZ & 15);
    }

    private record Masks(BitSet trees, BitSet vines) {
    }
}

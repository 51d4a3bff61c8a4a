// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerChunkCache, the generator of a server level.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * Holds only the generator and a RandomState; no chunks are cached.
 */
public class ServerChunkCache {
    private final ChunkGenerator generator;
    private final RandomState randomState = new RandomState();

    public ServerChunkCache(ChunkGenerator generator) {
        this.generator = generator;
    }

    /** getGenerator */
    public ChunkGenerator m_8481_() {
        return generator;
    }

    /** randomState */
    public RandomState m_214994_() {
        return randomState;
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.LevelReader.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    /** getBiome */
    Holder<Biome> m_204166_(BlockPos pos);

    /** getHeight: the Y above the top block of that heightmap */
    int m_6924_(Heightmap.Types type, int x, int z);

    /** getChunk */
    ChunkAccess m_6325_(int chunkX, int chunkZ);

    /** isEmptyBlock */
    default boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }
}

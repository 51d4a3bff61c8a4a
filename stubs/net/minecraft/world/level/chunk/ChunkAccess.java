// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.chunk.ChunkAccess, one chunk's sections and its
// WORLD_SURFACE heightmap, which follows every set.
package net.minecraft.world.level.chunk;

import java.util.Arrays;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;

public class ChunkAccess {
    private final ChunkPos pos;
    private final int minY;
    private final LevelChunkSection[] sections;
    private final int[] surface = new int[256];

    public ChunkAccess(ChunkPos pos, int minY, int height) {
        this.pos = pos;
        this.minY = minY;
        this.sections = new LevelChunkSection[height >> 4];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new LevelChunkSection();
        }
        Arrays.fill(surface, minY);
    }

    public ChunkPos pos() {
        return pos;
    }

    /** getSectionIndexFromSectionY */
    public int m_151566_(int sectionY) {
        return sectionY - (minY >> 4);
    }

    /** getSections */
    public LevelChunkSection[] m_7103_() {
        return sections;
    }

    /** getSection */
    public LevelChunkSection m_183278_(int index) {
        return sections[index];
    }

    public BlockState get(int x, int y, int z) {
        // A y outside the chunk throws here; the game's chunks give an air state instead.
        return sections[(y - minY) >> 4].get(x & 15, (y - minY) & 15, z & 15);
    }

    /**
     * The old state is returned even when unchanged; the game's LevelChunk returns null then.
     */
    public BlockState set(int x, int y, int z, BlockState state) {
        BlockState old = sections[(y - minY) >> 4].set(x & 15, (y - minY) & 15, z & 15, state);
        int column = (x & 15) * 16 + (z & 15);
        if (!state.m_60795_() && y >= surface[column]) {
            surface[column] = y + 1;
        } else if (state.m_60795_() && y == surface[column] - 1) {
            int top = y;
            while (top > minY && get(x, top - 1, z).m_60795_()) {
                top--;
            }
            surface[column] = top;
        }
        return old;
    }

    /** The Y above the highest non-air block of the column. */
    public int surface(int x, int z) {
        return surface[(x & 15) * 16 + (z & 15)];
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.chunk.ChunkGenerator. No noise: the ground is stone
// with dirt and grass on top, up to a base height given per column.
package net.minecraft.world.level.chunk;

import java.util.function.IntBinaryOperator;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    private final BiomeSource biomeSource;
    private final IntBinaryOperator baseHeight;
    private final int seaLevel;

    /** baseHeight gives, per x and z, the Y of the first air block above the ground. */
    public ChunkGenerator(BiomeSource biomeSource, IntBinaryOperator baseHeight, int seaLevel) {
        this.biomeSource = biomeSource;
        this.baseHeight = baseHeight;
        this.seaLevel = seaLevel;
    }

    /** getBaseHeight */
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return baseHeight.applyAsInt(x, z);
    }

    /** getSeaLevel */
    public int m_6337_() {
        return seaLevel;
    }

    /** getBiomeSource */
    public BiomeSource m_62218_() {
        return biomeSource;
    }

    /** Lays the ground of a new chunk. */
    public void fill(ChunkAccess chunk, int minY) {
        int minX = chunk.pos().f_45578_ << 4;
        int minZ = chunk.pos().f_45579_ << 4;
        for (int x = minX; x < minX + 16; x++) {
            for (int z = minZ; z < minZ + 16; z++) {
                int top = baseHeight.applyAsInt(x, z) - 1;
                for (int y = minY; y <= top; y++) {
                    chunk.set(x, y, z, (y == top ? Blocks.f_50440_ : y >= top - 3 ? Blocks.f_50493_ : Blocks.f_50069_).m_49966_());
                }
            }
        }
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.feature.FeaturePlaceContext.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

public class FeaturePlaceContext<C extends FeatureConfiguration> {
    private final WorldGenLevel level;
    private final ChunkGenerator generator;
    private final BlockPos origin;

    /**
     * Takes no configuration or random source, unlike Minecraft's context, which also carries
     * both.
     */
    public FeaturePlaceContext(WorldGenLevel level, ChunkGenerator generator, BlockPos origin) {
        this.level = level;
        this.generator = generator;
        this.origin = origin;
    }

    /** level */
    public WorldGenLevel m_159774_() {
        return level;
    }

    /** chunkGenerator */
    public ChunkGenerator m_159775_() {
        return generator;
    }

    /** origin */
    public BlockPos m_159777_() {
        return origin;
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.biome.BiomeSource, biomes by quart position.
package net.minecraft.world.level.biome;

import java.util.function.BiFunction;

import net.minecraft.core.Holder;

public class BiomeSource {
    private final BiFunction<Integer, Integer, Holder<Biome>> biomes;

    /** The biome at each quart x and z, at every height. */
    public BiomeSource(BiFunction<Integer, Integer, Holder<Biome>> biomes) {
        this.biomes = biomes;
    }

    /** getNoiseBiome */
    public Holder<Biome> m_203407_(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        return biomes.apply(quartX, quartZ);
    }
}

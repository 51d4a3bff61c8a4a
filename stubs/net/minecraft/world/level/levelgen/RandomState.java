// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.RandomState.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public final class RandomState {
    /**
     * Made without a seed, unlike Minecraft, which builds the sampler from the world seed.
     */
    private final Climate.Sampler sampler = new Climate.Sampler();

    /** sampler */
    public Climate.Sampler m_224579_() {
        return sampler;
    }
}

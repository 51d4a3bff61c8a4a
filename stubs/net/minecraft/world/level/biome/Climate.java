// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.biome.Climate; no climate noise is sampled.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {
    }

    public static final class Sampler {
    }
}

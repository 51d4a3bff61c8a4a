// Stand-in for Minecraft 1.20.1: net.minecraft.tags.BiomeTags.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/**
 * Declares only the ocean tag.
 */
public final class BiomeTags {
    /** IS_OCEAN */
    public static final TagKey<Biome> f_207603_ = new TagKey<>(new ResourceLocation("is_ocean"));

    private BiomeTags() {
    }
}

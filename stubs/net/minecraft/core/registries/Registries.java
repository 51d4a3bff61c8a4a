// Stand-in for Minecraft 1.20.1: net.minecraft.core.registries.Registries, the registry keys.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Only three of the game's registry keys exist here.
 */
public final class Registries {
    /** DIMENSION_TYPE */
    public static final ResourceKey<Registry<DimensionType>> f_256787_ = ResourceKey.m_135788_(new ResourceLocation("dimension_type"));
    /** STRUCTURE */
    public static final ResourceKey<Registry<Structure>> f_256944_ = ResourceKey.m_135788_(new ResourceLocation("worldgen/structure"));
    /** WORLD_PRESET */
    public static final ResourceKey<Registry<WorldPreset>> f_256729_ = ResourceKey.m_135788_(new ResourceLocation("worldgen/world_preset"));

    private Registries() {
    }
}

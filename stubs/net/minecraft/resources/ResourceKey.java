// Stand-in for Minecraft 1.20.1: net.minecraft.resources.ResourceKey, an id within one registry.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/**
 * Compared by value; vanilla interns keys, so equal keys are one object.
 */
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    /** create */
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location(), location);
    }

    /** createRegistryKey */
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation location) {
        return new ResourceKey<>(new ResourceLocation("root"), location);
    }

    /** location */
    public ResourceLocation m_135782_() {
        return location;
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}

// Stand-in for Forge: net.minecraftforge.registries.IForgeRegistry, values by id.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(ResourceLocation key, V value);

    /** the default value (air for blocks and items, else null) when nothing is registered under the id */
    V getValue(ResourceLocation key);

    /** null when the value is not registered */
    ResourceLocation getKey(V value);
}

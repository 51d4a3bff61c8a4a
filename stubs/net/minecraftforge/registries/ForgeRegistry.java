// Stand-in for Forge: net.minecraftforge.registries.ForgeRegistry.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new LinkedHashMap<>();
    private final ResourceLocation defaultKey;

    /** defaultKey: what an unknown id reads as (air for blocks and items), or null */
    public ForgeRegistry(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    @Override
    public void register(ResourceLocation key, V value) {
        if (values.containsKey(key)) {
            throw new IllegalStateException("Duplicate registration " + key);
        }
        values.put(key, value);
        keys.put(value, key);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return values.containsKey(key) || defaultKey == null ? values.get(key) : values.get(defaultKey);
    }

    @Override
    public ResourceLocation getKey(V value) {
        // An unregistered value gives null even where a default key is set; Forge's registry
        // returns that default key instead.
        return keys.get(value);
    }
}

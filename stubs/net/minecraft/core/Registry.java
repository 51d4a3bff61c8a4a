// Stand-in for Minecraft 1.20.1: net.minecraft.core.Registry, values by id.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public T register(ResourceLocation id, T value) {
        values.put(id, value);
        return value;
    }

    /** getKey: null when the value is not registered */
    public ResourceLocation m_7981_(T value) {
        for (Map.Entry<ResourceLocation, T> entry : values.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** getHolder */
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> id) {
        T value = values.get(id.location());
        // The holder carries no tags here, so its tag check is always false; the game's holders
        // answer from their bound tags.
        return value == null ? Optional.empty() : Optional.of(Holder.of(id, value, java.util.Set.of()));
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }
}

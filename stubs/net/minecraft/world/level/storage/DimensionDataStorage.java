// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.DimensionDataStorage: the saved data of one
// level by name, kept in memory; nothing is written to disk here.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();

    /** computeIfAbsent(load, create, name) */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, ignored -> create.get());
    }

    /** set: replaces the data kept under the name */
    public void m_164855_(String name, SavedData data) {
        cache.put(name, data);
    }
}

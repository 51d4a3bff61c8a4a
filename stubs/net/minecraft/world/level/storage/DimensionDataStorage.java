// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.DimensionDataStorage: the saved data of one
// level by name. save writes each dirty entry as a tag; data not yet loaded is read from its saved tag.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved;

    public DimensionDataStorage(Map<String, CompoundTag> saved) {
        this.saved = saved;
    }

    /** computeIfAbsent(load, create, name) */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, ignored -> saved.containsKey(name) ? load.apply(saved.get(name)) : create.get());
    }

    /** set: replaces the data kept under the name */
    public void m_164855_(String name, SavedData data) {
        cache.put(name, data);
    }

    /** save */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (data.m_77764_()) {
                saved.put(name, data.m_7176_(new CompoundTag()));
                data.clean();
            }
        });
    }
}

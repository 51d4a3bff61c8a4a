// Stand-in for Forge: net.minecraftforge.fml.ModList, the mod ids the host loaded.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public void add(String modId) {
        loaded.add(modId);
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }
}

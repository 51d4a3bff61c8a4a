// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.worldselection.WorldCreationUiState, the world
// type chosen on the Create World screen.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

public class WorldCreationUiState {
    private final WorldCreationContext settings;
    private WorldTypeEntry worldType;

    public WorldCreationUiState(WorldCreationContext settings) {
        this.settings = settings;
    }

    /** getSettings */
    public WorldCreationContext m_267573_() {
        return settings;
    }

    /** setWorldType: the screen is not shown here */
    public void m_267576_(WorldTypeEntry type) {
        worldType = type;
    }

    /** The chosen world type; null while it is the default one. */
    public WorldTypeEntry worldType() {
        return worldType;
    }

    public record WorldTypeEntry(Holder<WorldPreset> preset) {
    }
}

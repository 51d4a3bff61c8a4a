// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.worldselection.CreateWorldScreen.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CreateWorldScreen extends Screen {
    private final WorldCreationUiState uiState;

    /**
     * Takes the UI state ready-made; Minecraft builds its own.
     */
    public CreateWorldScreen(WorldCreationUiState uiState) {
        super(Component.m_237115_("selectWorld.create"));
        this.uiState = uiState;
    }

    /** getUiState */
    public WorldCreationUiState m_267748_() {
        return uiState;
    }
}

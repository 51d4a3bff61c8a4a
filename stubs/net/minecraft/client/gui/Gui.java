// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.Gui.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;

public class Gui {
    private final ChatComponent chat = new ChatComponent();

    /**
     * Drops the game argument Minecraft keeps.
     */
    public Gui(Minecraft minecraft) {
    }

    /** getChat */
    public ChatComponent m_93076_() {
        return chat;
    }
}

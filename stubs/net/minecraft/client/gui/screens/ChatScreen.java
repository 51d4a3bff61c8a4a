// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.ChatScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    /**
     * Initial text is dropped.
     */
    public ChatScreen(String initial) {
        super(Component.m_237115_("chat_screen.title"));
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.components.events.GuiEventListener.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /** charTyped */
    default boolean m_5534_(char character, int modifiers) {
        return false;
    }
}

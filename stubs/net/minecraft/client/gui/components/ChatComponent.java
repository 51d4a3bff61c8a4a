// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.components.ChatComponent, at the default chat options.
package net.minecraft.client.gui.components;

public class ChatComponent {
    /** getWidth */
    public int m_93813_() {
        return 320;
    }

    /** getHeight */
    public int m_93814_() {
        return 90;
    }

    /** getScale */
    public double m_93815_() {
        return 1.0;
    }
}

// Stand-in for Mojang's blaze3d: com.mojang.blaze3d.platform.Window, the GUI-scaled size of the game window.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width;
    private final int height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** getGuiScaledWidth */
    public int m_85445_() {
        return width;
    }

    /** getGuiScaledHeight */
    public int m_85446_() {
        return height;
    }
}

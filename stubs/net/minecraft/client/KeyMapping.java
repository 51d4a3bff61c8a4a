// Stand-in for Minecraft 1.20.1: net.minecraft.client.KeyMapping; a press queues a click.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private final String category;
    private int clickCount;

    /**
     * The key type and code are ignored; Minecraft binds them.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.category = category;
    }

    /** consumeClick */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public void click() {
        clickCount++;
    }

    public String name() {
        return name;
    }
}

// Stand-in for Mojang's blaze3d: com.mojang.blaze3d.platform.InputConstants.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.GameRenderer, the shaders it hands out.
package net.minecraft.client.renderer;

public final class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");

    private GameRenderer() {
    }

    /** getPositionColorShader */
    public static ShaderInstance m_172811_() {
        return POSITION_COLOR;
    }
}

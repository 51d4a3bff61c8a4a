// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.texture.OverlayTexture.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** NO_OVERLAY */
    public static final int f_118083_ = 655360;

    private OverlayTexture() {
    }
}

/*
 * While the static active flag is set and the client's current level is the one dimension checked
 * in visible(), this file tints the world red in two ways: onFog pulls the fog colour toward red,
 * and onSky draws a full-screen translucent quad at the after-sky render stage. Both handlers
 * share the flag, which setActive changes and logout clears. The quad's corners come from
 * inverting the current projection and model-view matrices, so it covers whatever the camera sees.
 */
package me.lanralio.zombielands_zh.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public final class HordeVisuals {
    /**
     * Read by both event handlers through visible(); changes take effect on the next fog or render
     * event.
     */
    private static boolean active;

    private HordeVisuals() {
    }

    public static void setActive(boolean nextActive) {
        active = nextActive;
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Cleared so a tint left on in one session does not carry into the next world or server.
        active = false;
    }

    @SubscribeEvent
    public static void onFog(ViewportEvent.ComputeFogColor event) {
        if (!visible()) {
            return;
        }

        // Red is raised to at least 0.48 while green and blue drop to 34%; for example fog (0.2,
        // 0.5, 0.9) becomes (0.48, 0.17, 0.306).
        event.setRed(Math.max(event.getRed(), 0.48F));
        event.setGreen(event.getGreen() * 0.34F);
        event.setBlue(event.getBlue() * 0.34F);
    }

    @SubscribeEvent
    public static void onSky(RenderLevelStageEvent event) {
        if (!visible()
                || event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) {
            return;
        }

        // Covers the whole screen with a translucent red quad drawn over the sky.
        Matrix4f inverse = new Matrix4f(RenderSystem.getProjectionMatrix())
                .mul(RenderSystem.getModelViewMatrix())
                .invert();
        Vector4f lowerLeft = point(inverse, -1F, -1F);
        Vector4f lowerRight = point(inverse, 1F, -1F);
        Vector4f upperRight = point(inverse, 1F, 1F);
        Vector4f upperLeft = point(inverse, -1F, 1F);

        // Depth testing and depth writes are off so the quad is not hidden behind sky depth and
        // does not block the terrain drawn after it.
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        // Colour is blended by source alpha; the separate alpha factors keep the target's alpha
        // from being replaced outright.
        RenderSystem.blendFuncSeparate(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        RenderSystem.setShader(GameRenderer::m_172811_);

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        vertex(buffer, lowerLeft);
        vertex(buffer, lowerRight);
        vertex(buffer, upperRight);
        vertex(buffer, upperLeft);
        BufferUploader.m_231202_(buffer.m_231175_());

        // Puts blend and depth back to their enabled defaults so later render stages are not drawn
        // translucent or without depth.
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    // Maps a screen-space corner back through the inverted projection and model-view matrices.
    private static Vector4f point(Matrix4f inverse, float x, float y) {
        // Uses depth 0 between the near and far planes; JOML's mul applies the matrix to this
        // vector.
        Vector4f point = new Vector4f(x, y, 0F, 1F).mul(inverse);
        // The divide by w turns the homogeneous result back into ordinary coordinates; without it
        // every corner would be scaled by its own w.
        return point.div(point.w);
    }

    private static void vertex(BufferBuilder buffer, Vector4f point) {
        // Every corner gets the same colour values with alpha 180 of 255, about 70% opacity.
        buffer.m_5483_(point.x, point.y, point.z)
                .m_6122_(175, 12, 12, 180)
                .m_5752_();
    }

    // Only shown while active and in the overworld.
    private static boolean visible() {
        Minecraft minecraft = Minecraft.m_91087_();
        // The level is null-checked first because there is none before a world is joined.
        return active
                && minecraft.f_91073_ != null
                && minecraft.f_91073_.m_46472_() == Level.f_46428_;
    }
}

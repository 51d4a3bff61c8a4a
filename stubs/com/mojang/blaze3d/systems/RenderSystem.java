// Stand-in for Mojang's blaze3d: com.mojang.blaze3d.systems.RenderSystem. Nothing reaches a GPU: state changes are
// recorded by name, and the matrices are the identity.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;
import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Matrix4f;

/**
 * Records each state change by name in one shared static list instead of calling OpenGL, and both
 * matrix getters return a new identity matrix rather than the current matrix.
 */
public final class RenderSystem {
    private static final List<String> CALLS = new ArrayList<>();

    private RenderSystem() {
    }

    public static List<String> calls() {
        return CALLS;
    }

    public static Matrix4f getProjectionMatrix() {
        return new Matrix4f();
    }

    public static Matrix4f getModelViewMatrix() {
        return new Matrix4f();
    }

    public static void disableDepthTest() {
        CALLS.add("disableDepthTest");
    }

    public static void enableDepthTest() {
        CALLS.add("enableDepthTest");
    }

    public static void depthMask(boolean write) {
        CALLS.add("depthMask " + write);
    }

    public static void enableBlend() {
        CALLS.add("enableBlend");
    }

    public static void disableBlend() {
        CALLS.add("disableBlend");
    }

    public static void defaultBlendFunc() {
        CALLS.add("defaultBlendFunc");
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor sourceColor, GlStateManager.DestFactor destColor,
                                         GlStateManager.SourceFactor sourceAlpha, GlStateManager.DestFactor destAlpha) {
        CALLS.add("blendFuncSeparate");
    }

    public static void setShader(Supplier<ShaderInstance> shader) {
        CALLS.add("setShader " + shader.get().name());
    }
}

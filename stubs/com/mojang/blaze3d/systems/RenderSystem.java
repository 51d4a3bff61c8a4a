// Stand-in for Mojang's blaze3d: com.mojang.blaze3d.systems.RenderSystem. Nothing reaches a GPU: state changes do
// nothing, and the matrices are the identity.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;
import net.minecraft.client.renderer.ShaderInstance;
import org.joml.Matrix4f;

public final class RenderSystem {
    private RenderSystem() {
    }

    public static Matrix4f getProjectionMatrix() {
        return new Matrix4f();
    }

    public static Matrix4f getModelViewMatrix() {
        return new Matrix4f();
    }

    public static void disableDepthTest() {
    }

    public static void enableDepthTest() {
    }

    public static void depthMask(boolean write) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor sourceColor, GlStateManager.DestFactor destColor,
                                         GlStateManager.SourceFactor sourceAlpha, GlStateManager.DestFactor destAlpha) {
    }

    public static void setShader(Supplier<ShaderInstance> shader) {
    }
}

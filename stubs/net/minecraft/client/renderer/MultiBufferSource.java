// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.MultiBufferSource; no vertices are kept.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}

// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.texture.TextureAtlasSprite, named by its texture.
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(String name) {
}

// Stand-in for Minecraft 1.20.1: net.minecraft.client.resources.MobEffectTextureManager.
package net.minecraft.client.resources;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffectTextureManager {
    /** get: the sprite named after the effect's id */
    public TextureAtlasSprite m_118732_(MobEffect effect) {
        return new TextureAtlasSprite("mob_effect/" + ForgeRegistries.MOB_EFFECTS.getKey(effect));
    }
}

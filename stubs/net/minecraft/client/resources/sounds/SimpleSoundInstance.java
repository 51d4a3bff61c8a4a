// Stand-in for Minecraft 1.20.1: net.minecraft.client.resources.sounds.SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(ResourceLocation location, float pitch) implements SoundInstance {
    /** forUI */
    public static SimpleSoundInstance m_119752_(SoundEvent sound, float pitch) {
        // Drops the 0.25 volume Minecraft sets.
        return new SimpleSoundInstance(sound.location(), pitch);
    }
}

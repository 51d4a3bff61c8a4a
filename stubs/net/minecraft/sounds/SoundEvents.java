// Stand-in for Minecraft 1.20.1: net.minecraft.sounds.SoundEvents, the vanilla sounds the mods play.
package net.minecraft.sounds;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Declares only the note block pling, as a reference holder with no tags.
 */
public final class SoundEvents {
    private static final ResourceKey<Registry<SoundEvent>> SOUNDS = ResourceKey.m_135788_(new ResourceLocation("sound_event"));
    /** NOTE_BLOCK_PLING */
    public static final Holder.Reference<SoundEvent> f_12216_ = Holder.of(ResourceKey.m_135785_(SOUNDS,
            new ResourceLocation("block.note_block.pling")), new SoundEvent(new ResourceLocation("block.note_block.pling")), Set.of());

    private SoundEvents() {
    }
}

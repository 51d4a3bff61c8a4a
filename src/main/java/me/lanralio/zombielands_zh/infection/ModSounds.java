/*
 * Registers the infection scream sound in a deferred register under zombielands_zh. register must
 * receive the mod event bus before InfectionEvents plays INFECTION_SCREAM.
 */
package me.lanralio.zombielands_zh.infection;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "zombielands_zh");
    private static final ResourceLocation INFECTION_ID = ResourceLocation.fromNamespaceAndPath("zombielands_zh", "infection_scream");

    /**
     * The registry name and INFECTION_ID share the path infection_scream, so the registered entry
     * and the sound's own id match.
     */
    public static final RegistryObject<SoundEvent> INFECTION_SCREAM = SOUNDS.register("infection_scream", () -> SoundEvent.m_262824_(INFECTION_ID));

    private ModSounds() {
    }

    public static void register(IEventBus eventBus) {
        SOUNDS.register(eventBus);
    }
}

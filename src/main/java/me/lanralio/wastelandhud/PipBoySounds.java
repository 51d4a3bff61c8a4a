/*
 * Registers the pipboy_start sound event under the mod id; BootOverlay plays it when the boot
 * animation begins. SOUNDS must be registered on the mod event bus before PIPBOY_START.get()
 * works. The registry name and the sound location use the same path.
 */
package me.lanralio.wastelandhud;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class PipBoySounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, WastelandHud.MOD_ID);

    public static final RegistryObject<SoundEvent> PIPBOY_START = SOUNDS.register("pipboy_start",
            () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath(WastelandHud.MOD_ID, "pipboy_start")));

    private PipBoySounds() {
    }
}

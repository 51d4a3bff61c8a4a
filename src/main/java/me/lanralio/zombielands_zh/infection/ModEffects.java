/*
 * Registers the infection and immunity mob effects in a deferred register under zombielands_zh.
 * register must receive the mod event bus before InfectionEvents calls get() on either
 * RegistryObject.
 */
package me.lanralio.zombielands_zh.infection;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "zombielands_zh");

    /**
     * Both effects are empty anonymous MobEffect subclasses, and InfectionEvents holds all the
     * logic that adds and removes them.
     */
    public static final RegistryObject<MobEffect> INFECTION = EFFECTS.register("infection", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x287A38) {});
    public static final RegistryObject<MobEffect> IMMUNITY = EFFECTS.register("immunity", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xA1B719) {});

    private ModEffects() {
    }

    public static void register(IEventBus eventBus) {
        EFFECTS.register(eventBus);
    }
}

/*
 * When default_city_world_type is set, preselects the zombielands_cities:apocalyptic world preset
 * on a newly opened CreateWorldScreen. The hook runs at the end of openFresh and takes
 * minecraft.f_91080_ as the screen. It builds the preset key in the same registry it later
 * searches, then hands a WorldTypeEntry for the preset it finds to the screen's
 * WorldCreationUiState.
 */
package me.lanralio.overgrowth.mixin;

import me.lanralio.overgrowth.config.CityWorldDefaultsConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.presets.WorldPreset;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreateWorldScreen.class)
public abstract class CreateWorldScreenMixin {
    @Inject(method = "openFresh", at = @At("TAIL"))
    private static void zombielands_cities$selectCityWorldType(Minecraft minecraft, Screen parent,
            CallbackInfo callback) {
        if (!CityWorldDefaultsConfig.DEFAULT_CITY_WORLD_TYPE.get()
                || !(minecraft.f_91080_ instanceof CreateWorldScreen screen)) {
            return;
        }

        WorldCreationUiState state = screen.m_267748_();
        ResourceKey<WorldPreset> key = ResourceKey.m_135785_(Registries.f_256729_,
                new ResourceLocation("zombielands_cities", "apocalyptic"));
        // If no preset with this key is registered, ifPresent does nothing and the existing world
        // type selection is kept.
        state.m_267573_().m_246480_().m_175515_(Registries.f_256729_).m_203636_(key)
                .ifPresent(preset -> state.m_267576_(new WorldCreationUiState.WorldTypeEntry(preset)));
    }
}

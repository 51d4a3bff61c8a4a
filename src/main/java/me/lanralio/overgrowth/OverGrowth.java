/*
 * Sets up the mod when it loads. It registers the loot settings as common config and the
 * city-world defaults as client config. It hands the mod event bus to the worldgen registration,
 * and it adds a listener on the global Forge event bus so the debug commands are added each time
 * commands are registered.
 */
package me.lanralio.overgrowth;

import me.lanralio.overgrowth.command.PlanDebugCommands;
import me.lanralio.overgrowth.config.CityWorldDefaultsConfig;
import me.lanralio.overgrowth.config.OverGrowthLootConfig;
import me.lanralio.overgrowth.world.OverGrowthWorldgen;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(OverGrowth.MOD_ID)
public final class OverGrowth {
    /**
     * The same string is used for the mod id in the annotation above and for the root literal of
     * the debug command tree.
     */
    public static final String MOD_ID = "zombielands_cities";

    public OverGrowth(FMLJavaModLoadingContext context) {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, OverGrowthLootConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, CityWorldDefaultsConfig.SPEC);
        OverGrowthWorldgen.register(context.getModEventBus());
        // This uses the global Forge bus and not the mod bus, because RegisterCommandsEvent is
        // posted there.
        MinecraftForge.EVENT_BUS.addListener(this::registerCommands);
    }

    private void registerCommands(RegisterCommandsEvent event) {
        PlanDebugCommands.register(event.getDispatcher());
    }
}

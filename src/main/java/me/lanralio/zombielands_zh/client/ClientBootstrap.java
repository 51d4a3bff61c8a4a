/*
 * Client-only startup, reached from ZombieLands through DistExecutor: it subscribes HordeVisuals
 * to the Forge bus, installs the mod's config screen factory, and on the mod bus adds the two
 * overlays that draw the infection tint and the difficulty counter above every other layer.
 */
package me.lanralio.zombielands_zh.client;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ClientBootstrap {
    private ClientBootstrap() {
    }

    public static void initialize(FMLJavaModLoadingContext context) {
        // Registering the class rather than an instance subscribes its static handler methods.
        MinecraftForge.EVENT_BUS.register(HordeVisuals.class);
        context.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class, () -> new ConfigScreenHandler.ConfigScreenFactory(ConfigScreen::new));
        context.getModEventBus().addListener(ClientBootstrap::registerOverlay);
    }

    private static void registerOverlay(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("infection_tint", InfectionOverlay::render);
        event.registerAboveAll("difficulty", DifficultyHud::render);
    }
}

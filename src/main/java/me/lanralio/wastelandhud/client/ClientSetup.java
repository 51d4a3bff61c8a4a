/*
 * Client-only wiring, reached through DistExecutor from the mod constructor. It registers the
 * client config file, then hooks the HUD controller, chat placement, PipBoyState, the boot overlay
 * and the arm renderer onto the mod and game buses. Overlay registration and the curio renderer
 * run later, when their mod-bus events fire. The renderer is bound during client setup, by which
 * point PIP_BOY.get() can resolve.
 */
package me.lanralio.wastelandhud.client;

import me.lanralio.wastelandhud.PipBoyItems;

import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

public final class ClientSetup {
    private ClientSetup() {
    }

    public static void initialize() {
        FMLJavaModLoadingContext context = FMLJavaModLoadingContext.get();

        // HudConfig.SPEC is registered as a CLIENT config under its own file name, so these values
        // exist only on the client side.
        context.registerConfig(ModConfig.Type.CLIENT, HudConfig.SPEC, "zombielands_ui-client.toml");
        context.getModEventBus().addListener(ClientSetup::registerOverlays);
        context.getModEventBus().addListener(PipBoyState::registerKey);
        context.getModEventBus().addListener(ClientSetup::clientSetup);
        MinecraftForge.EVENT_BUS.addListener(HudController::beforeOverlay);
        MinecraftForge.EVENT_BUS.addListener(ChatStyle::positionChat);
        MinecraftForge.EVENT_BUS.addListener(PipBoyState::clientTick);
        MinecraftForge.EVENT_BUS.addListener(BootOverlay::afterGui);
        MinecraftForge.EVENT_BUS.addListener(PipBoyArmRenderer::renderHand);
    }

    private static void registerOverlays(RegisterGuiOverlaysEvent event) {
        // The HUD layer sits directly below the vanilla chat panel, so chat draws over it.
        event.registerBelow(VanillaGuiOverlay.CHAT_PANEL.id(), "human_hud", HudRenderer::render);
    }

    private static void clientSetup(FMLClientSetupEvent event) {
        CuriosRendererRegistry.register(PipBoyItems.PIP_BOY.get(), PipBoyCurioRenderer::new);
    }
}

/*
 * Mod entry point: the constructor wires registries, listeners, networking and client setup when
 * the mod loads. Items, sounds and the creative-tab hook go on the mod event bus, and the clone
 * handler goes on the Forge game bus. The network channel is set up on both sides, while
 * ClientSetup runs only on the client through DistExecutor.
 */
package me.lanralio.wastelandhud;

import me.lanralio.wastelandhud.client.ClientSetup;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(WastelandHud.MOD_ID)
public final class WastelandHud {
    public static final String MOD_ID = "zombielands_ui";

    public WastelandHud() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        PipBoyItems.ITEMS.register(modBus);
        PipBoySounds.SOUNDS.register(modBus);

        modBus.addListener(WastelandHud::addCreativeItem);
        MinecraftForge.EVENT_BUS.addListener(PipBoyEvents::playerClone);

        PipBoyNetwork.initialize();
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientSetup::initialize);
    }

    private static void addCreativeItem(BuildCreativeModeTabContentsEvent event) {
        // Adds the item only to the tab whose key is CreativeModeTabs.f_256869_; every other tab
        // event is ignored.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.accept(PipBoyItems.PIP_BOY);
        }
    }
}

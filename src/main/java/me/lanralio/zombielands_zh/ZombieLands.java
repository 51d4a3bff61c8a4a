/*
 * Sets the mod up when it is constructed: it registers the common and client config files, the
 * effect and sound registries on the mod event bus and the network, then puts the server-side
 * handlers on the global Forge bus. One ZombieEvents instance is handed to HordeNightEvents, so
 * both work with the object that receives bus events. Client-only wiring goes through
 * DistExecutor. Every later config Loading event passes through migrateConfig, which may rewrite
 * two stored thresholds.
 */
package me.lanralio.zombielands_zh;

import me.lanralio.zombielands_zh.client.ClientBootstrap;
import me.lanralio.zombielands_zh.config.ClientConfig;
import me.lanralio.zombielands_zh.config.ServerConfig;
import me.lanralio.zombielands_zh.infection.InfectionEvents;
import me.lanralio.zombielands_zh.infection.ModEffects;
import me.lanralio.zombielands_zh.infection.ModSounds;
import me.lanralio.zombielands_zh.network.GameplayNetwork;
import me.lanralio.zombielands_zh.server.HordeNightEvents;
import me.lanralio.zombielands_zh.server.ZombieEvents;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(ZombieLands.ID)
public final class ZombieLands {
    public static final String ID = "zombielands_zh";

    public ZombieLands(FMLJavaModLoadingContext context) {
        // This listener hears Loading events for both registered configs, so migrateConfig has to
        // filter for the common one itself.
        context.getModEventBus().addListener(this::migrateConfig);
        context.registerConfig(ModConfig.Type.COMMON, ServerConfig.SPEC, "zombielands_zh-common.toml");
        context.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        ModEffects.register(context.getModEventBus());
        ModSounds.register(context.getModEventBus());
        GameplayNetwork.initialize();
        // Kept in a local because HordeNightEvents is given this same instance rather than a
        // second one.
        ZombieEvents zombieEvents = new ZombieEvents();
        MinecraftForge.EVENT_BUS.register(zombieEvents);
        MinecraftForge.EVENT_BUS.register(new HordeNightEvents(zombieEvents));
        MinecraftForge.EVENT_BUS.register(new InfectionEvents());
        // The nested supplier delays touching ClientBootstrap until the client dist is confirmed,
        // so a dedicated server never runs it.
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> () -> ClientBootstrap.initialize(context));
    }

    // Replaces the old zombie threshold values with the current ones and saves if anything changed.
    private void migrateConfig(ModConfigEvent.Loading event) {
        // Loading also fires for the client config, whose values this method must leave alone.
        if (event.getConfig().getSpec() != ServerConfig.SPEC) return;
        boolean changed = false;
        // Only the exact values 3 and 5 are replaced; any other user value is kept, for example 4
        // stays 4.
        if (ServerConfig.CLIMB_MIN_ZOMBIES.get() == 3) {
            ServerConfig.CLIMB_MIN_ZOMBIES.set(10);
            changed = true;
        }
        if (ServerConfig.BREAK_MIN_ZOMBIES.get() == 5) {
            ServerConfig.BREAK_MIN_ZOMBIES.set(16);
            changed = true;
        }
        // The file is written only when something changed, so an untouched config is not rewritten
        // on every load.
        if (changed) ServerConfig.SPEC.save();
    }
}

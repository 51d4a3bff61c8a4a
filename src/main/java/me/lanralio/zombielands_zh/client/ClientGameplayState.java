/*
 * Keeps the key/value settings the server last sent, and derives from them the difficulty shown in
 * the HUD and the infection length in ticks. Each lookup falls back to the local ServerConfig
 * value when the key is missing or, for numbers, cannot be parsed, so the client works before any
 * snapshot arrives.
 */
package me.lanralio.zombielands_zh.client;

import java.util.Map;

import me.lanralio.zombielands_zh.config.ServerConfig;
import me.lanralio.zombielands_zh.network.GameplayNetwork;

import net.minecraft.client.Minecraft;

public final class ClientGameplayState {
    /**
     * Replaced whole on each snapshot and never changed in place; it starts empty, so lookups use
     * the local defaults at first.
     */
    private static Map<String, String> values = Map.of();

    private ClientGameplayState() {
    }

    public static void receive(GameplayNetwork.Snapshot snapshot) {
        // Copied, so later changes to the snapshot's map cannot reach the cache.
        values = Map.copyOf(snapshot.values());
        // An open gameplay settings screen also gets the snapshot, so its fields refresh.
        if (Minecraft.m_91087_().f_91080_ instanceof GameplayConfigScreen screen) screen.receive(snapshot);
    }

    public static int difficulty(long dayTime) {
        boolean enabled = Boolean.parseBoolean(values.getOrDefault("dayScaling", Boolean.toString(ServerConfig.DAY_SCALING.get())));
        int maximum;
        try {
            maximum = Integer.parseInt(values.getOrDefault("maxDifficulty", Integer.toString(ServerConfig.MAX_DIFFICULTY_DAY.get())));
        } catch (NumberFormatException exception) {
            maximum = ServerConfig.MAX_DIFFICULTY_DAY.get();
        }
        // The day count from ServerConfig.day is capped at the maximum, or 0 when scaling is off;
        // for example, day 40 with maximum 30 gives 30.
        return enabled ? Math.min(ServerConfig.day(dayTime), maximum) : 0;
    }

    public static int infectionDurationTicks() {
        try {
            // Minutes turn into ticks at 1200 per minute, never below 1200; for example, "5" gives
            // 6000 and "0" gives 1200.
            return Math.max(1200, Integer.parseInt(values.getOrDefault("infectionMinutes", Integer.toString(ServerConfig.INFECTION_DURATION_MINUTES.get()))) * 1200);
        } catch (NumberFormatException exception) {
            return ServerConfig.INFECTION_DURATION_MINUTES.get() * 1200;
        }
    }
}

/*
 * Defines horde nights on the overworld. An admin command can force one, and a tick handler runs
 * once per second to end, start and feed a horde night. Login and dimension-change handlers tell
 * each client whether a horde night is active. All state lives in the HordeNightData stored for
 * the overworld, and wave spawning is handed to the ZombieEvents passed in.
 */
package me.lanralio.zombielands_zh.server;

import java.util.List;

import me.lanralio.zombielands_zh.config.ServerConfig;
import me.lanralio.zombielands_zh.network.GameplayNetwork;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class HordeNightEvents {
    private static final Component WARNING = Component.m_237113_("You hear the growls of a horde, Prepare.");

    private final ZombieEvents zombies;

    public HordeNightEvents(ZombieEvents zombies) {
        this.zombies = zombies;
    }

    @SubscribeEvent
    public void onCommands(RegisterCommandsEvent event) {
        // The command returns 0, and changes nothing, when a horde night is already running or no
        // player qualifies as host. It returns 1 after starting one.
        event.getDispatcher().register(Commands.m_82127_("zombielands")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("hordenight").executes(context -> {
                    ServerLevel level = context.getSource().m_81377_().m_129783_();
                    HordeNightData data = HordeNightData.get(level);
                    if (data.active()) {
                        context.getSource().m_81352_(Component.m_237113_("A horde night is already active"));
                        return 0;
                    }
                    boolean host = level.m_6907_().stream().anyMatch(player -> player.m_6084_() && !player.m_5833_());
                    if (!host) {
                        context.getSource().m_81352_(Component.m_237113_("At least one player must be in the Overworld"));
                        return 0;
                    }
                    // Jump to the start of the current night.
                    long day = Math.floorDiv(level.m_46468_(), 24000L);
                    level.m_8615_(day * 24000L + 13000L);
                    // Passing true marks the night as forced, which widens the wave targets below.
                    start(level, data, true);
                    context.getSource().m_288197_(() -> Component.m_237113_("Horde night started"), true);
                    return 1;
                })));
    }

    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        // Runs once per second, on the overworld only.
        if (event.phase != TickEvent.Phase.END
                || !(event.level instanceof ServerLevel level)
                || level != level.m_7654_().m_129783_()
                || level.m_46467_() % 20L != 0L) {
            return;
        }
        HordeNightData data = HordeNightData.get(level);
        data.plan(level);
        int day = ServerConfig.day(level.m_46468_());
        long time = Math.floorMod(level.m_46468_(), 24_000L);
        // A horde night ends once the configured day passes the day it started on, or when the
        // time of day leaves 13000 to 22999. Every overworld player is then told the horde night
        // has stopped.
        if (data.active() && (day > data.activeDay() || time < 13_000L || time >= 23_000L)) {
            data.end();
            for (ServerPlayer player : level.m_6907_()) {
                GameplayNetwork.sendHordeState(player, false);
            }
            return;
        }
        // An automatic start must begin before 22000, which leaves at least 1000 ticks before the
        // end check at 23000 would close it.
        if (!data.active() && ServerConfig.HORDE_NIGHTS.get() && data.due(day) && time >= 13_000L && time < 22_000L
                && level.m_6907_().stream().anyMatch(this::eligible)) {
            start(level, data, false);
        }
        // Waves wait until the prepare period has passed since the start and a full interval has
        // passed since the last wave. Seconds are turned into ticks by multiplying by 20.
        if (!data.active() || data.remaining() <= 0
                || level.m_46467_() - data.startedAt() < ServerConfig.HORDE_PREPARE_SECONDS.get() * 20L
                || level.m_46467_() - data.lastWaveAt() < ServerConfig.HORDE_WAVE_INTERVAL_SECONDS.get() * 20L) {
            return;
        }
        List<ServerPlayer> targets = level.m_6907_().stream()
                .filter(player -> eligible(player) || data.forced() && player.m_6084_() && !player.m_5833_())
                .toList();
        if (targets.isEmpty()) {
            return;
        }
        // Rotate the wave target between players from one wave to the next.
        int index = Math.floorMod((level.m_46467_() - data.startedAt())
                / (ServerConfig.HORDE_WAVE_INTERVAL_SECONDS.get() * 20L), targets.size());
        int spawned = zombies.spawnHordeWave(
                level,
                targets.get(index),
                Math.min(ServerConfig.HORDE_WAVE_SIZE.get(), data.remaining()));
        // The count actually spawned is recorded, which may be less than the number asked for.
        data.recordWave(spawned, level.m_46467_());
    }

    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The client is told true only while the player is in the overworld and a horde night
            // is active there.
            GameplayNetwork.sendHordeState(player, player.m_9236_() == player.f_8924_.m_129783_()
                    && HordeNightData.get(player.f_8924_.m_129783_()).active());
        }
    }

    @SubscribeEvent
    public void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Changing dimension re-sends the state, so leaving the overworld clears it and
            // returning restores it.
            GameplayNetwork.sendHordeState(player, player.m_9236_() == player.f_8924_.m_129783_()
                    && HordeNightData.get(player.f_8924_.m_129783_()).active());
        }
    }

    private boolean eligible(ServerPlayer player) {
        return player.m_6084_() && !player.m_5833_() && !player.m_7500_();
    }

    private void start(ServerLevel level, HordeNightData data, boolean forced) {
        data.begin(level, forced);
        for (ServerPlayer player : level.m_6907_()) {
            player.m_213846_(WARNING);
            GameplayNetwork.sendHordeState(player, true);
        }
    }
}

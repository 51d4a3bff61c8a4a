/*
 * Holds one horde-night schedule, always stored in the saved data of the level from
 * m_7654_().m_129783_(), whichever level is passed to get. plan sets the first nextDay, and due
 * reports when that day is reached with no horde running. begin computes the zombie target and
 * schedules the next horde. recordWave counts spawns, and end clears the active state.
 */
package me.lanralio.zombielands_zh.server;

import me.lanralio.zombielands_zh.config.ServerConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class HordeNightData extends SavedData {
    private static final String NAME = "zombielands_zh_horde_night";

    /**
     * -1 means no day is planned or active, and load restores -1 when the key is absent.
     */
    private int nextDay = -1;
    private int activeDay = -1;
    private long startedAt;
    private long lastWaveAt;
    private int target;
    private int spawned;
    private boolean forced;

    public static HordeNightData get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(HordeNightData::load, HordeNightData::new, NAME);
    }

    public static HordeNightData load(CompoundTag tag) {
        HordeNightData data = new HordeNightData();
        data.nextDay = tag.m_128441_("NextDay") ? tag.m_128451_("NextDay") : -1;
        data.activeDay = tag.m_128441_("ActiveDay") ? tag.m_128451_("ActiveDay") : -1;
        data.startedAt = tag.m_128454_("StartedAt");
        data.lastWaveAt = tag.m_128454_("LastWaveAt");
        data.target = tag.m_128451_("Target");
        data.spawned = tag.m_128451_("Spawned");
        data.forced = tag.m_128471_("Forced");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("NextDay", nextDay);
        tag.m_128405_("ActiveDay", activeDay);
        tag.m_128356_("StartedAt", startedAt);
        tag.m_128356_("LastWaveAt", lastWaveAt);
        tag.m_128405_("Target", target);
        tag.m_128405_("Spawned", spawned);
        tag.m_128379_("Forced", forced);
        return tag;
    }

    public void plan(ServerLevel level) {
        // Only the first call schedules. Once nextDay is set, later calls leave it alone.
        if (nextDay < 0) {
            nextDay = ServerConfig.day(level.m_46468_()) + interval(level);
            m_77762_();
        }
    }

    public boolean due(int day) { return activeDay < 0 && nextDay >= 0 && day >= nextDay; }
    public boolean active() { return activeDay >= 0; }
    public int activeDay() { return activeDay; }
    public long startedAt() { return startedAt; }
    public long lastWaveAt() { return lastWaveAt; }
    public int remaining() { return Math.max(0, target - spawned); }
    public int spawned() { return spawned; }
    public boolean forced() { return forced; }

    public void begin(ServerLevel level, boolean forced) {
        int day = ServerConfig.day(level.m_46468_());
        int difficultyDay = ServerConfig.effectiveDay(level.m_46468_());
        // The target is base plus a random extra, kept between 1 and HORDE_MAX_ZOMBIES. The random
        // bound extraMaximum grows only past difficulty day 10. Example: difficultyDay 14 with
        // per-difficulty settings 2.0 and 1.5 gives base round(28.0) = 28 and extraMaximum round(4
        // * 1.5) = 6.
        int base = (int) Math.round(difficultyDay * ServerConfig.HORDE_ZOMBIES_PER_DIFFICULTY.get());
        int extraMaximum = (int) Math.round(Math.max(0, difficultyDay - 10)
                * ServerConfig.HORDE_EXTRA_PER_DIFFICULTY.get());
        target = Math.min(ServerConfig.HORDE_MAX_ZOMBIES.get(),
                Math.max(1, base + level.f_46441_.m_188503_(extraMaximum + 1)));
        spawned = 0;
        this.forced = forced;
        activeDay = day;
        startedAt = level.m_46467_();
        // Set one wave interval before preparation ends, so lastWaveAt plus one interval equals
        // startedAt plus the prepare time. Example: prepare 30 s and interval 10 s give lastWaveAt
        // = startedAt + 600 - 200 = startedAt + 400 ticks.
        lastWaveAt = startedAt + ServerConfig.HORDE_PREPARE_SECONDS.get() * 20L
                - ServerConfig.HORDE_WAVE_INTERVAL_SECONDS.get() * 20L;
        // The next horde is counted from the day this one begins.
        nextDay = day + interval(level);
        m_77762_();
    }

    public void recordWave(int count, long now) {
        // Negative counts add nothing and spawned never exceeds target, so remaining() bottoms out
        // at 0.
        spawned = Math.min(target, spawned + Math.max(0, count));
        lastWaveAt = now;
        m_77762_();
    }

    /**
     * target and spawned are kept, so remaining() still reflects the last horde after end.
     */
    public void end() {
        activeDay = -1;
        forced = false;
        m_77762_();
    }

    private int interval(ServerLevel level) {
        int min = ServerConfig.HORDE_MIN_DAYS.get();
        // max is raised to min if configured lower, so the bound passed to m_188503_ is at least
        // 1.
        int max = Math.max(min, ServerConfig.HORDE_MAX_DAYS.get());
        return min + level.f_46441_.m_188503_(max - min + 1);
    }
}

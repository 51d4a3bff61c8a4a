/*
 * Tracks where each player spends time, bucketed by player UUID into 32-block square cells keyed
 * by cell centre, and saves this as a flat list of entries. recordAndSelect is the per-call entry
 * point: it credits the player's current cell and then picks a home site. The home is the cell
 * holding the player's m_8961_ position when that is in this dimension, otherwise the cell with
 * the most dwell. Callers read a Site's centre, dwell and day count, and call markWave to stamp
 * when a wave last ran there. Each player keeps at most 32 cells.
 */
package me.lanralio.zombielands_zh.server;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import me.lanralio.zombielands_zh.config.ServerConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

public final class BasePressureData extends SavedData {
    private static final String NAME = "zombielands_zh_base_pressure";
    private static final int CELL_SIZE = 32;
    private static final int MAX_SITES_PER_PLAYER = 32;

    private final Map<UUID, LinkedHashMap<Long, Site>> sites = new LinkedHashMap<>();

    public static BasePressureData get(ServerLevel level) {
        return level.m_8895_().m_164861_(BasePressureData::load, BasePressureData::new, NAME);
    }

    /**
     * Entries without a Player UUID are skipped. Sites are re-keyed from their stored X and Z, so
     * two entries for the same cell and player leave only the later one. A missing LastPresentDay
     * falls back to firstDay - 1, matching the constructor.
     */
    public static BasePressureData load(CompoundTag tag) {
        BasePressureData data = new BasePressureData();
        ListTag entries = tag.m_128437_("Sites", 10);
        for (int index = 0; index < entries.size(); index++) {
            CompoundTag entry = entries.m_128728_(index);
            if (!entry.m_128403_("Player")) continue;
            UUID player = entry.m_128342_("Player");
            Site site = new Site(entry.m_128451_("X"), entry.m_128451_("Z"), entry.m_128451_("FirstDay"),
                    entry.m_128454_("DwellTicks"), entry.m_128454_("LastWave"));
            site.daysPresent = entry.m_128451_("DaysPresent");
            site.lastPresentDay = entry.m_128441_("LastPresentDay") ? entry.m_128451_("LastPresentDay") : site.firstDay - 1;
            data.sites.computeIfAbsent(player, ignored -> new LinkedHashMap<>())
                    .put(key(site.x, site.z), site);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag entries = new ListTag();
        sites.forEach((player, cells) -> cells.values().forEach(site -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("Player", player);
            entry.m_128405_("X", site.x);
            entry.m_128405_("Z", site.z);
            entry.m_128405_("FirstDay", site.firstDay);
            entry.m_128356_("DwellTicks", site.dwellTicks);
            entry.m_128356_("LastWave", site.lastWave);
            entry.m_128405_("DaysPresent", site.daysPresent);
            entry.m_128405_("LastPresentDay", site.lastPresentDay);
            entries.add(entry);
        }));
        tag.m_128365_("Sites", entries);
        return tag;
    }

    /**
     * Each call adds 20 dwell ticks to the current cell. It also adds at most one day of presence
     * per distinct day value.
     */
    public Site recordAndSelect(ServerPlayer player, ServerLevel level, int day) {
        LinkedHashMap<Long, Site> cells = sites.computeIfAbsent(player.m_20148_(), ignored -> new LinkedHashMap<>());
        Site current = visit(cells, player.m_20183_(), day, level.m_46467_(), null);
        current.dwellTicks += 20L;
        current.recordPresence(day);

        Site home = current;
        BlockPos respawn = player.m_8961_();
        ResourceLocation respawnDimension = player.m_8963_().m_135782_();
        // The respawn cell is passed current as keep, so creating it cannot evict the cell just
        // credited. It earns credit only if it is a different cell and the player is within
        // BASE_RADIUS of its block centre, measured at the player's own height. Otherwise it is
        // returned as home without credit.
        if (respawn != null && respawnDimension.equals(level.m_46472_().m_135782_())) {
            home = visit(cells, respawn, day, level.m_46467_(), current);
            if (home != current && player.m_20275_(respawn.m_123341_() + .5, player.m_20186_(), respawn.m_123343_() + .5)
                    <= Math.pow(ServerConfig.BASE_RADIUS.get(), 2)) {
                home.dwellTicks += 20L;
                home.recordPresence(day);
            }
        } else {
            // With no respawn cell in this dimension, home is the cell with the largest dwell,
            // which may be current itself.
            home = cells.values().stream().max(Comparator.comparingLong(site -> site.dwellTicks)).orElse(current);
        }
        // Marked every call, since dwell always changes.
        m_77762_();
        return home;
    }

    private Site visit(LinkedHashMap<Long, Site> cells, BlockPos position, int day, long gameTime, Site keep) {
        // Snaps to the centre of a 32-block cell, and floorDiv keeps negative coordinates in the
        // right cell. For example, x = -1 gives -1 * 32 + 16 = -16, and x = 40 gives 1 * 32 + 16 =
        // 48.
        int x = Math.floorDiv(position.m_123341_(), CELL_SIZE) * CELL_SIZE + CELL_SIZE / 2;
        int z = Math.floorDiv(position.m_123343_(), CELL_SIZE) * CELL_SIZE + CELL_SIZE / 2;
        long key = key(x, z);
        Site site = cells.get(key);
        if (site != null) return site;
        // New sites start with zero dwell, so a site created but not yet credited is the first
        // eviction candidate. The kept site, the one just credited in this call, is never evicted.
        if (cells.size() >= MAX_SITES_PER_PLAYER) {
            Map.Entry<Long, Site> smallest = cells.entrySet().stream()
                    .filter(entry -> entry.getValue() != keep)
                    .min(Comparator.comparingLong(entry -> entry.getValue().dwellTicks))
                    .orElse(null);
            if (smallest != null) cells.remove(smallest.getKey());
        }
        // lastWave starts at the current game time rather than zero.
        site = new Site(x, z, day, 0L, gameTime);
        cells.put(key, site);
        return site;
    }

    private static long key(int x, int z) {
        // The key is the cell centre packed with y fixed at 0, so it matches the key load rebuilds
        // from the stored X and Z.
        return BlockPos.m_121882_(x, 0, z);
    }

    public void markWave(Site site, long gameTime) {
        site.lastWave = gameTime;
        m_77762_();
    }

    public static final class Site {
        private final int x;
        private final int z;
        private final int firstDay;
        private long dwellTicks;
        private long lastWave;
        private int daysPresent;
        private int lastPresentDay;

        private Site(int x, int z, int firstDay, long dwellTicks, long lastWave) {
            this.x = x; this.z = z; this.firstDay = firstDay;
            this.dwellTicks = dwellTicks; this.lastWave = lastWave;
            this.lastPresentDay = firstDay - 1;
        }
        /**
         * Returns the block centre of the cell's snapped position, at the height the caller
         * chooses.
         */
        public Vec3 source(double y) { return new Vec3(x + .5, y, z + .5); }
        public int daysPresent() { return daysPresent; }
        /**
         * Counts each new day once. A day at or below lastPresentDay, including a repeat on the
         * same day, changes nothing, while the first call on firstDay lifts the count from 0 to 1.
         */
        private void recordPresence(int day) {
            if (day > lastPresentDay) { daysPresent++; lastPresentDay = day; }
        }
        public long dwellTicks() { return dwellTicks; }
        public long lastWave() { return lastWave; }
    }
}

/*
 * Keeps a bounded list of circular areas on the X/Z plane. Each area counts how many spawns it has
 * produced and records the day it ran out, and the list is stored in level saved data.
 * findOrCreate maps a source point to the closest area within a radius or starts a new one centred
 * there. available applies the depletion and reset rules and returns how many spawns remain, and
 * record adds the spawns actually made. An area keeps its centre from creation.
 */
package me.lanralio.zombielands_zh.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

public final class GunfireAreaData extends SavedData {
    private static final String NAME = "zombielands_zh_gunfire_areas";
    private static final int MAX_AREAS = 4096;

    private final List<Area> areas = new ArrayList<>();

    public static GunfireAreaData get(ServerLevel level) {
        return level.m_8895_().m_164861_(GunfireAreaData::load, GunfireAreaData::new, NAME);
    }

    public static GunfireAreaData load(CompoundTag tag) {
        GunfireAreaData data = new GunfireAreaData();
        ListTag entries = tag.m_128437_("Areas", 10);
        // Loading stops at MAX_AREAS entries and clamps a negative Spawned to 0.
        for (int i = 0; i < entries.size() && i < MAX_AREAS; i++) {
            CompoundTag entry = entries.m_128728_(i);
            data.areas.add(new Area(entry.m_128459_("X"), entry.m_128459_("Z"),
                    Math.max(0, entry.m_128451_("Spawned")), entry.m_128451_("DepletedDay"),
                    entry.m_128451_("LastUsedDay")));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag entries = new ListTag();
        for (Area area : areas) {
            CompoundTag entry = new CompoundTag();
            entry.m_128347_("X", area.x);
            entry.m_128347_("Z", area.z);
            entry.m_128405_("Spawned", area.spawned);
            entry.m_128405_("DepletedDay", area.depletedDay);
            entry.m_128405_("LastUsedDay", area.lastUsedDay);
            entries.add(entry);
        }
        tag.m_128365_("Areas", entries);
        return tag;
    }

    public Area findOrCreate(Vec3 source, int radius, int day) {
        Area nearest = null;
        // The search starts at radius squared and uses <=, so a point exactly on the edge matches,
        // and an equal distance later in the list wins.
        double bestDistance = (double) radius * radius;
        for (Area area : areas) {
            double dx = source.f_82479_ - area.x;
            double dz = source.f_82481_ - area.z;
            double distance = dx * dx + dz * dz;
            if (distance <= bestDistance) {
                nearest = area;
                bestDistance = distance;
            }
        }
        if (nearest == null) {
            if (areas.size() >= MAX_AREAS) {
                // When full, the area with the oldest lastUsedDay is dropped first, so the list
                // stays at MAX_AREAS. A new area starts with 0 spawned and depletedDay -1, meaning
                // not depleted.
                areas.stream().min(Comparator.comparingInt(area -> area.lastUsedDay)).ifPresent(areas::remove);
            }
            nearest = new Area(source.f_82479_, source.f_82481_, 0, -1, day);
            areas.add(nearest);
        }
        if (nearest.lastUsedDay != day) nearest.lastUsedDay = day;
        m_77762_();
        return nearest;
    }

    /**
     * The three steps run in order. First, a full area with no depletion day takes today. Next,
     * once resetDays have passed since depletion, the count resets. Last, a depletion day left on
     * an area below the maximum, as after maximum rises, is cleared. Example: with maximum 10,
     * spawned 10, depletedDay 5 and resetDays 3, day 7 returns 0 and day 8 resets and returns 10.
     */
    public int available(Area area, int day, int maximum, int resetDays) {
        if (area.spawned >= maximum && area.depletedDay < 0) {
            area.depletedDay = day;
            m_77762_();
        }
        if (area.depletedDay >= 0 && day - area.depletedDay >= resetDays) {
            area.spawned = 0;
            area.depletedDay = -1;
            m_77762_();
        }
        if (area.spawned < maximum && area.depletedDay >= 0) {
            area.depletedDay = -1;
            m_77762_();
        }
        return Math.max(0, maximum - area.spawned);
    }

    public void record(Area area, int count, int maximum, int day) {
        // Counts of zero or less are ignored. spawned is capped at maximum, and reaching it stamps
        // today as depletedDay, restarting the reset wait even if the area was already depleted.
        if (count <= 0) return;
        area.spawned = Math.min(maximum, area.spawned + count);
        if (area.spawned >= maximum) area.depletedDay = day;
        m_77762_();
    }

    public static final class Area {
        private final double x;
        private final double z;
        private int spawned;
        private int depletedDay;
        private int lastUsedDay;

        private Area(double x, double z, int spawned, int depletedDay, int lastUsedDay) {
            this.x = x;
            this.z = z;
            this.spawned = spawned;
            this.depletedDay = depletedDay;
            this.lastUsedDay = lastUsedDay;
        }
    }
}

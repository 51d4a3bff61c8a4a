/*
 * Builds a CityRoadElevationPlan by sampling terrain height along every road in the layout. Points
 * are evenly spaced, at most SAMPLE_SPACING blocks apart, and include both endpoints. Each point
 * is read through CityTerrainSurface.heightAt with the city and cityY.
 */
package me.lanralio.overgrowth.world.road;

import java.util.LinkedHashMap;
import java.util.Map;

import me.lanralio.overgrowth.world.city.ProceduralCityPlan;
import me.lanralio.overgrowth.world.city.UrbanRoadSegment;
import me.lanralio.overgrowth.world.region.CityRegionPlan;
import me.lanralio.overgrowth.world.terrain.CityTerrainSurface;

import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public final class CityRoadElevationPlanner {
    private static final int SAMPLE_SPACING = 24;

    private final CityTerrainSurface surface = new CityTerrainSurface();

    public CityRoadElevationPlan plan(
            WorldGenLevel level,
            ChunkGenerator generator,
            CityRegionPlan city,
            ProceduralCityPlan layout,
            int cityY) {
        Map<Long, CityRoadElevationPlan.ElevationProfile> profiles = new LinkedHashMap<>();
        for (UrbanRoadSegment road : layout.roads()) {
            double dx = road.endX() - road.startX();
            double dz = road.endZ() - road.startZ();
            double length = Math.sqrt(dx * dx + dz * dz);
            // There is at least one interval, so even a zero-length road gets two samples. A
            // length of 50 gives ceil(50 / 24) = 3 intervals and 4 samples, at progress 0, 1/3,
            // 2/3 and 1, about 16.7 blocks apart.
            int intervals = Math.max(1, (int) Math.ceil(length / SAMPLE_SPACING));
            int[] heights = new int[intervals + 1];
            for (int index = 0; index <= intervals; index++) {
                double progress = (double) index / intervals;
                // Sample points are rounded to the nearest block on the straight line from start
                // to end.
                int blockX = (int) Math.round(road.startX() + dx * progress);
                int blockZ = (int) Math.round(road.startZ() + dz * progress);
                heights[index] = surface.heightAt(city, cityY, blockX, blockZ);
            }
            // A later road with the same stableId replaces the earlier profile.
            profiles.put(road.stableId(), new CityRoadElevationPlan.ElevationProfile(heights));
        }
        return new CityRoadElevationPlan(profiles);
    }
}

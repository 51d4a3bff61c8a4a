/*
 * Stores sampled road heights keyed by each road's stableId and turns a distance along a road into
 * a block height by linear interpolation between neighbouring samples. Both heightAt methods look
 * up the profile the same way and throw when no profile was stored for that road id. The public
 * one reads the road and the projection's distanceAlong from a RoadHit.
 */
package me.lanralio.overgrowth.world.road;

import java.util.Map;

import me.lanralio.overgrowth.world.city.ProceduralCityPlan;
import me.lanralio.overgrowth.world.city.UrbanRoadSegment;

public final class CityRoadElevationPlan {
    private final Map<Long, ElevationProfile> profiles;

    CityRoadElevationPlan(Map<Long, ElevationProfile> profiles) {
        // Map.copyOf gives an unmodifiable map and rejects null keys or values.
        this.profiles = Map.copyOf(profiles);
    }

    public int heightAt(ProceduralCityPlan.RoadHit hit) {
        ElevationProfile profile = profiles.get(hit.road().stableId());
        if (profile == null) {
            throw new IllegalArgumentException("Road elevation profile is missing");
        }
        return profile.heightAt(hit.road(), hit.projection().distanceAlong());
    }

    int heightAt(UrbanRoadSegment road, double distanceAlong) {
        ElevationProfile profile = profiles.get(road.stableId());
        if (profile == null) {
            throw new IllegalArgumentException("Road elevation profile is missing");
        }
        return profile.heightAt(road, distanceAlong);
    }

    record ElevationProfile(int[] heights) {
        ElevationProfile {
            if (heights == null || heights.length < 2) {
                throw new IllegalArgumentException("Road elevation samples are required");
            }
            // Two samples is the minimum so interpolation always has a lower and an upper index.
            // The array is cloned, so later changes to the caller's array don't reach the profile.
            heights = heights.clone();
        }

        int heightAt(UrbanRoadSegment road, double distanceAlong) {
            double dx = road.endX() - road.startX();
            double dz = road.endZ() - road.startZ();
            double length = Math.sqrt(dx * dx + dz * dz);
            // The distance is clamped to the segment's length, so points past either end read the
            // end samples. A zero-length road always reads the first sample.
            double progress = length == 0.0 ? 0.0 : Math.max(0.0, Math.min(1.0, distanceAlong / length));
            double sample = progress * (heights.length - 1);
            // Capping lower at length - 2 keeps lower + 1 in range at the far end. With 4 samples
            // and progress 1.0, sample is 3.0, lower is 2 and weight is 1.0, so heights[3] is
            // returned.
            int lower = Math.min(heights.length - 2, (int) Math.floor(sample));
            double weight = sample - lower;
            // Example: neighbouring samples 60 and 64 with weight 0.25 give 61 after rounding.
            return (int) Math.round(heights[lower] + (heights[lower + 1] - heights[lower]) * weight);
        }
    }
}

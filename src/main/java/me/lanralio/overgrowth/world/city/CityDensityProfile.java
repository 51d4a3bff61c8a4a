/*
 * Scores how densely a city is built at a block: full in the core, easing to a low edge value past
 * the boundary, with boosted strips along the axes through the centre. keepsPlot turns the score
 * into a seeded keep-or-drop choice.
 */
package me.lanralio.overgrowth.world.city;

import me.lanralio.overgrowth.world.region.CityRegionPlan;

public final class CityDensityProfile {
    private static final double FADE_START = 0.62;
    private static final double OUTSKIRTS_START = 0.76;
    private static final double EDGE_DENSITY = 0.08;
    private static final double GATEWAY_HALF_WIDTH = 48.0;
    private static final double GATEWAY_DENSITY_BOOST = 0.22;

    /**
     * Divides distance from the centre by the boundary radius in that direction, so 0 is the
     * centre and 1 the boundary; the centre returns early because it has no direction.
     */
    public double normalizedRadius(CityRegionPlan city, int blockX, int blockZ) {
        double deltaX = blockX - city.centerX();
        double deltaZ = blockZ - city.centerZ();
        double distance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
        if (distance == 0.0) {
            return 0.0;
        }
        double boundary = city.boundaryRadiusAt(deltaX / distance, deltaZ / distance);
        return distance / boundary;
    }

    public double developmentDensity(CityRegionPlan city, int blockX, int blockZ) {
        double radius = normalizedRadius(city, blockX, blockZ);
        if (radius <= FADE_START) {
            return 1.0;
        }
        // Radius 0.81 gives progress 0.5, smooth 0.5 and density 1 - 0.5 * 0.92 = 0.54, or 0.65 in
        // a gateway; at radius 1 or more it bottoms out at 0.08.
        double progress = clamp((radius - FADE_START) / (1.0 - FADE_START));
        double smooth = progress * progress * (3.0 - 2.0 * progress);
        double density = 1.0 - smooth * (1.0 - EDGE_DENSITY);
        if (isGatewayCorridor(city, blockX, blockZ)) {
            density += GATEWAY_DENSITY_BOOST * smooth;
        }
        return clamp(density);
    }

    public boolean keepsPlot(CityRegionPlan city, int blockX, int blockZ, long stableId) {
        // The roll is fixed per stableId and lies in [0, 1), so plots inside the fade start, where
        // density is 1.0, are always kept.
        double roll = unit(mix(stableId ^ 0xA4093822299F31D0L));
        return roll < developmentDensity(city, blockX, blockZ);
    }

    public boolean isOutskirts(CityRegionPlan city, int blockX, int blockZ) {
        return normalizedRadius(city, blockX, blockZ) >= OUTSKIRTS_START;
    }

    public boolean isGatewayCorridor(CityRegionPlan city, int blockX, int blockZ) {
        double deltaX = Math.abs(blockX - city.centerX());
        double deltaZ = Math.abs(blockZ - city.centerZ());
        // Matches cells past the fade start within 48 blocks of either axis line through the
        // centre.
        return normalizedRadius(city, blockX, blockZ) >= FADE_START
                && Math.min(deltaX, deltaZ) <= GATEWAY_HALF_WIDTH;
    }

    private double clamp(double value) {
        return Math.max(0.0, Math.min(1.0, value));
    }

    private double unit(long value) {
        return (value >>> 11) * 0x1.0p-53;
    }

    private long mix(long value) {
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }
}

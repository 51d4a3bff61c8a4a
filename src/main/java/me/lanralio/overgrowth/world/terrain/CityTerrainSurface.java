/*
 * Produces a deterministic ground height for one city column by adding a small offset to a
 * caller-supplied base height. heightAt takes two layers of value noise from sample, each keyed by
 * the city's identitySeed xored with its own constant. sample blends four hashed lattice-corner
 * values from value, eased by smooth and combined by lerp. For a given identitySeed, base height
 * and coordinates, the result does not change.
 */
package me.lanralio.overgrowth.world.terrain;

import me.lanralio.overgrowth.world.region.CityRegionPlan;

/**
 * Calculates deterministic, city-local terrain deviations without mutating the vanilla chunk.
 *
 * <p>Two octaves of hashed value noise are mixed and the result is clamped to a small
 * offset around the base height.</p>
 */
public final class CityTerrainSurface {
    private static final int PRIMARY_SCALE = 72;
    private static final int SECONDARY_SCALE = 144;
    private static final double PRIMARY_AMPLITUDE = 3.5D;
    private static final double SECONDARY_AMPLITUDE = 1.5D;
    private static final int MAXIMUM_OFFSET = 5;

    public int heightAt(CityRegionPlan city, int baseY, int blockX, int blockZ) {
        double primary = sample(city.identitySeed() ^ 0x3C6EF372FE94F82BL, blockX, blockZ, PRIMARY_SCALE);
        double secondary = sample(city.identitySeed() ^ 0xA54FF53A5F1D36F1L, blockX, blockZ, SECONDARY_SCALE);
        // Each sample lies in [-1, 1), so the weighted sum lies in [-5, 5); for example, primary
        // 0.4 and secondary -0.2 give 1.4 - 0.3 = 1.1, which rounds to an offset of 1.
        int offset = (int) Math.round(primary * PRIMARY_AMPLITUDE + secondary * SECONDARY_AMPLITUDE);
        return baseY + Math.max(-MAXIMUM_OFFSET, Math.min(MAXIMUM_OFFSET, offset));
    }

    private double sample(long seed, int blockX, int blockZ, int scale) {
        // floorDiv and floorMod keep negative coordinates continuous: with scale 72, blockX -1
        // falls in cell -1 at local position 71/72, not in cell 0.
        int cellX = Math.floorDiv(blockX, scale);
        int cellZ = Math.floorDiv(blockZ, scale);
        double localX = (double) Math.floorMod(blockX, scale) / scale;
        double localZ = (double) Math.floorMod(blockZ, scale) / scale;
        double smoothX = smooth(localX);
        double smoothZ = smooth(localZ);
        double northWest = value(seed, cellX, cellZ);
        double northEast = value(seed, cellX + 1, cellZ);
        double southWest = value(seed, cellX, cellZ + 1);
        double southEast = value(seed, cellX + 1, cellZ + 1);
        double north = lerp(northWest, northEast, smoothX);
        double south = lerp(southWest, southEast, smoothX);
        return lerp(north, south, smoothZ);
    }

    private double value(long seed, int cellX, int cellZ) {
        long value = seed;
        value ^= cellX * 0x632BE59BD9B4E019L;
        value ^= cellZ * 0x9E3779B97F4A7C15L;
        value = mix(value);
        // The top 53 bits become a fraction in [0, 1), which is then stretched to [-1, 1).
        return ((value >>> 11) * (1.0D / (1L << 53))) * 2.0D - 1.0D;
    }

    private double smooth(double value) {
        // 6t^5 - 15t^4 + 10t^3 has zero slope at 0 and 1, so heights join without creases at cell
        // edges.
        return value * value * value * (value * (value * 6.0D - 15.0D) + 10.0D);
    }

    private double lerp(double first, double second, double progress) {
        return first + (second - first) * progress;
    }

    private long mix(long value) {
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }
}

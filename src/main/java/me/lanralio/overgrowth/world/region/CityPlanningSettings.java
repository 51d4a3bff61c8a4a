/*
 * Holds and validates the numbers that shape city planning: region size and centre margin in
 * chunks, a city radius range with its step, and the chance that a region holds a city. The
 * compact constructor rejects values that would leave no room for centres or an unreachable
 * maximum radius. Block sizes and the number of radius choices are derived from the stored fields.
 */
package me.lanralio.overgrowth.world.region;

/**
 * Immutable settings shared by city-region planning and world generation.
 */
public record CityPlanningSettings(
        int regionSizeChunks,
        int centerMarginChunks,
        int minimumRadiusBlocks,
        int maximumRadiusBlocks,
        double cityChance,
        int radiusStepBlocks
) {
    /**
     * With these defaults a region is 2048 blocks wide, the margin is 768 blocks, and radii come
     * in four options: 576, 624, 672 and 720.
     */
    public static final CityPlanningSettings DEFAULT =
            new CityPlanningSettings(128, 48, 576, 720, 0.80D, 48);

    /**
     * Creates settings with a one-block radius step.
     */
    public CityPlanningSettings(
            int regionSizeChunks,
            int centerMarginChunks,
            int minimumRadiusBlocks,
            int maximumRadiusBlocks,
            double cityChance) {
        // A step of 1 passes the divisibility check for any valid radius range, giving every
        // integer radius between the bounds.
        this(regionSizeChunks, centerMarginChunks, minimumRadiusBlocks, maximumRadiusBlocks, cityChance, 1);
    }

    public CityPlanningSettings {
        if (regionSizeChunks < 4) {
            throw new IllegalArgumentException("Region size must be at least four chunks");
        }
        // Twice the margin must stay below the region size, so the range of centre offsets left
        // between the margins is positive.
        if (centerMarginChunks < 0 || centerMarginChunks * 2 >= regionSizeChunks) {
            throw new IllegalArgumentException("Center margin must leave usable region space");
        }
        if (minimumRadiusBlocks <= 0 || maximumRadiusBlocks < minimumRadiusBlocks) {
            throw new IllegalArgumentException("City radius range is invalid");
        }
        // The step must divide the span exactly so that the largest option equals
        // maximumRadiusBlocks.
        if (radiusStepBlocks <= 0 || (maximumRadiusBlocks - minimumRadiusBlocks) % radiusStepBlocks != 0) {
            throw new IllegalArgumentException("City radius step is invalid");
        }
        if (!Double.isFinite(cityChance) || cityChance < 0.0D || cityChance > 1.0D) {
            throw new IllegalArgumentException("City chance must be between zero and one");
        }
    }

    public int regionSizeBlocks() {
        return regionSizeChunks * 16;
    }

    public int centerMarginBlocks() {
        return centerMarginChunks * 16;
    }

    /**
     * Counts both ends of the range: (720 - 576) / 48 + 1 = 4 with the defaults.
     */
    public int radiusOptionCount() {
        return (maximumRadiusBlocks - minimumRadiusBlocks) / radiusStepBlocks + 1;
    }
}

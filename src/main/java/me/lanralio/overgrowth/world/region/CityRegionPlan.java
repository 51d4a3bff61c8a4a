package me.lanralio.overgrowth.world.region;

/**
 * Immutable facts about one region and, when present, its city.
 *
 * @param radius the city's base radius before deterministic edge variation
 * @param identitySeed seed used to shape the city boundary
 * @param districtSeed seed used to shape internal district blending
 */
public record CityRegionPlan(
        CityRegionKey key,
        boolean hasCity,
        int centerX,
        int centerZ,
        int radius,
        long identitySeed,
        long districtSeed
) {
    /**
     * An empty region always has radius 0 and a city always has a positive one.
     */
    public CityRegionPlan {
        if (key == null) {
            throw new IllegalArgumentException("Region key is required");
        }
        if (hasCity && radius <= 0) {
            throw new IllegalArgumentException("A city must have a positive radius");
        }
        if (!hasCity && radius != 0) {
            throw new IllegalArgumentException("An empty region cannot have a city radius");
        }
    }

    public long squaredDistanceToCenter(int blockX, int blockZ) {
        long deltaX = (long) blockX - centerX;
        long deltaZ = (long) blockZ - centerZ;
        return deltaX * deltaX + deltaZ * deltaZ;
    }

    /**
     * Tests the varied boundary that determines whether a column belongs to this city.
     */
    public boolean contains(int blockX, int blockZ) {
        if (!hasCity) {
            return false;
        }

        // Subtract in long so the int difference can't overflow before the conversion to double.
        double deltaX = (long) blockX - centerX;
        double deltaZ = (long) blockZ - centerZ;
        return Math.hypot(deltaX, deltaZ) <= boundaryRadiusAt(deltaX, deltaZ);
    }

    /**
     * Conservatively intersects the city's varied boundary with an inclusive block rectangle.
     */
    public boolean intersects(int minimumX, int minimumZ, int maximumX, int maximumZ) {
        if (!hasCity) {
            return false;
        }

        // A plain box of the base radius is enough, because boundaryRadiusAt never exceeds radius:
        // the variation is at most 0.025 + 0.015, so 0.96 + 0.04 = 1.0.
        return maximumX >= centerX - radius
                && minimumX <= centerX + radius
                && maximumZ >= centerZ - radius
                && minimumZ <= centerZ + radius;
    }

    /**
     * Produces coherent district patches rather than independently colouring each column.
     */
    public CityDistrict districtAt(int blockX, int blockZ) {
        if (!contains(blockX, blockZ)) {
            return CityDistrict.WILDERNESS;
        }

        double deltaX = (double) blockX - centerX;
        double deltaZ = (double) blockZ - centerZ;
        // Lies in 0 to 1 here because contains already passed.
        double radialPosition = Math.hypot(deltaX, deltaZ) / boundaryRadiusAt(deltaX, deltaZ);
        // One value per 64x64-block cell, so neighbouring columns share a district and form
        // patches.
        double localVariation = CitySeedMixer.unitDouble(CitySeedMixer.mixCoordinates(
                districtSeed,
                Math.floorDiv(blockX, 64),
                Math.floorDiv(blockZ, 64)));

        // Rings by relative distance: downtown core, then commercial, residential and suburban
        // bands, each with a chance of industrial.
        if (radialPosition <= 0.32D) {
            return CityDistrict.DOWNTOWN;
        }
        if (radialPosition <= 0.52D) {
            return localVariation < 0.20D ? CityDistrict.INDUSTRIAL : CityDistrict.COMMERCIAL;
        }
        if (radialPosition <= 0.76D) {
            return localVariation < 0.24D ? CityDistrict.INDUSTRIAL : CityDistrict.RESIDENTIAL;
        }
        return localVariation < 0.18D ? CityDistrict.INDUSTRIAL : CityDistrict.SUBURBAN;
    }

    /**
     * Returns the boundary radius in the direction of the given offset, varied by angle around the centre.
     */
    public double boundaryRadiusAt(double deltaX, double deltaZ) {
        // The centre has no direction, so the base radius is used; an empty region also reports
        // its radius of 0.
        if (!hasCity || deltaX == 0.0D && deltaZ == 0.0D) {
            return radius;
        }

        double angle = Math.atan2(deltaZ, deltaX);
        // Phases depend only on identitySeed, so one city keeps the same outline on every call.
        double firstPhase = CitySeedMixer.unitDouble(CitySeedMixer.derive(identitySeed, 0x6A09E667F3BCC909L))
                * Math.PI * 2.0D;
        double secondPhase = CitySeedMixer.unitDouble(CitySeedMixer.derive(identitySeed, 0xBB67AE8584CAA73BL))
                * Math.PI * 2.0D;
        // Three and five lobes; the total swing of ±0.04 keeps the boundary between 0.92 and 1.0
        // times radius.
        double variation = Math.sin(angle * 3.0D + firstPhase) * 0.025D
                + Math.sin(angle * 5.0D + secondPhase) * 0.015D;
        return radius * (0.96D + variation);
    }
}

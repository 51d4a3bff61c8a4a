/*
 * Derives each region's city plan from the world seed and the region's coordinates alone, so any
 * region can be planned on demand in any order with no stored state beyond the seed and settings.
 * Containment and district queries gather nearby plans by scanning a block of regions wide enough
 * for the largest radius. The candidates are filtered by each plan's varied boundary, and the
 * nearest centre wins, with ties going to the smaller key.
 */
package me.lanralio.overgrowth.world.region;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Deterministically plans cities without retaining or enumerating a world-sized registry.
 */
public final class CityRegionPlanner {
    /**
     * Each salt gives a separate derived stream from the same region seed, so presence, centre,
     * radius and district choices do not share random values.
     */
    private static final long PLANNER_SALT = 5716832996679634775L;
    private static final long PRESENCE_SALT = 965152147194114345L;
    private static final long CENTER_X_SALT = 6098767906572614171L;
    private static final long CENTER_Z_SALT = 8846369435703018963L;
    private static final long RADIUS_SALT = 3599101525833942808L;
    private static final long DISTRICT_SALT = 7966053349674231795L;

    private final long worldSeed;
    private final CityPlanningSettings settings;

    public CityRegionPlanner(long worldSeed) {
        this(worldSeed, CityPlanningSettings.DEFAULT);
    }

    public CityRegionPlanner(long worldSeed, CityPlanningSettings settings) {
        this.worldSeed = worldSeed;
        this.settings = Objects.requireNonNull(settings);
    }

    public CityPlanningSettings settings() {
        return settings;
    }

    public CityRegionPlan planForChunk(int chunkX, int chunkZ) {
        return plan(CityRegionKey.fromChunk(chunkX, chunkZ, settings));
    }

    public CityRegionPlan planForBlock(int blockX, int blockZ) {
        return plan(CityRegionKey.fromBlock(blockX, blockZ, settings));
    }

    /**
     * Purely evaluates a region. The same seed and settings always produce the same city fate and parameters.
     */
    public CityRegionPlan plan(CityRegionKey key) {
        // Mixes the salted world seed with both coordinates, so every fact about a region depends
        // only on its key.
        long regionSeed = CitySeedMixer.mixCoordinates(worldSeed ^ PLANNER_SALT, key.x(), key.z());
        // A region holds a city when its derived unit value falls below cityChance; a chance of
        // 0.80 gives cities in about four regions out of five.
        boolean hasCity = CitySeedMixer.unitDouble(CitySeedMixer.derive(regionSeed, PRESENCE_SALT))
                < settings.cityChance();
        long identitySeed = CitySeedMixer.derive(regionSeed, PLANNER_SALT);
        long districtSeed = CitySeedMixer.derive(regionSeed, DISTRICT_SALT);

        // Empty regions still carry a centre at the region midpoint and a zero radius, which the
        // plan record requires when no city is present.
        if (!hasCity) {
            int centerX = key.minimumBlockX(settings) + settings.regionSizeBlocks() / 2;
            int centerZ = key.minimumBlockZ(settings) + settings.regionSizeBlocks() / 2;
            return new CityRegionPlan(key, false, centerX, centerZ, 0, identitySeed, districtSeed);
        }

        // Width left for the centre once both margins are removed: 2048 - 2 * 768 = 512 blocks
        // with the defaults.
        int usableCenterRange = settings.regionSizeBlocks() - settings.centerMarginBlocks() * 2;
        // The centre starts at the region's minimum block plus the margin, then adds a seeded
        // offset bounded by the usable range.
        int centerX = key.minimumBlockX(settings) + settings.centerMarginBlocks()
                + CitySeedMixer.boundedInt(CitySeedMixer.derive(regionSeed, CENTER_X_SALT), usableCenterRange);
        int centerZ = key.minimumBlockZ(settings) + settings.centerMarginBlocks()
                + CitySeedMixer.boundedInt(CitySeedMixer.derive(regionSeed, CENTER_Z_SALT), usableCenterRange);
        // Picks one of the radius options and scales it by the step, so the radius is the minimum
        // radius plus a whole number of steps.
        int radius = settings.minimumRadiusBlocks()
                + CitySeedMixer.boundedInt(
                CitySeedMixer.derive(regionSeed, RADIUS_SALT), settings.radiusOptionCount())
                * settings.radiusStepBlocks();

        return new CityRegionPlan(key, true, centerX, centerZ, radius, identitySeed, districtSeed);
    }

    /**
     * Returns the closest city whose boundary contains the given column.
     */
    public Optional<CityRegionPlan> cityAt(int blockX, int blockZ) {
        // A single-block rectangle limits candidates to cities whose radius box covers this
        // column.
        return cityAt(blockX, blockZ, citiesIntersecting(blockX, blockZ, blockX, blockZ));
    }

    /**
     * Resolves containment against a caller-provided candidate set, avoiding redundant region evaluation in nested
     * lookups.
     */
    public Optional<CityRegionPlan> cityAt(int blockX, int blockZ, Iterable<CityRegionPlan> candidates) {
        // Passing an empty candidate set yields an empty result, and candidates whose boundary
        // misses the column are skipped before any distance check.
        CityRegionPlan closest = null;
        long closestDistance = Long.MAX_VALUE;

        for (CityRegionPlan candidate : candidates) {
            if (!candidate.contains(blockX, blockZ)) {
                continue;
            }

            long distance = candidate.squaredDistanceToCenter(blockX, blockZ);
            if (closest == null || distance < closestDistance
                    || distance == closestDistance && candidate.key().compareTo(closest.key()) < 0) {
                closest = candidate;
                closestDistance = distance;
            }
        }

        return Optional.ofNullable(closest);
    }

    /**
     * Gathers every city whose radius bounds intersect an inclusive block rectangle.
     * The caller should keep this bounded to a local query area.
     */
    public List<CityRegionPlan> citiesIntersecting(int minimumX, int minimumZ, int maximumX, int maximumZ) {
        if (minimumX > maximumX || minimumZ > maximumZ) {
            throw new IllegalArgumentException("Minimum coordinates cannot exceed maximum coordinates");
        }

        // Widening by the largest radius reaches every region whose city could touch the
        // rectangle; for block (0, 0) with defaults this spans regions -1 to 0 on each axis, four
        // in all.
        int radius = settings.maximumRadiusBlocks();
        CityRegionKey minimumKey = CityRegionKey.fromBlock(minimumX - radius, minimumZ - radius, settings);
        CityRegionKey maximumKey = CityRegionKey.fromBlock(maximumX + radius, maximumZ + radius, settings);
        List<CityRegionPlan> cities = new ArrayList<>();

        for (int regionX = minimumKey.x(); regionX <= maximumKey.x(); regionX++) {
            for (int regionZ = minimumKey.z(); regionZ <= maximumKey.z(); regionZ++) {
                CityRegionPlan candidate = plan(new CityRegionKey(regionX, regionZ));
                if (candidate.intersects(minimumX, minimumZ, maximumX, maximumZ)) {
                    cities.add(candidate);
                }
            }
        }

        // Returns an unmodifiable list so that cached candidate sets cannot be changed by their
        // users.
        return List.copyOf(cities);
    }

    /**
     * Columns outside every city report WILDERNESS, and otherwise the winning city's own district
     * pattern decides.
     */
    public CityDistrict districtAt(int blockX, int blockZ) {
        return cityAt(blockX, blockZ)
                .map(city -> city.districtAt(blockX, blockZ))
                .orElse(CityDistrict.WILDERNESS);
    }
}

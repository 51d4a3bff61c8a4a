/*
 * Finds the nearest city centre to a block column by asking the planner for region plans in square
 * rings that grow outward from the column's own region. Each ring updates a single running best
 * plan and its squared distance. After every ring, that distance is compared with a lower bound on
 * how close any centre in a not-yet-planned region could be, and the search returns as soon as the
 * best cannot be beaten. The eligibility predicate is tested only on city regions that would
 * otherwise become the new best.
 */
package me.lanralio.overgrowth.world.region;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * Finds the nearest city plan from a block position without enumerating every nearby region.
 *
 * <p>Regions are searched in rings around the origin region, and the search stops once no unsearched region can
 * hold a closer city centre.</p>
 */
public final class CityLocator {
    /**
     * Caps the search at 33 rings (radius 0 to 32), which is 65 by 65 regions around the origin.
     */
    private static final int MAXIMUM_SEARCH_RADIUS = 32;

    /**
     * Returns the nearest city accepted by the supplied predicate.
     *
     * @param planner city planner used for deterministic region evaluation
     * @param blockX world block X coordinate
     * @param blockZ world block Z coordinate
     * @param eligibility predicate used to reject cities that cannot satisfy a later precondition
     * @return nearest eligible city, or {@link Optional#empty()} when none is found
     */
    public Optional<CityRegionPlan> locate(
            CityRegionPlanner planner,
            int blockX,
            int blockZ,
            Predicate<CityRegionPlan> eligibility) {
        Objects.requireNonNull(planner);
        Objects.requireNonNull(eligibility);

        CityPlanningSettings settings = planner.settings();
        // The origin region is the one containing the block, found with floor division, so
        // negative coordinates map to negative keys.
        CityRegionKey origin = CityRegionKey.fromBlock(blockX, blockZ, settings);
        CityRegionPlan closest = null;
        long closestDistance = Long.MAX_VALUE;

        // Returning from inside this loop is the normal exit, and it happens only once a
        // proven-nearest eligible city exists.
        for (int radius = 0; radius <= MAXIMUM_SEARCH_RADIUS; radius++) {
            // Radius 0 is the origin region alone, which the ring loops below cannot express
            // because their top and bottom rows would coincide.
            if (radius == 0) {
                CityRegionPlan candidate = planner.plan(origin);
                if (candidate.hasCity() && eligibility.test(candidate)) {
                    closest = candidate;
                    closestDistance = candidate.squaredDistanceToCenter(blockX, blockZ);
                }
            } else {
                int minimumX = origin.x() - radius;
                int maximumX = origin.x() + radius;
                int minimumZ = origin.z() - radius;
                int maximumZ = origin.z() + radius;

                // Top and bottom rows span the full ring width, corners included; at radius 1 that
                // is 3 regions in each row.
                for (int regionX = minimumX; regionX <= maximumX; regionX++) {
                    CityRegionPlan top = planner.plan(new CityRegionKey(regionX, minimumZ));
                    if (isBetter(top, blockX, blockZ, closest, closestDistance, eligibility)) {
                        closest = top;
                        closestDistance = top.squaredDistanceToCenter(blockX, blockZ);
                    }

                    CityRegionPlan bottom = planner.plan(new CityRegionKey(regionX, maximumZ));
                    if (isBetter(bottom, blockX, blockZ, closest, closestDistance, eligibility)) {
                        closest = bottom;
                        closestDistance = bottom.squaredDistanceToCenter(blockX, blockZ);
                    }
                }

                // Side columns skip both end rows already covered above, so each ring region is
                // planned once: 8 regions at radius 1, 16 at radius 2.
                for (int regionZ = minimumZ + 1; regionZ < maximumZ; regionZ++) {
                    CityRegionPlan left = planner.plan(new CityRegionKey(minimumX, regionZ));
                    if (isBetter(left, blockX, blockZ, closest, closestDistance, eligibility)) {
                        closest = left;
                        closestDistance = left.squaredDistanceToCenter(blockX, blockZ);
                    }

                    CityRegionPlan right = planner.plan(new CityRegionKey(maximumX, regionZ));
                    if (isBetter(right, blockX, blockZ, closest, closestDistance, eligibility)) {
                        closest = right;
                        closestDistance = right.squaredDistanceToCenter(blockX, blockZ);
                    }
                }
            }

            // With default settings and block (100, 100) in region (0, 0), the bound after radius
            // 0 is 869 squared, or 755161, so a city centred within 869 blocks ends the search at
            // once.
            if (closest != null && closestDistance <= unsearchedDistanceLowerBound(
                    origin,
                    radius,
                    blockX,
                    blockZ,
                    settings)) {
                return Optional.of(closest);
            }
        }

        // Reached only when the ring limit runs out, and the result is the best found so far even
        // if not proven nearest, or empty when no eligible city was seen.
        return Optional.ofNullable(closest);
    }

    /**
     * Accepts a candidate only when it holds a city and is strictly closer, or equally close with
     * a smaller key, so ties resolve the same way as in the planner's containment lookup.
     */
    private boolean isBetter(
            CityRegionPlan candidate,
            int blockX,
            int blockZ,
            CityRegionPlan current,
            long currentDistance,
            Predicate<CityRegionPlan> eligibility) {
        if (!candidate.hasCity()) {
            return false;
        }

        long distance = candidate.squaredDistanceToCenter(blockX, blockZ);
        if (current != null && (distance > currentDistance
                || distance == currentDistance && candidate.key().compareTo(current.key()) >= 0)) {
            return false;
        }

        // Eligibility comes last so that a costly predicate runs only for candidates that would
        // actually win.
        return eligibility.test(candidate);
    }

    /**
     * Returns the squared distance from the block to the nearest place a centre could sit in any
     * region outside the searched square, using one axis at a time.
     */
    private long unsearchedDistanceLowerBound(
            CityRegionKey origin,
            int radius,
            int blockX,
            int blockZ,
            CityPlanningSettings settings) {
        long regionSize = settings.regionSizeBlocks();
        long margin = settings.centerMarginBlocks();
        // Highest centre X in the region column just left of the ring, since a centre lies at
        // least the margin inside its region: (origin.x - radius) * size - margin - 1.
        long leftCenter = (origin.x() - radius) * regionSize - margin - 1L;
        // Lowest centre X in the region column just right of the ring; the Z bounds below mirror
        // these two.
        long rightCenter = (origin.x() + radius + 1) * regionSize + margin;
        long topCenter = (origin.z() - radius) * regionSize - margin - 1L;
        long bottomCenter = (origin.z() + radius + 1) * regionSize + margin;

        // Any unsearched centre lies beyond at least one of the four lines, so the smallest axis
        // gap is a safe lower bound on its true distance.
        long axisDistance = Math.min(
                Math.min(Math.abs(blockX - leftCenter), Math.abs(rightCenter - blockX)),
                Math.min(Math.abs(blockZ - topCenter), Math.abs(bottomCenter - blockZ)));
        return axisDistance * axisDistance;
    }
}

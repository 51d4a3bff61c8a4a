/*
 * Builds the list of highway links whose corridors touch a query rectangle of block coordinates.
 * It scans every city region whose cities could reach that rectangle, and for each eligible city
 * it searches rings of neighbouring regions for one target in the positive X cone and one in the
 * positive Z cone. Each accepted pair becomes a HighwayConnectionPlan with an id hashed from both
 * region keys and the orientation. Pairs are dropped when the facing city boundaries already meet,
 * or when the finished plan does not intersect the rectangle. Results depend only on the city
 * planner, so repeated or overlapping queries give the same ids for the same links.
 */
package me.lanralio.overgrowth.world.highway;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import me.lanralio.overgrowth.world.region.CityPlanningSettings;
import me.lanralio.overgrowth.world.region.CityRegionKey;
import me.lanralio.overgrowth.world.region.CityRegionPlan;
import me.lanralio.overgrowth.world.region.CityRegionPlanner;

/// Links each city region to its nearest eligible city towards positive X and towards positive Z.
public final class HighwayNetworkPlanner {
    /**
     * Limits how many rings of regions findTarget searches, and also widens the scanned area in
     * connectionsIntersecting by the same number of regions.
     */
    public static final int MAXIMUM_LINK_REGIONS = 4;

    private final CityRegionPlanner cityPlanner;
    private final CityPlanningSettings settings;

    /**
     * The settings are read once here, so both region size and maximum city radius come from the
     * same planner that supplies the plans.
     */
    public HighwayNetworkPlanner(final CityRegionPlanner cityPlanner) {
        this.cityPlanner = Objects.requireNonNull(cityPlanner);
        this.settings = cityPlanner.settings();
    }

    public List<HighwayConnectionPlan> connectionsIntersecting(
            final int minimumX,
            final int minimumZ,
            final int maximumX,
            final int maximumZ
    ) {
        // Every city with a city counts as eligible; only the hasCity check in the scan still
        // filters sources and targets.
        return connectionsIntersecting(minimumX, minimumZ, maximumX, maximumZ, city -> true);
    }

    public List<HighwayConnectionPlan> connectionsIntersecting(
            final int minimumX,
            final int minimumZ,
            final int maximumX,
            final int maximumZ,
            final Predicate<CityRegionPlan> eligibility
    ) {
        // An inverted rectangle is rejected before any planning work; a rectangle of a single
        // block column (minimum equal to maximum) is allowed.
        if (minimumX > maximumX || minimumZ > maximumZ) {
            throw new IllegalArgumentException("Minimum coordinates cannot exceed maximum coordinates");
        }
        Objects.requireNonNull(eligibility);
        // A source city up to four regions away can still send a highway through the rectangle,
        // and a city body extends up to the maximum radius, so the rectangle is grown by both. For
        // example, 512-block regions and a 96-block maximum radius give a reach of 2144 blocks on
        // every side.
        final int reach = settings.regionSizeBlocks() * MAXIMUM_LINK_REGIONS
                + settings.maximumRadiusBlocks();
        final CityRegionKey minimumKey = CityRegionKey.fromBlock(
                minimumX - reach,
                minimumZ - reach,
                settings
        );
        final CityRegionKey maximumKey = CityRegionKey.fromBlock(
                maximumX + reach,
                maximumZ + reach,
                settings
        );
        final List<HighwayConnectionPlan> connections = new ArrayList<>();
        // Both bounds are inclusive, so every region between the two converted corners is planned
        // as a possible source.
        for (int regionX = minimumKey.x(); regionX <= maximumKey.x(); regionX++) {
            for (int regionZ = minimumKey.z(); regionZ <= maximumKey.z(); regionZ++) {
                final CityRegionPlan source = cityPlanner.plan(new CityRegionKey(regionX, regionZ));
                if (!source.hasCity() || !eligibility.test(source)) {
                    continue;
                }
                // Each source can add at most one link along X and one along Z, and links only run
                // towards larger coordinates, so a pair is never produced twice from its two ends.
                addConnection(
                        connections,
                        source,
                        findTarget(regionX, regionZ, true, eligibility),
                        HighwayOrientation.HORIZONTAL,
                        minimumX,
                        minimumZ,
                        maximumX,
                        maximumZ
                );
                addConnection(
                        connections,
                        source,
                        findTarget(regionX, regionZ, false, eligibility),
                        HighwayOrientation.VERTICAL,
                        minimumX,
                        minimumZ,
                        maximumX,
                        maximumZ
                );
            }
        }
        // The caller gets an unmodifiable copy; the working list is not exposed.
        return List.copyOf(connections);
    }

    /**
     * Searches rings at Chebyshev distance 1 to MAXIMUM_LINK_REGIONS and returns the best match
     * from the first ring that has any, or null when none of the rings does. A city in ring 1
     * therefore wins even if a ring 2 city has a nearer center.
     */
    private CityRegionPlan findTarget(
            final int regionX,
            final int regionZ,
            final boolean eastward,
            final Predicate<CityRegionPlan> eligibility
    ) {
        final CityRegionPlan source = cityPlanner.plan(new CityRegionKey(regionX, regionZ));
        for (int regionDistance = 1;
             regionDistance <= MAXIMUM_LINK_REGIONS;
             regionDistance++) {
            CityRegionPlan closest = null;
            long closestDistance = Long.MAX_VALUE;
            for (int deltaX = -regionDistance; deltaX <= regionDistance; deltaX++) {
                for (int deltaZ = -regionDistance; deltaZ <= regionDistance; deltaZ++) {
                    // Only cells on the outline of the current ring are tested, because inner
                    // rings were already checked on earlier passes.
                    if (Math.max(Math.abs(deltaX), Math.abs(deltaZ)) != regionDistance) {
                        continue;
                    }
                    // The eastward cone takes the diagonals (|deltaZ| equal to deltaX), while the
                    // southward cone uses a strict less-than, so the two cones never share a cell.
                    // For example, delta (2, 2) is eastward only, and delta (1, 2) is southward
                    // only.
                    final boolean eastwardCandidate =
                            deltaX >= 1 && Math.abs(deltaZ) <= deltaX;
                    final boolean southwardCandidate =
                            deltaZ >= 1 && Math.abs(deltaX) < deltaZ;
                    if (eastward ? !eastwardCandidate : !southwardCandidate) {
                        continue;
                    }
                    final CityRegionPlan candidate = cityPlanner.plan(
                            new CityRegionKey(regionX + deltaX, regionZ + deltaZ)
                    );
                    if (!candidate.hasCity() || !eligibility.test(candidate)) {
                        continue;
                    }
                    final long distance = source.squaredDistanceToCenter(
                            candidate.centerX(),
                            candidate.centerZ()
                    );
                    // The nearest center by squared distance wins, and equal distances fall back
                    // to the smaller region key, so the choice does not depend on loop order.
                    if (closest == null
                            || distance < closestDistance
                            || distance == closestDistance
                            && candidate.key().compareTo(closest.key()) < 0) {
                        closest = candidate;
                        closestDistance = distance;
                    }
                }
            }
            // Returning here, before the next ring is scanned, is what makes nearer rings take
            // priority over closer centers further out.
            if (closest != null) {
                return closest;
            }
        }
        return null;
    }

    private void addConnection(
            final List<HighwayConnectionPlan> connections,
            final CityRegionPlan source,
            final CityRegionPlan target,
            final HighwayOrientation orientation,
            final int minimumX,
            final int minimumZ,
            final int maximumX,
            final int maximumZ
    ) {
        if (target == null) {
            return;
        }
        // The source's boundary edge on the side facing the target is compared with the target's
        // edge facing back. For example, a source center X of 100 with a radius of 40 gives 140,
        // and a target center of 170 with a radius of 30 also gives 140, so the link is skipped.
        if (orientation == HighwayOrientation.HORIZONTAL
                ? source.centerX() + source.boundaryRadiusAt(1D, 0D)
                >= target.centerX() - target.boundaryRadiusAt(-1D, 0D)
                : source.centerZ() + source.boundaryRadiusAt(0D, 1D)
                >= target.centerZ() - target.boundaryRadiusAt(0D, -1D)) {
            // The city boundaries touch or overlap, so there is no gap to bridge.
            return;
        }
        final HighwayConnectionPlan connection = new HighwayConnectionPlan(
                stableId(source.key(), target.key(), orientation),
                source,
                target,
                orientation
        );
        // The plan is fully built before this test, because intersects needs its geometry. Links
        // that only cross the grown search area are discarded here.
        if (connection.intersects(minimumX, minimumZ, maximumX, maximumZ)) {
            connections.add(connection);
        }
    }

    /**
     * Depends only on the two keys and the orientation, never on the query rectangle, so the same
     * link gets the same id in every query that finds it.
     */
    private long stableId(
            final CityRegionKey start,
            final CityRegionKey end,
            final HighwayOrientation orientation
    ) {
        long value = start.x() * 0x632BE59BD9B4E019L;
        value ^= start.z() * 0x9E3779B97F4A7C15L;
        value ^= end.x() * 0x94D049BB133111EBL;
        value ^= end.z() * 0xD6E8FEB86659FD93L;
        value ^= orientation.ordinal() * 0xA0761D6478BD642FL;
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5A9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }
}

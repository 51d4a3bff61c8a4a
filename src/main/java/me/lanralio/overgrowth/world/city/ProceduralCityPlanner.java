/*
 * Builds a city layout from a CityRegionPlan in two passes: first a road network, then building
 * plots laid along both sides of every road. Every random choice is a hash of the city's identity
 * seed (and, for plots, each road's stableId) passed through mix, not a random generator, so
 * repeated calls draw the same values. plan wraps the roads in a plot-free ProceduralCityPlan so
 * that plot creation can ask for road intersections and nearest roads before the final plan is
 * assembled. Plots are accepted first-come in road order, and a grid index of accepted plots
 * rejects later parcels that overlap them.
 */
package me.lanralio.overgrowth.world.city;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.lanralio.overgrowth.world.plot.BuildingCategory;
import me.lanralio.overgrowth.world.plot.BuildingCategorySelector;
import me.lanralio.overgrowth.world.plot.CityPlot;
import me.lanralio.overgrowth.world.plot.ParcelGeometry;
import me.lanralio.overgrowth.world.plot.PlotFacing;
import me.lanralio.overgrowth.world.region.CityDistrict;
import me.lanralio.overgrowth.world.region.CityRegionPlan;
import me.lanralio.overgrowth.world.road.RoadClass;

/**
 * Produces a deliberately sparse street graph and then parcels from its frontages.
 *
 * <p>The street graph is radial: avenues from the center to the boundary,
 * three collector rings with a few gaps, and outer streets branching from
 * the middle ring.
 */
public final class ProceduralCityPlanner {
    private static final int RADIAL_ARM_COUNT = 8;
    /**
     * Angle between neighbouring arms: 2π/8, i.e. 45 degrees.
     */
    private static final double RADIAL_STEP = Math.PI * 2.0D / RADIAL_ARM_COUNT;
    /**
     * Radius of each collector ring as a fraction of the boundary distance along that arm, inner
     * to outer; each node later moves by up to ±0.0175 of that distance.
     */
    private static final double[] RING_FRACTIONS = {0.28D, 0.50D, 0.72D};
    /**
     * Skipped ring segments per ring, matched by index to RING_FRACTIONS: the inner ring is
     * closed, the middle has one opening and the outer has two.
     */
    private static final int[] RING_GAPS = {0, 1, 2};
    /**
     * Side length in blocks of the square cells used by the plot overlap index.
     */
    private static final int PLOT_INDEX_SIZE = 64;

    private final BuildingCategorySelector categorySelector = new BuildingCategorySelector();
    private final CityDensityProfile densityProfile = new CityDensityProfile();

    /**
     * Throws IllegalArgumentException for a null city or one without a city. The roads are built
     * once and shared by both plans; the first plan exists only so createPlots can test parcels
     * against roads and find each plot's nearest road.
     */
    public ProceduralCityPlan plan(CityRegionPlan city) {
        if (city == null || !city.hasCity()) throw new IllegalArgumentException("A city is required");

        List<UrbanRoadSegment> roads = createRoads(city);
        ProceduralCityPlan roadPlan = new ProceduralCityPlan(city, roads, List.of());
        return new ProceduralCityPlan(city, roads, createPlots(city, roadPlan));
    }

    /**
     * Walks the eight arms once, placing each arm's boundary node and three ring nodes and adding
     * its avenue, then joins ring nodes into rings and adds outer streets. Node distances scale
     * with city.boundaryRadiusAt along each arm, so an irregular boundary bends the rings too.
     */
    private List<UrbanRoadSegment> createRoads(CityRegionPlan city) {
        List<UrbanRoadSegment> roads = new ArrayList<>();
        Node center = new Node(city.centerX(), city.centerZ());
        Node[][] rings = new Node[RING_FRACTIONS.length][RADIAL_ARM_COUNT];
        double[] armAngles = new double[RADIAL_ARM_COUNT];

        for (int arm = 0; arm < RADIAL_ARM_COUNT; arm++) {
            // Per-arm hash; the different left shifts below feed distinct bit ranges of it into
            // unit, so the angle and each ring radius vary independently.
            long armSeed = mix(city.identitySeed() ^ (arm * 0x9e3779b97f4a7c15L));
            // Even arms stay exactly on the cardinal axes; odd arms get a small angular jitter.
            double angleJitter = (arm & 1) == 0 ? 0.0D : (unit(armSeed << 9) - 0.5D) * Math.toRadians(8.0D);
            // Odd-arm jitter is (unit − 0.5) × 8°, so within ±4°; e.g. arm 3 sits between 131° and
            // 139°.
            double armAngle = arm * RADIAL_STEP + angleJitter;
            armAngles[arm] = armAngle;
            double cosine = Math.cos(armAngle);
            double sine = Math.sin(armAngle);
            double edge = city.boundaryRadiusAt(cosine, sine);
            Node boundaryNode = nodeAt(city, armAngle, edge);

            for (int ring = 0; ring < RING_FRACTIONS.length; ring++) {
                // (unit − 0.5) × 0.035 gives ±0.0175; for the inner ring with a 200-block edge the
                // node lands between 52.5 and 59.5 blocks out.
                double radiusJitter = (unit(armSeed << (17 + ring * 8)) - 0.5D) * 0.035D;
                rings[ring][arm] = nodeAt(city, armAngle, edge * (RING_FRACTIONS[ring] + radiusJitter));
            }

            // Avenue from the city center out to the boundary.
            addRoad(roads, city, center, boundaryNode, RoadClass.AVENUE, 100L + arm);
        }

        // Rings need every arm's nodes, so they are joined only after the arm loop has finished.
        for (int ring = 0; ring < RING_FRACTIONS.length; ring++) {
            addBrokenRing(roads, city, rings[ring], ring, RING_GAPS[ring]);
        }
        addOuterStreets(roads, city, rings, armAngles);
        return List.copyOf(roads);
    }

    /**
     * Connects ring node arm to arm + 1 (wrapping 7 to 0) for all eight arms except those marked
     * as gaps, so gapCount gaps remove exactly gapCount segments. The second gap lands 3 to 5 arms
     * after the first and so never coincides with it; e.g. base 6 and offset 2 give (6 + 3 + 2) %
     * 8 = 3.
     */
    private void addBrokenRing(List<UrbanRoadSegment> roads, CityRegionPlan city, Node[] ring, int index, int gapCount) {
        boolean[] gaps = new boolean[RADIAL_ARM_COUNT];
        long seed = mix(city.identitySeed() ^ ((index + 1) * 0x243f6a8885a308d3L));
        if (gapCount >= 1) gaps[bounded(seed, RADIAL_ARM_COUNT)] = true;
        if (gapCount >= 2) {
            // Recomputes the same value as the first gap, so base is that gap's arm.
            int base = bounded(seed, RADIAL_ARM_COUNT);
            gaps[(base + 3 + bounded(seed >>> 17, 3)) % RADIAL_ARM_COUNT] = true;
        }
        for (int arm = 0; arm < RADIAL_ARM_COUNT; arm++) {
            if (gaps[arm]) continue;
            int next = (arm + 1) % RADIAL_ARM_COUNT;
            // Salts 300–307, 400–407 and 500–507 keep ring ids apart from the avenue (100s) and
            // street (700s, 800s) salts.
            addRoad(roads, city, ring[arm], ring[next], RoadClass.COLLECTOR, 300L + index * 100L + arm);
        }
    }

    /**
     * Adds two kinds of STREET: one spur per arm from the middle ring out towards the boundary,
     * and diagonal links from each middle-ring node to the next arm's outer-ring node. The
     * diagonals skip one arm and the arm opposite it, so six of the eight are built.
     */
    private void addOuterStreets(List<UrbanRoadSegment> roads, CityRegionPlan city, Node[][] rings, double[] armAngles) {
        for (int arm = 0; arm < RADIAL_ARM_COUNT; arm++) {
            long branchSeed = mix(city.identitySeed() ^ (arm * 0xD6E8FEB86659FD93L));
            // The spur direction stays within ±13° of its arm's angle.
            double branchAngle = armAngles[arm] + (unit(branchSeed) - 0.5D) * Math.toRadians(26.0D);
            double cosine = Math.cos(branchAngle);
            double sine = Math.sin(branchAngle);
            double edge = city.boundaryRadiusAt(cosine, sine);
            // The spur ends at 0.88 to 0.95 of the boundary distance in its own direction, short
            // of the boundary.
            Node outer = nodeAt(city, branchAngle, edge * (0.88D + unit(branchSeed << 19) * 0.07D));
            addRoad(roads, city, rings[1][arm], outer, RoadClass.STREET, 700L + arm);
        }

        long seed = mix(city.identitySeed() ^ 0xa4093822299f31d0L);
        int gap = bounded(seed, RADIAL_ARM_COUNT);
        // Half a turn away; e.g. gap 2 also skips arm 6.
        int oppositeGap = (gap + (RADIAL_ARM_COUNT / 2)) % RADIAL_ARM_COUNT;
        for (int arm = 0; arm < RADIAL_ARM_COUNT; arm++) {
            if (arm == gap || arm == oppositeGap) continue;
            addRoad(roads, city, rings[1][arm], rings[2][(arm + 1) % RADIAL_ARM_COUNT], RoadClass.STREET, 800L + arm);
        }
    }

    /**
     * Converts a polar offset from the city center into a block position, rounding each axis to
     * the nearest integer.
     */
    private Node nodeAt(CityRegionPlan city, double angle, double distance) {
        return new Node(
            city.centerX() + (int) Math.round(Math.cos(angle) * distance),
            city.centerZ() + (int) Math.round(Math.sin(angle) * distance)
        );
    }

    /**
     * Slides a cursor along each road on both sides, cutting a parcel every width plus gap blocks
     * and keeping it only if it passes every filter. Width and gap depend only on the plot id and
     * district, so a rejected parcel does not shift the ones after it. Accepted plots are indexed
     * at once, so where parcels from two roads overlap, the later road's parcel is discarded.
     */
    private List<CityPlot> createPlots(CityRegionPlan city, ProceduralCityPlan roadPlan) {
        List<CityPlot> plots = new ArrayList<>();
        Map<Long, List<CityPlot>> index = new HashMap<>();

        for (UrbanRoadSegment road : roadPlan.roads()) {
            double dx = road.endX() - road.startX();
            double dz = road.endZ() - road.startZ();
            // addRoad never adds zero-length roads, so length is positive and the divisions below
            // are defined.
            double length = Math.sqrt(dx * dx + dz * dz);
            double alongX = dx / length;
            double alongZ = dz / length;

            // side −1 and 1 give the two perpendiculars; for a road running +X, outward is (0, −1)
            // and (0, 1).
            for (int side : new int[] {-1, 1}) {
                double outwardX = -alongZ * side;
                double outwardZ = alongX * side;
                long sideSeed = mix(road.stableId() ^ (side * 0x9e3779b97f4a7c15L));
                // The first parcel starts 6 to 10 blocks from the road's start and none starts
                // within 6 blocks of its end, so a side shorter than 12 to 16 blocks gets no
                // parcel.
                double primaryStart = 6.0D + bounded(sideSeed, 5);
                int parcelIndex = 0;
                for (double position = primaryStart; position <= length - 6.0D; parcelIndex++) {
                    long plotId = plotId(city, road.stableId(), side, parcelIndex);
                    double roadX = road.startX() + alongX * position;
                    double roadZ = road.startZ() + alongZ * position;
                    // The district is sampled 18 blocks off the road to size the parcel before its
                    // real center is known; the district at the finished parcel's center then
                    // decides filtering, category and the gap.
                    CityDistrict sampleDistrict = city.districtAt(
                        (int) Math.round(roadX + outwardX * 18.0D),
                        (int) Math.round(roadZ + outwardZ * 18.0D)
                    );
                    int width = plotWidth(sampleDistrict, plotId);
                    int depth = plotDepth(sampleDistrict, plotId);
                    ParcelGeometry geometry = ParcelGeometry.alongRoad(
                        roadX, roadZ, alongX, alongZ, outwardX, outwardZ,
                        width, depth, road.roadClass().asphaltHalfWidth() + 2.6D,
                        rearWidthScale(sampleDistrict, plotId),
                        rearShift(sampleDistrict, plotId, width)
                    );
                    int centerX = geometry.centerX();
                    int centerZ = geometry.centerZ();
                    CityDistrict district = city.districtAt(centerX, centerZ);
                    int plotMinimumX = geometry.minimumX();
                    int plotMaximumX = geometry.maximumX();
                    int plotMinimumZ = geometry.minimumZ();
                    int plotMaximumZ = geometry.maximumZ();
                    // A parcel is kept only if its center district is not wilderness, every vertex
                    // is inside the city, the density profile keeps it, no road meets it at zero
                    // clearance and no accepted plot overlaps it.
                    if (district != CityDistrict.WILDERNESS
                        && insideCity(city, geometry)
                        && densityProfile.keepsPlot(city, centerX, centerZ, plotId)
                        && !roadPlan.roadIntersects(geometry, 0)
                        && !overlaps(index, geometry)) {
                        BuildingCategory buildingCategory = densityProfile.isOutskirts(city, centerX, centerZ)
                            ? categorySelector.selectOutskirts(plotId)
                            : categorySelector.select(district, plotId);
                        // Downgrades tall categories that would not fit the parcel's smaller side.
                        buildingCategory = fitCategory(buildingCategory, geometry);
                        // The nearest road may differ from the road that produced the parcel, so a
                        // corner plot faces whichever road is closest to its center.
                        ProceduralCityPlan.RoadHit hit = roadPlan.nearestRoad(centerX, centerZ);
                        double frontDx = hit.projection().nearestX() - centerX;
                        double frontDz = hit.projection().nearestZ() - centerZ;
                        // Facing follows the dominant axis of the vector to that road point, with
                        // ties going to east or west; e.g. a road point 5 blocks towards +X and 3
                        // towards −Z gives EAST.
                        PlotFacing facing = Math.abs(frontDx) >= Math.abs(frontDz)
                            ? frontDx >= 0.0D ? PlotFacing.EAST : PlotFacing.WEST
                            : frontDz >= 0.0D ? PlotFacing.SOUTH : PlotFacing.NORTH;
                        CityPlot plot = new CityPlot(
                            plotId, plotMinimumX, plotMinimumZ, plotMaximumX, plotMaximumZ,
                            facing, district, buildingCategory, geometry
                        );
                        plots.add(plot);
                        index(index, plot);
                    }
                    // Uses this parcel's width and its center district's gap; e.g. a 20-wide
                    // residential parcel moves the cursor 23 to 26 blocks.
                    position += width + parcelGap(district, plotId);
                }
            }
        }
        return List.copyOf(plots);
    }

    /**
     * Drops zero-length segments, which UrbanRoadSegment would reject, e.g. when rounding puts two
     * nodes on the same block. Distinct salts always give distinct stableIds, because multiplying
     * by an odd constant, XOR with the seed and mix are each one-to-one.
     */
    private void addRoad(List<UrbanRoadSegment> roads, CityRegionPlan city, Node start, Node end, RoadClass roadClass, long salt) {
        if (start.equals(end)) return;
        roads.add(new UrbanRoadSegment(mix(city.identitySeed() ^ (salt * 0x94d049bb133111ebL)),
            start.x(), start.z(), end.x(), end.z(), roadClass));
    }

    /**
     * Each vertex is rounded to a block before asking city.contains.
     */
    private boolean insideCity(CityRegionPlan city, ParcelGeometry geometry) {
        for (ParcelGeometry.Point point : geometry.vertices()) {
            if (!city.contains((int) Math.round(point.x()), (int) Math.round(point.z()))) return false;
        }
        return true;
    }

    /**
     * Gathers plots from every index cell the parcel's bounding box touches, using a set because a
     * plot spanning several cells is stored in each; only those candidates get the exact geometry
     * test.
     */
    private boolean overlaps(Map<Long, List<CityPlot>> index, ParcelGeometry geometry) {
        Set<CityPlot> candidates = new HashSet<>();
        int minimumCellX = Math.floorDiv(geometry.minimumX(), PLOT_INDEX_SIZE);
        int maximumCellX = Math.floorDiv(geometry.maximumX(), PLOT_INDEX_SIZE);
        int minimumCellZ = Math.floorDiv(geometry.minimumZ(), PLOT_INDEX_SIZE);
        int maximumCellZ = Math.floorDiv(geometry.maximumZ(), PLOT_INDEX_SIZE);
        for (int x = minimumCellX; x <= maximumCellX; x++) {
            for (int z = minimumCellZ; z <= maximumCellZ; z++)
                candidates.addAll(index.getOrDefault(cellKey(x, z), List.of()));
        }
        for (CityPlot plot : candidates) {
            if (geometry.intersects(plot.geometry())) return true;
        }
        return false;
    }

    /**
     * Registers the plot in every cell its bounding box covers, the same cells overlaps reads for
     * a parcel of that extent.
     */
    private void index(Map<Long, List<CityPlot>> index, CityPlot plot) {
        int minimumCellX = Math.floorDiv(plot.minimumX(), PLOT_INDEX_SIZE);
        int maximumCellX = Math.floorDiv(plot.maximumX(), PLOT_INDEX_SIZE);
        int minimumCellZ = Math.floorDiv(plot.minimumZ(), PLOT_INDEX_SIZE);
        int maximumCellZ = Math.floorDiv(plot.maximumZ(), PLOT_INDEX_SIZE);
        for (int x = minimumCellX; x <= maximumCellX; x++) {
            for (int z = minimumCellZ; z <= maximumCellZ; z++)
                index.computeIfAbsent(cellKey(x, z), ignored -> new ArrayList<>()).add(plot);
        }
    }

    private long cellKey(int x, int z) {
        // x fills the high 32 bits and z the low 32; masking z stops its sign from flipping the
        // high bits, so each cell pair gets its own key.
        return (((long) x) << 32) ^ (z & 0xffffffffL);
    }

    /**
     * Width is the base plus 0–4 for INDUSTRIAL and 0–6 otherwise, so DOWNTOWN gives 28 to 34.
     * Width, depth and gap read different bit ranges of the same plot id.
     */
    private int plotWidth(CityDistrict district, long seed) {
        int base = switch (district) {
            case DOWNTOWN -> 28;
            case COMMERCIAL -> 23;
            case RESIDENTIAL -> 18;
            case INDUSTRIAL -> 26;
            case SUBURBAN -> 16;
            case WILDERNESS -> 12;
        };
        return base + bounded(seed >>> 11, district == CityDistrict.INDUSTRIAL ? 5 : 7);
    }

    /**
     * Depth is the base plus 0–6, so RESIDENTIAL ranges from 18 to 24.
     */
    private int plotDepth(CityDistrict district, long seed) {
        int base = switch (district) {
            case DOWNTOWN -> 26;
            case COMMERCIAL -> 22;
            case RESIDENTIAL -> 18;
            case INDUSTRIAL -> 24;
            case SUBURBAN -> 16;
            case WILDERNESS -> 12;
        };
        return base + bounded(seed >>> 19, 7);
    }

    /**
     * Returns a factor of 0.90–1.10 for DOWNTOWN, 0.84–1.12 for COMMERCIAL and 0.72–1.20 for the
     * rest.
     */
    private double rearWidthScale(CityDistrict district, long seed) {
        return switch (district) {
            case DOWNTOWN -> 0.90D + unit(seed << 7) * 0.20D;
            case COMMERCIAL -> 0.84D + unit(seed << 7) * 0.28D;
            case RESIDENTIAL, INDUSTRIAL, SUBURBAN, WILDERNESS -> 0.72D + unit(seed << 7) * 0.48D;
        };
    }

    /**
     * The offset is (unit − 0.5) × width × fraction; e.g. a 20-wide residential parcel shifts from
     * −2.8 to just under +2.8.
     */
    private double rearShift(CityDistrict district, long seed, int width) {
        double fraction = switch (district) {
            case DOWNTOWN -> 0.12D;
            case COMMERCIAL -> 0.18D;
            case RESIDENTIAL, INDUSTRIAL, SUBURBAN, WILDERNESS -> 0.28D;
        };
        return (unit(seed << 29) - 0.5D) * width * fraction;
    }

    /**
     * Gap ranges: DOWNTOWN 1–2, COMMERCIAL 2–4, RESIDENTIAL and INDUSTRIAL 3–6, SUBURBAN and
     * WILDERNESS 5–9.
     */
    private double parcelGap(CityDistrict district, long seed) {
        return switch (district) {
            case DOWNTOWN -> 1.0D + bounded(seed >>> 23, 2);
            case COMMERCIAL -> 2.0D + bounded(seed >>> 23, 3);
            case RESIDENTIAL, INDUSTRIAL -> 3.0D + bounded(seed >>> 23, 4);
            case SUBURBAN, WILDERNESS -> 5.0D + bounded(seed >>> 23, 5);
        };
    }

    /**
     * Uses the smaller of frontage and depth: a SKYSCRAPER needs 26, falling to TOWER from 21 up
     * to 26 and to MID_RISE below 21, while a TOWER needs 20; e.g. a smallest side of 23 turns a
     * SKYSCRAPER into a TOWER.
     */
    private BuildingCategory fitCategory(BuildingCategory category, ParcelGeometry geometry) {
        double smallest = Math.min(geometry.frontageLength(), geometry.depthLength());
        if (category == BuildingCategory.SKYSCRAPER && smallest < 26.0D)
            return smallest >= 21.0D ? BuildingCategory.TOWER : BuildingCategory.MID_RISE;
        if (category == BuildingCategory.TOWER && smallest < 20.0D) return BuildingCategory.MID_RISE;
        return category;
    }

    /**
     * Hashes city seed, road id, side and parcel index together, so the id depends only on the
     * parcel's place in the sweep, not on which earlier parcels were kept.
     */
    private long plotId(CityRegionPlan city, long roadId, int side, int index) {
        long value = city.identitySeed();
        value ^= roadId;
        value ^= side * 0x632BE59BD9B4E019L;
        value ^= index * 0x9e3779b97f4a7c15L;
        return mix(value);
    }

    /**
     * The unsigned remainder keeps negative hashes in 0 to bound − 1.
     */
    private int bounded(long hash, int bound) {
        return (int) Long.remainderUnsigned(hash, bound);
    }

    /**
     * The top 53 bits scaled by 2^−53 give a double in [0, 1).
     */
    private double unit(long value) {
        return (value >>> 11) * 0x1.0p-53D;
    }

    /**
     * SplitMix64 finalizer; each step is invertible, so distinct inputs give distinct outputs.
     */
    private long mix(long value) {
        value = (value ^ (value >>> 30)) * 0xbf58476d1ce4e5b9L;
        value = (value ^ (value >>> 27)) * 0x94d049bb133111ebL;
        return value ^ (value >>> 31);
    }

    /**
     * Integer block position; record equality lets addRoad spot zero-length segments.
     */
    private record Node(int x, int z) { }
}

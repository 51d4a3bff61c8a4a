/*
 * Lays out the plots of one city block on the street grid. A world position maps to a block key.
 * plan then derives the block's inner rectangle between its four bounding roads and rejects it if
 * it is too small, outside the city or in wilderness. It then splits the rectangle by district and
 * gives each piece a facing, a stable id and a building category. Every choice comes from hashing
 * the city seed with the grid cell and plot index, so repeated calls give identical plans without
 * stored state.
 */
package me.lanralio.overgrowth.world.plot;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import me.lanralio.overgrowth.world.region.CityDistrict;
import me.lanralio.overgrowth.world.region.CityRegionPlan;
import me.lanralio.overgrowth.world.road.CityRoadPlanner;
import me.lanralio.overgrowth.world.road.RoadClass;

public final class CityPlotPlanner {
    /**
     * Extra margin between the asphalt edge and the block edge on each of the four sides.
     */
    private static final int ROAD_BUFFER = 3;
    /**
     * With the split arithmetic below, the second piece starts at split + 2, leaving columns split
     * and split + 1 as the alley.
     */
    private static final int INTERNAL_GAP = 2;
    /**
     * A block narrower than this on either axis after road margins yields no plan.
     */
    private static final int MINIMUM_PLOT_SIZE = 10;

    private final CityRoadPlanner roadPlanner = new CityRoadPlanner();
    private final BuildingCategorySelector categorySelector = new BuildingCategorySelector();

    public CityBlockKey blockKeyAt(CityRegionPlan city, int blockX, int blockZ) {
        // City blocks repeat every 48 blocks from the city center
        return new CityBlockKey(
                city.key(),
                Math.floorDiv(blockX - city.centerX(), CityRoadPlanner.STREET_SPACING),
                Math.floorDiv(blockZ - city.centerZ(), CityRoadPlanner.STREET_SPACING));
    }

    /**
     * Finds the block under a position and plans it; the result may be empty.
     */
    public Optional<CityBlockPlan> blockAt(CityRegionPlan city, int blockX, int blockZ) {
        return plan(city, blockKeyAt(city, blockX, blockZ));
    }

    public Optional<CityBlockPlan> plan(CityRegionPlan city, CityBlockKey key) {
        // A key from another region yields nothing instead of a block placed against this city's
        // center.
        if (!city.hasCity() || !city.key().equals(key.cityRegion()))
            return Optional.empty();

        // Grid line gridX lies at centerX + gridX * spacing and the next line one spacing further;
        // the same holds on Z.
        final int westLine = city.centerX() + key.gridX() * CityRoadPlanner.STREET_SPACING;
        final int eastLine = westLine + CityRoadPlanner.STREET_SPACING;
        final int northLine = city.centerZ() + key.gridZ() * CityRoadPlanner.STREET_SPACING;
        final int southLine = northLine + CityRoadPlanner.STREET_SPACING;

        // Each edge is pulled in by the half width of the road on that line plus ROAD_BUFFER, so
        // wider roads give smaller blocks. Example: lines at 0 and S with half width h give X from
        // h + 3 to S - h - 3.
        final int minimumX = westLine + roadPlanner.roadClassAtLine(key.gridX()).asphaltHalfWidth() + ROAD_BUFFER;
        final int maximumX = eastLine - roadPlanner.roadClassAtLine(key.gridX() + 1).asphaltHalfWidth() - ROAD_BUFFER;
        final int minimumZ = northLine + roadPlanner.roadClassAtLine(key.gridZ()).asphaltHalfWidth() + ROAD_BUFFER;
        final int maximumZ = southLine - roadPlanner.roadClassAtLine(key.gridZ() + 1).asphaltHalfWidth() - ROAD_BUFFER;
        if (maximumX - minimumX + 1 < MINIMUM_PLOT_SIZE || maximumZ - minimumZ + 1 < MINIMUM_PLOT_SIZE)
            return Optional.empty();
        // Only the four corners are tested against the city area.
        if (!city.contains(minimumX, minimumZ) || !city.contains(minimumX, maximumZ)
                || !city.contains(maximumX, minimumZ) || !city.contains(maximumX, maximumZ))
            return Optional.empty();

        // The district is sampled at the integer midpoint; for X 10..29 that is 10 + 19 / 2 = 19.
        final int centerX = minimumX + (maximumX - minimumX) / 2;
        final int centerZ = minimumZ + (maximumZ - minimumZ) / 2;
        final CityDistrict district = city.districtAt(centerX, centerZ);
        if (district == CityDistrict.WILDERNESS)
            return Optional.empty();

        // The subdivision index also serves as the plot index for facing and id, so changing the
        // order subdivisions returns would change every id and category.
        final List<Bounds> subdivisions = subdivisions(city, key, district, minimumX, minimumZ, maximumX, maximumZ);
        final List<CityPlot> plots = new ArrayList<>(subdivisions.size());
        for (int index = 0; index < subdivisions.size(); index++) {
            final Bounds bounds = subdivisions.get(index);
            final PlotFacing facing = selectFacing(
                    city, key, bounds, minimumX, minimumZ, maximumX, maximumZ, district, index);
            // The category comes from the plot id, so it repeats exactly as the id does.
            final long plotId = stableId(city, key, index);
            plots.add(new CityPlot(
                    plotId,
                    bounds.minimumX(),
                    bounds.minimumZ(),
                    bounds.maximumX(),
                    bounds.maximumZ(),
                    facing,
                    district,
                    categorySelector.select(district, plotId)));
        }

        return Optional.of(new CityBlockPlan(key, minimumX, minimumZ, maximumX, maximumZ, district, plots));
    }

    /**
     * Suburban blocks become four quarters. Residential blocks become two halves, split along an
     * axis chosen by a hash of the block. All other districts get one plot covering the whole
     * block.
     */
    private List<Bounds> subdivisions(CityRegionPlan city, CityBlockKey key, CityDistrict district,
            int minimumX, int minimumZ, int maximumX, int maximumZ) {
        if (district == CityDistrict.SUBURBAN)
            return splitFour(minimumX, minimumZ, maximumX, maximumZ);
        if (district == CityDistrict.RESIDENTIAL) {
            // Index 31 lies outside the plot indices 0..3, so the axis hash stays distinct from
            // every plot id of the block.
            final boolean vertical = (mix(stableId(city, key, 31)) & 1L) == 0L;
            return vertical
                    ? splitVertical(minimumX, minimumZ, maximumX, maximumZ)
                    : splitHorizontal(minimumX, minimumZ, maximumX, maximumZ);
        }
        return List.of(new Bounds(minimumX, minimumZ, maximumX, maximumZ));
    }

    /**
     * Splits at the integer midpoint: for X 10..29 the split is 19, the west piece is 10..18 and
     * the east piece 21..29, so 19 and 20 stay free as alley.
     */
    private List<Bounds> splitVertical(int minimumX, int minimumZ, int maximumX, int maximumZ) {
        final int split = minimumX + (maximumX - minimumX) / 2;
        return List.of(
                new Bounds(minimumX, minimumZ, split - 1, maximumZ),
                new Bounds(split + INTERNAL_GAP / 2 + 1, minimumZ, maximumX, maximumZ));
    }

    private List<Bounds> splitHorizontal(int minimumX, int minimumZ, int maximumX, int maximumZ) {
        final int split = minimumZ + (maximumZ - minimumZ) / 2;
        return List.of(
                new Bounds(minimumX, minimumZ, maximumX, split - 1),
                new Bounds(minimumX, split + INTERNAL_GAP / 2 + 1, maximumX, maximumZ));
    }

    /**
     * Uses the same midpoint rule on both axes. Quarters come back northwest, northeast,
     * southwest, southeast, which fixes their plot indices 0 to 3.
     */
    private List<Bounds> splitFour(int minimumX, int minimumZ, int maximumX, int maximumZ) {
        final int splitX = minimumX + (maximumX - minimumX) / 2;
        final int splitZ = minimumZ + (maximumZ - minimumZ) / 2;
        final int westMaximum = splitX - 1;
        final int eastMinimum = splitX + INTERNAL_GAP / 2 + 1;
        final int northMaximum = splitZ - 1;
        final int southMinimum = splitZ + INTERNAL_GAP / 2 + 1;
        return List.of(
                new Bounds(minimumX, minimumZ, westMaximum, northMaximum),
                new Bounds(eastMinimum, minimumZ, maximumX, northMaximum),
                new Bounds(minimumX, southMinimum, westMaximum, maximumZ),
                new Bounds(eastMinimum, southMinimum, maximumX, maximumZ));
    }

    /**
     * Each block edge the plot touches becomes a candidate frontage carrying the class of the road
     * on that line. The lowest preference wins, and ties are broken by a per-plot hash. Every
     * layout subdivisions produces touches at least one edge, so orElseThrow does not fire for
     * those layouts.
     */
    private PlotFacing selectFacing(CityRegionPlan city, CityBlockKey key, Bounds plot,
            int blockMinimumX, int blockMinimumZ, int blockMaximumX, int blockMaximumZ,
            CityDistrict district, int plotIndex) {
        final List<Frontage> candidates = new ArrayList<>(4);
        if (plot.minimumZ() == blockMinimumZ)
            candidates.add(new Frontage(PlotFacing.NORTH, roadPlanner.roadClassAtLine(key.gridZ())));
        if (plot.maximumZ() == blockMaximumZ)
            candidates.add(new Frontage(PlotFacing.SOUTH, roadPlanner.roadClassAtLine(key.gridZ() + 1)));
        if (plot.minimumX() == blockMinimumX)
            candidates.add(new Frontage(PlotFacing.WEST, roadPlanner.roadClassAtLine(key.gridX())));
        if (plot.maximumX() == blockMaximumX)
            candidates.add(new Frontage(PlotFacing.EAST, roadPlanner.roadClassAtLine(key.gridX() + 1)));

        // Downtown, commercial and industrial plots prefer avenues; suburban and residential plots
        // prefer streets.
        final boolean prefersAvenue = district == CityDistrict.DOWNTOWN
                || district == CityDistrict.COMMERCIAL
                || district == CityDistrict.INDUSTRIAL;
        return candidates.stream()
                .min(Comparator
                        .comparingInt((Frontage frontage) -> frontagePreference(
                                frontage.roadClass(), prefersAvenue))
                        .thenComparingLong(frontage -> frontageTie(city, key, plotIndex, frontage.facing())))
                .orElseThrow()
                .facing();
    }

    /**
     * Lower ranks first: 0 for the preferred road class, 1 for anything else.
     */
    private int frontagePreference(RoadClass roadClass, boolean prefersAvenue) {
        if (prefersAvenue)
            return roadClass == RoadClass.AVENUE ? 0 : 1;
        return roadClass == RoadClass.STREET ? 0 : 1;
    }

    /**
     * Mixing the facing ordinal into the plot id gives each candidate its own repeatable tiebreak
     * value.
     */
    private long frontageTie(CityRegionPlan city, CityBlockKey key, int plotIndex, PlotFacing facing) {
        return mix(stableId(city, key, plotIndex) ^ (facing.ordinal() * 0x9E3779B97F4A7C15L));
    }

    /**
     * Multiplies the grid coordinates and plot index by different constants, xors them into the
     * city seed and mixes the result, so each plot of each block gets its own repeatable id.
     */
    private long stableId(CityRegionPlan city, CityBlockKey key, int plotIndex) {
        long value = city.identitySeed();
        value = value ^ (key.gridX() * 0x632BE59BD9B4E019L);
        value = value ^ (key.gridZ() * 0x9E3779B97F4A7C15L);
        value = value ^ (plotIndex * 0x94D049BB133111EBL);
        return mix(value);
    }

    /**
     * Any change here changes every plot id, facing and residential split axis, so existing plans
     * would no longer be reproduced.
     */
    private long mix(long value) {
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }

    /**
     * Inclusive rectangle of one subdivision.
     */
    private record Bounds(int minimumX, int minimumZ, int maximumX, int maximumZ) {}

    /**
     * One candidate facing paired with the class of the road on that side.
     */
    private record Frontage(PlotFacing facing, RoadClass roadClass) {}
}

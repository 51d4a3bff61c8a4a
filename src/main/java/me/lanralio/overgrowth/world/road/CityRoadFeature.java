/*
 * Generates ruined cities in the city dimension one chunk at a time by combining deterministic
 * plans from separate planner objects and writing their results into the chunk. Each call gathers
 * the cities and highways near the chunk and drops cities that fail the suitability check. It then
 * works in passes: terrain grading, roads, buildings with interiors and damage, highways,
 * vegetation and farmland, and finally zombies and vegetation-protection masks. Plans, elevations
 * and suitability answers are memoised in concurrent field maps keyed by the level seed value, so
 * every chunk a city or building touches works from the same plan. Per-call hash maps hold data
 * that is only valid for the current chunk.
 */
package me.lanralio.overgrowth.world.road;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import me.lanralio.overgrowth.world.OverGrowthWorldgen;
import me.lanralio.overgrowth.world.building.StarterBuildingPlacer;
import me.lanralio.overgrowth.world.building.StarterBuildingPlan;
import me.lanralio.overgrowth.world.building.StarterBuildingPlanner;
import me.lanralio.overgrowth.world.building.interior.BuildingInteriorPlacer;
import me.lanralio.overgrowth.world.building.interior.BuildingInteriorPlan;
import me.lanralio.overgrowth.world.building.interior.BuildingInteriorPlanner;
import me.lanralio.overgrowth.world.building.interior.InteriorZombieSpawner;
import me.lanralio.overgrowth.world.city.ProceduralCityPlan;
import me.lanralio.overgrowth.world.city.ProceduralCityPlanner;
import me.lanralio.overgrowth.world.damage.BuildingDamagePlan;
import me.lanralio.overgrowth.world.damage.BuildingDamagePlanner;
import me.lanralio.overgrowth.world.damage.BuildingDebrisPlacer;
import me.lanralio.overgrowth.world.farm.FarmlandBeltPlacer;
import me.lanralio.overgrowth.world.farm.FarmlandBeltPlanner;
import me.lanralio.overgrowth.world.farm.FarmlandCell;
import me.lanralio.overgrowth.world.highway.HighwayCell;
import me.lanralio.overgrowth.world.highway.HighwayConnectionPlan;
import me.lanralio.overgrowth.world.highway.HighwayNetworkPlanner;
import me.lanralio.overgrowth.world.highway.HighwayTerrainGrader;
import me.lanralio.overgrowth.world.plot.CityPlot;
import me.lanralio.overgrowth.world.plot.PlotSurface;
import me.lanralio.overgrowth.world.plot.PlotTerrainGrader;
import me.lanralio.overgrowth.world.region.CityRegionKey;
import me.lanralio.overgrowth.world.region.CityRegionPlan;
import me.lanralio.overgrowth.world.region.CityRegionPlanner;
import me.lanralio.overgrowth.world.terrain.BuildingOvergrowthPlacer;
import me.lanralio.overgrowth.world.terrain.CityTerrainBlender;
import me.lanralio.overgrowth.world.terrain.CityTerrainEligibility;
import me.lanralio.overgrowth.world.terrain.CityTerrainProfile;
import me.lanralio.overgrowth.world.terrain.CityVegetationCleaner;
import me.lanralio.overgrowth.world.terrain.CityVegetationPlacementGuard;
import me.lanralio.overgrowth.world.terrain.UrbanVegetationPlacer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

/**
 * Procedural city feature. Per chunk it grades city terrain and its transition apron, then places
 * roads, buildings, highways, urban vegetation and farmland.
 */
public final class CityRoadFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * Margin in blocks around the chunk that is checked for highways and protected cells. It lets
     * vegetation masks and tree placement account for features just outside the chunk. A value of
     * 4 widens the protected-origin scan to a 24x24 grid.
     */
    private static final int TREE_CROWN_CLEARANCE = 4;

    private final ProceduralCityPlanner proceduralCityPlanner = new ProceduralCityPlanner();
    private final CityRoadElevationResolver elevationResolver = new CityRoadElevationResolver();
    private final CityRoadElevationPlanner roadElevationPlanner = new CityRoadElevationPlanner();
    private final RoadTerrainGrader terrainGrader = new RoadTerrainGrader();
    private final PlotTerrainGrader plotTerrainGrader = new PlotTerrainGrader();
    private final CityTerrainEligibility terrainEligibility = new CityTerrainEligibility();
    private final CityTerrainBlender terrainBlender = new CityTerrainBlender();
    private final CityTerrainProfile terrainProfile = new CityTerrainProfile();
    private final BuildingOvergrowthPlacer buildingOvergrowthPlacer = new BuildingOvergrowthPlacer();
    private final UrbanVegetationPlacer urbanVegetationPlacer = new UrbanVegetationPlacer();
    private final CityVegetationCleaner vegetationCleaner = new CityVegetationCleaner();
    private final FarmlandBeltPlanner farmlandPlanner = new FarmlandBeltPlanner();
    private final FarmlandBeltPlacer farmlandPlacer = new FarmlandBeltPlacer();
    private final HighwayTerrainGrader highwayTerrainGrader = new HighwayTerrainGrader();
    private final StarterBuildingPlanner buildingPlanner = new StarterBuildingPlanner();
    private final BuildingDamagePlanner damagePlanner = new BuildingDamagePlanner();
    /**
     * The placer gets the same damage planner that produces the BuildingDamagePlan later passed to
     * it, so both sides use one planner instance.
     */
    private final StarterBuildingPlacer buildingPlacer = new StarterBuildingPlacer(damagePlanner);
    private final BuildingInteriorPlanner interiorPlanner = new BuildingInteriorPlanner();
    private final BuildingInteriorPlacer interiorPlacer = new BuildingInteriorPlacer();
    private final InteriorZombieSpawner interiorZombieSpawner = new InteriorZombieSpawner();
    private final RoadZombieSpawner roadZombieSpawner = new RoadZombieSpawner();
    private final BuildingDebrisPlacer debrisPlacer = new BuildingDebrisPlacer();
    /**
     * These caches outlive a single call and are shared by every chunk this feature generates.
     * Being concurrent maps, computeIfAbsent runs atomically per key if chunks are placed on
     * several threads. Each key includes the level seed value, so worlds with different seeds
     * never share entries.
     */
    private final Map<CitySiteKey, Boolean> citySuitability = new ConcurrentHashMap<>();
    private final Map<CitySiteKey, Integer> cityElevations = new ConcurrentHashMap<>();
    private final Map<CitySiteKey, ProceduralCityPlan> cityLayouts = new ConcurrentHashMap<>();
    private final Map<CitySiteKey, CityRoadElevationPlan> roadElevationPlans = new ConcurrentHashMap<>();
    private final Map<BuildingSiteKey, Boolean> buildingSuitability = new ConcurrentHashMap<>();
    private final Map<BuildingSiteKey, Boolean> plotTerrainSuitability = new ConcurrentHashMap<>();
    /**
     * The result is wrapped in Optional so that plots with no building are cached as well. A
     * concurrent map cannot store null, and a null from computeIfAbsent would leave the key absent
     * and cause the plan to be recomputed on every chunk.
     */
    private final Map<BuildingSiteKey, Optional<StarterBuildingPlan>> buildingPlans = new ConcurrentHashMap<>();
    private final Map<BuildingSiteKey, BuildingInteriorPlan> interiorPlans = new ConcurrentHashMap<>();

    public CityRoadFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    /**
     * Chunk entry point. The result is the OR of every step's "changed something" flag, so true
     * means at least one step reported an edit. The passes run in a fixed order. Terrain comes
     * first, so later passes build on graded ground. Roads come next and then buildings on plots.
     * Highways follow and skip city columns. Vegetation and farmland come after that, and the
     * protection masks are registered last.
     */
    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        // Any dimension other than the city dimension is left untouched and reports no placement.
        if (!OverGrowthWorldgen.isCityDimension(level.m_6018_())) {
            return false;
        }

        ChunkPos chunk = new ChunkPos(context.m_159777_());
        int minimumX = chunk.m_45604_();
        int minimumZ = chunk.m_45605_();
        int maximumX = chunk.m_45608_();
        int maximumZ = chunk.m_45609_();
        // Planners are rebuilt per call from the level seed value. They only derive positions from
        // it, while the expensive per-city results live in the field caches.
        CityRegionPlanner cityPlanner = new CityRegionPlanner(level.m_7328_());
        HighwayNetworkPlanner highwayPlanner = new HighwayNetworkPlanner(cityPlanner);
        // Cities are gathered with a 136-block margin around the chunk, so a city whose grading
        // apron or vegetation zone reaches this chunk is still considered even when its core lies
        // elsewhere.
        int cityInfluence = 136;
        List<CityRegionPlan> cities = cityPlanner.citiesIntersecting(
                minimumX - cityInfluence,
                minimumZ - cityInfluence,
                maximumX + cityInfluence,
                maximumZ + cityInfluence
        );
        // Cities whose terrain fails the cached suitability check are dropped here. The same
        // predicate is handed to the highway planner, so highways only connect supported cities.
        cities = cities.stream()
                .filter(city -> supportsCity(level, context, city))
                .toList();
        // Two highway sets are collected. The first covers just the chunk and is graded. The
        // second is widened by TREE_CROWN_CLEARANCE and is only used for protection masks, so a
        // highway up to 4 blocks away still shields this chunk's edge columns.
        List<HighwayConnectionPlan> highways = highwayPlanner.connectionsIntersecting(
                minimumX,
                minimumZ,
                maximumX,
                maximumZ,
                city -> supportsCity(level, context, city)
        );
        List<HighwayConnectionPlan> vegetationHighways = highwayPlanner.connectionsIntersecting(
                minimumX - TREE_CROWN_CLEARANCE,
                minimumZ - TREE_CROWN_CLEARANCE,
                maximumX + TREE_CROWN_CLEARANCE,
                maximumZ + TREE_CROWN_CLEARANCE,
                city -> supportsCity(level, context, city)
        );
        // With no supported city and no highway nearby, the chunk is left untouched. A highway just
        // past the chunk edge still needs this chunk's vegetation masks registered below.
        if (cities.isEmpty() && highways.isEmpty() && vegetationHighways.isEmpty()) {
            return false;
        }

        // Per-call maps. elevations caches each city's base Y for this call, plotElevationCache
        // maps plot stableId to plot Y, and terrainHeightCache holds out-of-chunk height samples
        // for highway corridors.
        Map<CityRegionKey, Integer> elevations = new HashMap<>();
        Map<Long, Integer> terrainHeightCache = new HashMap<>();
        Map<Long, Integer> plotElevationCache = new HashMap<>();
        Map<CityRegionKey, ProceduralCityPlan> layouts = new HashMap<>();
        Map<CityRegionKey, CityRoadElevationPlan> roadProfiles = new HashMap<>();
        for (CityRegionPlan city : cities) {
            CitySiteKey siteKey = new CitySiteKey(level.m_7328_(), city.key());
            // A city layout is planned once per seed and city key and then reused by every chunk
            // that touches the city.
            ProceduralCityPlan layout = cityLayouts.computeIfAbsent(
                    siteKey,
                    ignored -> proceduralCityPlanner.plan(city)
            );
            int cityY = elevations.computeIfAbsent(
                    city.key(),
                    ignored -> resolveElevation(level, context, city)
            );
            layouts.put(city.key(), layout);
            // The road elevation plan depends on the city's resolved base Y, which is why cityY is
            // computed just above. Once cached, later chunks reuse the plan without re-sampling
            // terrain.
            roadProfiles.put(city.key(), roadElevationPlans.computeIfAbsent(
                    siteKey,
                    ignored -> roadElevationPlanner.plan(level, context.m_159775_(), city, layout, cityY)
            ));
        }

        // Arrays indexed [x - minimumX][z - minimumZ]. owners marks columns strictly inside a
        // city. vegetationOwners also covers the grading apron and the wider vegetation fringe.
        CityRegionPlan[][] owners = new CityRegionPlan[16][16];
        CityRegionPlan[][] vegetationOwners = new CityRegionPlan[16][16];
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Ground heights are captured before any block is changed, so every later pass compares
        // against the untouched terrain rather than terrain already graded by this call.
        int[][] naturalHeights = captureNaturalHeights(level, chunk);
        List<BoundingBox> vanillaStructurePieces = vanillaStructurePieces(level, chunk);
        // Terrain support is sampled on a 4x4 grid of 4-block cells instead of for every column.
        boolean[][] supportedTerrain = captureTerrainSupport(level, cursor, chunk);
        List<BlockPos> roadZombieSurfaces = new ArrayList<>();
        boolean placed = false;

        // Terrain pass. Each column is classified as in a city, in a city's grading apron, in its
        // vegetation-only fringe, or outside all of them, and is graded as needed.
        for (int blockX = minimumX; blockX <= maximumX; blockX++) {
            for (int blockZ = minimumZ; blockZ <= maximumZ; blockZ++) {
                // When several cities are in the list, the city planner decides which one owns the
                // column.
                CityRegionPlan city = cityPlanner.cityAt(blockX, blockZ, cities).orElse(null);
                owners[blockX - minimumX][blockZ - minimumZ] = city;
                if (city == null) {
                    CityRegionPlan transitionCity = transitionCity(cities, blockX, blockZ);
                    if (transitionCity == null) {
                        CityRegionPlan vegetationCity = vegetationTransitionCity(cities, blockX, blockZ);
                        if (vegetationCity != null) {
                            // Let nearby urban plantings extend beyond the ground footprint.
                            vegetationOwners[blockX - minimumX][blockZ - minimumZ] = vegetationCity;
                        }
                        continue;
                    }

                    // Remove the foliage ahead of the terrain grader so the graded surface does
                    // not leave existing vegetation stranded above or below it.
                    vegetationOwners[blockX - minimumX][blockZ - minimumZ] = transitionCity;
                    // Apron columns in a 4x4 cell whose sampled column failed the support check
                    // keep their natural terrain, but they stay marked for vegetation.
                    if (!supportsTerrain(chunk, supportedTerrain, blockX, blockZ)) {
                        continue;
                    }

                    int naturalY = naturalHeight(chunk, naturalHeights, blockX, blockZ);
                    int cityY = elevations.computeIfAbsent(
                            transitionCity.key(),
                            ignored -> resolveElevation(level, context, transitionCity)
                    );
                    // The terrain profile blends between the city base Y and the natural height
                    // depending on the column's position relative to the city.
                    int terrainY = terrainProfile.targetHeight(transitionCity, cityY, naturalY, blockX, blockZ);
                    // Structure blocks above the target height are cleared even when no grading
                    // follows, so vanilla structures do not stick out of the levelled apron.
                    placed |= clearVanillaStructureColumn(
                            level,
                            cursor,
                            vanillaStructurePieces,
                            blockX,
                            blockZ,
                            terrainY
                    );
                    // The column already sits at its target height, so there is nothing to grade
                    // and no foliage is cleared.
                    if (terrainY == naturalY) {
                        continue;
                    }

                    // Foliage is cleared from one above the lower of the two heights. Example:
                    // natural 64 and target 60 clears from 61 upward. Natural 64 and target 70
                    // clears from 65 upward, removing plants that the raised ground would bury.
                    placed |= clearSurfaceVegetation(
                            level,
                            cursor,
                            blockX,
                            blockZ,
                            naturalY,
                            Math.min(naturalY, terrainY) + 1
                    );
                    placed |= terrainBlender.grade(
                            level,
                            cursor,
                            transitionCity,
                            cityY,
                            naturalY,
                            blockX,
                            blockZ
                    );
                    continue;
                }

                // City columns always own their vegetation. Unlike apron columns, they are graded
                // without the 4x4 terrain-support check.
                vegetationOwners[blockX - minimumX][blockZ - minimumZ] = city;
                int naturalY = naturalHeight(chunk, naturalHeights, blockX, blockZ);
                int cityY = elevations.computeIfAbsent(
                        city.key(),
                        ignored -> resolveElevation(level, context, city)
                );
                int terrainY = terrainProfile.targetHeight(city, cityY, naturalY, blockX, blockZ);
                placed |= clearVanillaStructureColumn(level, cursor, vanillaStructurePieces, blockX, blockZ, terrainY);
                if (naturalY != terrainY) {
                    placed |= clearSurfaceVegetation(
                            level,
                            cursor,
                            blockX,
                            blockZ,
                            naturalY,
                            Math.min(naturalY, terrainY) + 1
                    );
                }
                // gradeToHeight moves the column straight to the profile height, while apron
                // columns above use the blender's own grade.
                if (naturalY != terrainY) {
                    placed |= terrainBlender.gradeToHeight(level, cursor, naturalY, terrainY, blockX, blockZ);
                }

                ProceduralCityPlan layout = layouts.get(city.key());
                CityRoadElevationPlan roadProfile = roadProfiles.get(city.key());
                CityPlot plot = layout.plotAt(blockX, blockZ);
                PlotSurface surface = layout.plotSurfaceAt(blockX, blockZ);
                if (surface != PlotSurface.NONE) {
                    // A plot's height is the road height at the road nearest its centre. It is
                    // cached by stableId, so every column of the plot in this call gets the same
                    // Y.
                    int plotY = plotElevationCache.computeIfAbsent(
                            plot.stableId(),
                            ignored -> plotElevation(layout, roadProfile, plot)
                    );
                    // Columns on plots that fail the plot suitability check keep the city-graded
                    // terrain and are skipped, and no building is placed there later.
                    if (!supportsPlotTerrain(level, context, plot, plotY)) {
                        continue;
                    }

                    // The plot is graded so its top sits at plotY + 1. When the city-graded height
                    // differs, foliage is cleared from one above the lower of the two heights
                    // first.
                    if (terrainY != plotY + 1) {
                        placed |= vegetationCleaner.clearFoliage(
                                level,
                                cursor,
                                blockX,
                                blockZ,
                                Math.min(terrainY, plotY + 1) + 1
                        );
                    }
                    placed |= plotTerrainGrader.grade(level, cursor, blockX, blockZ, plotY, surface, terrainY);
                    continue;
                }
            }
        }

        // Road pass. It runs after terrain and plot grading, so road columns are written onto
        // already graded ground. Only columns strictly inside a city are visited.
        for (int blockX = minimumX; blockX <= maximumX; blockX++) {
            for (int blockZ = minimumZ; blockZ <= maximumZ; blockZ++) {
                CityRegionPlan city = owners[blockX - minimumX][blockZ - minimumZ];
                if (city == null) {
                    continue;
                }

                ProceduralCityPlan layout = layouts.get(city.key());
                ProceduralCityPlan.RoadPlacement road = layout.roadPlacementAt(blockX, blockZ);
                if (!road.exists()) {
                    continue;
                }

                // road.hit() identifies the road point that the elevation plan evaluates. This
                // lets road heights follow the city's road profile rather than the column's own
                // terrain.
                int roadY = roadProfiles.get(city.key()).heightAt(road.hit());
                int naturalY = naturalHeight(chunk, naturalHeights, blockX, blockZ);
                int cityY = elevations.get(city.key());
                int terrainY = terrainProfile.targetHeight(city, cityY, naturalY, blockX, blockZ);
                // Foliage is removed from one block above the road surface upward.
                placed |= vegetationCleaner.clearFoliage(level, cursor, blockX, blockZ, roadY + 1);
                boolean graded = terrainGrader.grade(
                        level,
                        cursor,
                        blockX,
                        blockZ,
                        roadY,
                        road.cell().surface(),
                        terrainY,
                        false
                );
                placed |= graded;
                // Only columns that were actually graded and are not sidewalk become candidate
                // road zombie positions, at the road surface Y.
                if (graded && road.cell().surface() != RoadSurface.SIDEWALK) {
                    roadZombieSurfaces.add(new BlockPos(blockX, roadY, blockZ));
                }
            }
        }

        // Building pass. Plots are taken per city from those overlapping the chunk, so a building
        // spanning several chunks is written piece by piece. Each piece comes from the same cached
        // building and interior plans.
        for (CityRegionPlan city : cities) {
            ProceduralCityPlan layout = layouts.get(city.key());
            CityRoadElevationPlan roadProfile = roadProfiles.get(city.key());
            // Plot Y uses the same per-call cache as the terrain pass, so buildings stand on the
            // height the plot was graded to.
            for (CityPlot plot : layout.plotsIntersecting(chunk)) {
                int plotY = plotElevationCache.computeIfAbsent(
                        plot.stableId(),
                        ignored -> plotElevation(layout, roadProfile, plot)
                );
                if (!supportsPlotTerrain(level, context, plot, plotY)) {
                    continue;
                }

                BuildingSiteKey buildingKey = new BuildingSiteKey(level.m_7328_(), plot.stableId());
                // Building plans are cached by level seed value and plot stableId. An empty
                // Optional means the planner chose no building for that plot, and the plot is then
                // skipped.
                Optional<StarterBuildingPlan> optionalBuilding = buildingPlans.computeIfAbsent(
                        buildingKey,
                        ignored -> buildingPlanner.plan(plot, plotY)
                );
                if (optionalBuilding.isEmpty()) {
                    continue;
                }

                StarterBuildingPlan building = optionalBuilding.get();
                BuildingInteriorPlan interior = interiorPlans.computeIfAbsent(
                        buildingKey,
                        ignored -> interiorPlanner.plan(building)
                );
                // A building is skipped when its interior's Y range crosses either of the two
                // level limits compared here, or when the terrain under its plot fails the
                // building suitability check.
                if (interior.maximumY() >= level.m_151558_()
                        || interior.minimumY() < level.m_141937_()
                        || !supportsBuildingSite(level, context, building)) {
                    continue;
                }

                // The damage plan is computed each time a chunk places a piece of the building,
                // not cached. Its result is passed to the building, interior and debris placers
                // alike.
                BuildingDamagePlan damage = damagePlanner.plan(building);
                placed |= clearBuildingVegetation(level, cursor, chunk, building);
                placed |= buildingPlacer.place(level, cursor, chunk, building, damage);
                placed |= interiorPlacer.place(level, cursor, chunk, interior, damage);
                placed |= debrisPlacer.place(level, cursor, chunk, building, damage);
                placed |= buildingOvergrowthPlacer.place(level, cursor, chunk, building);
                interiorZombieSpawner.place(level, chunk, interior);
            }
        }

        // Highways are graded after buildings, and only on columns outside the supported cities of
        // this chunk.
        placed |= placeHighways(level, cursor, chunk, highways, cities, elevations, context, naturalHeights, terrainHeightCache);

        // Marks chunk columns covered by any highway, so vegetation placement can treat them like
        // road columns.
        BitSet highwayColumns = highwayColumns(chunk, highways);
        // Urban vegetation uses vegetationOwners, so it also reaches apron and fringe columns,
        // while farmland uses owners and stays inside cities.
        placed |= placeUrbanVegetation(level, cursor, chunk, vegetationOwners, layouts, highwayColumns);
        placed |= placeFarmland(level, cursor, chunk, owners, layouts);
        roadZombieSpawner.place(level, chunk, roadZombieSurfaces);
        // Origins are protected when any protected cell lies within TREE_CROWN_CLEARANCE blocks.
        // Vines are only protected on the protected cell itself, computed just below without a
        // margin.
        BitSet protectedOrigins = protectedVegetationOrigins(chunk, cityPlanner, cities, layouts, vegetationHighways);
        // Bit index is localX * 16 + localZ. For example, local column (2, 5) is bit 37.
        BitSet protectedVines = new BitSet(16 * 16);
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int blockX = chunk.m_45604_() + localX;
                int blockZ = chunk.m_45605_() + localZ;
                if (protectedVegetationCell(blockX, blockZ, cityPlanner, cities, layouts, vegetationHighways)) {
                    protectedVines.set(localX * 16 + localZ);
                }
            }
        }
        CityVegetationPlacementGuard.register(level, chunk, protectedOrigins, protectedVines);
        return placed;
    }

    /**
     * Builds a 24x24 grid of protected flags around the chunk, 16 plus 4 on each side, and turns
     * it into a summed-area table. Each chunk column's 9x9 window sum is then read in constant
     * time. A column is set when that sum is positive, meaning a road, plot, farmland or highway
     * cell lies within 4 blocks in X and Z.
     */
    private BitSet protectedVegetationOrigins(ChunkPos chunk, CityRegionPlanner cityPlanner,
                                              List<CityRegionPlan> cities,
                                              Map<CityRegionKey, ProceduralCityPlan> layouts,
                                              List<HighwayConnectionPlan> highways) {
        // A 24x24 summed-area table marks every column that has a protected cell
        // within four blocks in either direction.
        int diameter = 16 + TREE_CROWN_CLEARANCE * 2;
        // The table has one extra row and column of zeros, so prefix[a][b] sums grid cells [0, a)
        // x [0, b) and no bounds checks are needed.
        int[][] prefix = new int[diameter + 1][diameter + 1];
        for (int gridX = 0; gridX < diameter; gridX++) {
            for (int gridZ = 0; gridZ < diameter; gridZ++) {
                int blockX = chunk.m_45604_() - TREE_CROWN_CLEARANCE + gridX;
                int blockZ = chunk.m_45605_() - TREE_CROWN_CLEARANCE + gridZ;
                int occupied = protectedVegetationCell(blockX, blockZ, cityPlanner, cities, layouts, highways) ? 1 : 0;
                prefix[gridX + 1][gridZ + 1] = occupied
                        + prefix[gridX][gridZ + 1]
                        + prefix[gridX + 1][gridZ]
                        - prefix[gridX][gridZ];
            }
        }

        BitSet result = new BitSet(16 * 16);
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int maximumX = localX + TREE_CROWN_CLEARANCE * 2;
                int maximumZ = localZ + TREE_CROWN_CLEARANCE * 2;
                // The window covers grid indices localX..localX+8. For localX = 0 that is blocks
                // minimumX-4 through minimumX+4, which is the column plus 4 blocks on each side.
                int count = prefix[maximumX + 1][maximumZ + 1]
                        - prefix[localX][maximumZ + 1]
                        - prefix[maximumX + 1][localZ]
                        + prefix[localX][localZ];
                if (count > 0) {
                    result.set(localX * 16 + localZ);
                }
            }
        }
        return result;
    }

    /**
     * A cell is protected if any listed highway has a cell there. Otherwise it is protected only
     * inside a city with a cached layout and only where that layout has a road or plot, or the
     * farmland planner marks farmland.
     */
    private boolean protectedVegetationCell(int blockX, int blockZ,
                                            CityRegionPlanner cityPlanner,
                                            List<CityRegionPlan> cities,
                                            Map<CityRegionKey, ProceduralCityPlan> layouts,
                                            List<HighwayConnectionPlan> highways) {
        for (HighwayConnectionPlan highway : highways) {
            if (highway.cellAt(blockX, blockZ).exists()) {
                return true;
            }
        }

        CityRegionPlan city = cityPlanner.cityAt(blockX, blockZ, cities).orElse(null);
        if (city == null) {
            return false;
        }

        ProceduralCityPlan layout = layouts.get(city.key());
        return layout != null && (layout.roadAt(blockX, blockZ).exists()
                || layout.plotAt(blockX, blockZ) != null
                || farmlandPlanner.cellAt(city, blockX, blockZ) != FarmlandCell.NONE);
    }

    /**
     * Returns a chunk-local bitmask, indexed localX * 16 + localZ, of columns covered by at least
     * one highway in the given list. The inner loop stops at the first highway that covers the
     * column.
     */
    private BitSet highwayColumns(ChunkPos chunk, List<HighwayConnectionPlan> highways) {
        BitSet columns = new BitSet(16 * 16);
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                int blockX = chunk.m_45604_() + localX;
                int blockZ = chunk.m_45605_() + localZ;
                for (HighwayConnectionPlan highway : highways) {
                    if (highway.cellAt(blockX, blockZ).exists()) {
                        columns.set(localX * 16 + localZ);
                        break;
                    }
                }
            }
        }
        return columns;
    }

    /**
     * Collects the bounding boxes of structure pieces from all structure starts found for this
     * chunk. Only boxes whose horizontal extent overlaps the chunk are kept, so per-column
     * clearing never checks pieces that cannot reach it.
     */
    private List<BoundingBox> vanillaStructurePieces(WorldGenLevel level, ChunkPos chunk) {
        StructureManager manager = level.m_6018_().m_215010_();
        // During world generation the structure manager is narrowed to the region being generated
        // before starts are queried.
        if (level instanceof WorldGenRegion region) {
            manager = manager.m_220468_(region);
        }
        return manager.m_220477_(
                        chunk,
                        structure -> true
                )
                .stream()
                .flatMap(start -> start.m_73602_().stream())
                .map(StructurePiece::m_73547_)
                .filter(box -> box.m_162399_() >= chunk.m_45604_()
                        && box.m_162395_() <= chunk.m_45608_()
                        && box.m_162401_() >= chunk.m_45605_()
                        && box.m_162398_() <= chunk.m_45609_())
                .toList();
    }

    /**
     * Clears foliage from one above the building's base Y, over the columns the building covers
     * horizontally. The X and Z ranges are first clipped to the chunk, so the method only edits
     * blocks this chunk owns.
     */
    private boolean clearBuildingVegetation(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            ChunkPos chunk,
            StarterBuildingPlan building
    ) {
        boolean removed = false;
        int minimumX = Math.max(chunk.m_45604_(), building.minimumX());
        int maximumX = Math.min(chunk.m_45608_(), building.maximumX());
        int minimumZ = Math.max(chunk.m_45605_(), building.minimumZ());
        int maximumZ = Math.min(chunk.m_45609_(), building.maximumZ());

        for (int blockX = minimumX; blockX <= maximumX; blockX++) {
            for (int blockZ = minimumZ; blockZ <= maximumZ; blockZ++) {
                if (!building.containsHorizontal(blockX, blockZ)) {
                    continue;
                }

                removed |= vegetationCleaner.clearFoliage(level, cursor, blockX, blockZ, building.baseY() + 1);
            }
        }
        return removed;
    }

    /**
     * For each structure box that covers the column, clears the blocks above targetY within the
     * box's vertical span. The top is also capped one below the level limit used here. Example:
     * targetY 64 with a box spanning Y 60 to 80 clears 65 through 80. Blocks that pass the state
     * check are skipped, so the result is true only if at least one block was written.
     */
    private boolean clearVanillaStructureColumn(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            List<BoundingBox> pieces,
            int blockX,
            int blockZ,
            int targetY
    ) {
        boolean removed = false;
        for (BoundingBox box : pieces) {
            if (blockX < box.m_162395_() || blockX > box.m_162399_()
                    || blockZ < box.m_162398_() || blockZ > box.m_162401_()) {
                continue;
            }

            // The clear starts at targetY + 1, so the graded surface itself is never removed even
            // when it lies inside a structure box.
            int minimumY = Math.max(targetY + 1, box.m_162396_());
            int maximumY = Math.min(level.m_151558_() - 1, box.m_162400_());
            for (int blockY = minimumY; blockY <= maximumY; blockY++) {
                cursor.m_122178_(blockX, blockY, blockZ);
                if (level.m_8055_(cursor).m_60795_()) {
                    continue;
                }

                level.m_7731_(cursor, Blocks.f_50016_.m_49966_(), 2);
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Grades highway columns outside the given cities. First, each highway's end heights are fixed
     * from the road heights at its two gateways. Then, for every column, the highway with the
     * highest target Y is chosen, so crossings resolve to one deterministic level.
     */
    private boolean placeHighways(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            ChunkPos chunk,
            List<HighwayConnectionPlan> highways,
            List<CityRegionPlan> localCities,
            Map<CityRegionKey, Integer> elevations,
            FeaturePlaceContext<NoneFeatureConfiguration> context,
            int[][] naturalHeights,
            Map<Long, Integer> terrainHeightCache
    ) {
        if (highways.isEmpty()) {
            return false;
        }

        boolean placed = false;
        // Maps each highway's stableId to {start gateway road Y, end gateway road Y}, and feeds
        // highway.targetY when a cell's height is interpolated.
        Map<Long, int[]> gatewayHeights = new HashMap<>();
        for (HighwayConnectionPlan highway : highways) {
            // A highway end may belong to a city outside this chunk's list, so its elevation is
            // resolved through the same shared cache as local cities.
            int startBaseY = elevations.computeIfAbsent(
                    highway.start().key(),
                    ignored -> resolveElevation(level, context, highway.start())
            );
            int endBaseY = elevations.computeIfAbsent(
                    highway.end().key(),
                    ignored -> resolveElevation(level, context, highway.end())
            );
            gatewayHeights.put(highway.stableId(), new int[]{
                    gatewayRoadHeight(level, context, highway.start(), startBaseY, highway.startX(), highway.startZ()),
                    gatewayRoadHeight(level, context, highway.end(), endBaseY, highway.endX(), highway.endZ())
            });
        }

        for (int blockX = chunk.m_45604_(); blockX <= chunk.m_45608_(); blockX++) {
            for (int blockZ = chunk.m_45605_(); blockZ <= chunk.m_45609_(); blockZ++) {
                // Columns inside any supported local city belong to the road pass and are never
                // overwritten by highway grading.
                if (insideCity(localCities, blockX, blockZ)) {
                    continue;
                }

                HighwayConnectionPlan selected = null;
                HighwayCell selectedCell = HighwayCell.NONE;
                int selectedY = Integer.MIN_VALUE;
                for (HighwayConnectionPlan highway : highways) {
                    HighwayCell cell = highway.cellAt(blockX, blockZ);
                    if (!cell.exists()) {
                        continue;
                    }

                    int[] ends = gatewayHeights.get(highway.stableId());
                    int targetY = highway.targetY(cell, ends[0], ends[1]);
                    // The highest target wins. On equal targets the lower stableId wins, so the
                    // choice does not depend on list order. Example: targets 70 and 72 pick 72.
                    // Two targets of 70 with ids 5 and 3 pick id 3.
                    if (selected == null
                            || targetY > selectedY
                            || (targetY == selectedY && highway.stableId() < selected.stableId())) {
                        selected = highway;
                        selectedCell = cell;
                        selectedY = targetY;
                    }
                }
                if (selected == null) {
                    continue;
                }

                int naturalY = naturalHeight(chunk, naturalHeights, blockX, blockZ);
                // The corridor's reference height is sampled at the position the selected cell
                // names. That position may lie outside the chunk, in which case it comes from the
                // generator-side heightmap rather than the captured heights.
                int corridorNaturalY = terrainHeight(
                        level,
                        context,
                        chunk,
                        naturalHeights,
                        terrainHeightCache,
                        selectedCell.terrainSampleX(),
                        selectedCell.terrainSampleZ()
                );
                cursor.m_122178_(blockX, naturalY, blockZ);
                // The fluid check is made at the untouched natural ground position, before any
                // grading. The grader can then treat columns over fluid differently.
                boolean fluidSurface = !level.m_6425_(cursor).m_76178_();
                placed |= vegetationCleaner.clearFoliage(level, cursor, blockX, blockZ, selectedY + 1);
                placed |= highwayTerrainGrader.grade(
                        level,
                        cursor,
                        blockX,
                        blockZ,
                        naturalY,
                        corridorNaturalY,
                        selectedY,
                        fluidSurface,
                        selectedCell
                );
            }
        }
        return placed;
    }

    /**
     * Road height of the city road nearest to a highway gateway.
     */
    private int gatewayRoadHeight(
            WorldGenLevel level,
            FeaturePlaceContext<NoneFeatureConfiguration> context,
            CityRegionPlan city,
            int cityY,
            int blockX,
            int blockZ
    ) {
        // Uses the same field caches as the main placement loop, so a gateway city gets the exact
        // layout and road profile that its own chunks use, even when no chunk of that city has
        // been generated yet.
        CitySiteKey key = new CitySiteKey(level.m_7328_(), city.key());
        ProceduralCityPlan layout = cityLayouts.computeIfAbsent(key, ignored -> proceduralCityPlanner.plan(city));
        CityRoadElevationPlan profile = roadElevationPlans.computeIfAbsent(
                key,
                ignored -> roadElevationPlanner.plan(level, context.m_159775_(), city, layout, cityY)
        );
        // The gateway's height is the road profile's height at the layout road nearest the gateway
        // coordinates.
        return profile.heightAt(layout.nearestRoad(blockX, blockZ));
    }

    /**
     * Places plantings on owned or fringe columns outside plots. Farmland columns are skipped
     * unless they are also road columns. The last argument is true only for columns that are
     * neither road nor highway. Road and highway columns are still passed to the placer, just with
     * that flag false.
     */
    private boolean placeUrbanVegetation(WorldGenLevel level, BlockPos.MutableBlockPos cursor,
                                         ChunkPos chunk, CityRegionPlan[][] vegetationOwners,
                                         Map<CityRegionKey, ProceduralCityPlan> layouts,
                                         BitSet highwayColumns) {
        boolean placed = false;
        for (int blockX = chunk.m_45604_(); blockX <= chunk.m_45608_(); blockX++) {
            for (int blockZ = chunk.m_45605_(); blockZ <= chunk.m_45609_(); blockZ++) {
                int localX = blockX - chunk.m_45604_();
                int localZ = blockZ - chunk.m_45605_();
                CityRegionPlan city = vegetationOwners[localX][localZ];
                if (city == null) {
                    continue;
                }

                ProceduralCityPlan layout = layouts.get(city.key());
                if (layout == null) {
                    continue;
                }

                if (layout.plotAt(blockX, blockZ) != null) {
                    continue;
                }

                if (!layout.roadAt(blockX, blockZ).exists()
                        && farmlandPlanner.cellAt(city, blockX, blockZ) != FarmlandCell.NONE) {
                    continue;
                }

                placed |= urbanVegetationPlacer.place(
                        level,
                        cursor,
                        city,
                        blockX,
                        blockZ,
                        !layout.roadAt(blockX, blockZ).exists() && !highwayColumns.get(localX * 16 + localZ)
                );
            }
        }
        return placed;
    }

    /**
     * Places farmland only on columns strictly inside a city, not on plots or roads, where the
     * farmland planner returns a cell other than NONE.
     */
    private boolean placeFarmland(WorldGenLevel level, BlockPos.MutableBlockPos cursor,
                                  ChunkPos chunk, CityRegionPlan[][] owners,
                                  Map<CityRegionKey, ProceduralCityPlan> layouts) {
        boolean placed = false;
        for (int blockX = chunk.m_45604_(); blockX <= chunk.m_45608_(); blockX++) {
            for (int blockZ = chunk.m_45605_(); blockZ <= chunk.m_45609_(); blockZ++) {
                CityRegionPlan city = owners[blockX - chunk.m_45604_()][blockZ - chunk.m_45605_()];
                if (city == null) {
                    continue;
                }

                ProceduralCityPlan layout = layouts.get(city.key());
                if (layout == null || layout.plotAt(blockX, blockZ) != null || layout.roadAt(blockX, blockZ).exists()) {
                    continue;
                }

                FarmlandCell cell = farmlandPlanner.cellAt(city, blockX, blockZ);
                if (cell == FarmlandCell.NONE) {
                    continue;
                }

                // Ground is found after all earlier passes, so farmland follows the already graded
                // terrain rather than the captured natural heights.
                int groundY = vegetationCleaner.findGroundY(level, cursor, blockX, blockZ);
                // The placement seed XORs the level seed value with the city's identity seed, so
                // the same city in different worlds gets different variation.
                placed |= farmlandPlacer.place(level, cursor, cell, level.m_7328_() ^ city.identitySeed(), blockX, groundY, blockZ);
            }
        }
        return placed;
    }

    /**
     * True when any listed city contains the column, regardless of which city the city planner
     * would assign it to.
     */
    private boolean insideCity(List<CityRegionPlan> cities, int blockX, int blockZ) {
        for (CityRegionPlan city : cities) {
            if (city.contains(blockX, blockZ)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the nearest city whose grading profile reaches the column without containing it, or
     * null. The smaller distance beyond the city wins. Ties go to the smaller city key, so
     * overlapping aprons resolve the same way in every chunk. Example: two cities both 3.0 blocks
     * away pick the one with the lower key.
     */
    private CityRegionPlan transitionCity(List<CityRegionPlan> cities, int blockX, int blockZ) {
        CityRegionPlan closest = null;
        double closestDistance = Double.MAX_VALUE;
        for (CityRegionPlan city : cities) {
            if (!terrainProfile.affects(city, blockX, blockZ) || city.contains(blockX, blockZ)) {
                continue;
            }

            double distance = terrainProfile.distanceBeyondCity(city, blockX, blockZ);
            if (closest == null
                    || distance < closestDistance
                    || (distance == closestDistance && city.key().compareTo(closest.key()) < 0)) {
                closest = city;
                closestDistance = distance;
            }
        }
        return closest;
    }

    /**
     * Same selection as transitionCity, but for the fringe where only vegetation is affected.
     * Columns inside any city's grading apron are excluded, so this runs only when transitionCity
     * found nothing.
     */
    private CityRegionPlan vegetationTransitionCity(List<CityRegionPlan> cities, int blockX, int blockZ) {
        CityRegionPlan closest = null;
        double closestDistance = Double.MAX_VALUE;
        for (CityRegionPlan city : cities) {
            if (!terrainProfile.affectsVegetation(city, blockX, blockZ)
                    || terrainProfile.affects(city, blockX, blockZ)) {
                continue;
            }

            double distance = terrainProfile.distanceBeyondCity(city, blockX, blockZ);
            if (closest == null
                    || distance < closestDistance
                    || (distance == closestDistance && city.key().compareTo(closest.key()) < 0)) {
                closest = city;
                closestDistance = distance;
            }
        }
        return closest;
    }

    /**
     * Checks the terrain under the building's plot, cached per building.
     */
    private boolean supportsBuildingSite(
            WorldGenLevel level,
            FeaturePlaceContext<NoneFeatureConfiguration> context,
            StarterBuildingPlan building
    ) {
        // Keyed by the building's stableId in its own cache, separate from plotTerrainSuitability.
        // The check itself is the same plot-level eligibility test on building.plot().
        return buildingSuitability.computeIfAbsent(
                new BuildingSiteKey(level.m_7328_(), building.stableId()),
                ignored -> terrainEligibility.supportsPlot(level, context.m_159775_(), building.plot())
        );
    }

    private boolean supportsPlotTerrain(
            WorldGenLevel level,
            FeaturePlaceContext<NoneFeatureConfiguration> context,
            CityPlot plot,
            int plotY
    ) {
        // The cached answer depends only on the seed value and the plot's stableId, so the first
        // answer for a plot is reused for every later chunk and plot Y.
        return plotTerrainSuitability.computeIfAbsent(
                new BuildingSiteKey(level.m_7328_(), plot.stableId()),
                ignored -> terrainEligibility.supportsPlot(level, context.m_159775_(), plot)
        );
    }

    private boolean supportsCity(
            WorldGenLevel level,
            FeaturePlaceContext<NoneFeatureConfiguration> context,
            CityRegionPlan city
    ) {
        // City suitability is evaluated once per seed and city key. It is used both for this
        // chunk's city list and for the highway planner's filter.
        return citySuitability.computeIfAbsent(
                new CitySiteKey(level.m_7328_(), city.key()),
                ignored -> terrainEligibility.supportsCity(level, context.m_159775_(), city)
        );
    }

    private int resolveElevation(
            WorldGenLevel level,
            FeaturePlaceContext<NoneFeatureConfiguration> context,
            CityRegionPlan city
    ) {
        // Shared across calls, so every chunk of a city grades toward the same base Y. The
        // per-call elevations map in place only saves repeated lookups here.
        return cityElevations.computeIfAbsent(
                new CitySiteKey(level.m_7328_(), city.key()),
                ignored -> elevationResolver.resolve(level, context.m_159775_(), city)
        );
    }

    /**
     * Returns a 16x16 array indexed [localX][localZ] with the ground height found by the
     * vegetation cleaner for each column of the chunk.
     */
    private int[][] captureNaturalHeights(WorldGenLevel level, ChunkPos chunk) {
        int[][] heights = new int[16][16];
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int localX = 0; localX < 16; localX++) {
            for (int localZ = 0; localZ < 16; localZ++) {
                heights[localX][localZ] = vegetationCleaner.findGroundY(
                        level,
                        cursor,
                        chunk.m_45604_() + localX,
                        chunk.m_45605_() + localZ
                );
            }
        }
        return heights;
    }

    private boolean clearSurfaceVegetation(
            WorldGenLevel level,
            BlockPos.MutableBlockPos cursor,
            int blockX,
            int blockZ,
            int groundY,
            int minimumY
    ) {
        // The surface heightmap gives the first free Y, so subtracting 1 gives the topmost block.
        // If nothing stands above groundY, there is no vegetation to remove and clearing is
        // skipped.
        int surfaceY = level.m_6924_(Heightmap.Types.WORLD_SURFACE, blockX, blockZ) - 1;
        if (surfaceY <= groundY) {
            return false;
        }

        return vegetationCleaner.clearFoliage(level, cursor, blockX, blockZ, minimumY);
    }

    /**
     * Only valid for columns inside the chunk. Coordinates outside it would index past the 16x16
     * array.
     */
    private int naturalHeight(ChunkPos chunk, int[][] naturalHeights, int blockX, int blockZ) {
        return naturalHeights[blockX - chunk.m_45604_()][blockZ - chunk.m_45605_()];
    }

    /**
     * A plot's elevation is the profiled road height at the road nearest the plot's centre. This
     * keeps the plot level with the road that serves it.
     */
    private int plotElevation(ProceduralCityPlan layout, CityRoadElevationPlan roadProfile, CityPlot plot) {
        return roadProfile.heightAt(layout.nearestRoad(plot.centerX(), plot.centerZ()));
    }

    /**
     * Tests only the first column of each 4x4 cell, at local offsets 0, 4, 8 and 12, and returns a
     * 4x4 grid. That result stands for all 16 columns of the cell.
     */
    private boolean[][] captureTerrainSupport(WorldGenLevel level, BlockPos.MutableBlockPos cursor, ChunkPos chunk) {
        boolean[][] support = new boolean[4][4];
        for (int quartX = 0; quartX < 4; quartX++) {
            for (int quartZ = 0; quartZ < 4; quartZ++) {
                support[quartX][quartZ] = terrainEligibility.supportsColumn(
                        level, cursor, chunk.m_45604_() + quartX * 4, chunk.m_45605_() + quartZ * 4
                );
            }
        }
        return support;
    }

    private boolean supportsTerrain(ChunkPos chunk, boolean[][] supportedTerrain, int blockX, int blockZ) {
        // A shift by 2 maps local offsets 0 to 15 onto quarter cells 0 to 3. For example, local X
        // 13 falls in cell 3.
        int quartX = (blockX - chunk.m_45604_()) >> 2;
        int quartZ = (blockZ - chunk.m_45605_()) >> 2;
        return supportedTerrain[quartX][quartZ];
    }

    private int terrainHeight(
            WorldGenLevel level,
            FeaturePlaceContext<NoneFeatureConfiguration> context,
            ChunkPos chunk,
            int[][] naturalHeights,
            Map<Long, Integer> terrainHeightCache,
            int blockX,
            int blockZ
    ) {
        // Columns inside the chunk use the heights captured before grading. Outside the chunk, the
        // world may not be loaded, so the height is asked from the generator instead.
        if (blockX >= chunk.m_45604_() && blockX <= chunk.m_45608_()
                && blockZ >= chunk.m_45605_() && blockZ <= chunk.m_45609_()) {
            return naturalHeight(chunk, naturalHeights, blockX, blockZ);
        }

        // Positions are packed with Y fixed at 0, so each XZ column maps to one long key in the
        // per-call cache. Repeated corridor samples at the same spot are then computed once.
        long key = BlockPos.m_121882_(blockX, 0, blockZ);
        return terrainHeightCache.computeIfAbsent(
                key,
                ignored -> context.m_159775_().m_214096_(
                        blockX,
                        blockZ,
                        Heightmap.Types.WORLD_SURFACE_WG,
                        level,
                        level.m_6018_().m_7726_().m_214994_()
                ) - 1
        );
    }

    /**
     * Cache key for per-city results. Pairing the region key with the seed value stops cities from
     * different seeds sharing cached plans.
     */
    private record CitySiteKey(long worldSeed, CityRegionKey region) {
    }

    /**
     * Cache key for per-plot and per-building results. Plot stableIds are used both for plot
     * terrain checks and as the building plan key, while supportsBuildingSite uses the building's
     * own stableId.
     */
    private record BuildingSiteKey(long worldSeed, long buildingId) {
    }
}

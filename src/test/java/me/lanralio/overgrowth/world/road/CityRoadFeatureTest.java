/*
 * Runs `CityRoadFeature` chunk by chunk on flat test levels and checks the blocks it writes
 * against the planners that decide where cities, plots, buildings, roads and highways go. The
 * planners are computed independently with the shared seed. `firstCity` and `siteWith` find a city
 * and a suitable plot. `place` and `placeAll` drive the feature, and `top` reads back the surface.
 * The tests cover the road at the centre, levelled plots with walls, road height continuity across
 * a chunk seam, and vegetation-guard registration inside cities and beside highways. They also
 * check loot tables in interior chests and that a plain overworld dimension is left untouched.
 */
package me.lanralio.overgrowth.world.road;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;
import java.util.Set;

import me.lanralio.overgrowth.config.OverGrowthLootConfig;
import me.lanralio.overgrowth.world.TestLevels;
import me.lanralio.overgrowth.world.building.StarterBuildingPlan;
import me.lanralio.overgrowth.world.building.StarterBuildingPlanner;
import me.lanralio.overgrowth.world.building.interior.BuildingInteriorPlan;
import me.lanralio.overgrowth.world.building.interior.BuildingInteriorPlanner;
import me.lanralio.overgrowth.world.building.interior.InteriorFixtureType;
import me.lanralio.overgrowth.world.city.ProceduralCityPlan;
import me.lanralio.overgrowth.world.city.ProceduralCityPlanner;
import me.lanralio.overgrowth.world.highway.HighwayConnectionPlan;
import me.lanralio.overgrowth.world.highway.HighwayNetworkPlanner;
import me.lanralio.overgrowth.world.plot.CityPlot;
import me.lanralio.overgrowth.world.region.CityRegionKey;
import me.lanralio.overgrowth.world.region.CityRegionPlan;
import me.lanralio.overgrowth.world.region.CityRegionPlanner;
import me.lanralio.overgrowth.world.terrain.CityVegetationPlacementGuard;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import org.junit.jupiter.api.Test;

class CityRoadFeatureTest {
    /**
     * Any of these at a column's top counts as road. One block is in both this set and
     * `PLOT_SURFACES`.
     */
    private static final Set<Block> ROAD_SURFACES = Set.of(Blocks.f_50497_, Blocks.f_50494_, Blocks.f_50542_,
            Blocks.f_152595_, Blocks.f_50470_, Blocks.f_50223_, Blocks.f_50224_);
    private static final Set<Block> PLOT_SURFACES = Set.of(Blocks.f_50387_, Blocks.f_50222_, Blocks.f_50470_, Blocks.f_50440_);

    private final CityRoadFeature feature = new CityRoadFeature();
    /**
     * Seeded like the test levels, so the cities it plans are the ones the feature builds there.
     */
    private final CityRegionPlanner planner = new CityRegionPlanner(TestLevels.SEED);

    /**
     * Scans region keys (0,0), (1,0), (2,0) and onward with no upper bound. It returns the first
     * region holding a city and loops forever if that row has none.
     */
    private CityRegionPlan firstCity() {
        for (int x = 0; ; x++) {
            CityRegionPlan plan = planner.plan(new CityRegionKey(x, 0));
            if (plan.hasCity()) {
                return plan;
            }
        }
    }

    /**
     * Any block inside a chunk selects the same chunk, so callers may pass any column of it. The
     * result is the feature's own report of whether it placed anything.
     */
    private boolean place(ServerLevel level, int blockX, int blockZ) {
        return feature.m_142674_(TestLevels.chunk(level, new ChunkPos(new BlockPos(blockX, 0, blockZ))));
    }

    /** The top solid block, under any moss carpet the urban vegetation laid on it. */
    private Block top(ServerLevel level, int blockX, int blockZ) {
        // The heightmap value is one above the highest motion-blocking non-leaf block, so
        // subtracting one lands on that block.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockX, blockZ) - 1;
        Block top = level.m_8055_(new BlockPos(blockX, y, blockZ)).m_60734_();
        return top == Blocks.f_152543_ ? level.m_8055_(new BlockPos(blockX, y - 1, blockZ)).m_60734_() : top;
    }

    /** A building of the city with its plan and interior, found from the first plot that gets one. */
    private record Site(CityPlot plot, StarterBuildingPlan building, BuildingInteriorPlan interior) {
    }

    /**
     * Plots are tried in layout order, each planned with base Y 62. Plots that get no building are
     * skipped. A null fixture accepts the first building found, while otherwise some floor must
     * hold a fixture of that type. If no plot qualifies, it fails with an `AssertionError`.
     */
    private Site siteWith(ProceduralCityPlan layout, InteriorFixtureType fixture) {
        for (CityPlot plot : layout.plots()) {
            Optional<StarterBuildingPlan> building = new StarterBuildingPlanner().plan(plot, 62);
            if (building.isEmpty()) {
                continue;
            }
            BuildingInteriorPlan interior = new BuildingInteriorPlanner().plan(building.get());
            if (fixture == null || interior.floors().stream().anyMatch(floor -> floor.fixtures().stream()
                    .anyMatch(f -> f.type() == fixture))) {
                return new Site(plot, building.get(), interior);
            }
        }
        throw new AssertionError("no site");
    }

    /**
     * `>> 4` floors even for negative coordinates, so every chunk touching the rectangle is
     * placed. For example, X from -3 to 17 covers chunks -1, 0 and 1, placed at origins -16, 0 and
     * 16.
     */
    private void placeAll(ServerLevel level, int minX, int minZ, int maxX, int maxZ) {
        for (int x = minX >> 4; x <= maxX >> 4; x++) {
            for (int z = minZ >> 4; z <= maxZ >> 4; z++) {
                place(level, x << 4, z << 4);
            }
        }
    }

    @Test
    void cityChunksGetRoadsPlotsAndBuildingsWhileANormalOverworldIsLeftAlone() {
        CityRegionPlan city = firstCity();
        ProceduralCityPlan layout = new ProceduralCityPlanner().plan(city);
        Site site = siteWith(layout, null);
        ServerLevel level = TestLevels.cityLevel();
        CityPlot plot = site.plot();

        // The centre chunk must report a placement before its surface is checked.
        assertTrue(place(level, city.centerX(), city.centerZ()));
        assertTrue(ROAD_SURFACES.contains(top(level, city.centerX(), city.centerZ())), "road at the centre");

        // The 2-block margin also places chunks the plot only barely reaches.
        placeAll(level, plot.minimumX() - 2, plot.minimumZ() - 2, plot.maximumX() + 2, plot.maximumZ() + 2);
        // The plot is levelled: a surface block on four layers of stone foundation, on most columns.
        int levelled = 0;
        int surfaceY = 0;
        for (int x = plot.minimumX(); x <= plot.maximumX(); x++) {
            for (int z = plot.minimumZ(); z <= plot.maximumZ(); z++) {
                // Scanning upward, the first Y with a plot surface and stone four blocks below
                // counts, and `break` stops at it. `surfaceY` ends up holding the last levelled
                // column's Y, which is reused as the floor height for the wall check.
                for (int y = 50; y < 90; y++) {
                    if (plot.contains(x, z) && PLOT_SURFACES.contains(level.m_8055_(new BlockPos(x, y, z)).m_60734_())
                            && level.m_8055_(new BlockPos(x, y - 4, z)).m_60713_(Blocks.f_50069_)) {
                        levelled++;
                        surfaceY = y;
                        break;
                    }
                }
            }
        }
        // More than a third of the plot's columns must be levelled, for example over 200 of a 20
        // by 30 plot.
        assertTrue(levelled > plot.width() * plot.depth() / 3, "levelled columns: " + levelled);
        // Its building stands on it: walls around the ground floor.
        StarterBuildingPlan building = site.building();
        int walls = 0;
        for (int x = building.minimumX(); x <= building.maximumX(); x++) {
            for (int z = building.minimumZ(); z <= building.maximumZ(); z++) {
                // The perimeter comes from the building plan at its own `baseY`, but the block is
                // read from the world at `surfaceY + 2`. More than 10 such non-air blocks are
                // needed.
                if (building.isPerimeterAt(x, building.baseY() + 2, z)
                        && !level.m_8055_(new BlockPos(x, surfaceY + 2, z)).m_60795_()) {
                    walls++;
                }
            }
        }
        assertTrue(walls > 10, "walls: " + walls);

        // In the plain overworld the same centre gets no placement, and the top block and the
        // world-surface height of 64 (one above the ground at Y 63) stay as generated.
        ServerLevel overworld = TestLevels.level("minecraft:overworld", false);
        assertFalse(place(overworld, city.centerX(), city.centerZ()));
        assertEquals(Blocks.f_50440_, top(overworld, city.centerX(), city.centerZ()));
        assertEquals(64, overworld.m_6924_(Heightmap.Types.WORLD_SURFACE, city.centerX(), city.centerZ()));
    }

    @Test
    void anAvenueCrossingAChunkBorderContinuesInTheNextChunk() {
        CityRegionPlan city = firstCity();
        ProceduralCityPlan layout = new ProceduralCityPlanner().plan(city);
        ServerLevel level = TestLevels.cityLevel();
        // Even spokes run exactly along the axes, so the avenue east of the centre stays on centreZ.
        int borderX = ((city.centerX() + 200) >> 4) << 4;
        place(level, borderX - 1, city.centerZ());
        place(level, borderX, city.centerZ());
        int checked = 0;
        // `& ~15` and `| 15` bound the 16 rows of the chunk containing `centerZ`, for example 32
        // to 47 for Z 37.
        for (int z = city.centerZ() & ~15; z <= (city.centerZ() | 15); z++) {
            // Only rows the layout marks as road on the west column are compared, and at least 8
            // of them must be found.
            if (!layout.roadPlacementAt(borderX - 1, z).exists()) {
                continue;
            }
            int westY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, borderX - 1, z);
            int eastY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, borderX, z);
            // Across the seam the road's height may differ by at most one block.
            assertTrue(Math.abs(westY - eastY) <= 1, westY + " / " + eastY);
            assertTrue(ROAD_SURFACES.contains(top(level, borderX - 1, z)));
            assertTrue(ROAD_SURFACES.contains(top(level, borderX, z)));
            checked++;
        }
        assertTrue(checked >= 8, "road columns at the border: " + checked);
    }

    @Test
    void placedChunksHoldBackTreesOnRoadsOnlyInsideTheCity() {
        CityRegionPlan city = firstCity();
        ServerLevel level = TestLevels.cityLevel();
        place(level, city.centerX(), city.centerZ());
        WorldGenRegion region = new WorldGenRegion(level);
        // Both guard checks use the centre column at Y 64, just above the flat ground.
        assertTrue(CityVegetationPlacementGuard.blocks(region, new BlockPos(city.centerX(), 64, city.centerZ())));
        assertTrue(CityVegetationPlacementGuard.blocksVines(region, new BlockPos(city.centerX(), 64, city.centerZ())));

        // Far from any city and any highway nothing is registered and nothing is held back.
        HighwayNetworkPlanner network = new HighwayNetworkPlanner(planner);
        int farX = city.centerX();
        // Steps east 64 blocks at a time until no city lies within 160 blocks and no highway
        // within 20 blocks of the point. There the feature reports nothing placed, and the guard
        // holds nothing back.
        while (!planner.citiesIntersecting(farX - 160, city.centerZ() - 160, farX + 160, city.centerZ() + 160).isEmpty()
                || !network.connectionsIntersecting(farX - 20, city.centerZ() - 20, farX + 20, city.centerZ() + 20).isEmpty()) {
            farX += 64;
        }
        assertFalse(place(level, farX, city.centerZ()));
        assertFalse(CityVegetationPlacementGuard.blocks(region, new BlockPos(farX, 64, city.centerZ())));
    }

    @Test
    void aChunkBesideAHighwayRegistersItsTreeMask() {
        HighwayNetworkPlanner network = new HighwayNetworkPlanner(planner);
        CityRegionPlan city = firstCity();
        for (HighwayConnectionPlan link : network.connectionsIntersecting(city.centerX() - 8000, city.centerZ() - 8000,
                city.centerX() + 8000, city.centerZ() + 8000)) {
            // A link whose start X differs from its start city's centre X is treated as running
            // along X.
            boolean horizontal = link.startX() != link.start().centerX();
            // Halfway along the first leg, away from both cities.
            int along = horizontal ? (3 * link.startX() + link.endX()) / 4 : (3 * link.startZ() + link.endZ()) / 4;
            int across = horizontal ? link.startZ() : link.startX();
            // The chunk that begins 1 to 4 blocks past the road's edge.
            int chunkStart = Math.floorDiv(across + HighwayConnectionPlan.ROAD_HALF_WIDTH + 16, 16) * 16;
            int blockX = horizontal ? along : chunkStart;
            int blockZ = horizontal ? chunkStart : along;
            ChunkPos chunk = new ChunkPos(new BlockPos(blockX, 0, blockZ));
            // Keeps only chunks 1 to 4 blocks past the edge, with no city within 140 blocks and no
            // highway crossing the chunk itself. That leaves the nearby road as the only reason to
            // hold trees back.
            if (chunkStart > across + HighwayConnectionPlan.ROAD_HALF_WIDTH + 4
                    || !planner.citiesIntersecting(chunk.m_45604_() - 140, chunk.m_45605_() - 140, chunk.m_45608_() + 140,
                    chunk.m_45609_() + 140).isEmpty() || !network.connectionsIntersecting(chunk.m_45604_(), chunk.m_45605_(),
                    chunk.m_45608_(), chunk.m_45609_()).isEmpty()) {
                continue;
            }
            ServerLevel level = TestLevels.cityLevel();
            // The feature reports no placement here, yet the guard must still block trees at that
            // column.
            assertFalse(place(level, blockX, blockZ));
            assertTrue(CityVegetationPlacementGuard.blocks(new WorldGenRegion(level), new BlockPos(blockX, 64, blockZ)));
            return;
        }
        // Reached only if no link within 8000 blocks of the city passes the filter.
        throw new AssertionError("no chunk beside a highway");
    }

    @Test
    void interiorChestsHoldTheLootTableOfTheirCategory() {
        CityRegionPlan city = firstCity();
        Site site = siteWith(new ProceduralCityPlanner().plan(city), InteriorFixtureType.CHEST);
        ServerLevel level = TestLevels.cityLevel();
        CityPlot plot = site.plot();
        placeAll(level, plot.minimumX(), plot.minimumZ(), plot.maximumX(), plot.maximumZ());
        int chests = 0;
        for (int x = plot.minimumX(); x <= plot.maximumX(); x++) {
            for (int z = plot.minimumZ(); z <= plot.maximumZ(); z++) {
                // Every chest found from Y 40 to 199 must carry a chest block entity whose loot
                // table is the config's table for the building's category, and there must be at
                // least one.
                for (int y = 40; y < 200; y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (level.m_8055_(pos).m_60713_(Blocks.f_50087_)) {
                        ChestBlockEntity chest = assertInstanceOf(ChestBlockEntity.class, level.m_7702_(pos));
                        assertEquals(OverGrowthLootConfig.tableFor(site.building().category()), chest.lootTable());
                        chests++;
                    }
                }
            }
        }
        assertTrue(chests > 0);
    }
}

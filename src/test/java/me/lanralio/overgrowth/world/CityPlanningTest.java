/*
 * Tests each planning layer, from the regions that may hold a city down to the street grid, plots,
 * parcel shapes, buildings, damage, interiors, highways and the farmland belt. Every plan comes
 * from one CityRegionPlanner built on a fixed seed, and planning the same input twice must give an
 * equal result. firstCity() walks east along region row z = 0 to the first region holding a city,
 * and most tests build their layouts from that city. The results of each layer feed the next: the
 * city's plots go to the building planner, whose buildings go to the interior, damage and shape
 * checks.
 */
package me.lanralio.overgrowth.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import me.lanralio.overgrowth.world.building.BuildingElement;
import me.lanralio.overgrowth.world.building.StarterBuildingPlan;
import me.lanralio.overgrowth.world.building.StarterBuildingPlanner;
import me.lanralio.overgrowth.world.building.StarterBuildingShape;
import me.lanralio.overgrowth.world.building.interior.BuildingInteriorPlan;
import me.lanralio.overgrowth.world.building.interior.BuildingInteriorPlanner;
import me.lanralio.overgrowth.world.building.interior.InteriorFloorPlan;
import me.lanralio.overgrowth.world.city.ProceduralCityPlan;
import me.lanralio.overgrowth.world.city.ProceduralCityPlanner;
import me.lanralio.overgrowth.world.city.UrbanRoadSegment;
import me.lanralio.overgrowth.world.damage.BuildingDamagePattern;
import me.lanralio.overgrowth.world.damage.BuildingDamagePlan;
import me.lanralio.overgrowth.world.damage.BuildingDamagePlanner;
import me.lanralio.overgrowth.world.damage.BuildingDamageSide;
import me.lanralio.overgrowth.world.farm.FarmlandBeltPlanner;
import me.lanralio.overgrowth.world.farm.FarmlandCell;
import me.lanralio.overgrowth.world.highway.HighwayCell;
import me.lanralio.overgrowth.world.highway.HighwayConnectionPlan;
import me.lanralio.overgrowth.world.highway.HighwayNetworkPlanner;
import me.lanralio.overgrowth.world.plot.BuildingCategory;
import me.lanralio.overgrowth.world.plot.CityPlot;
import me.lanralio.overgrowth.world.plot.ParcelGeometry;
import me.lanralio.overgrowth.world.region.CityDistrict;
import me.lanralio.overgrowth.world.region.CityLocator;
import me.lanralio.overgrowth.world.region.CityRegionKey;
import me.lanralio.overgrowth.world.region.CityRegionPlan;
import me.lanralio.overgrowth.world.region.CityRegionPlanner;
import me.lanralio.overgrowth.world.road.RoadClass;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;

class CityPlanningTest {
    private static final long SEED = 20240601L;
    /**
     * A weathered plan is the baseline the shape test uses to find a floor and a roof before real
     * damage is applied.
     */
    private static final BuildingDamagePlan WEATHERED = damage(BuildingDamagePattern.WEATHERED, 0, 0, 0);
    private final CityRegionPlanner planner = new CityRegionPlanner(SEED);

    private static BuildingDamagePlan damage(BuildingDamagePattern pattern, int x, int y, int z) {
        return new BuildingDamagePlan(pattern, BuildingDamageSide.NORTH, x, y, z, 3, 1, false, false, 1L);
    }

    private CityRegionPlan firstCity() {
        // The loop has no bound and returns only once some region with x of 0 or more holds a
        // city.
        for (int x = 0; ; x++) {
            CityRegionPlan plan = planner.plan(new CityRegionKey(x, 0));
            if (plan.hasCity()) {
                return plan;
            }
        }
    }

    @Test
    void regionsHoldOneCityOrNoneWithBoundedRadiusOutlineAndDistricts() {
        int cities = 0;
        // The loop covers a 13 by 13 block of regions, 169 in all.
        for (int x = -6; x <= 6; x++) {
            for (int z = -6; z <= 6; z++) {
                CityRegionKey key = new CityRegionKey(x, z);
                CityRegionPlan plan = planner.plan(key);
                assertEquals(plan, planner.plan(key), "planning is deterministic");
                if (!plan.hasCity()) {
                    assertEquals(0, plan.radius());
                    assertFalse(plan.contains(plan.centerX(), plan.centerZ()));
                    continue;
                }
                cities++;
                // Only four radii are allowed, 576 to 720 in steps of 48.
                assertTrue(Set.of(576, 624, 672, 720).contains(plan.radius()));
                int minimumX = key.minimumBlockX(planner.settings());
                // Regions are 2048 blocks wide and the centre stays at least 768 from either side,
                // which leaves 48 blocks of margin even at the largest radius of 720.
                assertTrue(plan.centerX() >= minimumX + 768 && plan.centerX() < minimumX + 2048 - 768);
                for (int step = 0; step < 16; step++) {
                    // Sixteen directions, 22.5 degrees apart, test that the outline stays between
                    // 92 % and 100 % of the radius and that a point two blocks past it is outside.
                    double angle = step * Math.PI / 8;
                    double boundary = plan.boundaryRadiusAt(Math.cos(angle), Math.sin(angle));
                    assertTrue(boundary >= plan.radius() * 0.92 && boundary <= plan.radius());
                    int outsideX = plan.centerX() + (int) Math.round(Math.cos(angle) * (boundary + 2));
                    int outsideZ = plan.centerZ() + (int) Math.round(Math.sin(angle) * (boundary + 2));
                    assertFalse(plan.contains(outsideX, outsideZ));
                }
                assertEquals(CityDistrict.DOWNTOWN, plan.districtAt(plan.centerX(), plan.centerZ()));
                // At 85 % of the radius due east, the district must be suburban or industrial.
                CityDistrict edge = plan.districtAt(plan.centerX() + (int) (plan.radius() * 0.85), plan.centerZ());
                assertTrue(edge == CityDistrict.SUBURBAN || edge == CityDistrict.INDUSTRIAL);
                assertEquals(Optional.of(plan), planner.cityAt(plan.centerX(), plan.centerZ()));
            }
        }
        // 169 regions at an 80 % chance: neither all nor none hold a city.
        assertTrue(cities > 100 && cities < 169, "cities: " + cities);
        // Every city stays inside its own region, so just past one's edge lies wilderness.
        CityRegionPlan city = firstCity();
        // Ten blocks past the edge is still inside the region's 48-block margin, so the planner
        // reports wilderness rather than a neighbouring city.
        assertEquals(CityDistrict.WILDERNESS, planner.districtAt(city.centerX() + city.radius() + 10, city.centerZ()));
    }

    @Test
    void locatorFindsTheNearestEligibleCity() {
        int blockX = 5000;
        int blockZ = -3000;
        CityRegionPlan found = new CityLocator().locate(planner, blockX, blockZ, city -> true).orElseThrow();
        long best = Long.MAX_VALUE;
        CityRegionKey origin = CityRegionKey.fromBlock(blockX, blockZ, planner.settings());
        // A brute-force scan of the 9 by 9 regions around the start gives the expected nearest
        // distance, which assumes the nearest city lies within four regions.
        for (int x = origin.x() - 4; x <= origin.x() + 4; x++) {
            for (int z = origin.z() - 4; z <= origin.z() + 4; z++) {
                CityRegionPlan plan = planner.plan(new CityRegionKey(x, z));
                if (plan.hasCity()) {
                    best = Math.min(best, plan.squaredDistanceToCenter(blockX, blockZ));
                }
            }
        }
        assertEquals(best, found.squaredDistanceToCenter(blockX, blockZ));

        // Excluding the first result yields a different city that is no closer; a filter that
        // rejects every city yields nothing.
        CityRegionPlan second = new CityLocator().locate(planner, blockX, blockZ, city -> !city.equals(found)).orElseThrow();
        assertNotEquals(found, second);
        assertTrue(second.squaredDistanceToCenter(blockX, blockZ) >= best);
        assertTrue(new CityLocator().locate(planner, blockX, blockZ, city -> false).isEmpty());
    }

    @Test
    void cityLayoutHasRoadsOfEveryClassAndPlotsClearOfThem() {
        CityRegionPlan city = firstCity();
        ProceduralCityPlan layout = new ProceduralCityPlanner().plan(city);
        EnumSet<RoadClass> classes = EnumSet.noneOf(RoadClass.class);
        for (UrbanRoadSegment road : layout.roads()) {
            classes.add(road.roadClass());
        }
        // All three road classes appear, and no other.
        assertEquals(EnumSet.of(RoadClass.AVENUE, RoadClass.COLLECTOR, RoadClass.STREET), classes);
        assertTrue(layout.roadAt(city.centerX(), city.centerZ()).exists(), "avenues meet at the centre");
        assertTrue(layout.plots().size() > 100, "plots: " + layout.plots().size());
        for (CityPlot plot : layout.plots()) {
            assertTrue(city.contains(plot.centerX(), plot.centerZ()));
            assertNotEquals(CityDistrict.WILDERNESS, plot.district());
            // plotAt must return the very same plot object, not just an equal one.
            assertSame(plot, layout.plotAt(plot.centerX(), plot.centerZ()));
            assertFalse(layout.roadAt(plot.centerX(), plot.centerZ()).exists());
            // floorDiv maps negative coordinates to the right chunk, for example x = -1 to chunk
            // -1, where plain division would give 0.
            ChunkPos chunk = new ChunkPos(Math.floorDiv(plot.centerX(), 16), Math.floorDiv(plot.centerZ(), 16));
            assertTrue(layout.plotsIntersecting(chunk).contains(plot));
        }
    }

    @Test
    void parcelsWidenOrTaperAtTheRearAndShiftItEitherWay() {
        Set<Boolean> widens = new HashSet<>();
        Set<Boolean> shiftsRight = new HashSet<>();
        for (CityPlot plot : new ProceduralCityPlanner().plan(firstCity()).plots()) {
            // Front start, front end, rear end, rear start.
            List<ParcelGeometry.Point> corners = plot.geometry().vertices();
            // The front edge runs from corner 0 to corner 1; the rear edge from corner 3 to corner
            // 2 is compared with it in length.
            double alongX = corners.get(1).x() - corners.get(0).x();
            double alongZ = corners.get(1).z() - corners.get(0).z();
            double front = Math.hypot(alongX, alongZ);
            widens.add(Math.hypot(corners.get(2).x() - corners.get(3).x(), corners.get(2).z() - corners.get(3).z()) > front);
            // The rear corners summed minus the front corners summed is twice the offset of the
            // rear midpoint; its dot product with the front edge is positive when the rear shifts
            // along the front direction.
            double shiftX = corners.get(2).x() + corners.get(3).x() - corners.get(0).x() - corners.get(1).x();
            double shiftZ = corners.get(2).z() + corners.get(3).z() - corners.get(0).z() - corners.get(1).z();
            shiftsRight.add(shiftX * alongX + shiftZ * alongZ > 0.0);
        }
        // Across the city both outcomes must occur, for width and for shift.
        assertEquals(Set.of(true, false), widens);
        assertEquals(Set.of(true, false), shiftsRight);
    }

    @Test
    void aFailedFloorOpensAndAFireScarScorchesTheRoof() {
        StarterBuildingShape shape = new StarterBuildingShape();
        StarterBuildingPlanner buildingPlanner = new StarterBuildingPlanner();
        for (CityPlot plot : new ProceduralCityPlanner().plan(firstCity()).plots()) {
            StarterBuildingPlan building = buildingPlanner.plan(plot, 70).orElse(null);
            if (building == null || building.stories() < 2) {
                continue;
            }
            // The middle of the footprint, on the first upper floor and on the roof.
            int x = building.minimumX() + (building.maximumX() - building.minimumX()) / 2;
            int z = building.minimumZ() + (building.maximumZ() - building.minimumZ()) / 2;
            int floorY = building.baseY() + building.floorHeight();
            // Only buildings whose middle column has a floor on the first upper level and a roof
            // on top are usable, since the damage checks compare against those elements.
            if (shape.elementAt(building, WEATHERED, x, floorY, z) != BuildingElement.FLOOR
                    || shape.elementAt(building, WEATHERED, x, building.roofBaseY(), z) != BuildingElement.ROOF) {
                continue;
            }
            // Centred on the north wall at the same x and floor height, a floor failure removes
            // the middle floor block and a fire scar scorches the roof above it.
            assertEquals(BuildingElement.NONE, shape.elementAt(building,
                    damage(BuildingDamagePattern.FLOOR_FAILURE, x, floorY, building.minimumZ()), x, floorY, z));
            assertEquals(BuildingElement.SCORCHED, shape.elementAt(building,
                    damage(BuildingDamagePattern.FIRE_SCAR, x, floorY, building.minimumZ()), x, building.roofBaseY(), z));
            return;
        }
        fail("no building with a floor and a roof at its middle");
    }

    @Test
    void plotGetsABuildingPlanAndAnInteriorWithStairsOnEveryStory() {
        ProceduralCityPlan layout = new ProceduralCityPlanner().plan(firstCity());
        StarterBuildingPlanner buildingPlanner = new StarterBuildingPlanner();
        BuildingInteriorPlanner interiorPlanner = new BuildingInteriorPlanner();
        StarterBuildingPlan building = null;
        for (CityPlot plot : layout.plots()) {
            // The search stops at the first apartment or mid-rise plot that plans a building with
            // more than one story; the building keeps the plot's stable id.
            if (plot.buildingCategory() == BuildingCategory.APARTMENT || plot.buildingCategory() == BuildingCategory.MID_RISE) {
                Optional<StarterBuildingPlan> planned = buildingPlanner.plan(plot, 70);
                if (planned.isPresent() && planned.get().stories() > 1) {
                    building = planned.get();
                    assertEquals(plot.stableId(), building.stableId());
                    break;
                }
            }
        }
        assertNotNull(building);
        // Ground at 70 puts the building base at 71, one above it.
        assertEquals(71, building.baseY());
        assertTrue(building.containsAt(building.doorX(), building.baseY() + 1, building.doorZ()));
        // The door block one above the base lies inside the building and on its perimeter.
        assertTrue(building.isPerimeterAt(building.doorX(), building.baseY() + 1, building.doorZ()));

        BuildingInteriorPlan interior = interiorPlanner.plan(building);
        // One floor plan exists for each story and each basement level.
        assertEquals(building.stories() + interior.basementLevels(), interior.floors().size());
        assertTrue(interior.stairRun().size() >= building.floorHeight() + 1);
        for (InteriorFloorPlan floor : interior.floors()) {
            assertFalse(floor.interiorCells().isEmpty());
            for (long cell : floor.interiorCells()) {
                // Interior cells are packed as longs; decoded back, each must lie inside the
                // footprint.
                assertTrue(building.containsHorizontal(BuildingInteriorPlan.blockX(cell), BuildingInteriorPlan.blockZ(cell)));
            }
        }
        assertTrue(interior.floors().stream().anyMatch(floor -> !floor.rooms().isEmpty()));
    }

    @Test
    void damagePlanSitsOnTheChosenWallWithinItsBounds() {
        ProceduralCityPlan layout = new ProceduralCityPlanner().plan(firstCity());
        StarterBuildingPlanner buildingPlanner = new StarterBuildingPlanner();
        BuildingDamagePlanner damagePlanner = new BuildingDamagePlanner();
        int checked = 0;
        // Only the first 40 plots are planned, at ground 64, and more than 10 of them must yield a
        // building.
        for (CityPlot plot : layout.plots().subList(0, 40)) {
            Optional<StarterBuildingPlan> planned = buildingPlanner.plan(plot, 64);
            if (planned.isEmpty()) {
                continue;
            }
            StarterBuildingPlan building = planned.get();
            BuildingDamagePlan damage = damagePlanner.plan(building);
            assertEquals(damage, damagePlanner.plan(building));
            assertTrue(damage.severity() >= 1 && damage.severity() <= 3);
            assertTrue(damage.radius() >= 3 && damage.radius() <= 8);
            // The damage centre lies on the wall named by its side: north and south fix z, east
            // and west fix x.
            switch (damage.side()) {
                case NORTH -> assertEquals(building.minimumZ(), damage.centerZ());
                case SOUTH -> assertEquals(building.maximumZ(), damage.centerZ());
                case EAST -> assertEquals(building.maximumX(), damage.centerX());
                case WEST -> assertEquals(building.minimumX(), damage.centerX());
            }
            // The centre height lies above the base and below one floor height over the roof base.
            assertTrue(damage.centerY() > building.baseY() && damage.centerY() < building.roofBaseY() + building.floorHeight());
            checked++;
        }
        assertTrue(checked > 10);
    }

    @Test
    void highwaysLinkNeighbouringCitiesBetweenTheirBoundaries() {
        CityRegionPlan city = firstCity();
        HighwayNetworkPlanner network = new HighwayNetworkPlanner(planner);
        List<HighwayConnectionPlan> links = new ArrayList<>(network.connectionsIntersecting(
                city.centerX() - city.radius(), city.centerZ() - city.radius(),
                city.centerX() + city.radius(), city.centerZ() + city.radius()));
        // Only links that start or end at this city are kept from those crossing its bounding
        // square.
        links.removeIf(link -> !link.start().equals(city) && !link.end().equals(city));
        assertFalse(links.isEmpty());
        for (HighwayConnectionPlan link : links) {
            assertNotEquals(link.start(), link.end());
            // Just outside the start city's boundary the road begins, on its centre line.
            int stepX = link.startX() == link.start().centerX() ? 0 : 1;
            int stepZ = 1 - stepX;
            // Two blocks along the road from its start, a cell exists on the centre line, while
            // the city centre and a point 40 blocks to the side have none.
            HighwayCell cell = link.cellAt(link.startX() + stepX * 2, link.startZ() + stepZ * 2);
            assertTrue(cell.exists());
            assertEquals(0, cell.lateralOffset());
            assertFalse(link.cellAt(link.start().centerX(), link.start().centerZ()).exists());
            assertFalse(link.cellAt(link.startX() + stepZ * 40, link.startZ() + stepX * 40).exists());
            // The ramp climbs from the start road's height towards the deck, 8 above the higher end.
            HighwayCell further = link.cellAt(link.startX() + stepX * 12, link.startZ() + stepZ * 12);
            // With end heights of 70 and 60, the cell 12 blocks out is no lower than the one 2
            // blocks out, and both stay from 70 up to below 70 plus the deck clearance.
            int low = link.targetY(cell, 70, 60);
            int high = link.targetY(further, 70, 60);
            assertTrue(low >= 70 && low <= high && high < 70 + HighwayConnectionPlan.DECK_CLEARANCE, low + " " + high);
        }
    }

    @Test
    void farmlandBeltLiesInTheSuburbanRingWithWaterNearEveryCrop() {
        CityRegionPlan city = firstCity();
        FarmlandBeltPlanner belt = new FarmlandBeltPlanner();
        // No farmland lies at the centre or five blocks past the edge.
        assertSame(FarmlandCell.NONE, belt.cellAt(city, city.centerX(), city.centerZ()));
        assertSame(FarmlandCell.NONE, belt.cellAt(city, city.centerX() + city.radius() + 5, city.centerZ()));
        EnumSet<FarmlandCell> seen = EnumSet.noneOf(FarmlandCell.class);
        int crops = 0;
        // The ring at 86 % of the radius is sampled at 240 points, 1.5 degrees apart, around the
        // full circle.
        for (int step = 0; step < 720; step += 3) {
            double angle = step * Math.PI / 360;
            int x = city.centerX() + (int) Math.round(Math.cos(angle) * city.radius() * 0.86);
            int z = city.centerZ() + (int) Math.round(Math.sin(angle) * city.radius() * 0.86);
            FarmlandCell cell = belt.cellAt(city, x, z);
            assertEquals(cell, belt.cellAt(city, x, z));
            seen.add(cell);
            if (cell != FarmlandCell.NONE) {
                // Any farmland cell found lies inside the city.
                assertTrue(city.contains(x, z));
            }
            if (cell == FarmlandCell.CROP) {
                crops++;
                boolean watered = false;
                // Every crop must have an irrigation cell within four blocks along z.
                for (int dz = -4; dz <= 4 && !watered; dz++) {
                    watered = belt.cellAt(city, x, z + dz) == FarmlandCell.IRRIGATION;
                }
                assertTrue(watered, "crop at " + x + "," + z + " has water within 4 blocks");
            }
        }
        // Every farmland cell type, NONE included, shows up on the ring, and at least one crop is
        // found.
        assertEquals(EnumSet.allOf(FarmlandCell.class), seen);
        assertTrue(crops > 0);
    }
}

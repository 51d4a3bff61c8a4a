/*
 * Checks `CityStructureExclusion.excludesVillage` for a city found by the seeded planner. Each
 * start is an 80-block square box around a point. `excludes` registers the village and outpost
 * structures under their ids on the given level before asking. Village starts at the city centre
 * or in the apron are excluded. A far village, an outpost, a plain overworld dimension and an
 * ocean-biome city level are not.
 */
package me.lanralio.overgrowth.world.terrain;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.lanralio.overgrowth.world.TestLevels;
import me.lanralio.overgrowth.world.region.CityRegionKey;
import me.lanralio.overgrowth.world.region.CityRegionPlan;
import me.lanralio.overgrowth.world.region.CityRegionPlanner;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import org.junit.jupiter.api.Test;

class CityStructureExclusionTest {
    /**
     * Two separate `Structure` objects. `excludes` registers each one under its own id.
     */
    private final Structure village = new Structure();
    private final Structure outpost = new Structure();

    private StructureStart start(Structure structure, int x, int z) {
        // Spans 40 blocks each way from (x, z) and Y 60 to 80, with no pieces.
        return new StructureStart(structure, new BoundingBox(x - 40, 60, z - 40, x + 40, 80, z + 40), List.of());
    }

    private boolean excludes(ServerLevel level, StructureStart start) {
        // Every assertion passes a freshly built level, so each level's registry receives the two
        // ids once.
        level.m_9598_().m_175515_(Registries.f_256944_).register(new ResourceLocation("village_plains"), village);
        level.m_9598_().m_175515_(Registries.f_256944_).register(new ResourceLocation("pillager_outpost"), outpost);
        return new CityStructureExclusion().excludesVillage(new WorldGenRegion(level), level.m_7726_().m_8481_(), start);
    }

    @Test
    void villagesOverlappingACityOrItsApronAreDroppedInTheCityDimensionOnly() {
        CityRegionPlanner planner = new CityRegionPlanner(TestLevels.SEED);
        CityRegionPlan city = null;
        // Same search as elsewhere: region keys along x with z 0 until one holds a city.
        for (int x = 0; city == null; x++) {
            CityRegionPlan plan = planner.plan(new CityRegionKey(x, 0));
            city = plan.hasCity() ? plan : null;
        }
        int edgeX = city.centerX() + city.radius();

        assertTrue(excludes(TestLevels.cityLevel(), start(village, city.centerX(), city.centerZ())));
        // Within the 128-block apron outside the boundary the village still goes.
        assertTrue(excludes(TestLevels.cityLevel(), start(village, edgeX + 100, city.centerZ())));
        // This box's near side is at `edgeX + 260`, beyond the 128-block apron, so the village
        // stays.
        assertFalse(excludes(TestLevels.cityLevel(), start(village, edgeX + 300, city.centerZ())));
        assertFalse(excludes(TestLevels.cityLevel(), start(outpost, city.centerX(), city.centerZ())));
        // Same position, but the dimension id is the plain overworld, so nothing is excluded.
        assertFalse(excludes(TestLevels.level("minecraft:overworld", false), start(village, city.centerX(), city.centerZ())));
        assertFalse(excludes(TestLevels.level("zombielands_cities:apocalyptic_overworld", true),
                start(village, city.centerX(), city.centerZ())), "a city on ocean is never built");
    }
}

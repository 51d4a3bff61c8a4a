/*
 * Decides whether a vanilla village start should be suppressed because it would sit on terrain
 * that a city reshapes. excludesVillage returns false outside the city dimension and for any
 * structure whose id is not a minecraft village_ entry. Otherwise it asks a CityRegionPlanner for
 * cities near the start's bounds. It returns true for the first city whose smoothed area the
 * bounds reach and whose terrain CityTerrainEligibility accepts.
 */
package me.lanralio.overgrowth.world.terrain;

import me.lanralio.overgrowth.world.OverGrowthWorldgen;
import me.lanralio.overgrowth.world.region.CityRegionPlan;
import me.lanralio.overgrowth.world.region.CityRegionPlanner;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public final class CityStructureExclusion {
    private final CityTerrainEligibility eligibility = new CityTerrainEligibility();

    public boolean excludesVillage(WorldGenLevel level, ChunkGenerator generator, StructureStart start) {
        if (!OverGrowthWorldgen.isCityDimension(level.m_6018_())) return false;
        if (!isVanillaVillage(level, start)) return false;

        BoundingBox bounds = start.m_73601_();
        // Bounds are grown by the full transition width, because CityTerrainProfile still regrades
        // terrain that far beyond a city's edge.
        int reach = CityTerrainProfile.TRANSITION_WIDTH;
        // A new planner is built on every call.
        CityRegionPlanner planner = new CityRegionPlanner(level.m_7328_());

        for (CityRegionPlan city : planner.citiesIntersecting(
            bounds.m_162395_() - reach,
            bounds.m_162398_() - reach,
            bounds.m_162399_() + reach,
            bounds.m_162401_() + reach
        )) {
            // Both tests must hold, so a city that the region plan places but the terrain rejects
            // does not push villages away.
            if (overlapsSmoothedTerrain(city, bounds, reach) && eligibility.supportsCity(level, generator, city)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Finds the point of the box nearest the city centre by clamping the centre into the box on X
     * and Z. It then compares that point's distance from the centre with the boundary radius in
     * that direction plus transitionWidth. If the centre lies inside the box, the nearest point is
     * the centre itself, at distance 0. A plan where hasCity() is false never overlaps.
     */
    public static boolean overlapsSmoothedTerrain(CityRegionPlan city, BoundingBox bounds, int transitionWidth) {
        if (!city.hasCity()) return false;

        int nearestX = Math.max(bounds.m_162395_(), Math.min(city.centerX(), bounds.m_162399_()));
        int nearestZ = Math.max(bounds.m_162398_(), Math.min(city.centerZ(), bounds.m_162401_()));
        // The long cast keeps the subtraction from overflowing int before the result becomes a
        // double.
        double deltaX = (long) nearestX - city.centerX();
        double deltaZ = (long) nearestZ - city.centerZ();
        return Math.hypot(deltaX, deltaZ) <= city.boundaryRadiusAt(deltaX, deltaZ) + transitionWidth;
    }

    private boolean isVanillaVillage(WorldGenLevel level, StructureStart start) {
        ResourceLocation structureId = level.m_9598_()
            .m_175515_(Registries.f_256944_)
            .m_7981_(start.m_226861_());

        // A start with no registered id never counts as a village.
        return structureId != null
            && structureId.m_135827_().equals("minecraft")
            && structureId.m_135815_().startsWith("village_");
    }
}

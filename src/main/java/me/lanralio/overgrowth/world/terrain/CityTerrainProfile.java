/*
 * Defines the zones around a city and the height each column should be graded to.
 * distanceBeyondCity measures how far a column lies outside the city boundary, in its direction
 * from the centre. The other methods compare that distance with fixed widths: 128 blocks of
 * transition, 8 more for vegetation, and an interior band 16 blocks inside the edge. targetHeight
 * blends from CityTerrainSurface's city height to the natural height across the transition band.
 */
package me.lanralio.overgrowth.world.terrain;

import me.lanralio.overgrowth.world.region.CityRegionPlan;

public final class CityTerrainProfile {
    public static final int TRANSITION_WIDTH = 128;
    public static final int INTERIOR_EDGE_WIDTH = 16;
    public static final int VEGETATION_CLEARANCE = 8;

    private final CityTerrainSurface surface = new CityTerrainSurface();

    public boolean affects(CityRegionPlan city, int blockX, int blockZ) {
        // hasCity() is checked first, so a plan without a city affects nothing.
        return city.hasCity() && distanceBeyondCity(city, blockX, blockZ) <= TRANSITION_WIDTH;
    }

    public boolean affectsVegetation(CityRegionPlan city, int blockX, int blockZ) {
        return city.hasCity() && distanceBeyondCity(city, blockX, blockZ) <= TRANSITION_WIDTH + VEGETATION_CLEARANCE;
    }

    public int targetHeight(CityRegionPlan city, int cityY, int naturalY, int blockX, int blockZ) {
        double distance = distanceBeyondCity(city, blockX, blockZ);
        int urbanY = surface.heightAt(city, cityY, blockX, blockZ);
        // Columns inside the city, where distance is clamped to 0, take the city surface height
        // unchanged.
        if (distance == 0.0) return urbanY;

        // Beyond the transition width, progress stays at 1, which gives the natural height.
        double progress = Math.min(1.0, distance / TRANSITION_WIDTH);
        // Quintic smoothstep: 6t^5 - 15t^4 + 10t^3.
        double smoothProgress = progress * progress * progress * (progress * (progress * 6.0 - 15.0) + 10.0);
        // For example, with urbanY 70 and naturalY 90, distance 32 gives t = 0.25, eased to 0.104,
        // so height 72. Distance 64 gives 80, and 128 or more gives 90. The curve's slope is zero
        // at both ends, so there is no step at the city edge or at the band's far edge.
        return (int) Math.round(urbanY + (naturalY - urbanY) * smoothProgress);
    }

    public double distanceBeyondCity(CityRegionPlan city, int blockX, int blockZ) {
        double deltaX = (long) blockX - city.centerX();
        double deltaZ = (long) blockZ - city.centerZ();
        // boundaryRadiusAt takes the direction, so the boundary need not be a circle. Points
        // inside the boundary give 0 rather than a negative value.
        return Math.max(0.0, Math.hypot(deltaX, deltaZ) - city.boundaryRadiusAt(deltaX, deltaZ));
    }

    public boolean needsInteriorEdgeGrade(CityRegionPlan city, int blockX, int blockZ) {
        if (!city.contains(blockX, blockZ)) return false;

        double deltaX = (long) blockX - city.centerX();
        double deltaZ = (long) blockZ - city.centerZ();
        // For example, a boundary radius of 200 in this direction and a column 190 from the centre
        // leave 10, which is within the 16-block band.
        double distanceToSide = city.boundaryRadiusAt(deltaX, deltaZ) - Math.hypot(deltaX, deltaZ);
        return distanceToSide <= INTERIOR_EDGE_WIDTH;
    }
}

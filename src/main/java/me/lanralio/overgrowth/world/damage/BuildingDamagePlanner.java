/*
 * Turns a building's stable id into a fixed damage plan. The id is scrambled once into a seed.
 * Severity, pattern, side, the center along that side, the story and both corner flags each read
 * the seed or a shifted copy of it. One building therefore always gets the same plan, and the seed
 * stays in the plan for later per-block hashing.
 */
package me.lanralio.overgrowth.world.damage;

import me.lanralio.overgrowth.world.building.StarterBuildingPlan;
import me.lanralio.overgrowth.world.plot.BuildingCategory;

public final class BuildingDamagePlanner {
    public BuildingDamagePlan plan(StarterBuildingPlan building) {
        return create(building);
    }

    private BuildingDamagePlan create(StarterBuildingPlan building) {
        long seed = mix(building.stableId() ^ 0x6A09E667F3BCC909L);
        int severity = 1 + bounded(seed >>> 5, 3);
        BuildingDamagePattern pattern = selectPattern(building, seed);
        BuildingDamageSide side = BuildingDamageSide.values()[bounded(seed >>> 13, 4)];

        boolean westernCorner = (seed & 1L) == 0L;
        boolean northernCorner = (seed & 2L) == 0L;
        // On NORTH/SOUTH the center x is drawn between minimumX+2 and maximumX-2, and z sits on
        // that face's edge; EAST/WEST swap the axes.
        int centerX = switch (side) {
            case NORTH, SOUTH -> coordinateBetween(
                building.minimumX() + 2,
                building.maximumX() - 2,
                seed >>> 19
            );
            case EAST -> building.maximumX();
            case WEST -> building.minimumX();
        };
        int centerZ = switch (side) {
            case EAST, WEST -> coordinateBetween(
                building.minimumZ() + 2,
                building.maximumZ() - 2,
                seed >>> 27
            );
            case NORTH -> building.minimumZ();
            case SOUTH -> building.maximumZ();
        };

        // Four or more stories skip the second story too, and story is capped at stories-1: 5
        // stories give 2..4, and 1 story gives 0, which centerY treats as 1.
        int minimumStory = building.stories() >= 4 ? 2 : 1;
        int availableStories = Math.max(1, building.stories() - minimumStory);
        int story = Math.min(
            building.stories() - 1,
            minimumStory + bounded(seed >>> 35, availableStories)
        );
        // Mid-height of that story: baseY 64, floorHeight 4 and story 2 give 64+8+2 = 74.
        int centerY = building.baseY()
            + Math.max(1, story) * building.floorHeight()
            + building.floorHeight() / 2;
        // Radius is at least 3, so the plan's check passes: width 20, depth 16 and severity 3 give
        // 4+3-1 = 6, capped at 8.
        int horizontalScale = Math.max(3, Math.min(building.width(), building.depth()) / 4);
        int radius = Math.min(8, horizontalScale + severity - 1);
        return new BuildingDamagePlan(
            pattern,
            side,
            centerX,
            centerY,
            centerZ,
            radius,
            severity,
            westernCorner,
            northernCorner,
            seed
        );
    }

    private BuildingDamagePattern selectPattern(
        StarterBuildingPlan building,
        long seed
    ) {
        // Rolls 0–64 stay WEATHERED; this method returns only WEATHERED, FIRE_SCAR or
        // FACADE_BREACH.
        int roll = bounded(seed, 100);
        if (roll < 65) {
            return BuildingDamagePattern.WEATHERED;
        }

        // Buildings of at most one story, and houses: 65–82 give FIRE_SCAR, 83–99 give
        // FACADE_BREACH.
        if (building.stories() <= 1) {
            return roll < 83
                ? BuildingDamagePattern.FIRE_SCAR
                : BuildingDamagePattern.FACADE_BREACH;
        }

        if (building.category() == BuildingCategory.HOUSE) {
            return roll < 83
                ? BuildingDamagePattern.FIRE_SCAR
                : BuildingDamagePattern.FACADE_BREACH;
        }

        // These categories and the fallback below split alike: 65–83 give FACADE_BREACH, 84–99
        // give FIRE_SCAR.
        if (building.category() == BuildingCategory.WAREHOUSE
                || building.category() == BuildingCategory.FACTORY
                || building.category() == BuildingCategory.PARKING_GARAGE) {
            return roll < 84
                ? BuildingDamagePattern.FACADE_BREACH
                : BuildingDamagePattern.FIRE_SCAR;
        }

        if (roll < 84) {
            return BuildingDamagePattern.FACADE_BREACH;
        }
        return BuildingDamagePattern.FIRE_SCAR;
    }

    /**
     * Inclusive range; when the ±2 inset leaves no span, minimum is returned.
     */
    private int coordinateBetween(
        int minimum,
        int maximum,
        long value
    ) {
        if (minimum >= maximum) {
            return minimum;
        }
        return minimum + bounded(value, maximum - minimum + 1);
    }

    /**
     * The unsigned remainder yields 0..bound-1 even for negative values; every caller passes a
     * bound of at least 1.
     */
    private int bounded(
        long value,
        int bound
    ) {
        return (int) Long.remainderUnsigned(value, bound);
    }

    // 64-bit finalizer mixing so nearby ids give unrelated seeds.
    private long mix(long value) {
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }
}

/*
 * Picks a building category for a plot from its district and stable id without any stored state.
 * The id is hashed to a roll in 0..99, and that roll walks a per-district ladder of cumulative
 * thresholds, so the same district and id always give the same category.
 */
package me.lanralio.overgrowth.world.plot;

import me.lanralio.overgrowth.world.region.CityDistrict;

public final class BuildingCategorySelector {
    public BuildingCategory select(CityDistrict district, long stableId) {
        // Folding the district ordinal into the id before mixing gives the same id different rolls
        // in different districts; floorMod keeps the roll in 0..99 even when the mixed value is
        // negative.
        final int roll = Math.floorMod(mix(stableId ^ (district.ordinal() * 0x9E3779B97F4A7C15L)), 100);
        return switch (district) {
            case DOWNTOWN -> downtown(roll);
            case COMMERCIAL -> commercial(roll);
            case RESIDENTIAL -> residential(roll);
            case INDUSTRIAL -> industrial(roll);
            case SUBURBAN -> suburban(roll);
            // Callers must keep wilderness out; the planner returns no block for it before ever
            // calling select.
            case WILDERNESS -> throw new IllegalArgumentException("Wilderness cannot contain buildings");
        };
    }

    /**
     * Uses its own salt instead of a district: roll 0..69 is a house, 70..89 a warehouse, 90..99 a
     * factory.
     */
    public BuildingCategory selectOutskirts(long stableId) {
        final int roll = Math.floorMod(mix(stableId ^ 0x13198A2E03707344L), 100);
        if (roll < 70)
            return BuildingCategory.HOUSE;
        if (roll < 90)
            return BuildingCategory.WAREHOUSE;
        return BuildingCategory.FACTORY;
    }

    /**
     * Thresholds are cumulative: roll 50 fails the skyscraper test (below 48) and passes the tower
     * test (below 82), so towers get 34 of the 100 rolls.
     */
    private BuildingCategory downtown(int roll) {
        if (roll < 48)
            return BuildingCategory.SKYSCRAPER;
        if (roll < 82)
            return BuildingCategory.TOWER;
        if (roll < 94)
            return BuildingCategory.HOTEL;
        return BuildingCategory.CIVIC;
    }

    private BuildingCategory commercial(int roll) {
        if (roll < 45)
            return BuildingCategory.MID_RISE;
        if (roll < 65)
            return BuildingCategory.HOTEL;
        if (roll < 82)
            return BuildingCategory.HOSPITAL;
        return BuildingCategory.PARKING_GARAGE;
    }

    private BuildingCategory residential(int roll) {
        if (roll < 72)
            return BuildingCategory.APARTMENT;
        if (roll < 88)
            return BuildingCategory.HOUSE;
        return BuildingCategory.PARKING_GARAGE;
    }

    private BuildingCategory industrial(int roll) {
        return roll < 58 ? BuildingCategory.WAREHOUSE : BuildingCategory.FACTORY;
    }

    private BuildingCategory suburban(int roll) {
        if (roll < 84)
            return BuildingCategory.HOUSE;
        if (roll < 95)
            return BuildingCategory.APARTMENT;
        return BuildingCategory.CIVIC;
    }

    /**
     * Xor-shift and multiply rounds spread every input bit across the result, so neighbouring ids
     * give unrelated rolls.
     */
    private long mix(long value) {
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }
}

/*
 * Defines one configurable loot table id for each BuildingCategory under loot_tables, keyed by the
 * category's lower-case name, and resolves a category to its ResourceLocation. The static block
 * collects the entries in a temporary EnumMap, copies it into TABLES and only then builds SPEC, so
 * tableFor reads whatever value the loaded config holds.
 */
package me.lanralio.overgrowth.config;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import me.lanralio.overgrowth.world.plot.BuildingCategory;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

public final class OverGrowthLootConfig {
    public static final ForgeConfigSpec SPEC;
    private static final Map<BuildingCategory, ForgeConfigSpec.ConfigValue<String>> TABLES;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        Map<BuildingCategory, ForgeConfigSpec.ConfigValue<String>> tables = new EnumMap<>(BuildingCategory.class);
        builder.push("loot_tables");
        for (BuildingCategory category : BuildingCategory.values()) {
            String key = category.name().toLowerCase(Locale.ROOT);
            // Accepts only a String for which ResourceLocation.m_135820_ returns non-null; e.g.
            // the key warehouse defaults to zombielands_cities:chests/industrial.
            tables.put(category, builder.define(key, defaultTable(category),
                    value -> value instanceof String id && ResourceLocation.m_135820_(id) != null));
        }
        builder.pop();
        TABLES = Map.copyOf(tables);
        SPEC = builder.build();
    }

    private OverGrowthLootConfig() {
    }

    public static ResourceLocation tableFor(BuildingCategory category) {
        // A null category throws NullPointerException, because the map made by Map.copyOf rejects
        // null lookups.
        return new ResourceLocation(TABLES.get(category).get());
    }

    private static String defaultTable(BuildingCategory category) {
        // The switch covers BuildingCategory exhaustively with no default, so adding a constant
        // fails compilation until it is mapped here.
        String table = switch (category) {
            case HOUSE, APARTMENT, HOTEL -> "residential";
            case FACTORY, WAREHOUSE -> "industrial";
            case HOSPITAL -> "medical";
            case CIVIC -> "civic";
            case SKYSCRAPER, TOWER, MID_RISE, PARKING_GARAGE -> "commercial";
        };
        return "zombielands_cities:chests/" + table;
    }
}

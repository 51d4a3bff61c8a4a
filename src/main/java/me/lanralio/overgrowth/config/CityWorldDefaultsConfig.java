/*
 * Declares a Forge config spec holding a single flag, world_creation.default_city_world_type
 * (false by default), which CreateWorldScreenMixin reads to decide whether a new world preselects
 * the city preset.
 */
package me.lanralio.overgrowth.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class CityWorldDefaultsConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue DEFAULT_CITY_WORLD_TYPE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("world_creation");
        DEFAULT_CITY_WORLD_TYPE = builder.define("default_city_world_type", false);
        builder.pop();
        SPEC = builder.build();
    }

    private CityWorldDefaultsConfig() {
    }
}

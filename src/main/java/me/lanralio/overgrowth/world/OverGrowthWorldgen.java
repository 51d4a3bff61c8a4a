/*
 * Holds the world generation keys and the registration of the city road feature. Two dimension
 * type keys name the apocalyptic overworld under the zombielands_cities and overgrowth namespaces,
 * and isCityDimension accepts either. CITY_ROADS is deferred: it enters the feature registry only
 * after register attaches FEATURES to the mod event bus.
 */
package me.lanralio.overgrowth.world;

import me.lanralio.overgrowth.world.road.CityRoadFeature;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class OverGrowthWorldgen {
    public static final ResourceKey<DimensionType> APOCALYPTIC_OVERWORLD = ResourceKey.m_135785_(
            Registries.f_256787_, ResourceLocation.fromNamespaceAndPath("zombielands_cities", "apocalyptic_overworld"));
    public static final ResourceKey<DimensionType> LEGACY_APOCALYPTIC_OVERWORLD = ResourceKey.m_135785_(
            Registries.f_256787_, ResourceLocation.fromNamespaceAndPath("overgrowth", "apocalyptic_overworld"));
    private static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES,
            "zombielands_cities");
    public static final RegistryObject<Feature<NoneFeatureConfiguration>> CITY_ROADS =
            FEATURES.register("city_roads", CityRoadFeature::new);

    private OverGrowthWorldgen() {
    }

    public static boolean isCityDimension(ServerLevel level) {
        // Either key matches, so levels whose dimension type uses the overgrowth namespace still
        // count as city levels.
        return level.m_204156_().m_203565_(APOCALYPTIC_OVERWORLD)
                || level.m_204156_().m_203565_(LEGACY_APOCALYPTIC_OVERWORLD);
    }

    public static void register(IEventBus modBus) {
        FEATURES.register(modBus);
    }
}

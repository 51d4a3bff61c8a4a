/*
 * Builds flat, seeded test levels and a feature context for one chunk. `level` wraps one biome
 * holder and one dimension type holder into a chunk generator. The biome is ocean or plains, and
 * only the ocean one carries a biome tag. The dimension type is keyed by the given id string. Each
 * level is built with the shared `SEED`. `cityLevel` is the shortcut for the city dimension id.
 * `chunk` wraps a level in a `WorldGenRegion` and anchors the context on the given chunk at Y 0.
 */
package me.lanralio.overgrowth.world;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

/** Flat stand-in levels: grass at Y 63 over dirt and stone, plains everywhere unless told otherwise. */
public final class TestLevels {
    /**
     * The tests also build their `CityRegionPlanner` from this seed, and their assertions rely on
     * the planner and the placed chunks agreeing on where cities are.
     */
    public static final long SEED = 20240601L;

    private TestLevels() {
    }

    /**
     * `ocean` picks both the biome key and its tag set, while `dimensionType` only names the
     * dimension. Tests switch between city and plain-overworld behaviour through that id string
     * alone.
     */
    public static ServerLevel level(String dimensionType, boolean ocean) {
        ResourceKey<Biome> biomeKey = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("worldgen/biome")),
                new ResourceLocation(ocean ? "ocean" : "plains"));
        Holder<Biome> biome = Holder.of(biomeKey, new Biome(), ocean ? Set.of(BiomeTags.f_207603_) : Set.of());
        Holder<DimensionType> type = Holder.of(ResourceKey.m_135785_(Registries.f_256787_, new ResourceLocation(dimensionType)),
                new DimensionType(-64, 384, true), Set.of());
        // The biome lambda ignores x and z, so every column of the level gets the same biome
        // holder.
        return new ServerLevel(new MinecraftServer(), type, new ChunkGenerator(new BiomeSource((x, z) -> biome), (x, z) -> 64, 63), SEED);
    }

    public static ServerLevel cityLevel() {
        return level("zombielands_cities:apocalyptic_overworld", false);
    }

    public static FeaturePlaceContext<NoneFeatureConfiguration> chunk(ServerLevel level, ChunkPos chunk) {
        return new FeaturePlaceContext<>(new WorldGenRegion(level), level.m_7726_().m_8481_(),
                new BlockPos(chunk.m_45604_(), 0, chunk.m_45605_()));
    }
}

/*
 * Judges whether terrain can carry a city, a plot or a single column. It mostly samples the
 * generator's biome source at sea level for the biome tag that isOceanBiome tests. assessCity
 * first takes a 7 by 7 biome grid around the centre and rejects on any hit. Only when that grid is
 * clear does it sample a 3 by 3 grid of generated surface heights to report relief. supportsCity
 * and the ServerLevel overload both reduce to that assessment, while supportsColumn reads the
 * biome the level already holds.
 */
package me.lanralio.overgrowth.world.terrain;

import me.lanralio.overgrowth.world.plot.CityPlot;
import me.lanralio.overgrowth.world.region.CityRegionPlan;

import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public final class CityTerrainEligibility {
    /**
     * Half-width of the biome grid in samples: -3 to 3 gives 7 by 7 = 49 samples.
     */
    private static final int SAMPLE_RADIUS = 3;

    public boolean supportsCity(WorldGenLevel level, ChunkGenerator generator, CityRegionPlan city) {
        return assessCity(level, generator, level.m_6018_().m_7726_().m_214994_(), city).accepted();
    }

    public CityTerrainAssessment assessCity(ServerLevel level, CityRegionPlan city) {
        ChunkGenerator generator = level.m_7726_().m_8481_();
        return assessCity(level, generator, level.m_7726_().m_214994_(), city);
    }

    private CityTerrainAssessment assessCity(
        LevelHeightAccessor level,
        ChunkGenerator generator,
        RandomState randomState,
        CityRegionPlan city
    ) {
        int oceanSamples = 0;
        int totalOceanSamples = 0;
        // Samples spread out to about the city radius but are never closer than 16 blocks apart.
        // For example, radius 300 gives step 100, reaching ±300, and radius 30 gives step 16,
        // reaching ±48.
        int oceanSampleStep = Math.max(16, city.radius() / SAMPLE_RADIUS);
        boolean centerSupported = false;

        for (int sampleX = -SAMPLE_RADIUS; sampleX <= SAMPLE_RADIUS; sampleX++) {
            for (int sampleZ = -SAMPLE_RADIUS; sampleZ <= SAMPLE_RADIUS; sampleZ++) {
                int blockX = city.centerX() + sampleX * oceanSampleStep;
                int blockZ = city.centerZ() + sampleZ * oceanSampleStep;
                boolean ocean = isOceanBiome(generator, randomState, blockX, blockZ);
                totalOceanSamples++;
                if (ocean) {
                    oceanSamples++;
                }

                if (sampleX == 0 && sampleZ == 0) {
                    centerSupported = !ocean;
                }
            }
        }

        // Any ocean sample ends the check early with relief 0 and accepted false, and no heights
        // are queried.
        if (oceanSamples > 0) {
            return new CityTerrainAssessment(
                centerSupported,
                oceanSamples,
                totalOceanSamples,
                0,
                false
            );
        }

        int minimumSurfaceY = Integer.MAX_VALUE;
        int maximumSurfaceY = Integer.MIN_VALUE;
        // Heights are taken at the centre, the four axis points and the four diagonal points one
        // radius out, each heightmap value reduced by 1.
        int heightSampleStep = city.radius();

        for (int sampleX = -1; sampleX <= 1; sampleX++) {
            for (int sampleZ = -1; sampleZ <= 1; sampleZ++) {
                int surfaceY = generator.m_214096_(
                    city.centerX() + sampleX * heightSampleStep,
                    city.centerZ() + sampleZ * heightSampleStep,
                    Heightmap.Types.WORLD_SURFACE_WG,
                    level,
                    randomState
                ) - 1;
                minimumSurfaceY = Math.min(minimumSurfaceY, surfaceY);
                maximumSurfaceY = Math.max(maximumSurfaceY, surfaceY);
            }
        }

        // For example, samples ranging from 62 to 80 give relief 18. Relief is reported but plays
        // no part in acceptance. At this point oceanSamples is 0 and centerSupported is true, so
        // accepted comes out true.
        int relief = maximumSurfaceY - minimumSurfaceY;
        return new CityTerrainAssessment(
            centerSupported,
            oceanSamples,
            totalOceanSamples,
            relief,
            acceptsSamples(centerSupported, oceanSamples, totalOceanSamples)
        );
    }

    public boolean supportsColumn(WorldGenLevel level, BlockPos.MutableBlockPos cursor, int blockX, int blockZ) {
        // Uses the generator's sea level and the biome the level has stored, unlike isOceanBiome,
        // which queries the biome source.
        int seaLevel = level.m_6018_().m_7726_().m_8481_().m_6337_();
        cursor.m_122178_(blockX, seaLevel, blockZ);
        return !level.m_204166_(cursor).m_203656_(BiomeTags.f_207603_);
    }

    public boolean supportsTerrainColumn(WorldGenLevel level, ChunkGenerator generator, int blockX, int blockZ) {
        return !isOceanBiome(generator, level.m_6018_().m_7726_().m_214994_(), blockX, blockZ);
    }

    public boolean supportsPlot(WorldGenLevel level, ChunkGenerator generator, CityPlot plot) {
        // Checks a 3 by 3 grid of the plot's corners, edge midpoints and centre; any sample
        // carrying the tag rejects the plot.
        int[] sampleX = {plot.minimumX(), plot.centerX(), plot.maximumX()};
        int[] sampleZ = {plot.minimumZ(), plot.centerZ(), plot.maximumZ()};
        RandomState randomState = level.m_6018_().m_7726_().m_214994_();

        for (int blockX : sampleX) {
            for (int blockZ : sampleZ) {
                if (isOceanBiome(generator, randomState, blockX, blockZ)) return false;
            }
        }

        return true;
    }

    static boolean acceptsSamples(boolean centerSupported, int oceanSamples, int totalSamples) {
        // Inconsistent counts are rejected. Otherwise the city needs a supported centre and zero
        // ocean samples: (true, 0, 49) passes, while (true, 1, 49) and (true, 0, 0) fail.
        if (!centerSupported || totalSamples <= 0 || oceanSamples < 0 || oceanSamples > totalSamples) return false;
        return oceanSamples == 0;
    }

    // Samples the biome source at sea level rather than reading placed chunks.
    private boolean isOceanBiome(ChunkGenerator generator, RandomState randomState, int blockX, int blockZ) {
        return generator.m_62218_()
            .m_203407_(
                QuartPos.m_175400_(blockX),
                QuartPos.m_175400_(generator.m_6337_()),
                QuartPos.m_175400_(blockZ),
                randomState.m_224579_()
            )
            .m_203656_(BiomeTags.f_207603_);
    }

    /**
     * totalOceanSamples is 49 for every assessment made by this class, and relief stays 0 when the
     * biome check ends early.
     */
    public record CityTerrainAssessment(
        boolean centerSupported,
        int oceanSamples,
        int totalOceanSamples,
        int relief,
        boolean accepted
    ) {
    }
}

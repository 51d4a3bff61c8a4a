/*
 * Chooses one base height for a city. It samples generator.m_214096_ minus one on a 3x3 grid
 * centred on the city, takes the median, then clamps it between a floor and a ceiling derived from
 * the level and generator.
 */
package me.lanralio.overgrowth.world.road;

import java.util.Arrays;

import me.lanralio.overgrowth.world.region.CityRegionPlan;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;

public final class CityRoadElevationResolver {
    public int resolve(WorldGenLevel level, ChunkGenerator generator, CityRegionPlan city) {
        // The grid step is half the radius but at least 32. Radius 100 gives offsets -50, 0 and
        // 50, so each loop runs three times and fills all nine slots.
        int sampleOffset = Math.max(32, city.radius() / 2);
        int[] samples = new int[9];
        int index = 0;
        ServerLevel serverLevel = level.m_6018_();
        for (int offsetX = -sampleOffset; offsetX <= sampleOffset; offsetX += sampleOffset) {
            for (int offsetZ = -sampleOffset; offsetZ <= sampleOffset; offsetZ += sampleOffset) {
                samples[index++] = generator.m_214096_(
                        city.centerX() + offsetX,
                        city.centerZ() + offsetZ,
                        Heightmap.Types.WORLD_SURFACE_WG,
                        level,
                        serverLevel.m_7726_().m_214994_()) - 1;
            }
        }
        // After sorting, index 4 holds the median, so one or two extreme columns cannot move the
        // result.
        Arrays.sort(samples);
        int minimum = Math.max(level.m_141937_() + 16, generator.m_6337_());
        int maximum = level.m_151558_() - 24;
        // If minimum exceeds maximum, minimum wins because the outer max is applied last.
        return Math.max(minimum, Math.min(samples[samples.length / 2], maximum));
    }
}

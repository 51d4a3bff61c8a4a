// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.dimension.DimensionType: the build height range and
// whether there is a sky (f_223549_, hasSkyLight).
package net.minecraft.world.level.dimension;

public record DimensionType(int minY, int height, boolean f_223549_) {
}

// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.dimension.DimensionType, the build height range.
package net.minecraft.world.level.dimension;

public record DimensionType(int minY, int height) {
}

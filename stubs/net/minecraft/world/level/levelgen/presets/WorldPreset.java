// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.presets.WorldPreset.
package net.minecraft.world.level.levelgen.presets;

public class WorldPreset {
}

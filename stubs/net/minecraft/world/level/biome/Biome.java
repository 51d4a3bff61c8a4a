// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.biome.Biome; its tags live on its Holder.
package net.minecraft.world.level.biome;

public class Biome {
}

// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.Structure; its id is in the registry.
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}

// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.MobSpawnType.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, STRUCTURE, EVENT, REINFORCEMENT, COMMAND
}

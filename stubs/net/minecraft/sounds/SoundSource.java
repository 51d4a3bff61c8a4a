// Stand-in for Minecraft 1.20.1: net.minecraft.sounds.SoundSource.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, RECORDS, BLOCKS, HOSTILE, PLAYERS
}

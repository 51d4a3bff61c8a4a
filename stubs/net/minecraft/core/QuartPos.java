// Stand-in for Minecraft 1.20.1: net.minecraft.core.QuartPos, 4-block biome cell coordinates.
package net.minecraft.core;

public final class QuartPos {
    private QuartPos() {
    }

    /** fromBlock */
    public static int m_175400_(int block) {
        return block >> 2;
    }
}

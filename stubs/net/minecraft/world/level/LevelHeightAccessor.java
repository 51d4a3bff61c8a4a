// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.LevelHeightAccessor.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    /** getMinBuildHeight */
    int m_141937_();

    /** getMaxBuildHeight (exclusive) */
    int m_151558_();
}

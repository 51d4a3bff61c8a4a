// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.PlayerRideableJumping.
package net.minecraft.world.entity;

public interface PlayerRideableJumping {
    /** getJumpCooldown */
    int m_245614_();
}

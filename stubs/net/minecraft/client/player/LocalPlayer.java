// Stand-in for Minecraft 1.20.1: net.minecraft.client.player.LocalPlayer, the player of this client.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.PlayerRideableJumping;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** jumpableVehicle: nothing is ridden here */
    public PlayerRideableJumping m_245714_() {
        return null;
    }

    /** getJumpRidingScale */
    public float m_108634_() {
        return 0.0F;
    }
}

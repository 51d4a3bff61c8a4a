// Stand-in for Minecraft 1.20.1: net.minecraft.client.multiplayer.MultiPlayerGameMode, survival unless told.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
    private final boolean survival;

    public MultiPlayerGameMode(boolean survival) {
        this.survival = survival;
    }

    /** canHurtPlayer */
    public boolean m_105205_() {
        return survival;
    }

    /** hasExperience */
    public boolean m_105288_() {
        return survival;
    }
}

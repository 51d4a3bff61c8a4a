// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.Explosion, the blocks it will destroy.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public class Explosion {
    private final List<BlockPos> toBlow;

    public Explosion(List<BlockPos> toBlow) {
        this.toBlow = new ArrayList<>(toBlow);
    }

    /** getToBlow */
    public List<BlockPos> m_46081_() {
        return toBlow;
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.Heightmap.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE_WG, WORLD_SURFACE, MOTION_BLOCKING_NO_LEAVES;

        /** Whether a block counts as the top of this heightmap. */
        public boolean counts(BlockState state) {
            return this == MOTION_BLOCKING_NO_LEAVES
                    ? state.m_60734_().hasCollision() || !state.m_60819_().m_76178_()
                    : !state.m_60795_();
        }
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.chunk.LevelChunkSection, 16x16x16 block states.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];

    public LevelChunkSection() {
        Arrays.fill(states, Blocks.f_50016_.m_49966_());
    }

    public BlockState get(int x, int y, int z) {
        return states[(y << 8) | (z << 4) | x];
    }

    public BlockState set(int x, int y, int z, BlockState state) {
        int index = (y << 8) | (z << 4) | x;
        BlockState old = states[index];
        states[index] = state;
        return old;
    }

    /** maybeHas */
    public boolean m_63002_(Predicate<BlockState> predicate) {
        // Scans all 4096 states, so the answer is exact, unlike Minecraft, whose palette check may
        // report states no longer placed.
        for (BlockState state : states) {
            if (predicate.test(state)) {
                return true;
            }
        }
        return false;
    }
}

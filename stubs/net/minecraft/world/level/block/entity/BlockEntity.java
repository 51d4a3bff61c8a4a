// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected final BlockPos worldPosition;
    private final BlockState blockState;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos.m_7949_();
        this.blockState = state;
    }

    /** getBlockPos */
    public BlockPos m_58899_() {
        return worldPosition;
    }

    /** getBlockState */
    public BlockState m_58900_() {
        return blockState;
    }
}

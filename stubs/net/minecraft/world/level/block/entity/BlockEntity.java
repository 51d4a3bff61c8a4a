// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected final BlockPos worldPosition;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos.m_7949_();
    }
}

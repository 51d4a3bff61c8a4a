// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.BushBlock; it stands on dirt or farmland.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class BushBlock extends Block {
    public BushBlock(Properties properties) {
        // Always turns collision off; the real constructor keeps the given properties.
        super(properties.m_60910_());
    }

    protected boolean mayPlaceOn(BlockState ground) {
        return ground.m_204336_(BlockTags.f_144274_) || ground.m_60713_(Blocks.f_50093_);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return mayPlaceOn(level.m_8055_(pos.m_7495_()));
    }
}

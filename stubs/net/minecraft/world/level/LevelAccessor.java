// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.LevelAccessor.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    /** setBlock(pos, state, flags): false when the state was already there */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** addFreshEntity */
    boolean m_7967_(Entity entity);

    /** getCurrentDifficultyAt */
    DifficultyInstance m_6436_(BlockPos pos);

    /** registryAccess */
    RegistryAccess m_9598_();
}

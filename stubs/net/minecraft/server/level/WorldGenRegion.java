// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.WorldGenRegion, the view of a ServerLevel that
// features write through while a chunk generates. It passes every call on to the level.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Unlike vanilla, which refuses blocks outside the chunks it covers, no bounds are kept, so writes
 * reach any position of the level.
 */
public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;

    public WorldGenRegion(ServerLevel level) {
        this.level = level;
    }

    @Override
    public ServerLevel m_6018_() {
        return level;
    }

    @Override
    public long m_7328_() {
        return level.m_7328_();
    }

    @Override
    public int m_141937_() {
        return level.m_141937_();
    }

    @Override
    public int m_151558_() {
        return level.m_151558_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return level.m_8055_(pos);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return level.m_7702_(pos);
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return level.m_7731_(pos, state, flags);
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        return level.m_204166_(pos);
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        return level.m_6924_(type, x, z);
    }

    @Override
    public ChunkAccess m_6325_(int chunkX, int chunkZ) {
        return level.m_6325_(chunkX, chunkZ);
    }

    @Override
    public boolean m_7967_(Entity entity) {
        return level.m_7967_(entity);
    }

    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        return level.m_6436_(pos);
    }

    @Override
    public RegistryAccess m_9598_() {
        return level.m_9598_();
    }
}

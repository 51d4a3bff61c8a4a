// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerLevel: a Level of one dimension type whose new
// chunks the generator fills.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;

public class ServerLevel extends Level implements WorldGenLevel {
    private final Holder<DimensionType> dimensionType;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager = new StructureManager();
    private final long seed;

    public ServerLevel(RegistryAccess registryAccess, Holder<DimensionType> dimensionType, ChunkGenerator generator, long seed) {
        super(registryAccess, dimensionType.m_203334_().minY(), dimensionType.m_203334_().height());
        this.dimensionType = dimensionType;
        this.chunkSource = new ServerChunkCache(generator);
        this.seed = seed;
    }

    @Override
    protected void generate(ChunkAccess chunk) {
        chunkSource.m_8481_().fill(chunk, m_141937_());
    }

    /** dimensionTypeRegistration */
    public Holder<DimensionType> m_204156_() {
        return dimensionType;
    }

    /** getChunkSource */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** structureManager */
    public StructureManager m_215010_() {
        return structureManager;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    @Override
    public long m_7328_() {
        return seed;
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        return chunkSource.m_8481_().m_62218_().m_203407_(QuartPos.m_175400_(pos.m_123341_()),
                QuartPos.m_175400_(pos.m_123342_()), QuartPos.m_175400_(pos.m_123343_()), chunkSource.m_214994_().m_224579_());
    }
}

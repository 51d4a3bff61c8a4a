// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerLevel: a Level of one dimension type whose new
// chunks the generator fills.
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Each new chunk is filled straight from the generator, and the level adds itself to the server
 * while being built, so the first level made becomes the overworld.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    private final Holder<DimensionType> dimensionType;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager = new StructureManager();
    private final StructureTemplateManager templates = new StructureTemplateManager();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final MinecraftServer server;
    private final long seed;

    public ServerLevel(MinecraftServer server, Holder<DimensionType> dimensionType, ChunkGenerator generator, long seed) {
        super(server.m_206579_(), dimensionType.m_203334_().minY(), dimensionType.m_203334_().height(), false);
        this.server = server;
        this.dimensionType = dimensionType;
        this.chunkSource = new ServerChunkCache(generator);
        this.seed = seed;
        server.addLevel(this);
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** sendParticles(player, type, longDistance, x, y, z, count, dx, dy, dz, speed): to that player only */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T type, boolean longDistance, double x, double y,
                                                      double z, int count, double dx, double dy, double dz, double speed) {
        // Only records the type on the player and always returns true; vanilla sends a packet and
        // returns false when the player is out of range.
        player.particles().add(type);
        return true;
    }

    @Override
    protected void generate(ChunkAccess chunk) {
        chunkSource.m_8481_().fill(chunk, m_141937_());
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** getStructureManager: the structure templates */
    public StructureTemplateManager m_215082_() {
        return templates;
    }

    /** getSharedSpawnPos: the surface at 0, 0 */
    public BlockPos m_220360_() {
        // Vanilla reads the stored world spawn instead.
        return new BlockPos(0, m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 0);
    }

    @Override
    public DimensionType m_6042_() {
        return dimensionType.m_203334_();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> m_6907_() {
        return (List<ServerPlayer>) super.m_6907_();
    }

    /** getEntity(UUID): null when it is not in this level */
    public Entity m_8791_(UUID id) {
        return entities().stream().filter(entity -> entity.m_20148_().equals(id)).findFirst().orElse(null);
    }

    /** setDayTime */
    public void m_8615_(long time) {
        dayTime = time;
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

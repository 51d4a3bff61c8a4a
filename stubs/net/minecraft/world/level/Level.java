// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.Level. A plain level: chunks of block states made on
// first use, block entities by position, and a list of entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")),
            new ResourceLocation("overworld"));
    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216335_(0L);
    private final WorldBorder worldBorder = new WorldBorder();
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    private final Map<Long, ChunkAccess> chunks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final RegistryAccess registryAccess;
    private final int minY;
    private final int height;
    private long gameTime;
    protected long dayTime;

    protected Level(RegistryAccess registryAccess, int minY, int height, boolean clientSide) {
        this.f_46443_ = clientSide;
        this.registryAccess = registryAccess;
        this.minY = minY;
        this.height = height;
    }

    /** dimension: only the overworld exists here */
    public ResourceKey<Level> m_46472_() {
        return f_46428_;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return f_46443_;
    }

    /** dimensionType */
    public abstract DimensionType m_6042_();

    /** getGameRules */
    public GameRules m_46469_() {
        return gameRules;
    }

    /** damageSources */
    public DamageSources m_269111_() {
        return damageSources;
    }

    /** destroyBlock(pos, drop, breaker): false when it was air already */
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        // Drop and breaker are ignored and the block always becomes air; Minecraft drops the
        // block's loot when drop is true and leaves the block's fluid in its place.
        return !m_8055_(pos).m_60795_() && m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** destroyBlockProgress: no cracks are drawn here */
    public void m_6801_(int breakerId, BlockPos pos, int progress) {
    }

    /** hasChunkAt: every chunk loads on first use here */
    public boolean m_46805_(BlockPos pos) {
        return true;
    }

    /** getHeightmapPos */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** getBlockCollisions: the shapes of the blocks with collision that the box meets */
    public Iterable<VoxelShape> m_186434_(Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        // Only the cells the box overlaps are scanned, and each non-empty shape counts whole;
        // Minecraft scans one block further out and keeps only the shapes that actually meet the
        // box.
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++) {
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++) {
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    VoxelShape shape = m_8055_(pos).m_60812_(this, pos);
                    if (!shape.m_83281_()) {
                        shapes.add(shape);
                    }
                }
            }
        }
        return shapes;
    }

    /** noCollision: no block with collision in the entity's box */
    public boolean m_45786_(Entity entity) {
        // Only block shapes count here; Minecraft's noCollision also fails on other entities'
        // collision boxes and on the world border.
        return !m_186434_(entity, entity.m_20191_()).iterator().hasNext();
    }

    /** getEntitiesOfClass */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** players */
    public List<? extends Player> m_6907_() {
        return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
    }

    /** getNearestPlayer(entity, distance): null when none is that close */
    public Player m_45930_(Entity entity, double distance) {
        Player nearest = null;
        for (Player player : m_6907_()) {
            // A negative distance acts here like its absolute value (-8 squares to 64, as 8 does),
            // and the entity itself is skipped; Minecraft treats a negative distance as no limit
            // and skips spectators.
            if (player != entity && player.m_20280_(entity) <= distance * distance
                    && (nearest == null || player.m_20280_(entity) < nearest.m_20280_(entity))) {
                nearest = player;
            }
        }
        return nearest;
    }

    /** One tick of every entity, then of time. */
    public void tick() {
        for (Entity entity : List.copyOf(entities)) {
            if (entities.contains(entity)) {
                entity.tick();
            }
        }
        gameTime++;
        dayTime++;
    }

    /** getWorldBorder */
    public WorldBorder m_6857_() {
        return worldBorder;
    }

    /** getRandom */
    public RandomSource m_213780_() {
        return f_46441_;
    }

    /** setBlockAndUpdate: setBlock with flags 3 */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /** playSound: nothing is heard on a server */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** getDayTime */
    public long m_46468_() {
        return dayTime;
    }

    /** getServer: null on the client */
    public net.minecraft.server.MinecraftServer m_7654_() {
        return null;
    }

    /** Fills a chunk that is made for the first time. */
    protected abstract void generate(ChunkAccess chunk);

    @Override
    public int m_141937_() {
        return minY;
    }

    @Override
    public int m_151558_() {
        return minY + height;
    }

    @Override
    public ChunkAccess m_6325_(int chunkX, int chunkZ) {
        ChunkAccess chunk = chunks.get(ChunkPos.m_45589_(chunkX, chunkZ));
        if (chunk == null) {
            chunk = new ChunkAccess(new ChunkPos(chunkX, chunkZ), minY, height);
            chunks.put(ChunkPos.m_45589_(chunkX, chunkZ), chunk);
            generate(chunk);
        }
        return chunk;
    }

    private boolean outside(BlockPos pos) {
        return pos.m_123342_() < minY || pos.m_123342_() >= minY + height;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (outside(pos)) {
            // Above or below the build height this gives plain air; Minecraft gives void air, a
            // block of its own.
            return Blocks.f_50016_.m_49966_();
        }
        return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4).get(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (outside(pos)) {
            return false;
        }
        // The flags are ignored, so no neighbour or shape updates run here, unlike Minecraft,
        // where flags 3 notifies neighbours and clients.
        BlockState old = m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)
                .set(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), state);
        if (old.equals(state)) {
            return false;
        }
        if (old.m_60734_() != state.m_60734_()) {
            BlockPos key = pos.m_7949_();
            blockEntities.remove(key);
            BlockEntity entity = state.m_60734_().newBlockEntity(key, state);
            if (entity != null) {
                blockEntities.put(key, entity);
            }
        }
        return true;
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos.m_7949_());
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        ChunkAccess chunk = m_6325_(x >> 4, z >> 4);
        int y = chunk.surface(x, z);
        while (y > minY && !type.counts(chunk.get(x, y - 1, z))) {
            y--;
        }
        return y;
    }

    /** addFreshEntity: unless Forge's join event is canceled */
    @Override
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        entity.setLevel(this);
        // Adding the same entity twice lists it twice, so it ticks twice per tick; Minecraft
        // refuses an entity whose UUID is already in the level.
        entities.add(entity);
        return true;
    }

    public List<Entity> entities() {
        return entities;
    }

    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance();
    }

    @Override
    public RegistryAccess m_9598_() {
        return registryAccess;
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.Block. Its name, tags and fluid are set by Blocks.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public class Block extends BlockBehaviour {
    private final Set<TagKey<Block>> tags = new HashSet<>();
    private final BlockState defaultState;
    private FluidState fluid = FluidState.EMPTY;
    private boolean air;

    public Block(Properties properties) {
        super(properties);
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        defaultValues(values);
        this.defaultState = new BlockState(this, values);
    }

    /** box, in sixteenths of a block */
    public static VoxelShape m_49796_(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        // The arguments are ignored and every box is a full block; Minecraft scales a shape from
        // the sixteenths given.
        return VoxelShape.BLOCK;
    }

    /** getShape */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return VoxelShape.BLOCK;
    }

    /** use: a right-click on the block */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** The properties this block's states carry, with their default values. */
    protected void defaultValues(Map<Property<?>, Comparable<?>> values) {
    }

    /** defaultBlockState */
    public final BlockState m_49966_() {
        return defaultState;
    }

    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return null;
    }

    Block air() {
        air = true;
        properties.m_60910_();
        return this;
    }

    Block fluid(FluidState fluid) {
        this.fluid = fluid;
        properties.m_60910_();
        return this;
    }

    Block tag(TagKey<Block> tag) {
        tags.add(tag);
        return this;
    }

    public Set<TagKey<Block>> tags() {
        return tags;
    }

    public boolean isAir() {
        return air;
    }

    public FluidState fluid() {
        return fluid;
    }

    public float destroyTime() {
        return properties.destroyTime;
    }

    public boolean hasCollision() {
        return properties.hasCollision;
    }

    @Override
    public String toString() {
        net.minecraft.resources.ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + id + "}";
    }
}

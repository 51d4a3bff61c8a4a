// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.Block. Its name, tags and fluid are set by Blocks.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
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

    public int lightEmission(BlockState state) {
        return properties.lightEmission.applyAsInt(state);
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

    public boolean hasCollision() {
        return properties.hasCollision;
    }

    @Override
    public String toString() {
        net.minecraft.resources.ResourceLocation id = net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + id + "}";
    }
}

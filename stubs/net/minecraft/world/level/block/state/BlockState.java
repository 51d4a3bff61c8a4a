// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.BlockState, a block with property values.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    /** setValue: the block must have the property */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(
            Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        // No check that the value is one the property allows, which the real method rejects with
        // an exception.
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    /** getValue */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return (T) values.get(property);
    }

    /** hasProperty */
    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    /** getBlock */
    public Block m_60734_() {
        return block;
    }

    /** is(Block) */
    public boolean m_60713_(Block other) {
        return block == other;
    }

    /** is(TagKey) */
    public boolean m_204336_(TagKey<Block> tag) {
        return block.tags().contains(tag);
    }

    /** isAir */
    public boolean m_60795_() {
        return block.isAir();
    }

    /** getFluidState */
    public FluidState m_60819_() {
        return block.fluid();
    }

    /** canSurvive */
    public boolean m_60710_(LevelReader level, BlockPos pos) {
        return block.canSurvive(this, level, pos);
    }

    /** getDestroySpeed: the block's hardness */
    public float m_60800_(BlockGetter level, BlockPos pos) {
        return block.destroyTime();
    }

    /** isSolidRender: a full block that is neither plant nor fluid */
    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        // Occlusion is ignored, so a block built with noOcclusion still counts here, unlike in the
        // game.
        return block.hasCollision() && block.fluid().m_76178_();
    }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        // Every colliding block gets a full cube here; the real shape follows the block, such as a
        // stair's steps.
        return block.hasCollision() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BlockState state && state.block == block && state.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        return values.isEmpty() ? block.toString() : block + "" + values;
    }
}

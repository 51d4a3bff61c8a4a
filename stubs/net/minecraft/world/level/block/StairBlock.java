// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.StairBlock.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.Property;

public class StairBlock extends Block {
    /** FACING */
    public static final DirectionProperty f_56841_ = BlockStateProperties.f_61374_;
    /** HALF */
    public static final EnumProperty<Half> f_56842_ = new EnumProperty<>("half", Half.class);

    public StairBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void defaultValues(Map<Property<?>, Comparable<?>> values) {
        values.put(f_56841_, Direction.NORTH);
        // Shape and waterlogged are missing; the real stair defaults them to straight and false.
        values.put(f_56842_, Half.BOTTOM);
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.HorizontalDirectionalBlock.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class HorizontalDirectionalBlock extends Block {
    /** FACING */
    public static final DirectionProperty f_54117_ = BlockStateProperties.f_61374_;

    public HorizontalDirectionalBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void defaultValues(Map<Property<?>, Comparable<?>> values) {
        // The real class is abstract and leaves facing to its subclasses.
        values.put(f_54117_, Direction.NORTH);
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.DoorBlock.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class DoorBlock extends Block {
    /** FACING */
    public static final DirectionProperty f_52726_ = BlockStateProperties.f_61374_;
    /** HALF */
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = new EnumProperty<>("half", DoubleBlockHalf.class);

    public DoorBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void defaultValues(Map<Property<?>, Comparable<?>> values) {
        // Only facing and half exist here; the real door also has open, hinge and powered
        // properties.
        values.put(f_52726_, Direction.NORTH);
        values.put(f_52730_, DoubleBlockHalf.LOWER);
    }
}

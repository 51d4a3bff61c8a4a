// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.CropBlock; it stands on farmland.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class CropBlock extends BushBlock {
    /** AGE */
    public static final IntegerProperty f_52244_ = new IntegerProperty("age", 0, 7);

    public CropBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void defaultValues(Map<Property<?>, Comparable<?>> values) {
        values.put(f_52244_, 0);
    }

    @Override
    protected boolean mayPlaceOn(BlockState ground) {
        return ground.m_60713_(Blocks.f_50093_);
    }
}

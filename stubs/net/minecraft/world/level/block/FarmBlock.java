// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.FarmBlock (farmland).
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class FarmBlock extends Block {
    /** MOISTURE */
    public static final IntegerProperty f_53243_ = new IntegerProperty("moisture", 0, 7);

    public FarmBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void defaultValues(Map<Property<?>, Comparable<?>> values) {
        values.put(f_53243_, 0);
    }
}

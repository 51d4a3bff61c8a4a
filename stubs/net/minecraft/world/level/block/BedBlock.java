// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.BedBlock.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class BedBlock extends HorizontalDirectionalBlock {
    /** PART */
    public static final EnumProperty<BedPart> f_49440_ = new EnumProperty<>("part", BedPart.class);

    public BedBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void defaultValues(Map<Property<?>, Comparable<?>> values) {
        super.defaultValues(values);
        // No occupied property is added; Minecraft's beds also carry one, false by default.
        values.put(f_49440_, BedPart.FOOT);
    }
}

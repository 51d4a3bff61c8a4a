// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.CrossCollisionBlock (iron bars, panes).
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class CrossCollisionBlock extends Block {
    /** NORTH */
    public static final BooleanProperty f_52309_ = new BooleanProperty("north");
    /** EAST */
    public static final BooleanProperty f_52310_ = new BooleanProperty("east");
    /** SOUTH */
    public static final BooleanProperty f_52311_ = new BooleanProperty("south");
    /** WEST */
    public static final BooleanProperty f_52312_ = new BooleanProperty("west");

    public CrossCollisionBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void defaultValues(Map<Property<?>, Comparable<?>> values) {
        // No waterlogged property here, which the real class carries beside the four sides.
        values.put(f_52309_, false);
        values.put(f_52310_, false);
        values.put(f_52311_, false);
        values.put(f_52312_, false);
    }
}

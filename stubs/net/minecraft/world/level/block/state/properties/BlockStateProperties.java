// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.properties.BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    /** WATERLOGGED */
    public static final BooleanProperty f_61362_ = new BooleanProperty("waterlogged");
    /** HORIZONTAL_FACING */
    public static final DirectionProperty f_61374_ = new DirectionProperty("facing",
            List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST));

    private BlockStateProperties() {
    }
}

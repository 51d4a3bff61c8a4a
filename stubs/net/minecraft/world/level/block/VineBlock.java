// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.VineBlock; it needs a solid block behind a face.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class VineBlock extends Block {
    /** NORTH */
    public static final BooleanProperty f_57834_ = new BooleanProperty("north");
    /** EAST */
    public static final BooleanProperty f_57835_ = new BooleanProperty("east");
    /** SOUTH */
    public static final BooleanProperty f_57836_ = new BooleanProperty("south");
    /** WEST */
    public static final BooleanProperty f_57837_ = new BooleanProperty("west");
    private static final Map<BooleanProperty, Direction> FACES =
            Map.of(f_57834_, Direction.NORTH, f_57835_, Direction.EAST, f_57836_, Direction.SOUTH, f_57837_, Direction.WEST);

    public VineBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void defaultValues(Map<Property<?>, Comparable<?>> values) {
        for (BooleanProperty face : FACES.keySet()) {
            values.put(face, false);
        }
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        for (Map.Entry<BooleanProperty, Direction> face : FACES.entrySet()) {
            Direction side = face.getValue();
            // Any colliding neighbour beside a set face holds the vine; the real vine needs a full
            // face there, also has an up face, and can hang from above.
            if (state.m_61143_(face.getKey()) && level.m_8055_(pos.m_7918_(side.m_122429_(), 0, side.m_122431_()))
                    .m_60734_().hasCollision()) {
                return true;
            }
        }
        return false;
    }
}

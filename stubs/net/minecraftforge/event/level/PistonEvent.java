// Stand-in for Forge: net.minecraftforge.event.level.PistonEvent, a piston about to move blocks.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

public class PistonEvent extends BlockEvent {
    private final Direction direction;

    public PistonEvent(Level level, BlockPos pos, Direction direction) {
        super(level, pos, level.m_8055_(pos));
        this.direction = direction;
    }

    public Direction getDirection() {
        return direction;
    }

    @Cancelable
    public static class Pre extends PistonEvent {
        /**
         * Forge's Pre also takes whether the piston extends or retracts; this one does not.
         */
        public Pre(Level level, BlockPos pos, Direction direction) {
            super(level, pos, direction);
        }
    }
}

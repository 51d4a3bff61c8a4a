// Stand-in for Minecraft 1.20.1: net.minecraft.core.Direction, the six block faces.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN(-1, 0, -1, 0), UP(-1, 0, 1, 0), NORTH(2, 0, 0, -1), SOUTH(0, 0, 0, 1), WEST(1, -1, 0, 0), EAST(3, 1, 0, 0);

    private final int data2d;
    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int data2d, int stepX, int stepY, int stepZ) {
        this.data2d = data2d;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    /** getOpposite */
    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** getClockWise (seen from above) */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("No clockwise direction for " + this);
        };
    }

    /** getCounterClockWise */
    public Direction m_122428_() {
        return m_122427_().m_122424_();
    }

    /** getStepX */
    public int m_122429_() {
        return stepX;
    }

    /** getStepY */
    public int m_122430_() {
        return stepY;
    }

    /** getStepZ */
    public int m_122431_() {
        return stepZ;
    }

    /** get2DDataValue: south 0, west 1, north 2, east 3 */
    public int m_122416_() {
        return data2d;
    }

    public enum Plane implements Iterable<Direction> {
        /**
         * Only HORIZONTAL exists here; the game's Plane also has VERTICAL.
         */
        HORIZONTAL;

        @Override
        public Iterator<Direction> iterator() {
            return List.of(NORTH, EAST, SOUTH, WEST).iterator();
        }
    }
}

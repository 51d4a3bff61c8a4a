/*
 * Holds an elevator's shaft cell, wall cells and door as packed cell keys; the constructor
 * requires a non-empty wall set that contains the door cell, and copies that set.
 */
package me.lanralio.overgrowth.world.building.interior;

import java.util.Set;

import net.minecraft.core.Direction;

public record ElevatorCore(
    long shaftCell,
    Set<Long> wallCells,
    long doorCell,
    Direction doorFacing
) {
    public ElevatorCore {
        if (wallCells == null || wallCells.isEmpty() || doorFacing == null
                || !wallCells.contains(doorCell)) {
            throw new IllegalArgumentException("Elevator core is invalid");
        }
        wallCells = Set.copyOf(wallCells);
    }
}

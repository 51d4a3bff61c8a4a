/*
 * Holds the layout of one story of a building interior: its floor height, cell-key sets for
 * interior, corridor and partition-wall cells, door facings by cell, the rooms and the fixtures.
 */
package me.lanralio.overgrowth.world.building.interior;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Direction;

public record InteriorFloorPlan(
        int story,
        int floorY,
        Set<Long> interiorCells,
        Set<Long> corridors,
        Set<Long> partitionWalls,
        Map<Long, Direction> doors,
        List<InteriorRoom> rooms,
        List<InteriorFixture> fixtures
) {
    public InteriorFloorPlan {
        if (interiorCells == null || corridors == null || partitionWalls == null || doors == null
                || rooms == null || fixtures == null) {
            throw new IllegalArgumentException("Interior floor metadata is required");
        }
        // The copyOf calls make each collection unmodifiable and throw NullPointerException on a
        // null element or key, and duplicate set entries collapse.
        interiorCells = Set.copyOf(interiorCells);
        corridors = Set.copyOf(corridors);
        partitionWalls = Set.copyOf(partitionWalls);
        doors = Map.copyOf(doors);
        rooms = List.copyOf(rooms);
        fixtures = List.copyOf(fixtures);
    }
}

/*
 * Immutable description of one building's interior: its floors, a stair flight given as an ordered
 * list of cells together with an equally long walkway, the stair direction, an optional elevator
 * core and rooftop structure, and the number of basement levels. Cells everywhere are long keys
 * built by cellKey and split back by blockX and blockZ.
 */
package me.lanralio.overgrowth.world.building.interior;

import java.util.List;
import java.util.Optional;

import me.lanralio.overgrowth.world.building.StarterBuildingPlan;

import net.minecraft.core.Direction;

public record BuildingInteriorPlan(
    StarterBuildingPlan building,
    List<InteriorFloorPlan> floors,
    List<Long> stairRun,
    List<Long> stairWalkway,
    Direction stairDirection,
    Optional<ElevatorCore> elevator,
    Optional<RooftopAccessPlan> rooftopAccess,
    int basementLevels
) {
    /**
     * Rejects null parts and a negative basement count, and copies the lists so that later changes
     * by the caller do not reach the plan. A building with more than one story needs a stair run
     * of at least floorHeight+1 cells, one per step plus a landing, and a walkway of the same
     * length.
     */
    public BuildingInteriorPlan {
        if (building == null || floors == null || stairRun == null || stairWalkway == null
                || stairDirection == null || elevator == null || rooftopAccess == null
                || basementLevels < 0) {
            throw new IllegalArgumentException("Building interior plan is invalid");
        }
        floors = List.copyOf(floors);
        stairRun = List.copyOf(stairRun);
        stairWalkway = List.copyOf(stairWalkway);
        if (building.stories() > 1
                && (stairRun.size() < building.floorHeight() + 1
                || stairWalkway.size() != stairRun.size())) {
            throw new IllegalArgumentException("Multi-story interiors require a complete stair run");
        }
    }

    public int minimumY() {
        // Example: baseY 64 with 2 basement levels and floorHeight 4 gives 56.
        return building.baseY() - basementLevels * building.floorHeight();
    }

    public int maximumY() {
        return rooftopAccess
            .map(access -> Math.max(
                building.maximumY(),
                building.roofBaseY() + access.height()
            ))
            .orElse(building.maximumY());
    }

    // Packs block X into the high 32 bits and block Z into the low 32 bits
    public static long cellKey(int blockX, int blockZ) {
        // Z is masked so that a negative Z does not sign-extend into the X half; the int cast in
        // blockZ restores its sign.
        return ((long) blockX << 32) ^ (blockZ & 0xFFFF_FFFFL);
    }

    public static int blockX(long key) {
        return (int) (key >> 32);
    }

    public static int blockZ(long key) {
        return (int) key;
    }
}

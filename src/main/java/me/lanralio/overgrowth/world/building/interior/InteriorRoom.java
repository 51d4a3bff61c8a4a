/*
 * Pairs a room type with a non-empty set of cell keys, kept as an unmodifiable copy.
 */
package me.lanralio.overgrowth.world.building.interior;

import java.util.Set;

public record InteriorRoom(InteriorRoomType type, Set<Long> cells) {
    public InteriorRoom {
        if (type == null || cells == null || cells.isEmpty()) {
            throw new IllegalArgumentException("Interior room is invalid");
        }
        cells = Set.copyOf(cells);
    }
}

/*
 * One furniture item in a block column, placed verticalOffset blocks above the floor; an offset of
 * at least 1 keeps it off the floor block, and the type and facing must be given.
 */
package me.lanralio.overgrowth.world.building.interior;

import net.minecraft.core.Direction;

public record InteriorFixture(
    int blockX,
    int blockZ,
    int verticalOffset,
    InteriorFixtureType type,
    Direction facing
) {
    public InteriorFixture {
        if (type == null || facing == null || verticalOffset < 1) {
            throw new IllegalArgumentException("Interior fixture is invalid");
        }
    }
}

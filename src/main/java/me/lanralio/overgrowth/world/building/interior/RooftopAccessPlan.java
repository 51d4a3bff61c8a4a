/*
 * Describes a rooftop access structure by its footprint cells, door cell, door facing and height,
 * and rejects an empty footprint, a door outside it, a null facing or a height below 3.
 */
package me.lanralio.overgrowth.world.building.interior;

import java.util.Set;

import net.minecraft.core.Direction;

public record RooftopAccessPlan(
        Set<Long> footprint,
        long doorCell,
        Direction doorFacing,
        int height
) {
    public RooftopAccessPlan {
        if (footprint == null || footprint.isEmpty() || !footprint.contains(doorCell)
                || doorFacing == null || height < 3) {
            throw new IllegalArgumentException("Rooftop access plan is invalid");
        }
        footprint = Set.copyOf(footprint);
    }
}

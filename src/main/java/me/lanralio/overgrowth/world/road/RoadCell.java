/*
 * Describes one road block: its surface, the road class on each axis, and whether it lies where
 * two asphalt bands cross. NONE marks blocks that are on no road.
 */
package me.lanralio.overgrowth.world.road;

public record RoadCell(
        RoadSurface surface,
        RoadClass verticalRoad,
        RoadClass horizontalRoad,
        boolean intersection) {
    public static final RoadCell NONE = new RoadCell(
            RoadSurface.NONE,
            RoadClass.NONE,
            RoadClass.NONE,
            false);

    public boolean exists() {
        return surface != RoadSurface.NONE;
    }
}

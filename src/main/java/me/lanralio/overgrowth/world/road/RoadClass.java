/*
 * Road classes carry the half width of their asphalt measured from the grid line. The asphalt
 * spans 2 * half width + 1 blocks, for example 9 for a street.
 */
package me.lanralio.overgrowth.world.road;

public enum RoadClass {
    NONE(0),
    STREET(4),
    COLLECTOR(5),
    AVENUE(7);

    private final int asphaltHalfWidth;

    RoadClass(int asphaltHalfWidth) {
        this.asphaltHalfWidth = asphaltHalfWidth;
    }

    public int asphaltHalfWidth() {
        return asphaltHalfWidth;
    }
}

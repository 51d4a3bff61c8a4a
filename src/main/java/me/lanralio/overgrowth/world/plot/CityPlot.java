/*
 * Describes one building plot: inclusive bounding box, facing, district, category and parcel
 * shape. Containment, perimeter, entrance and center queries all delegate to the geometry, so the
 * shape, not the box, decides them. The box only sets width and depth and is checked to be
 * non-inverted.
 */
package me.lanralio.overgrowth.world.plot;

import me.lanralio.overgrowth.world.region.CityDistrict;

public record CityPlot(long stableId, int minimumX, int minimumZ, int maximumX, int maximumZ,
        PlotFacing facing, CityDistrict district, BuildingCategory buildingCategory, ParcelGeometry geometry) {
    /**
     * When no shape is given, builds a plain rectangle from the same bounds and facing.
     */
    public CityPlot(long stableId, int minimumX, int minimumZ, int maximumX, int maximumZ,
            PlotFacing facing, CityDistrict district, BuildingCategory buildingCategory) {
        this(stableId, minimumX, minimumZ, maximumX, maximumZ, facing, district, buildingCategory,
                ParcelGeometry.rectangle(minimumX, minimumZ, maximumX, maximumZ, facing));
    }

    public CityPlot {
        if (minimumX > maximumX || minimumZ > maximumZ)
            throw new IllegalArgumentException("Plot bounds are invalid");
        if (facing == null || district == null || buildingCategory == null || geometry == null)
            throw new IllegalArgumentException("Plot metadata is required");
    }

    /**
     * Bounds are inclusive, hence the +1: minimumX 10 to maximumX 19 is 10 wide.
     */
    public int width() {
        return maximumX - minimumX + 1;
    }

    public int depth() {
        return maximumZ - minimumZ + 1;
    }

    public int centerX() {
        return geometry.centerX();
    }

    public int centerZ() {
        return geometry.centerZ();
    }

    public boolean contains(int blockX, int blockZ) {
        return geometry.contains(blockX, blockZ);
    }

    public boolean isPerimeter(int blockX, int blockZ) {
        return geometry.isPerimeter(blockX, blockZ);
    }

    /**
     * Checks containment first, so a point outside the parcel is never reported as an entrance,
     * whatever the geometry would answer.
     */
    public boolean isEntrance(int blockX, int blockZ) {
        if (!contains(blockX, blockZ))
            return false;
        return geometry.isEntrance(blockX, blockZ);
    }

    /**
     * The parameters shadow the record fields; only the query rectangle is passed on to the
     * geometry.
     */
    public boolean containsBounds(int minimumX, int minimumZ, int maximumX, int maximumZ) {
        return geometry.containsBounds(minimumX, minimumZ, maximumX, maximumZ);
    }
}

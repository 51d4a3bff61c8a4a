/*
 * Holds a planned city block, meaning its inclusive inner bounds, district and plots, and
 * classifies any column into a surface kind. Point lookups test the block bounds first and then
 * scan the plots in list order.
 */
package me.lanralio.overgrowth.world.plot;

import java.util.List;
import java.util.Optional;

import me.lanralio.overgrowth.world.region.CityDistrict;

public record CityBlockPlan(CityBlockKey key, int minimumX, int minimumZ, int maximumX, int maximumZ,
        CityDistrict district, List<CityPlot> plots) {
    public CityBlockPlan {
        if (key == null || district == null || plots == null)
            throw new IllegalArgumentException("City block metadata is required");
        if (minimumX > maximumX || minimumZ > maximumZ || plots.isEmpty())
            throw new IllegalArgumentException("City block geometry is invalid");
        // List.copyOf makes an unmodifiable copy, so later changes to the caller's list cannot
        // alter the plan.
        plots = List.copyOf(plots);
    }

    public boolean contains(int blockX, int blockZ) {
        return blockX >= minimumX && blockX <= maximumX && blockZ >= minimumZ && blockZ <= maximumZ;
    }

    public Optional<CityPlot> plotAt(int blockX, int blockZ) {
        // Linear scan, so if plots overlap the first one in list order wins.
        return plots.stream().filter(plot -> plot.contains(blockX, blockZ)).findFirst();
    }

    /**
     * The order of tests matters: outside the bounds gives NONE, and inside the block but in no
     * plot gives ALLEY. Entrance is tested before perimeter, so an entrance on the plot edge stays
     * ENTRANCE. The interior of a house plot is GREEN_LOT, and every other category gets
     * FOUNDATION.
     */
    public PlotSurface surfaceAt(int blockX, int blockZ) {
        if (!contains(blockX, blockZ))
            return PlotSurface.NONE;
        final Optional<CityPlot> plot = plotAt(blockX, blockZ);
        if (plot.isEmpty())
            return PlotSurface.ALLEY;
        if (plot.get().isEntrance(blockX, blockZ))
            return PlotSurface.ENTRANCE;
        if (plot.get().isPerimeter(blockX, blockZ))
            return PlotSurface.FOUNDATION_EDGE;
        return plot.get().buildingCategory() == BuildingCategory.HOUSE
                ? PlotSurface.GREEN_LOT
                : PlotSurface.FOUNDATION;
    }
}

/*
 * Identifies one city block by its region and its grid cell counted from the city center.
 */
package me.lanralio.overgrowth.world.plot;

import me.lanralio.overgrowth.world.region.CityRegionKey;

public record CityBlockKey(CityRegionKey cityRegion, int gridX, int gridZ) {
    public CityBlockKey {
        if (cityRegion == null)
            throw new IllegalArgumentException("City region is required");
    }
}

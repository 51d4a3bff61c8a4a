/*
 * Identifies a planning region by grid coordinates and converts chunk or block positions into that
 * grid with floor division. Its ordering sorts by X and then Z, and callers use it as a tie-break
 * between equally distant cities.
 */
package me.lanralio.overgrowth.world.region;

/**
 * Integer coordinates of a city-planning cell.
 */
public record CityRegionKey(int x, int z) implements Comparable<CityRegionKey> {
    public static CityRegionKey fromChunk(int chunkX, int chunkZ, CityPlanningSettings settings) {
        return new CityRegionKey(
                Math.floorDiv(chunkX, settings.regionSizeChunks()),
                Math.floorDiv(chunkZ, settings.regionSizeChunks()));
    }

    /**
     * Floor division keeps cells aligned across zero: with 2048-block regions, block -1 maps to
     * region -1 and block 2047 to region 0.
     */
    public static CityRegionKey fromBlock(int blockX, int blockZ, CityPlanningSettings settings) {
        return new CityRegionKey(
                Math.floorDiv(blockX, settings.regionSizeBlocks()),
                Math.floorDiv(blockZ, settings.regionSizeBlocks()));
    }

    public int minimumBlockX(CityPlanningSettings settings) {
        return x * settings.regionSizeBlocks();
    }

    public int minimumBlockZ(CityPlanningSettings settings) {
        return z * settings.regionSizeBlocks();
    }

    /**
     * Gives a total order with no ties between distinct keys, which keeps tie-breaking by key
     * deterministic.
     */
    @Override
    public int compareTo(CityRegionKey other) {
        int xComparison = Integer.compare(x, other.x);
        return xComparison != 0 ? xComparison : Integer.compare(z, other.z);
    }
}

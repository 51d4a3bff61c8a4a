package me.lanralio.overgrowth.world.region;

/**
 * Districts a block column can belong to.
 */
public enum CityDistrict {
    /**
     * Returned for any column that no city contains.
     */
    WILDERNESS,
    DOWNTOWN,
    COMMERCIAL,
    RESIDENTIAL,
    INDUSTRIAL,
    SUBURBAN
}

/*
 * Lists the kinds of building a city plot can be assigned.
 */
package me.lanralio.overgrowth.world.plot;

public enum BuildingCategory {
    SKYSCRAPER,
    TOWER,
    MID_RISE,
    APARTMENT,
    WAREHOUSE,
    HOUSE,
    HOTEL,
    HOSPITAL,
    FACTORY,
    PARKING_GARAGE,
    CIVIC
}

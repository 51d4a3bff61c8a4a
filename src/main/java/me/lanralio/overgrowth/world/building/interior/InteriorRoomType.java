/*
 * Enumerates the room kinds an InteriorRoom can take, spanning shop, office, apartment, hotel,
 * medical, house, service and parking spaces.
 */
package me.lanralio.overgrowth.world.building.interior;

public enum InteriorRoomType {
    LOBBY,
    RETAIL_SHOP,
    OFFICE,
    CONFERENCE,
    BREAK_ROOM,
    APARTMENT_LIVING,
    APARTMENT_BEDROOM,
    KITCHEN,
    BATHROOM,
    HOTEL_ROOM,
    HOTEL_LOUNGE,
    PATIENT_ROOM,
    TREATMENT_ROOM,
    NURSE_STATION,
    HOUSE_LIVING,
    HOUSE_BEDROOM,
    STORAGE,
    WORKSHOP,
    UTILITY,
    ARCHIVE,
    PARKING_BAY
}

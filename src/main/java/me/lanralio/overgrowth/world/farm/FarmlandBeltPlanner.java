package me.lanralio.overgrowth.world.farm;

import me.lanralio.overgrowth.world.city.CityDensityProfile;
import me.lanralio.overgrowth.world.region.CityDistrict;
import me.lanralio.overgrowth.world.region.CityRegionPlan;

/**
 * Lays a ring of 16x9 fields in a city's suburban outskirts. A pure function of the city and the
 * column, so neighbouring chunks always agree.
 */
public final class FarmlandBeltPlanner {
    private static final double BELT_START = 0.78;
    private static final double BELT_END = 0.96;
    private static final int FIELD_LENGTH = 16;
    // A channel in the middle of each 9-wide field keeps every crop within 4 blocks of water.
    private static final int FIELD_WIDTH = 9;

    private final CityDensityProfile densityProfile = new CityDensityProfile();

    public FarmlandCell cellAt(CityRegionPlan city, int blockX, int blockZ) {
        // Fields are laid on a grid anchored to the city centre, and a whole field is in or out of
        // the belt by its own centre, so no field loses its water channel at the belt's edge.
        int fieldX = Math.floorDiv(blockX - city.centerX(), FIELD_LENGTH);
        int fieldZ = Math.floorDiv(blockZ - city.centerZ(), FIELD_WIDTH);
        int centerX = city.centerX() + fieldX * FIELD_LENGTH + FIELD_LENGTH / 2;
        int centerZ = city.centerZ() + fieldZ * FIELD_WIDTH + FIELD_WIDTH / 2;
        if (city.districtAt(centerX, centerZ) != CityDistrict.SUBURBAN) {
            return FarmlandCell.NONE;
        }
        double radius = densityProfile.normalizedRadius(city, centerX, centerZ);
        if (radius < BELT_START || radius > BELT_END) {
            return FarmlandCell.NONE;
        }

        int along = blockX - city.centerX() - fieldX * FIELD_LENGTH;
        int across = blockZ - city.centerZ() - fieldZ * FIELD_WIDTH;
        if (along == 0 || across == 0) {
            return FarmlandCell.PATH;
        }
        return across == FIELD_WIDTH / 2 ? FarmlandCell.IRRIGATION : FarmlandCell.CROP;
    }
}

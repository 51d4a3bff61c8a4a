/*
 * Chooses a building style deterministically from the category and stable id. The id is mixed with
 * the category ordinal and reduced to a variant from 0 to 5. Each category splits those six
 * variants between two styles, or three for hotels. Calls keep no state, so a given id and
 * category always get the same style.
 */
package me.lanralio.overgrowth.world.building;

import me.lanralio.overgrowth.world.plot.BuildingCategory;

public final class BuildingStyleSelector {
	public BuildingStyle select(BuildingCategory category, long stableId) {
		// floorMod keeps the variant in 0..5 even when the mixed value is negative; the multiplier
		// differs from the massing planner's, so style and massing start from different seeds.
		int variant = Math.floorMod(mix(stableId ^ (category.ordinal() * 0x632BE59BD9B4E019L)), 6);
		return switch (category) {
			// Thresholds set fixed odds over the six variants, e.g. variant < 5 makes 5 in 6
			// skyscrapers glass, while < 4 gives 4 in 6.
			case SKYSCRAPER -> variant < 5 ? BuildingStyle.CORPORATE_GLASS : BuildingStyle.BRUTALIST_CONCRETE;
			case TOWER -> variant < 4 ? BuildingStyle.CORPORATE_GLASS : BuildingStyle.BRUTALIST_CONCRETE;
			case MID_RISE -> variant < 3 ? BuildingStyle.ART_DECO_STONE : BuildingStyle.BRUTALIST_CONCRETE;
			case APARTMENT -> variant < 4 ? BuildingStyle.RED_BRICK : BuildingStyle.WEATHERED_TENEMENT;
			case WAREHOUSE -> variant < 4 ? BuildingStyle.STEEL_INDUSTRIAL : BuildingStyle.BRICK_FACTORY;
			case HOUSE -> variant < 4 ? BuildingStyle.TIMBER_SUBURBAN : BuildingStyle.MASONRY_SUBURBAN;
			// variant % 3 gives each hotel style two of the six variants: 0 and 3 art deco, 1 and
			// 4 glass, 2 and 5 brick.
			case HOTEL -> switch (variant % 3) {
				case 0 -> BuildingStyle.ART_DECO_STONE;
				case 1 -> BuildingStyle.CORPORATE_GLASS;
				default -> BuildingStyle.RED_BRICK;
			};
			case HOSPITAL -> variant < 5 ? BuildingStyle.MEDICAL_MODERN : BuildingStyle.BRUTALIST_CONCRETE;
			case FACTORY -> variant < 4 ? BuildingStyle.BRICK_FACTORY : BuildingStyle.STEEL_INDUSTRIAL;
			case PARKING_GARAGE -> variant < 5 ? BuildingStyle.CONCRETE_GARAGE : BuildingStyle.BRUTALIST_CONCRETE;
			case CIVIC -> variant < 4 ? BuildingStyle.CIVIC_STONE : BuildingStyle.ART_DECO_STONE;
		};
	}

	// 64-bit bit-mixing finalizer
	private long mix(long value) {
		value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
		value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
		return value ^ (value >>> 31);
	}
}

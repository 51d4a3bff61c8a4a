/*
 * Derives a building's massing deterministically from its category, stable id and footprint. plan
 * mixes the id with the category ordinal into one 64-bit value. select picks a shape from the
 * footprint's shorter side and a 0–99 roll of that value, and plan then sizes a podium and a door
 * offset from the same value. Calls share no state, so equal inputs always give an equal massing.
 */
package me.lanralio.overgrowth.world.building;

import me.lanralio.overgrowth.world.plot.BuildingCategory;

public final class BuildingMassingPlanner {
	public BuildingMassing plan(BuildingCategory category, long stableId, int width, int depth, int stories) {
		// Multiplying the ordinal by a constant gives each category a different seed for the same
		// id before mixing.
		long value = mix(stableId ^ (category.ordinal() * 0x9E3779B97F4A7C15L));
		BuildingMassingType type = select(category, value, width, depth);
		// The podium is a quarter of the stories clamped to 2..4, e.g. 10 stories gives 10/4=2 and
		// 20 stories gives 5, clamped to 4; other types get no podium.
		int podiumStories = type == BuildingMassingType.PODIUM_TOWER
				? Math.max(2, Math.min(4, stories / 4))
				: 0;
		// Takes the 16 bits starting at bit 11, scales them to 0..1 and maps that into 0.36..0.64;
		// e.g. 0x8000 gives about 0.36+0.5*0.28 ≈ 0.50.
		double doorLateral = 0.36D + ((value >>> 11 & 0xFFFFL) / 65535.0D) * 0.28D;
		return new BuildingMassing(type, value, podiumStories, stories, doorLateral);
	}

	private BuildingMassingType select(BuildingCategory category, long value, int width, int depth) {
		int minimumSide = Math.min(width, depth);
		// Footprints whose shorter side is under 12 skip the roll: warehouses and factories get a
		// compound, all other categories get a row.
		if (minimumSide < 12) {
			return category == BuildingCategory.WAREHOUSE || category == BuildingCategory.FACTORY
					? BuildingMassingType.INDUSTRIAL_COMPOUND
					: BuildingMassingType.ROW;
		}
		int roll = bounded(value, 100);
		// Sides from 12 to 27 allow only the simpler shapes; courtyard and U shapes appear only
		// from 28 upward.
		if (minimumSide < 28) {
			return switch (category) {
				case SKYSCRAPER, TOWER -> BuildingMassingType.PODIUM_TOWER;
				case WAREHOUSE, FACTORY -> BuildingMassingType.INDUSTRIAL_COMPOUND;
				case HOUSE, APARTMENT -> roll < 58 ? BuildingMassingType.L_SHAPE : BuildingMassingType.ROW;
				case HOTEL, HOSPITAL, MID_RISE, CIVIC -> roll < 55 ? BuildingMassingType.L_SHAPE : BuildingMassingType.CORNER;
				case PARKING_GARAGE -> BuildingMassingType.ROW;
			};
		}
		return switch (category) {
			case SKYSCRAPER, TOWER -> BuildingMassingType.PODIUM_TOWER;
			case WAREHOUSE, FACTORY -> BuildingMassingType.INDUSTRIAL_COMPOUND;
			case HOUSE -> roll < 58 ? BuildingMassingType.L_SHAPE : BuildingMassingType.ROW;
			// One roll feeds every threshold, so the cut-offs are cumulative, e.g. a roll of 50 is
			// past 38 but under 68, giving U_SHAPE.
			case APARTMENT -> roll < 38
					? BuildingMassingType.COURTYARD
					: roll < 68 ? BuildingMassingType.U_SHAPE : roll < 88 ? BuildingMassingType.L_SHAPE : BuildingMassingType.ROW;
			case HOTEL -> roll < 38 ? BuildingMassingType.U_SHAPE : roll < 72 ? BuildingMassingType.CORNER : BuildingMassingType.PODIUM_TOWER;
			case HOSPITAL -> roll < 45 ? BuildingMassingType.U_SHAPE : roll < 78 ? BuildingMassingType.L_SHAPE : BuildingMassingType.COURTYARD;
			case MID_RISE -> roll < 30
					? BuildingMassingType.L_SHAPE
					: roll < 55 ? BuildingMassingType.U_SHAPE : roll < 78 ? BuildingMassingType.COURTYARD : BuildingMassingType.CORNER;
			case CIVIC -> roll < 45 ? BuildingMassingType.CORNER : roll < 78 ? BuildingMassingType.U_SHAPE : BuildingMassingType.COURTYARD;
			case PARKING_GARAGE -> roll < 60 ? BuildingMassingType.COURTYARD : BuildingMassingType.U_SHAPE;
		};
	}

	private int bounded(long value, int bound) {
		// The unsigned remainder keeps the result in 0..bound-1 even when the mixed value is
		// negative as a signed long.
		return (int) Long.remainderUnsigned(value, bound);
	}

	// 64-bit bit-mixing finalizer
	private long mix(long value) {
		value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
		value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
		return value ^ (value >>> 31);
	}
}

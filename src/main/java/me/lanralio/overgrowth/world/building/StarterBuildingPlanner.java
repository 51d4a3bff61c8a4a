/*
 * Turns a city plot into a StarterBuildingPlan whose ground floor sits one block above the given
 * road height. Plots under seven blocks of frontage or depth get no building. Otherwise the story
 * count and floor height come from the plot's category and stable id, and the massing planner
 * shapes the building from them. Every block column of the plot's bounding box is then scanned to
 * pick a door on the ground-floor edge and two roof anchors. If the interior planner rejects
 * stairs for a multi-story result, the whole plan is rebuilt under a lower story cap.
 */
package me.lanralio.overgrowth.world.building;

import java.util.Optional;

import me.lanralio.overgrowth.world.building.interior.BuildingInteriorPlanner;
import me.lanralio.overgrowth.world.plot.BuildingCategory;
import me.lanralio.overgrowth.world.plot.CityPlot;
import me.lanralio.overgrowth.world.plot.ParcelGeometry;

/** Creates deterministic building metadata for city plots, placed relative to the road height. */
public final class StarterBuildingPlanner {
	/**
	 * Compared with the parcel geometry's frontage and depth lengths, not with the bounding-box
	 * extents.
	 */
	private static final int MINIMUM_FOOTPRINT = 7;

	private final BuildingStyleSelector styleSelector = new BuildingStyleSelector();
	private final BuildingMassingPlanner massingPlanner = new BuildingMassingPlanner();
	private final BuildingInteriorPlanner interiorPlanner = new BuildingInteriorPlanner();

	public Optional<StarterBuildingPlan> plan(CityPlot plot, int roadY) {
		return plan(plot, roadY, Integer.MAX_VALUE);
	}

	private Optional<StarterBuildingPlan> plan(CityPlot plot, int roadY, int maximumStories) {
		BuildingCategory category = plot.buildingCategory();
		BuildingStyle style = styleSelector.select(category, plot.stableId());
		int minimumX = plot.minimumX();
		int minimumZ = plot.minimumZ();
		int maximumX = plot.maximumX();
		int maximumZ = plot.maximumZ();
		if (plot.geometry().frontageLength() < MINIMUM_FOOTPRINT
				|| plot.geometry().depthLength() < MINIMUM_FOOTPRINT) {
			return Optional.empty();
		}

		// The cap is Integer.MAX_VALUE on the first pass, so it only trims the category's story
		// count on retries.
		int stories = Math.min(maximumStories, stories(category, plot.stableId(), plot));
		int floorHeight = floorHeight(category);
		BuildingMassing massing = massingPlanner.plan(category, plot.stableId(), maximumX - minimumX + 1,
				maximumZ - minimumZ + 1, stories);
		// roadY + 1 becomes the plan's baseY, and the door test runs one layer above it, matching
		// the check in the plan's constructor.
		BlockColumn door = findDoor(plot, massing, roadY + 1, floorHeight);
		if (door == null) {
			return Optional.empty();
		}
		RoofAnchors roofAnchors = findRoofAnchors(plot, massing, roadY + 1, floorHeight, stories);
		if (roofAnchors == null) {
			return Optional.empty();
		}
		// Kept at one layer, the lowest value the plan record accepts.
		int roofHeight = 1;
		StarterBuildingPlan building = new StarterBuildingPlan(plot.stableId(), category, style, massing, plot.facing(),
				plot, minimumX, minimumZ, maximumX, maximumZ, door.blockX(), door.blockZ(),
				roofAnchors.primary().blockX(), roofAnchors.primary().blockZ(),
				roofAnchors.secondary().blockX(), roofAnchors.secondary().blockZ(), roadY + 1, stories, floorHeight,
				roofHeight);
		// Caps step down as 8+ stories to 7, 4 to 7 stories to 3, and 2 to 3 stories to 1. For
		// example, a 12-story tower that fails retries at 7, then 3, then 1. The recursion ends
		// because a single story skips this check. Each retry also replans the massing for the new
		// story count.
		if (stories > 1 && !interiorPlanner.supportsStairs(building)) {
			return plan(plot, roadY, stories >= 8 ? 7 : stories >= 4 ? 3 : 1);
		}
		return Optional.of(building);
	}

	/**
	 * Returns the ground-floor edge column with the lowest entrance score. Ties keep the first
	 * column found in X-then-Z order, because the comparison is strict. Returns null when no
	 * column qualifies.
	 */
	private BlockColumn findDoor(CityPlot plot, BuildingMassing massing, int baseY, int floorHeight) {
		BlockColumn selected = null;
		double selectedScore = Double.MAX_VALUE;
		for (int blockX = plot.minimumX(); blockX <= plot.maximumX(); blockX++) {
			for (int blockZ = plot.minimumZ(); blockZ <= plot.maximumZ(); blockZ++) {
				if (!massing.contains(plot.geometry(), blockX, baseY + 1, blockZ, baseY, floorHeight)
						|| !isPerimeter(massing, plot, blockX, blockZ, baseY, floorHeight)) {
					continue;
				}
				double score = massing.entranceScore(plot.geometry(), blockX, blockZ);
				if (selected == null || score < selectedScore) {
					selected = new BlockColumn(blockX, blockZ);
					selectedScore = score;
				}
			}
		}
		return selected;
	}

	/**
	 * The caller has already checked that the column itself is inside. Any of its four neighbours
	 * falling outside the massing at baseY + 1 marks it as an edge.
	 */
	private boolean isPerimeter(BuildingMassing massing, CityPlot plot, int blockX, int blockZ, int baseY,
			int floorHeight) {
		return !massing.contains(plot.geometry(), blockX - 1, baseY + 1, blockZ, baseY, floorHeight)
				|| !massing.contains(plot.geometry(), blockX + 1, baseY + 1, blockZ, baseY, floorHeight)
				|| !massing.contains(plot.geometry(), blockX, baseY + 1, blockZ - 1, baseY, floorHeight)
				|| !massing.contains(plot.geometry(), blockX, baseY + 1, blockZ + 1, baseY, floorHeight);
	}

	/**
	 * The primary anchor is the roof-level column nearest local point (0.5, 0.45), with offsets
	 * scaled to blocks. For example, lateral 0.6 on a 20-block frontage with depth 0.45 scores
	 * 2.0. The secondary anchor is the column farthest from the primary by squared distance, so it
	 * equals the primary when only one column exists. Returns null only when the roof layer is
	 * empty.
	 */
	private RoofAnchors findRoofAnchors(CityPlot plot, BuildingMassing massing, int baseY, int floorHeight,
			int stories) {
		// Same Y as the plan's roofBaseY, which the constructor uses to recheck both anchors.
		int roofY = baseY + stories * floorHeight;
		BlockColumn primary = null;
		double primaryScore = Double.MAX_VALUE;
		for (int blockX = plot.minimumX(); blockX <= plot.maximumX(); blockX++) {
			for (int blockZ = plot.minimumZ(); blockZ <= plot.maximumZ(); blockZ++) {
				if (!massing.contains(plot.geometry(), blockX, roofY, blockZ, baseY, floorHeight)) {
					continue;
				}
				ParcelGeometry.LocalPosition point = plot.geometry().localPosition(blockX, blockZ);
				double score = Math.abs(point.lateral() - 0.5) * plot.geometry().frontageLength()
						+ Math.abs(point.depth() - 0.45) * plot.geometry().depthLength();
				if (primary == null || score < primaryScore) {
					primary = new BlockColumn(blockX, blockZ);
					primaryScore = score;
				}
			}
		}
		if (primary == null) {
			return null;
		}
		BlockColumn secondary = primary;
		int secondaryDistance = -1;
		for (int blockX = plot.minimumX(); blockX <= plot.maximumX(); blockX++) {
			for (int blockZ = plot.minimumZ(); blockZ <= plot.maximumZ(); blockZ++) {
				if (!massing.contains(plot.geometry(), blockX, roofY, blockZ, baseY, floorHeight)) {
					continue;
				}
				int deltaX = blockX - primary.blockX();
				int deltaZ = blockZ - primary.blockZ();
				int distance = deltaX * deltaX + deltaZ * deltaZ;
				if (distance > secondaryDistance) {
					secondary = new BlockColumn(blockX, blockZ);
					secondaryDistance = distance;
				}
			}
		}
		return new RoofAnchors(primary, secondary);
	}

	/**
	 * Each variation adds 0 to bound-1 stories. Towers gain one story per 4 blocks of smaller plot
	 * dimension beyond 24, so a 32-block dimension adds 2, and the total is clamped to 9–16.
	 */
	private int stories(BuildingCategory category, long stableId, CityPlot plot) {
		int minimumDimension = (int) Math.floor(Math.min(plot.geometry().frontageLength(),
				plot.geometry().depthLength()));
		return switch (category) {
		case HOUSE -> 1;
		case APARTMENT -> 3 + variation(stableId, 3);
		case MID_RISE -> 5 + variation(stableId, 4);
		case TOWER -> clamp(9 + variation(stableId, 6) + Math.max(0, minimumDimension - 24) / 4, 9, 16);
		case SKYSCRAPER -> clamp(15 + variation(stableId, 9) + Math.max(0, minimumDimension - 28) / 3, 15, 24);
		case HOTEL -> 5 + variation(stableId, 5);
		case HOSPITAL -> 3 + variation(stableId, 3);
		case WAREHOUSE -> 1;
		case PARKING_GARAGE -> 3 + variation(stableId, 3);
		case CIVIC -> 2 + variation(stableId, 3);
		case FACTORY -> 1 + variation(stableId, 2);
		};
	}

	private int clamp(int value, int minimum, int maximum) {
		return Math.max(minimum, Math.min(maximum, value));
	}

	/**
	 * Every value is at least 3, which the plan constructor requires.
	 */
	private int floorHeight(BuildingCategory category) {
		return switch (category) {
		case HOUSE -> 4;
		case APARTMENT, MID_RISE, TOWER, SKYSCRAPER, HOTEL, HOSPITAL -> 4;
		case PARKING_GARAGE -> 3;
		case WAREHOUSE, FACTORY -> 6;
		case CIVIC -> 5;
		};
	}

	/**
	 * floorMod keeps the result in [0, bound) even when the mixed value is negative.
	 */
	private int variation(long value, int bound) {
		return Math.floorMod(mix(value), bound);
	}

	/**
	 * The SplitMix64 finalizer, so a given stable id always yields the same variation.
	 */
	private long mix(long value) {
		value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
		value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
		return value ^ (value >>> 31);
	}

	/**
	 * Used for the door column and for roof anchor columns.
	 */
	private record BlockColumn(int blockX, int blockZ) {}

	private record RoofAnchors(BlockColumn primary, BlockColumn secondary) {}
}

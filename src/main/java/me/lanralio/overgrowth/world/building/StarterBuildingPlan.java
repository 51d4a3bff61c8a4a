package me.lanralio.overgrowth.world.building;

import me.lanralio.overgrowth.world.plot.BuildingCategory;
import me.lanralio.overgrowth.world.plot.CityPlot;
import me.lanralio.overgrowth.world.plot.ParcelGeometry;
import me.lanralio.overgrowth.world.plot.PlotFacing;

/** High-level building facts for a single city plot. */
public record StarterBuildingPlan(long stableId, BuildingCategory category, BuildingStyle style,
		BuildingMassing massing, PlotFacing facing, CityPlot plot, int minimumX, int minimumZ, int maximumX,
		int maximumZ, int doorX, int doorZ, int roofAnchorX, int roofAnchorZ, int secondaryRoofAnchorX,
		int secondaryRoofAnchorZ, int baseY, int stories, int floorHeight, int roofHeight) {
	/**
	 * Door is checked at baseY + 1, the first block above the floor. Roof anchors are checked at
	 * the roof base Y. All three must fall inside the massing itself, not just inside the plot
	 * rectangle.
	 */
	public StarterBuildingPlan {
		if (category == null || style == null || massing == null || facing == null || plot == null) {
			throw new IllegalArgumentException("Building metadata is required");
		}
		if (minimumX > maximumX || minimumZ > maximumZ || stories < 1 || floorHeight < 3 || roofHeight < 1) {
			throw new IllegalArgumentException("Building geometry is invalid");
		}
		// The footprint rectangle may fill the plot but not extend past any plot bound.
		if (minimumX < plot.minimumX() || minimumZ < plot.minimumZ() || maximumX > plot.maximumX()
				|| maximumZ > plot.maximumZ()
				|| !massing.contains(plot.geometry(), doorX, baseY + 1, doorZ, baseY, floorHeight)
				|| !massing.contains(plot.geometry(), roofAnchorX, baseY + stories * floorHeight, roofAnchorZ, baseY,
						floorHeight)
				|| !massing.contains(plot.geometry(), secondaryRoofAnchorX, baseY + stories * floorHeight,
						secondaryRoofAnchorZ, baseY, floorHeight)) {
			throw new IllegalArgumentException("Building footprint and entrance must remain inside its plot");
		}
	}

	/** Footprint width along the building's east-west axis. */
	public int width() {
		// Bounds are inclusive, so minimumX 10 and maximumX 16 give a width of 7.
		return maximumX - minimumX + 1;
	}

	/** Footprint depth along the building's north-south axis. */
	public int depth() {
		return maximumZ - minimumZ + 1;
	}

	/** Y coordinate of the first roof block layer. */
	public int roofBaseY() {
		// For example, baseY 65 with 3 stories of height 4 puts the roof base at 77.
		return baseY + stories * floorHeight;
	}

	/** Maximum block Y used by the building, including its roof and rooftop features. */
	public int maximumY() {
		// The roof occupies roofHeight layers starting at roofBaseY, so the top roof layer is
		// roofBaseY + roofHeight - 1. Feature height is added above that.
		return roofBaseY() + roofHeight - 1 + rooftopFeatureHeight();
	}

	/**
	 * Tests at the ground story, baseY + 1, so upper-story setbacks are not reflected.
	 */
	public boolean containsHorizontal(int blockX, int blockZ) {
		return containsAt(blockX, baseY + 1, blockZ);
	}

	/** Returns whether a block is inside this building's selected massing and story range. */
	public boolean containsAt(int blockX, int blockY, int blockZ) {
		return massing.contains(plot.geometry(), blockX, blockY, blockZ, baseY, floorHeight);
	}

	/** Returns whether a block is on the selected massing's outer edge. */
	public boolean isPerimeter(int blockX, int blockZ) {
		// Uses the four side neighbours only. A block with any side neighbour outside the massing
		// counts as perimeter.
		return containsHorizontal(blockX, blockZ) && (!containsHorizontal(blockX - 1, blockZ)
				|| !containsHorizontal(blockX + 1, blockZ) || !containsHorizontal(blockX, blockZ - 1)
				|| !containsHorizontal(blockX, blockZ + 1));
	}

	public boolean isPerimeterAt(int blockX, int blockY, int blockZ) {
		return containsAt(blockX, blockY, blockZ) && (!containsAt(blockX - 1, blockY, blockZ)
				|| !containsAt(blockX + 1, blockY, blockZ) || !containsAt(blockX, blockY, blockZ - 1)
				|| !containsAt(blockX, blockY, blockZ + 1));
	}

	public boolean isCorner(int blockX, int blockZ) {
		return isCornerAt(blockX, baseY + 1, blockZ);
	}

	/** Returns whether a block is a convex corner of the selected massing. */
	public boolean isCornerAt(int blockX, int blockY, int blockZ) {
		if (!containsAt(blockX, blockY, blockZ)) {
			return false;
		}
		// Exposed sides are counted per axis, from 0 to 2 each.
		int exposedX = (containsAt(blockX - 1, blockY, blockZ) ? 0 : 1) + (containsAt(blockX + 1, blockY, blockZ) ? 0 : 1);
		int exposedZ = (containsAt(blockX, blockY, blockZ - 1) ? 0 : 1) + (containsAt(blockX, blockY, blockZ + 1) ? 0 : 1);
		// A convex corner needs exposure on both axes. A block in a one-block-wide strip, exposed
		// only along X, is not a corner.
		return exposedX > 0 && exposedZ > 0;
	}

	/** Returns whether a block outside the building lies on the plot's route to the chosen entrance. */
	public boolean isEntrancePath(int blockX, int blockZ) {
		if (!plot.contains(blockX, blockZ) || containsHorizontal(blockX, blockZ)) {
			return false;
		}
		ParcelGeometry.LocalPosition point = plot.geometry().localPosition(blockX, blockZ);
		ParcelGeometry.LocalPosition door = plot.geometry().localPosition(doorX, doorZ);
		// Depth runs from just before the frontage (-0.05 allows rounding) up to the door's depth.
		// The lateral difference is a fraction of the frontage, so multiplying by frontageLength
		// gives blocks. Within 1.5 blocks makes a path about three blocks wide.
		return point.depth() >= -0.05 && point.depth() <= door.depth()
				&& Math.abs(point.lateral() - door.lateral()) * plot.geometry().frontageLength() <= 1.5;
	}

	/**
	 * Extra blocks above the roof for rooftop features. Counted in maximumY.
	 */
	private int rooftopFeatureHeight() {
		return switch (category) {
		case SKYSCRAPER -> 0;
		case FACTORY -> 7;
		case TOWER, MID_RISE -> 0;
		case APARTMENT, HOUSE, PARKING_GARAGE -> 0;
		case HOSPITAL -> 1;
		case HOTEL -> 2;
		case CIVIC -> 3;
		case WAREHOUSE -> 2;
		};
	}
}

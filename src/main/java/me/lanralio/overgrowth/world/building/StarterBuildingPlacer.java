/*
 * Writes a planned building into the world one chunk at a time. place takes the union of the
 * plan's and plot's footprints plus a two-block margin and clips it to the chunk. It then asks the
 * shape for the element at each cell from base to top and sets the palette block wherever that
 * element isn't NONE. One damage planner feeds both the default damage plan and the shape.
 */
package me.lanralio.overgrowth.world.building;

import me.lanralio.overgrowth.world.damage.BuildingDamagePlan;
import me.lanralio.overgrowth.world.damage.BuildingDamagePlanner;
import me.lanralio.overgrowth.world.plot.BuildingCategory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;

public final class StarterBuildingPlacer {
	private static final int PLACEMENT_FLAGS = 2;
	private final BuildingDamagePlanner damagePlanner;
	private final StarterBuildingShape shape;

	public StarterBuildingPlacer() {
		this(new BuildingDamagePlanner());
	}

	public StarterBuildingPlacer(BuildingDamagePlanner damagePlanner) {
		this.damagePlanner = damagePlanner;
		this.shape = new StarterBuildingShape(damagePlanner);
	}

	public boolean place(
			WorldGenLevel level,
			BlockPos.MutableBlockPos cursor,
			ChunkPos chunk,
			StarterBuildingPlan plan
	) {
		return place(level, cursor, chunk, plan, damagePlanner.plan(plan));
	}

	public boolean place(
			WorldGenLevel level,
			BlockPos.MutableBlockPos cursor,
			ChunkPos chunk,
			StarterBuildingPlan plan,
			BuildingDamagePlan damage
	) {
		// Extents are widened by 2 and clamped to the chunk, e.g. a plot spanning 10..40 in a
		// chunk covering 32..47 gives 32..42.
		int minimumX = Math.max(chunk.m_45604_(), Math.min(plan.plot().minimumX(), plan.minimumX()) - 2);
		int minimumZ = Math.max(chunk.m_45605_(), Math.min(plan.plot().minimumZ(), plan.minimumZ()) - 2);
		int maximumX = Math.min(chunk.m_45608_(), Math.max(plan.plot().maximumX(), plan.maximumX()) + 2);
		int maximumZ = Math.min(chunk.m_45609_(), Math.max(plan.plot().maximumZ(), plan.maximumZ()) + 2);
		// An empty range means the building doesn't reach this chunk, so nothing is written.
		if (minimumX > maximumX || minimumZ > maximumZ) {
			return false;
		}

		BuildingPalette palette = BuildingPalette.forPlan(plan);
		boolean placed = false;
		for (int blockX = minimumX; blockX <= maximumX; blockX++) {
			for (int blockZ = minimumZ; blockZ <= maximumZ; blockZ++) {
				for (int blockY = plan.baseY(); blockY <= plan.maximumY(); blockY++) {
					if (canSkipInterior(plan, blockX, blockY, blockZ)) {
						continue;
					}
					BuildingElement element = shape.elementAt(plan, damage, blockX, blockY, blockZ);
					if (element == BuildingElement.NONE) {
						continue;
					}
					cursor.m_122178_(blockX, blockY, blockZ);
					level.m_7731_(cursor, palette.state(element), PLACEMENT_FLAGS);
					placed = true;
				}
			}
		}
		// True only when at least one block was set in this chunk.
		return placed;
	}

	// Interior cells between floor slabs are left untouched, except in parking garages
	private boolean canSkipInterior(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
		// Skips only when all of these hold: the building isn't a garage, the cell lies strictly
		// between base and roof base, it is inside the footprint, it is off the perimeter and it
		// is not on a floor level. E.g. with base 60 and floor height 4, y=64 is a floor and is
		// drawn, while y=65 is skipped.
		return plan.category() != BuildingCategory.PARKING_GARAGE
				&& blockY > plan.baseY()
				&& blockY < plan.roofBaseY()
				&& plan.containsAt(blockX, blockY, blockZ)
				&& !plan.isPerimeterAt(blockX, blockY, blockZ)
				&& Math.floorMod(blockY - plan.baseY(), plan.floorHeight()) != 0;
	}
}

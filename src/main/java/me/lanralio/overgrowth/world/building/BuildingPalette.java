/*
 * Maps a building plan to the block states for each building element. forPlan fills eight slots
 * from the plan's style and builds one door state from the plan's category and facing. state then
 * resolves each element to a slot, except that the door halves, damaged walls and scorched and
 * empty cells are derived or fixed rather than stored.
 */
package me.lanralio.overgrowth.world.building;

import me.lanralio.overgrowth.world.plot.BuildingCategory;
import me.lanralio.overgrowth.world.plot.PlotFacing;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

/**
 * Every style fills path with the same block; the other slots vary per style and often reuse one
 * block for several slots.
 */
public record BuildingPalette(
		BlockState path,
		BlockState floor,
		BlockState wall,
		BlockState frame,
		BlockState window,
		BlockState door,
		BlockState roof,
		BlockState accent
) {
	public static BuildingPalette forPlan(StarterBuildingPlan plan) {
		// The door is built once before the switch because it depends only on category and facing,
		// and every style uses it unchanged.
		BlockState door = door(plan.category(), direction(plan.facing()));
		// Changing a style's wall block also changes what damagedWall returns, since that method
		// keys on the wall block.
		return switch (plan.style()) {
			case CORPORATE_GLASS -> new BuildingPalette(
					Blocks.f_50470_.m_49966_(),
					Blocks.f_50470_.m_49966_(),
					Blocks.f_50542_.m_49966_(),
					Blocks.f_152555_.m_49966_(),
					Blocks.f_50209_.m_49966_(),
					door,
					Blocks.f_50542_.m_49966_(),
					Blocks.f_50387_.m_49966_()
			);
			case BRUTALIST_CONCRETE -> new BuildingPalette(
					Blocks.f_50470_.m_49966_(),
					Blocks.f_50069_.m_49966_(),
					Blocks.f_50497_.m_49966_(),
					Blocks.f_50387_.m_49966_(),
					Blocks.f_50207_.m_49966_(),
					door,
					Blocks.f_152555_.m_49966_(),
					Blocks.f_50470_.m_49966_()
			);
			case ART_DECO_STONE -> new BuildingPalette(
					Blocks.f_50470_.m_49966_(),
					Blocks.f_50470_.m_49966_(),
					Blocks.f_152497_.m_49966_(),
					Blocks.f_50281_.m_49966_(),
					Blocks.f_50215_.m_49966_(),
					door,
					Blocks.f_152559_.m_49966_(),
					Blocks.f_50470_.m_49966_()
			);
			case MEDICAL_MODERN -> new BuildingPalette(
					Blocks.f_50470_.m_49966_(),
					Blocks.f_50470_.m_49966_(),
					Blocks.f_50542_.m_49966_(),
					Blocks.f_152497_.m_49966_(),
					Blocks.f_50203_.m_49966_(),
					door,
					Blocks.f_50542_.m_49966_(),
					Blocks.f_50504_.m_49966_()
			);
			case RED_BRICK -> new BuildingPalette(
					Blocks.f_50470_.m_49966_(),
					Blocks.f_50741_.m_49966_(),
					Blocks.f_50076_.m_49966_(),
					Blocks.f_50222_.m_49966_(),
					Blocks.f_50058_.m_49966_(),
					door,
					Blocks.f_50076_.m_49966_(),
					Blocks.f_50542_.m_49966_()
			);
			// The tenement wall is the block that brick walls turn into in damagedWall, so damaged
			// tenement cells move one step further down that chain.
			case WEATHERED_TENEMENT -> new BuildingPalette(
					Blocks.f_50470_.m_49966_(),
					Blocks.f_50745_.m_49966_(),
					Blocks.f_220844_.m_49966_(),
					Blocks.f_50222_.m_49966_(),
					Blocks.f_50212_.m_49966_(),
					door,
					Blocks.f_152559_.m_49966_(),
					Blocks.f_50223_.m_49966_()
			);
			case STEEL_INDUSTRIAL -> new BuildingPalette(
					Blocks.f_50470_.m_49966_(),
					Blocks.f_50470_.m_49966_(),
					Blocks.f_50498_.m_49966_(),
					Blocks.f_152555_.m_49966_(),
					Blocks.f_50363_.m_49966_(),
					door,
					Blocks.f_50069_.m_49966_(),
					Blocks.f_50387_.m_49966_()
			);
			case BRICK_FACTORY -> new BuildingPalette(
					Blocks.f_50470_.m_49966_(),
					Blocks.f_50069_.m_49966_(),
					Blocks.f_50076_.m_49966_(),
					Blocks.f_50735_.m_49966_(),
					Blocks.f_50148_.m_49966_(),
					door,
					Blocks.f_50076_.m_49966_(),
					Blocks.f_50735_.m_49966_()
			);
			case CONCRETE_GARAGE -> new BuildingPalette(
					Blocks.f_50470_.m_49966_(),
					Blocks.f_50470_.m_49966_(),
					Blocks.f_50497_.m_49966_(),
					Blocks.f_50498_.m_49966_(),
					Blocks.f_50363_.m_49966_(),
					door,
					Blocks.f_50069_.m_49966_(),
					Blocks.f_50494_.m_49966_()
			);
			case TIMBER_SUBURBAN -> new BuildingPalette(
					Blocks.f_50470_.m_49966_(),
					Blocks.f_50705_.m_49966_(),
					Blocks.f_50741_.m_49966_(),
					Blocks.f_50005_.m_49966_(),
					Blocks.f_50058_.m_49966_(),
					door,
					Blocks.f_50745_.m_49966_(),
					Blocks.f_50010_.m_49966_()
			);
			// Masonry and civic walls match no branch in damagedWall, so their damaged cells get
			// its default block.
			case MASONRY_SUBURBAN -> new BuildingPalette(
					Blocks.f_50470_.m_49966_(),
					Blocks.f_50705_.m_49966_(),
					Blocks.f_50222_.m_49966_(),
					Blocks.f_50076_.m_49966_(),
					Blocks.f_50058_.m_49966_(),
					door,
					Blocks.f_152559_.m_49966_(),
					Blocks.f_50387_.m_49966_()
			);
			case CIVIC_STONE -> new BuildingPalette(
					Blocks.f_50470_.m_49966_(),
					Blocks.f_50470_.m_49966_(),
					Blocks.f_50222_.m_49966_(),
					Blocks.f_50281_.m_49966_(),
					Blocks.f_50208_.m_49966_(),
					door,
					Blocks.f_152555_.m_49966_(),
					Blocks.f_152497_.m_49966_()
			);
		};
	}

	/**
	 * FLOOR and RAMP share the floor state, and FRAME, UTILITY and EXPOSED_FRAME all share the
	 * frame state.
	 */
	public BlockState state(BuildingElement element) {
		return switch (element) {
			case PATH -> path;
			case FLOOR, RAMP -> floor;
			case WALL -> wall;
			case FRAME, UTILITY, EXPOSED_FRAME -> frame;
			case WINDOW -> window;
			// Both halves come from the single stored door state, which already carries the
			// facing; only the half property is set here.
			case DOOR_LOWER -> door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER);
			case DOOR_UPPER -> door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER);
			case ROOF -> roof;
			case ACCENT -> accent;
			// Damaged walls are recomputed from the wall block on each call, while scorched and
			// empty cells use fixed blocks whatever the style.
			case DAMAGED_WALL -> damagedWall();
			case SCORCHED -> Blocks.f_50730_.m_49966_();
			case NONE -> Blocks.f_50016_.m_49966_();
		};
	}

	// Picks a worn variant matching the wall material
	private BlockState damagedWall() {
		// Checks run in order and the first matching wall block wins; a wall that matches none
		// falls through to the last block.
		if (wall.m_60713_(Blocks.f_50741_)) {
			return Blocks.f_50045_.m_49966_();
		}
		if (wall.m_60713_(Blocks.f_50076_)) {
			return Blocks.f_220844_.m_49966_();
		}
		if (wall.m_60713_(Blocks.f_220844_)) {
			return Blocks.f_220843_.m_49966_();
		}
		if (wall.m_60713_(Blocks.f_50542_) || wall.m_60713_(Blocks.f_152497_)) {
			return Blocks.f_50334_.m_49966_();
		}
		if (wall.m_60713_(Blocks.f_50497_) || wall.m_60713_(Blocks.f_50498_)) {
			return Blocks.f_152496_.m_49966_();
		}
		return Blocks.f_50224_.m_49966_();
	}

	/**
	 * Houses and apartments each get their own door block and every other category shares one; the
	 * plan's facing is then set on whichever block was chosen.
	 */
	private static BlockState door(BuildingCategory category, Direction direction) {
		BlockState state = switch (category) {
			case HOUSE -> Blocks.f_50154_.m_49966_();
			case APARTMENT -> Blocks.f_50484_.m_49966_();
			case SKYSCRAPER, TOWER, MID_RISE, WAREHOUSE, HOTEL, HOSPITAL,
					FACTORY, PARKING_GARAGE, CIVIC -> Blocks.f_50488_.m_49966_();
		};
		return state.m_61124_(DoorBlock.f_52726_, direction);
	}

	/**
	 * Maps each plot facing one-to-one onto the same horizontal direction, so the door faces the
	 * way the plot does.
	 */
	private static Direction direction(PlotFacing facing) {
		return switch (facing) {
			case NORTH -> Direction.NORTH;
			case SOUTH -> Direction.SOUTH;
			case EAST -> Direction.EAST;
			case WEST -> Direction.WEST;
		};
	}
}

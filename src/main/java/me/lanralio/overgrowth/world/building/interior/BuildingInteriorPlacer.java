/*
 * Writes a planned building interior into one chunk of a level being generated, in fixed passes:
 * all floors are prepared first, then each floor gets its partitions and fixtures, then the
 * elevator core on every floor, then the rooftop structure, and the stairs last. Because later
 * passes overwrite earlier ones, the order decides which block a shared cell ends up with; stairs
 * run last so that their carved flight cuts through anything placed before. Every write is clipped
 * to the chunk by inside and to the level's height range by set, and all writes reuse one mutable
 * cursor. Each pass reports whether it changed any block, and place ORs these results together.
 */
package me.lanralio.overgrowth.world.building.interior;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.lanralio.overgrowth.config.OverGrowthLootConfig;
import me.lanralio.overgrowth.world.building.BuildingPalette;
import me.lanralio.overgrowth.world.damage.BuildingDamagePattern;
import me.lanralio.overgrowth.world.damage.BuildingDamagePlan;
import me.lanralio.overgrowth.world.plot.BuildingCategory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Half;

public final class BuildingInteriorPlacer {
    /**
     * Flag argument passed to the level's block-setting call for every write in this class.
     */
    private static final int PLACEMENT_FLAGS = 2;

    /**
     * Returns true when at least one block in this chunk was altered. The plan may reach past the
     * chunk, but only cells inside it are written, so running this once per chunk places the
     * interior piece by piece. The palette is derived once from the building and shared by all
     * passes.
     */
    public boolean place(
        WorldGenLevel level,
        BlockPos.MutableBlockPos cursor,
        ChunkPos chunk,
        BuildingInteriorPlan plan,
        BuildingDamagePlan damage
    ) {
        boolean changed = false;
        BuildingPalette palette = BuildingPalette.forPlan(plan.building());
        for (InteriorFloorPlan floor : plan.floors()) {
            changed |= prepareFloor(level, cursor, chunk, plan, floor, palette);
        }
        // Partitions come after every floor has been cleared, so prepareFloor cannot erase them
        // again; fixtures on a partition or corridor cell are skipped rather than overwritten.
        for (InteriorFloorPlan floor : plan.floors()) {
            changed |= placePartitions(level, cursor, chunk, plan, floor, palette, damage);
            changed |= placeFixtures(level, cursor, chunk, plan, floor);
        }
        // Elevators are placed after partitions, so their frame blocks replace any wall in the
        // same cells.
        for (InteriorFloorPlan floor : plan.floors()) {
            changed |= placeElevator(level, cursor, chunk, plan, floor, palette);
        }
        changed |= placeRooftopAccess(level, cursor, chunk, plan, palette);
        // Stairs are placed last because they clear a column through the floor slab above, which
        // must not be filled in again by a later pass.
        for (InteriorFloorPlan floor : plan.floors()) {
            changed |= placeStairs(level, cursor, chunk, plan, floor);
        }
        return changed;
    }

    /**
     * Lays the palette floor under each interior cell and fills the offsets from 1 to
     * floorHeight-1 above it, leaving floorY+floorHeight for the next floor's slab. Above-ground
     * stories are cleared, except in parking garages, where only corridor cells are cleared.
     * Basement stories are cleared as well, and then any basement cell with a horizontal neighbour
     * outside the interior set is filled with palette walls over its full height.
     */
    private boolean prepareFloor(
        WorldGenLevel level,
        BlockPos.MutableBlockPos cursor,
        ChunkPos chunk,
        BuildingInteriorPlan plan,
        InteriorFloorPlan floor,
        BuildingPalette palette
    ) {
        boolean changed = false;
        for (long key : floor.interiorCells()) {
            int x = BuildingInteriorPlan.blockX(key);
            int z = BuildingInteriorPlan.blockZ(key);
            if (!inside(chunk, x, z)) {
                continue;
            }
            changed |= set(level, cursor, x, floor.floorY(), z, palette.floor());
            if (floor.story() >= 0 && plan.building().category() != BuildingCategory.PARKING_GARAGE) {
                // With floorHeight 4 this writes offsets 1, 2 and 3, so floorY+4 is left for the
                // floor above.
                for (int offset = 1; offset < plan.building().floorHeight(); offset++) {
                    changed |= set(level, cursor, x, floor.floorY() + offset, z, Blocks.f_50016_.m_49966_());
                }
            }
            if (floor.story() < 0) {
                for (int offset = 1; offset < plan.building().floorHeight(); offset++) {
                    changed |= set(level, cursor, x, floor.floorY() + offset, z, Blocks.f_50016_.m_49966_());
                }
                // Basement cells on the outer edge are walled in
                for (Direction direction : Direction.Plane.HORIZONTAL) {
                    // Builds the key of the adjacent cell in this direction, so that a missing key
                    // marks an outer edge.
                    long neighbor = BuildingInteriorPlan.cellKey(x + direction.m_122429_(), z + direction.m_122431_());
                    if (!floor.interiorCells().contains(neighbor)) {
                        for (int offset = 1; offset < plan.building().floorHeight(); offset++) {
                            // The wall replaces the blocks just cleared; when a cell has several
                            // outside neighbours, the repeated writes find an equal state and set
                            // reports no change.
                            changed |= set(level, cursor, x, floor.floorY() + offset, z, palette.wall());
                        }
                    }
                }
            }
            // Corridor cells are the only cells cleared on above-ground garage stories; on other
            // stories this repeats an earlier clear and changes nothing.
            if (floor.corridors().contains(key)) {
                for (int offset = 1; offset < plan.building().floorHeight(); offset++) {
                    changed |= set(level, cursor, x, floor.floorY() + offset, z, Blocks.f_50016_.m_49966_());
                }
            }
        }
        return changed;
    }

    /**
     * Raises interior walls on partition cells and then sets doors into the door cells. A
     * partition cell inside the damage opening is left out unless one of its horizontal neighbours
     * is a corridor. Each door takes the two blocks above the floor, and the wall continues above
     * the door up to the next floor, so a doorway leaves no gap in the partition.
     */
    private boolean placePartitions(
        WorldGenLevel level,
        BlockPos.MutableBlockPos cursor,
        ChunkPos chunk,
        BuildingInteriorPlan plan,
        InteriorFloorPlan floor,
        BuildingPalette palette,
        BuildingDamagePlan damage
    ) {
        boolean changed = false;
        // The corridor-neighbour test runs for every partition cell, even one outside the chunk,
        // but a wall is only written when the cell is inside.
        for (long key : floor.partitionWalls()) {
            int x = BuildingInteriorPlan.blockX(key);
            int z = BuildingInteriorPlan.blockZ(key);
            boolean corridorBoundary = false;
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                long neighbor = BuildingInteriorPlan.cellKey(x + direction.m_122429_(), z + direction.m_122431_());
                if (floor.corridors().contains(neighbor)) {
                    corridorBoundary = true;
                    break;
                }
            }
            // Walls bordering a corridor are kept even inside a damage opening
            if (inside(chunk, x, z) && (!damagedOpening(damage, x, floor.floorY(), z) || corridorBoundary)) {
                for (int offset = 1; offset < plan.building().floorHeight(); offset++) {
                    changed |= set(
                        level, cursor, x, floor.floorY() + offset, z, interiorWall(palette, floor.story())
                    );
                }
            }
        }
        // Doors are written after the walls, so a cell listed both as a partition and as a door
        // ends up with a door.
        for (Map.Entry<Long, Direction> entry : floor.doors().entrySet()) {
            long key = entry.getKey();
            int x = BuildingInteriorPlan.blockX(key);
            int z = BuildingInteriorPlan.blockZ(key);
            if (!inside(chunk, x, z)) {
                continue;
            }
            BlockState door = Blocks.f_50488_.m_49966_()
                .m_61124_(DoorBlock.f_52726_, entry.getValue());
            changed |= set(level, cursor, x, floor.floorY() + 1, z,
                door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER));
            changed |= set(level, cursor, x, floor.floorY() + 2, z,
                door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
            // Starts at offset 3, above the two door halves; with floorHeight 3 this loop writes
            // nothing.
            for (int offset = 3; offset < plan.building().floorHeight(); offset++) {
                changed |= set(level, cursor, x, floor.floorY() + offset, z, interiorWall(palette, floor.story()));
            }
        }
        return changed;
    }

    /**
     * Builds the elevator core on one floor and returns false without writing when the plan has no
     * elevator. Wall cells get frame blocks up to the next floor, except the two lowest offsets of
     * the door cell, which are left open for the door. The shaft cell gets a full-height column
     * that faces doorFacing, and the door cell then receives a two-part door.
     */
    private boolean placeElevator(
        WorldGenLevel level,
        BlockPos.MutableBlockPos cursor,
        ChunkPos chunk,
        BuildingInteriorPlan plan,
        InteriorFloorPlan floor,
        BuildingPalette palette
    ) {
        if (plan.elevator().isEmpty()) {
            return false;
        }
        ElevatorCore core = plan.elevator().get();
        boolean changed = false;
        for (long key : core.wallCells()) {
            int x = BuildingInteriorPlan.blockX(key);
            int z = BuildingInteriorPlan.blockZ(key);
            if (!inside(chunk, x, z)) {
                continue;
            }
            for (int offset = 1; offset < plan.building().floorHeight(); offset++) {
                BlockState state = key == core.doorCell() && offset <= 2
                    ? Blocks.f_50016_.m_49966_()
                    : palette.frame();
                changed |= set(level, cursor, x, floor.floorY() + offset, z, state);
            }
        }
        int shaftX = BuildingInteriorPlan.blockX(core.shaftCell());
        int shaftZ = BuildingInteriorPlan.blockZ(core.shaftCell());
        if (inside(chunk, shaftX, shaftZ)) {
            // Starts at offset 0, replacing the floor block at floorY, so the shaft column runs
            // unbroken from one story into the next.
            for (int offset = 0; offset < plan.building().floorHeight(); offset++) {
                changed |= set(level, cursor, shaftX, floor.floorY() + offset, shaftZ,
                    Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, core.doorFacing()));
            }
        }
        int doorX = BuildingInteriorPlan.blockX(core.doorCell());
        int doorZ = BuildingInteriorPlan.blockZ(core.doorCell());
        // The door is written after the frame loop has opened the gap; the ElevatorCore
        // constructor guarantees that doorCell is one of the wall cells.
        if (inside(chunk, doorX, doorZ)) {
            BlockState door = Blocks.f_50488_.m_49966_()
                .m_61124_(DoorBlock.f_52726_, core.doorFacing());
            changed |= set(level, cursor, doorX, floor.floorY() + 1, doorZ,
                door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER));
            changed |= set(level, cursor, doorX, floor.floorY() + 2, doorZ,
                door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
        }
        return changed;
    }

    /**
     * Builds the flight leading up from this floor. A story gets a flight when it is below the top
     * story, or when it is the top story and the plan has rooftop access; with 3 stories, stories
     * 0 and 1 always get one, and story 2 only with a rooftop. Basement stories are negative, so
     * they also pass the first test. Each stairRun cell is cleared from floorY+1 to
     * floorY+floorHeight+2, which cuts through the slab above and leaves two blocks of headroom.
     */
    private boolean placeStairs(
        WorldGenLevel level,
        BlockPos.MutableBlockPos cursor,
        ChunkPos chunk,
        BuildingInteriorPlan plan,
        InteriorFloorPlan floor
    ) {
        boolean reachesNextFloor = floor.story() < plan.building().stories() - 1
            || floor.story() == plan.building().stories() - 1 && plan.rooftopAccess().isPresent();
        if (plan.stairRun().isEmpty() || !reachesNextFloor) {
            return false;
        }
        Direction facing = plan.stairDirection();
        boolean changed = false;
        for (long key : plan.stairRun()) {
            int x = BuildingInteriorPlan.blockX(key);
            int z = BuildingInteriorPlan.blockZ(key);
            if (!inside(chunk, x, z)) {
                continue;
            }
            for (int blockY = floor.floorY() + 1; blockY <= floor.floorY() + plan.building().floorHeight() + 2;
                    blockY++) {
                changed |= set(level, cursor, x, blockY, z, Blocks.f_50016_.m_49966_());
            }
        }
        // Puts one stair on each of the first floorHeight cells, each one block higher than the
        // last; with floorHeight 4 the steps sit at floorY+1 to floorY+4, and the top step is
        // level with the next floor. For multi-story buildings, BuildingInteriorPlan requires at
        // least floorHeight+1 cells in the run.
        for (int step = 0; step < plan.building().floorHeight(); step++) {
            long key = plan.stairRun().get(step);
            int x = BuildingInteriorPlan.blockX(key);
            int z = BuildingInteriorPlan.blockZ(key);
            if (inside(chunk, x, z)) {
                changed |= set(level, cursor, x, floor.floorY() + step + 1, z,
                    Blocks.f_50194_.m_49966_()
                        .m_61124_(StairBlock.f_56841_, facing)
                        .m_61124_(StairBlock.f_56842_, Half.BOTTOM));
            }
        }
        // The last cell of the run becomes the landing block at the next floor's level, with two
        // cleared blocks above it; with exactly floorHeight+1 cells, this is the cell just past
        // the top stair.
        long landing = plan.stairRun().get(plan.stairRun().size() - 1);
        int landingX = BuildingInteriorPlan.blockX(landing);
        int landingZ = BuildingInteriorPlan.blockZ(landing);
        if (inside(chunk, landingX, landingZ)) {
            changed |= set(level, cursor, landingX, floor.floorY() + plan.building().floorHeight(), landingZ,
                Blocks.f_50470_.m_49966_());
            changed |= set(level, cursor, landingX, floor.floorY() + plan.building().floorHeight() + 1, landingZ,
                Blocks.f_50016_.m_49966_());
            changed |= set(level, cursor, landingX, floor.floorY() + plan.building().floorHeight() + 2, landingZ,
                Blocks.f_50016_.m_49966_());
        }
        return changed;
    }

    /**
     * Places each fixture of the floor at floorY plus its verticalOffset. A fixture is skipped
     * when it lies outside the chunk, on a partition or corridor cell, or on a cell already taken
     * by an earlier fixture of this floor, so the first fixture listed for a cell wins. Chest
     * fixtures also get a loot table chosen by building category.
     */
    private boolean placeFixtures(
        WorldGenLevel level,
        BlockPos.MutableBlockPos cursor,
        ChunkPos chunk,
        BuildingInteriorPlan plan,
        InteriorFloorPlan floor
    ) {
        boolean changed = false;
        // Cells are keyed by x and z only, so two fixtures in one column at different vertical
        // offsets still count as a clash, and only the first is placed.
        Set<Long> occupied = new HashSet<>();
        for (InteriorFixture fixture : floor.fixtures()) {
            long key = BuildingInteriorPlan.cellKey(fixture.blockX(), fixture.blockZ());
            if (!inside(chunk, fixture.blockX(), fixture.blockZ())
                || floor.partitionWalls().contains(key)
                || floor.corridors().contains(key)
                || !occupied.add(key)) {
                continue;
            }
            BlockState state = fixtureState(fixture);
            changed |= set(level, cursor, fixture.blockX(), floor.floorY() + fixture.verticalOffset(), fixture.blockZ(), state);
            // The loot table is assigned after the block is set, because the call works on the
            // container at chestPos. The seed XORs the plot's stableId, the chest position packed
            // into a long and a value read from the level, so it depends only on those three
            // values and not on the order of generation.
            if (fixture.type() == InteriorFixtureType.CHEST) {
                BlockPos chestPos = new BlockPos(
                    fixture.blockX(),
                    floor.floorY() + fixture.verticalOffset(),
                    fixture.blockZ()
                );
                long seed = plan.building().plot().stableId() ^ chestPos.m_121878_() ^ level.m_7328_();
                RandomizableContainerBlockEntity.m_222766_(level,
                    RandomSource.m_216335_(seed), chestPos,
                    OverGrowthLootConfig.tableFor(plan.building().category()));
            }
        }
        return changed;
    }

    /**
     * Builds the rooftop structure above roofBaseY, returning false when the plan has none. Each
     * footprint cell is filled from baseY+1 to baseY+height-1. Perimeter cells, meaning cells with
     * any horizontal neighbour outside the footprint, get frame blocks; stair cells and interior
     * cells stay open. Every cell then receives a palette roof block at baseY+height. A two-part
     * door goes into the door cell, and a pair of blocks is stacked on one more cell.
     */
    private boolean placeRooftopAccess(
        WorldGenLevel level,
        BlockPos.MutableBlockPos cursor,
        ChunkPos chunk,
        BuildingInteriorPlan plan,
        BuildingPalette palette
    ) {
        if (plan.rooftopAccess().isEmpty()) {
            return false;
        }
        RooftopAccessPlan access = plan.rooftopAccess().get();
        boolean changed = false;
        int baseY = plan.building().roofBaseY();
        for (long key : access.footprint()) {
            int x = BuildingInteriorPlan.blockX(key);
            int z = BuildingInteriorPlan.blockZ(key);
            if (!inside(chunk, x, z)) {
                continue;
            }
            boolean perimeter = false;
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                if (!access.footprint().contains(
                    BuildingInteriorPlan.cellKey(x + direction.m_122429_(), z + direction.m_122431_())
                )) {
                    perimeter = true;
                    break;
                }
            }
            // Stair cells stay open even on the perimeter, so the flight that placeStairs builds
            // from the top story is not walled off.
            boolean stairAccess = plan.stairRun().contains(key);
            for (int offset = 1; offset < access.height(); offset++) {
                BlockState state = perimeter && !stairAccess
                    ? palette.frame()
                    : Blocks.f_50016_.m_49966_();
                // The two lowest offsets of the door cell stay open whether or not the cell lies
                // on the perimeter, leaving room for the door placed below.
                if (key == access.doorCell() && offset <= 2) {
                    state = Blocks.f_50016_.m_49966_();
                }
                changed |= set(level, cursor, x, baseY + offset, z, state);
            }
            changed |= set(level, cursor, x, baseY + access.height(), z, palette.roof());
        }

        int doorX = BuildingInteriorPlan.blockX(access.doorCell());
        int doorZ = BuildingInteriorPlan.blockZ(access.doorCell());
        if (inside(chunk, doorX, doorZ)) {
            BlockState door = Blocks.f_50488_.m_49966_()
                .m_61124_(DoorBlock.f_52726_, access.doorFacing());
            changed |= set(level, cursor, doorX, baseY + 1, doorZ,
                door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER));
            changed |= set(level, cursor, doorX, baseY + 2, doorZ,
                door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
        }

        // Mechanical equipment goes on the lowest-keyed cell that is neither stair nor door
        long mechanicalCell = access.footprint().stream()
            .filter(key -> !plan.stairRun().contains(key) && key != access.doorCell())
            .min(Long::compareTo)
            .orElse(access.doorCell());
        // The lowest key means the smallest X first, then Z compared as unsigned, so z=-1 sorts
        // after z=5. When every footprint cell is a stair or door cell, the fallback is the door
        // cell, and the two blocks then replace both door halves written above.
        int mechanicalX = BuildingInteriorPlan.blockX(mechanicalCell);
        int mechanicalZ = BuildingInteriorPlan.blockZ(mechanicalCell);
        if (inside(chunk, mechanicalX, mechanicalZ)) {
            changed |= set(level, cursor, mechanicalX, baseY + 1, mechanicalZ,
                Blocks.f_50497_.m_49966_());
            changed |= set(level, cursor, mechanicalX, baseY + 2, mechanicalZ,
                Blocks.f_50602_.m_49966_());
        }
        return changed;
    }

    /**
     * Maps each fixture type to a block state. Beds, chairs, sofas and toilets take the fixture's
     * facing, and BED_BASE and BED_PILLOW set the foot and head parts. TABLE, DESK and COUNTER
     * share one block, as do CHAIR and SOFA. The switch has no default, so a new fixture type
     * needs its own case here.
     */
    private BlockState fixtureState(InteriorFixture fixture) {
        return switch (fixture.type()) {
            case BED_BASE -> Blocks.f_50021_.m_49966_().m_61124_(BedBlock.f_54117_, fixture.facing())
                .m_61124_(BedBlock.f_49440_, BedPart.FOOT);
            case BED_PILLOW -> Blocks.f_50021_.m_49966_().m_61124_(BedBlock.f_54117_, fixture.facing())
                .m_61124_(BedBlock.f_49440_, BedPart.HEAD);
            case TABLE, DESK -> Blocks.f_50602_.m_49966_();
            case CHAIR -> Blocks.f_50194_.m_49966_().m_61124_(StairBlock.f_56841_, fixture.facing());
            case COUNTER -> Blocks.f_50602_.m_49966_();
            case SOFA -> Blocks.f_50194_.m_49966_().m_61124_(StairBlock.f_56841_, fixture.facing());
            case SHELF -> Blocks.f_50225_.m_49966_();
            case MACHINE -> Blocks.f_50497_.m_49966_();
            case TOILET -> Blocks.f_50632_.m_49966_().m_61124_(StairBlock.f_56841_, fixture.facing());
            case CHEST -> Blocks.f_50087_.m_49966_();
            case CRAFTING_TABLE -> Blocks.f_50091_.m_49966_();
            case FURNACE -> Blocks.f_50094_.m_49966_();
            case PARKING_MARKER -> Blocks.f_50336_.m_49966_();
        };
    }

    /**
     * Basement stories (story below 0) use one wall block and all other stories another.
     */
    private BlockState interiorWall(BuildingPalette palette, int story) {
        return story < 0 ? Blocks.f_50222_.m_49966_() : Blocks.f_50498_.m_49966_();
    }

    // A partition cell is opened when it lies within half the damage radius (at least 2) of the damage center
    private boolean damagedOpening(BuildingDamagePlan damage, int x, int floorY, int z) {
        if (!damage.structural() || damage.pattern() == BuildingDamagePattern.ROOF_COLLAPSE) {
            return false;
        }
        int dx = x - damage.centerX();
        // The vertical distance is measured from two blocks above the floor, inside the wall's
        // height.
        int dy = floorY + 2 - damage.centerY();
        int dz = z - damage.centerZ();
        // Example: a radius of 10 gives 5, while a radius of 3 gives 1, which is raised to 2. A
        // cell with dx=3, dz=4 and dy=0 has a squared distance of 25, so it opens for radius 5 (25
        // <= 25) but not for radius 4.
        int radius = Math.max(2, damage.radius() / 2);
        return dx * dx + dy * dy + dz * dz <= radius * radius;
    }

    /**
     * True when the block column x, z lies between the chunk's bounds given by these four
     * accessors, with both ends inclusive.
     */
    private boolean inside(ChunkPos chunk, int x, int z) {
        return x >= chunk.m_45604_()
            && x <= chunk.m_45608_()
            && z >= chunk.m_45605_()
            && z <= chunk.m_45609_();
    }

    /**
     * Moves the shared cursor to x, y, z and writes state there, returning true only when the
     * block actually changes. Heights below the level's lower bound, or at or above its upper
     * bound, are ignored. A block already equal to state is left alone, which is why overlapping
     * passes count as unchanged. Callers must not rely on the cursor's position after the call.
     */
    private boolean set(
        WorldGenLevel level,
        BlockPos.MutableBlockPos cursor,
        int x,
        int y,
        int z,
        BlockState state
    ) {
        if (y < level.m_141937_() || y >= level.m_151558_()) {
            return false;
        }
        cursor.m_122178_(x, y, z);
        if (level.m_8055_(cursor).equals(state)) {
            return false;
        }
        level.m_7731_(cursor, state, PLACEMENT_FLAGS);
        return true;
    }
}

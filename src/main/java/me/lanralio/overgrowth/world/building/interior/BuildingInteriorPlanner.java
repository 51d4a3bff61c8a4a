/*
 * Turns a StarterBuildingPlan into a BuildingInteriorPlan made of floor plans over a grid of
 * interior cells, each cell a long key built by BuildingInteriorPlan.cellKey. plan intersects the
 * interior cells of every story into a footprint shared by all of them. It places one straight
 * stair run with a parallel walkway and, for tall buildings, a walled elevator shaft inside that
 * footprint, then calls planFloor for each basement level and story. planFloor grows a corridor
 * from the entrance and the stair hub, cuts the rest into rooms separated by grid-spaced walls,
 * gives each room a door onto the corridor, names it and furnishes it. Choices that vary between
 * buildings come from hashing the building's stableId, not from a random source.
 */
package me.lanralio.overgrowth.world.building.interior;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import me.lanralio.overgrowth.world.building.StarterBuildingPlan;
import me.lanralio.overgrowth.world.plot.BuildingCategory;

import net.minecraft.core.Direction;

/**
 * Holds no per-building state; its only field is a constant, so one instance can plan any number
 * of buildings.
 */
public final class BuildingInteriorPlanner {
    /**
     * This order fixes neighbour order, door search order and the cyclic index used by bedFacing
     * and fixtureFacing, so reordering it changes every generated layout.
     */
    private static final Direction[] HORIZONTAL = {
            Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST
    };

    /**
     * Works in three passes: intersect the stories' interiors, place stairs, elevator and
     * basements once for the whole building, then plan each level bottom to top against those
     * shared placements.
     */
    public BuildingInteriorPlan plan(StarterBuildingPlan building) {
        List<Set<Long>> storyCells = new ArrayList<>();
        // Null means no story has been seen yet, so the first story's cells seed the intersection
        // instead of being intersected with an empty set.
        Set<Long> commonInterior = null;
        for (int story = 0; story < building.stories(); story++) {
            Set<Long> cells = interiorCells(building, story);
            storyCells.add(cells);
            if (commonInterior == null) {
                commonInterior = new HashSet<>(cells);
            } else {
                commonInterior.retainAll(cells);
            }
        }
        if (commonInterior == null) {
            commonInterior = Set.of();
        }

        // Searching only the common interior guarantees every stair and walkway cell is open on
        // every story.
        StairPlacement stairs = findStairRun(building, commonInterior);
        List<Long> stairRun = stairs == null ? List.of() : stairs.cells();
        List<Long> walkRun = stairs == null ? List.of() : stairs.walkway();
        // Without a stair run the climb direction defaults to NORTH and both run lists are empty.
        Direction climb = stairs == null ? Direction.NORTH : stairs.direction();
        Optional<ElevatorCore> elevator = findElevator(building, commonInterior, stairRun, walkRun);
        // Basements are only planned when a stair run exists; otherwise basementLevels stays 0.
        int basementLevels = stairs == null ? 0 : basementLevels(building);

        List<InteriorFloorPlan> floors = new ArrayList<>();
        // Basements are added deepest first so the floors list runs bottom to top: with 2 basement
        // levels the stories come out as -2, -1, then 0, 1, and so on.
        for (int basement = basementLevels; basement >= 1; basement--) {
            int story = -basement;
            Set<Long> cells = basementCells(building);
            floors.add(planFloor(
                    building,
                    story,
                    building.baseY() + story * building.floorHeight(),
                    cells,
                    stairRun,
                    walkRun,
                    elevator
            ));
        }
        for (int story = 0; story < building.stories(); story++) {
            floors.add(planFloor(
                    building,
                    story,
                    building.baseY() + story * building.floorHeight(),
                    storyCells.get(story),
                    stairRun,
                    walkRun,
                    elevator
            ));
        }

        // Rooftop access is sized from the top story's cells, not from the common interior.
        Optional<RooftopAccessPlan> rooftop = rooftopAccess(building, storyCells.get(storyCells.size() - 1), stairRun, basementLevels);
        return new BuildingInteriorPlan(building, floors, stairRun, walkRun, climb, elevator, rooftop, basementLevels);
    }

    /**
     * Repeats plan's stair search without building anything; interiorCells returns a new set each
     * call, so retainAll only narrows this local copy.
     */
    public boolean supportsStairs(StarterBuildingPlan building) {
        Set<Long> commonInterior = interiorCells(building, 0);
        for (int story = 1; story < building.stories(); story++) {
            commonInterior.retainAll(interiorCells(building, story));
        }
        return findStairRun(building, commonInterior) != null;
    }

    /**
     * Every story must have interior cells forming one 4-connected region, and a multi-story
     * building must also fit a stair run.
     */
    public boolean supportsNavigation(StarterBuildingPlan building) {
        for (int story = 0; story < building.stories(); story++) {
            Set<Long> cells = interiorCells(building, story);
            if (cells.isEmpty()) {
                return false;
            }
            // Flooding from any one cell reaches the whole set only if the floor has no islands; a
            // smaller component means some cells are cut off.
            Set<Long> component = connectedCells(cells, cells.iterator().next());
            if (component.size() != cells.size()) {
                return false;
            }
        }
        return building.stories() == 1 || supportsStairs(building);
    }

    /**
     * Builds one level: blocked elevator cells, then corridor, then room partition, doors, room
     * types, and finally fixtures. Later steps read the sets that earlier steps filled.
     */
    private InteriorFloorPlan planFloor(
            StarterBuildingPlan building,
            int story,
            int floorY,
            Set<Long> cells,
            List<Long> stairRun,
            List<Long> walkRun,
            Optional<ElevatorCore> elevator
    ) {
        // An empty level, such as a basement under a small footprint, gets a plan with no
        // corridor, walls, rooms or fixtures.
        if (cells.isEmpty()) {
            return new InteriorFloorPlan(story, floorY, cells, Set.of(), Set.of(), Map.of(), List.of(), List.of());
        }

        // The shaft and its ring of walls are kept out of every path, except the door cell, which
        // has to stay reachable so the corridor can lead to it.
        Set<Long> blocked = new HashSet<>();
        elevator.ifPresent(core -> {
            blocked.add(core.shaftCell());
            blocked.addAll(core.wallCells());
            blocked.remove(core.doorCell());
        });

        // cells is non-empty here, so this is always a real floor cell, the one closest to the
        // building's door.
        long entranceCell = nearestCell(cells, building.doorX(), building.doorZ());
        // The hub is the first stair cell when stairs exist, otherwise the cell nearest the
        // floor's centroid.
        long hub = stairRun.isEmpty() ? centralCell(cells) : stairRun.get(0);
        Set<Long> corridor = new LinkedHashSet<>();
        // shortestPath returns an empty list when there is no route, so a failed leg adds nothing
        // rather than throwing.
        addPath(corridor, shortestPath(cells, blocked, entranceCell, hub));
        for (long target : corridorTargets(cells)) {
            addPath(corridor, shortestPath(cells, blocked, hub, target));
        }
        // These cells are added even if no path reached them, so the corridor can be disconnected
        // at this point; connectCorridors then joins or drops the stray pieces.
        corridor.add(entranceCell);
        corridor.add(hub);
        corridor.addAll(stairRun);
        corridor.addAll(walkRun);
        elevator.ifPresent(core -> {
            addPath(corridor, shortestPath(cells, blocked, hub, core.doorCell()));
            corridor.add(core.doorCell());
        });
        connectCorridors(corridor, cells, blocked, hub);

        // Rooms are whatever free cells remain once the corridor and its buffer walls are removed.
        RoomPartition partition = corridorFirstPartition(
                cells, blocked, corridor, building, story, hub);
        Set<Long> walls = new LinkedHashSet<>(partition.walls());
        Map<Long, Direction> doors = new LinkedHashMap<>();
        List<InteriorRoom> rooms = new ArrayList<>();
        List<InteriorFixture> fixtures = new ArrayList<>();

        // roomIndex counts only accepted rooms, so the type cycles in roomType advance over real
        // rooms and skip rejected components.
        int roomIndex = 0;
        for (Set<Long> component : partition.components()) {
            // Components under 3 cells, such as the single open cell left where two wall lines
            // cross, are walled in rather than made into rooms.
            if (component.size() < 3) {
                walls.addAll(component);
                continue;
            }
            // A component with no wall cell between it and the corridor cannot get a door, so it
            // is walled in.
            DoorPlacement door = findDoor(component, walls, corridor);
            if (door == null) {
                walls.addAll(component);
                continue;
            }
            // The chosen wall cell is opened, and its facing records the side toward the room.
            walls.remove(door.cell());
            doors.put(door.cell(), door.facing());
            InteriorRoomType type = roomType(
                    building.category(), story, roomIndex, component, entranceCell);
            rooms.add(new InteriorRoom(type, component));
            roomIndex++;
        }

        // All four neighbours of every door are reserved, so no fixture is placed where it would
        // block a doorway on either side.
        Set<Long> doorApproaches = new HashSet<>();
        for (long door : doors.keySet()) {
            doorApproaches.addAll(neighbors(door));
        }
        // index matches the roomIndex the room had when accepted, because rooms is appended in the
        // same order.
        for (int index = 0; index < rooms.size(); index++) {
            InteriorRoom room = rooms.get(index);
            // fixtures is filled for every room in rooms, before the size filter below is applied.
            fixtures.addAll(fixtures(
                    building,
                    room.type(),
                    room.cells(),
                    floorY,
                    index,
                    doorApproaches
            ));
        }
        // Room cells overlapping the corridor or the final wall set are removed, and a room left
        // with fewer than 3 cells is left out of the returned plan.
        List<InteriorRoom> safeRooms = new ArrayList<>();
        for (InteriorRoom room : rooms) {
            Set<Long> roomCells = new LinkedHashSet<>(room.cells());
            roomCells.removeAll(corridor);
            roomCells.removeAll(walls);
            if (roomCells.size() >= 3) {
                safeRooms.add(new InteriorRoom(room.type(), roomCells));
            }
        }

        return new InteriorFloorPlan(
                story,
                floorY,
                cells,
                corridor,
                walls,
                doors,
                safeRooms,
                fixtures
        );
    }

    /**
     * Repartitions until every room of 3 or more cells can reach the corridor. Each pass extends
     * the corridor into one doorless room. It stops when all rooms have doors, when a pass adds no
     * corridor cell, or after as many passes as the floor has cells.
     */
    private RoomPartition corridorFirstPartition(
            Set<Long> floorCells,
            Set<Long> blocked,
            Set<Long> corridor,
            StarterBuildingPlan building,
            int story,
            long hub
    ) {
        RoomPartition partition = partitionRooms(floorCells, blocked, corridor, building, story);
        for (int pass = 0; pass < floorCells.size(); pass++) {
            Set<Long> inaccessible = null;
            for (Set<Long> component : partition.components()) {
                // Matches planFloor's rules: only components of 3 or more cells become rooms, so
                // smaller ones need no door.
                if (component.size() >= 3
                        && findDoor(component, partition.walls(), corridor) == null) {
                    inaccessible = component;
                    break;
                }
            }
            if (inaccessible == null) {
                return partition;
            }

            // Extend the corridor into the unreachable room and partition again.
            long roomCell = nearestCell(
                    inaccessible,
                    BuildingInteriorPlan.blockX(hub),
                    BuildingInteriorPlan.blockZ(hub));
            // The path runs from the room cell to the nearest corridor cell, so the corridor
            // reaches into the room and the room is split on repartition.
            long corridorCell = nearestCell(
                    corridor,
                    BuildingInteriorPlan.blockX(roomCell),
                    BuildingInteriorPlan.blockZ(roomCell));
            List<Long> path = shortestPath(floorCells, blocked, roomCell, corridorCell);
            int beforeSize = corridor.size();
            addPath(corridor, path);
            // No growth means there was no route or the path was already corridor; repartitioning
            // would give the same result, so the loop stops instead of spinning.
            if (corridor.size() == beforeSize) {
                return partition;
            }
            partition = partitionRooms(floorCells, blocked, corridor, building, story);
        }
        return partition;
    }

    /**
     * Free cells are the floor minus corridor and blocked cells; partitionWalls marks some of them
     * as walls, and the connected pieces of the rest become candidate rooms.
     */
    private RoomPartition partitionRooms(
            Set<Long> floorCells,
            Set<Long> blocked,
            Set<Long> corridor,
            StarterBuildingPlan building,
            int story
    ) {
        Set<Long> freeCells = new HashSet<>(floorCells);
        freeCells.removeAll(corridor);
        freeCells.removeAll(blocked);
        Set<Long> walls = partitionWalls(freeCells, corridor, building, story);
        return new RoomPartition(
                walls,
                components(freeCells, walls));
    }

    /**
     * Samples the block one above the story's floor level, keeping cells inside the building but
     * not on its perimeter. Example: baseY 64, floorHeight 4, story 2 samples y 73.
     */
    private Set<Long> interiorCells(StarterBuildingPlan building, int story) {
        int y = building.baseY() + story * building.floorHeight() + 1;
        // A LinkedHashSet keeps the x-then-z scan order, so iteration over the result is the same
        // on each call.
        Set<Long> cells = new LinkedHashSet<>();
        for (int x = building.minimumX(); x <= building.maximumX(); x++) {
            for (int z = building.minimumZ(); z <= building.maximumZ(); z++) {
                if (building.containsAt(x, y, z) && !building.isPerimeterAt(x, y, z)) {
                    cells.add(BuildingInteriorPlan.cellKey(x, z));
                }
            }
        }
        return cells;
    }

    /**
     * Every basement level reuses the ground floor's interior; a footprint under 30 cells yields
     * an empty set and so an empty basement plan.
     */
    private Set<Long> basementCells(StarterBuildingPlan building) {
        Set<Long> cells = interiorCells(building, 0);
        if (cells.size() < 30) {
            return Set.of();
        }
        return cells;
    }

    /**
     * Tries each cell in ascending key order as the run's start, each of the four climb
     * directions, and two side directions, returning the first fit. The run has floorHeight + 1
     * cells (floorHeight 4 gives 5), and each stair cell needs a walkway cell beside it. Returns
     * null when nothing fits.
     */
    private StairPlacement findStairRun(StarterBuildingPlan building, Set<Long> cells) {
        int length = building.floorHeight() + 1;
        List<Long> ordered = cells.stream().sorted().toList();
        for (long start : ordered) {
            for (Direction climb : HORIZONTAL) {
                // The walkway side is climb.m_122427_() or climb.m_122428_(), tried in that order.
                for (Direction side : new Direction[]{climb.m_122427_(), climb.m_122428_()}) {
                    List<Long> stairs = new ArrayList<>();
                    List<Long> walkway = new ArrayList<>();
                    int x = BuildingInteriorPlan.blockX(start);
                    int z = BuildingInteriorPlan.blockZ(start);
                    boolean valid = true;
                    for (int step = 0; step < length; step++) {
                        long cell = BuildingInteriorPlan.cellKey(
                                x + climb.m_122429_() * step,
                                z + climb.m_122431_() * step);
                        long adjacent = BuildingInteriorPlan.cellKey(
                                x + climb.m_122429_() * step + side.m_122429_(),
                                z + climb.m_122431_() * step + side.m_122431_());
                        // One missing stair or walkway cell rejects the whole start and direction
                        // combination.
                        if (!cells.contains(cell) || !cells.contains(adjacent)) {
                            valid = false;
                            break;
                        }
                        stairs.add(cell);
                        walkway.add(adjacent);
                    }
                    if (valid) {
                        return new StairPlacement(stairs, walkway, climb);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only buildings with 4 or more stories that are not parking garages get an elevator.
     * Candidate centres are tried nearest the roof anchor first, and the first one that fits wins.
     */
    private Optional<ElevatorCore> findElevator(
            StarterBuildingPlan building,
            Set<Long> cells,
            List<Long> stairRun,
            List<Long> walkRun
    ) {
        if (building.stories() < 4 || building.category() == BuildingCategory.PARKING_GARAGE) {
            return Optional.empty();
        }
        // Stair and walkway cells are reserved, so the shaft never overlaps the stair run.
        Set<Long> reserved = new HashSet<>(stairRun);
        reserved.addAll(walkRun);
        List<Long> ordered = cells.stream()
                .sorted(Comparator.comparingInt(cell -> distanceSquared(
                        BuildingInteriorPlan.blockX(cell),
                        BuildingInteriorPlan.blockZ(cell),
                        building.roofAnchorX(),
                        building.roofAnchorZ())))
                .toList();
        for (long center : ordered) {
            int x = BuildingInteriorPlan.blockX(center);
            int z = BuildingInteriorPlan.blockZ(center);
            Set<Long> wall = new LinkedHashSet<>();
            boolean valid = true;
            // The whole 3x3 block around the centre must be interior and unreserved; the eight
            // outer cells become the shaft's wall ring.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    long cell = BuildingInteriorPlan.cellKey(x + dx, z + dz);
                    if (!cells.contains(cell) || reserved.contains(cell)) {
                        valid = false;
                    }
                    if (dx != 0 || dz != 0) {
                        wall.add(cell);
                    }
                }
            }
            if (!valid) {
                continue;
            }
            // The door sits on the side of the shaft that faces the building's entrance.
            Direction facing = directionToward(x, z, building.doorX(), building.doorZ());
            long doorCell = BuildingInteriorPlan.cellKey(
                    x + facing.m_122429_(),
                    z + facing.m_122431_());
            // The floor must stay connected once the shaft and its walls are removed.
            Set<Long> remaining = new HashSet<>(cells);
            remaining.remove(center);
            remaining.removeAll(wall);
            // The door cell is put back because it stays walkable, matching how planFloor unblocks
            // it.
            remaining.add(doorCell);
            // A centre is rejected if removing the shaft would split the rest of the floor into
            // separate regions.
            if (!remaining.isEmpty()
                    && connectedCells(remaining, remaining.iterator().next()).size() == remaining.size()) {
                return Optional.of(new ElevatorCore(center, wall, doorCell, facing));
            }
        }
        return Optional.empty();
    }

    /**
     * Houses and stairless buildings get no rooftop access. The footprint is the 5x5 square around
     * the top stair cell, clipped to the top story's cells, and needs at least 9 cells.
     */
    private Optional<RooftopAccessPlan> rooftopAccess(
            StarterBuildingPlan building,
            Set<Long> topCells,
            List<Long> stairRun,
            int basementLevels
    ) {
        if (building.category() == BuildingCategory.HOUSE || stairRun.isEmpty()) {
            return Optional.empty();
        }
        long stairTop = stairRun.get(stairRun.size() - 1);
        int centerX = BuildingInteriorPlan.blockX(stairTop);
        int centerZ = BuildingInteriorPlan.blockZ(stairTop);
        Set<Long> footprint = new LinkedHashSet<>();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                long cell = BuildingInteriorPlan.cellKey(centerX + dx, centerZ + dz);
                if (topCells.contains(cell)) {
                    footprint.add(cell);
                }
            }
        }
        if (footprint.size() < 9) {
            return Optional.empty();
        }
        Direction facing = directionToward(centerX, centerZ, building.doorX(), building.doorZ());
        // The door is the footprint cell closest to a point 8 steps out along the facing;
        // footprint is non-empty here, so orElse(stairTop) is never reached.
        long door = footprint.stream()
                .min(Comparator.comparingInt(cell -> distanceSquared(
                        BuildingInteriorPlan.blockX(cell),
                        BuildingInteriorPlan.blockZ(cell),
                        centerX + facing.m_122429_() * 8,
                        centerZ + facing.m_122431_() * 8)))
                .orElse(stairTop);
        return Optional.of(new RooftopAccessPlan(footprint, door, facing, 4));
    }

    /**
     * Both width and depth must be at least 14. variation(..., 2) yields 0 or 1, so TOWER-like
     * categories get 1 or 2 levels, MID_RISE-like ones 0 or 1, and the rest none.
     */
    private int basementLevels(StarterBuildingPlan building) {
        if (building.width() < 14 || building.depth() < 14) {
            return 0;
        }
        return switch (building.category()) {
            case TOWER, SKYSCRAPER, HOSPITAL, HOTEL, CIVIC -> 1 + variation(building.stableId() ^ 0x41A7L, 2);
            case MID_RISE, APARTMENT, PARKING_GARAGE -> variation(building.stableId() ^ 0x732DL, 2);
            case WAREHOUSE, FACTORY, HOUSE -> 0;
        };
    }

    /**
     * A free cell becomes wall if it touches the corridor or lies on exactly one grid line. Lines
     * are spaced 9 apart for warehouses and factories and 6 apart otherwise, shifted per story.
     */
    private Set<Long> partitionWalls(
            Set<Long> freeCells,
            Set<Long> corridor,
            StarterBuildingPlan building,
            int story
    ) {
        Set<Long> walls = new LinkedHashSet<>();
        int spacing = building.category() == BuildingCategory.WAREHOUSE
                || building.category() == BuildingCategory.FACTORY ? 9 : 6;
        // On story 0 the multiplier term is 0, so both seeds equal stableId and offsetX equals
        // offsetZ there.
        int offsetX = variation(building.stableId() ^ story * 0x9E3779B97F4A7C15L, spacing);
        int offsetZ = variation(building.stableId() ^ story * 0x632BE59BD9B4E019L, spacing);
        for (long cell : freeCells) {
            int x = BuildingInteriorPlan.blockX(cell);
            int z = BuildingInteriorPlan.blockZ(cell);
            // Example: spacing 6, minimumX 10, offsetX 2 put x-lines at x = 12, 18, 24; floorMod
            // keeps this right for x left of the offset.
            boolean xWall = Math.floorMod(x - building.minimumX() - offsetX, spacing) == 0;
            boolean zWall = Math.floorMod(z - building.minimumZ() - offsetZ, spacing) == 0;
            // Walling every cell next to the corridor leaves a one-cell buffer, which is where
            // findDoor later cuts doors.
            boolean touchesCorridor = neighbors(cell).stream().anyMatch(corridor::contains);
            // XOR leaves the crossing of two lines open; its four neighbours each lie on one line
            // and are walls, so it becomes a 1-cell component that planFloor walls in.
            if (touchesCorridor || xWall ^ zWall) {
                walls.add(cell);
            }
        }
        return walls;
    }

    /**
     * Breadth-first flood fill over 4-connected cells; each pass removes one whole component from
     * remaining, so the loop ends.
     */
    private List<Set<Long>> components(Set<Long> freeCells, Set<Long> walls) {
        Set<Long> remaining = new HashSet<>(freeCells);
        remaining.removeAll(walls);
        List<Set<Long>> components = new ArrayList<>();
        while (!remaining.isEmpty()) {
            long start = remaining.iterator().next();
            Set<Long> component = new LinkedHashSet<>();
            ArrayDeque<Long> queue = new ArrayDeque<>();
            queue.add(start);
            remaining.remove(start);
            while (!queue.isEmpty()) {
                long cell = queue.removeFirst();
                component.add(cell);
                for (long neighbor : neighbors(cell)) {
                    if (remaining.remove(neighbor)) {
                        queue.addLast(neighbor);
                    }
                }
            }
            components.add(component);
        }
        // Sorting by each component's smallest key makes room order, and so room indices and
        // types, independent of HashSet iteration order.
        components.sort(Comparator.comparingLong(component -> component.stream().min(Long::compareTo).orElse(0L)));
        return components;
    }

    /**
     * Scans wall cells in ascending key order and returns the first with the room on the facing
     * side and the corridor on the m_122424_() side; null if none qualifies.
     */
    private DoorPlacement findDoor(Set<Long> component, Set<Long> walls, Set<Long> corridor) {
        List<Long> orderedWalls = walls.stream().sorted().toList();
        for (long wall : orderedWalls) {
            for (Direction facing : HORIZONTAL) {
                long room = offset(wall, facing);
                long outside = offset(wall, facing.m_122424_());
                if (component.contains(room) && corridor.contains(outside)) {
                    return new DoorPlacement(wall, facing);
                }
            }
        }
        return null;
    }

    /**
     * Breadth-first search from start to end over allowed cells not in blocked. It returns the
     * path end-first, a single cell when start equals end, and an empty list if either endpoint is
     * outside allowed or no route exists.
     */
    private List<Long> shortestPath(Set<Long> allowed, Set<Long> blocked, long start, long end) {
        if (!allowed.contains(start) || !allowed.contains(end)) {
            return List.of();
        }
        ArrayDeque<Long> queue = new ArrayDeque<>();
        Map<Long, Long> previous = new HashMap<>();
        queue.add(start);
        // start maps to itself, which marks it visited and tells the walk-back loop where to stop.
        previous.put(start, start);
        while (!queue.isEmpty()) {
            long cell = queue.removeFirst();
            if (cell == end) {
                break;
            }
            for (long neighbor : neighbors(cell)) {
                if (allowed.contains(neighbor)
                        && !blocked.contains(neighbor)
                        && !previous.containsKey(neighbor)) {
                    previous.put(neighbor, cell);
                    queue.addLast(neighbor);
                }
            }
        }
        if (!previous.containsKey(end)) {
            return List.of();
        }
        List<Long> path = new ArrayList<>();
        long cell = end;
        while (cell != start) {
            path.add(cell);
            cell = previous.get(cell);
        }
        path.add(start);
        return path;
    }

    /**
     * Floods the corridor from the hub, or from any cell if the hub is absent. Each disconnected
     * piece is joined by the shortest link, or dropped if it cannot be reached. Every added path
     * ends on a disconnected cell, so each loop either returns or merges at least one piece.
     */
    private void connectCorridors(Set<Long> corridor, Set<Long> allowed, Set<Long> blocked, long hub) {
        while (!corridor.isEmpty()) {
            long start = corridor.contains(hub) ? hub : corridor.iterator().next();
            Set<Long> connected = connectedCells(corridor, start);
            if (connected.size() == corridor.size()) {
                return;
            }
            Set<Long> disconnected = new HashSet<>(corridor);
            disconnected.removeAll(connected);
            List<Long> path = shortestConnection(allowed, blocked, connected, disconnected);
            if (path.isEmpty()) {
                corridor.removeAll(disconnected);
                return;
            }
            corridor.addAll(path);
        }
    }

    /**
     * Multi-source breadth-first search from every cell of starts at once. It stops at the first
     * cell of targets it finds, giving a shortest link between the two sets, listed target first.
     */
    private List<Long> shortestConnection(
            Set<Long> allowed,
            Set<Long> blocked,
            Set<Long> starts,
            Set<Long> targets
    ) {
        ArrayDeque<Long> queue = new ArrayDeque<>();
        Map<Long, Long> previous = new HashMap<>();
        for (long start : starts) {
            queue.add(start);
            previous.put(start, start);
        }
        // Long.MIN_VALUE marks that no target has been reached yet.
        long reached = Long.MIN_VALUE;
        while (!queue.isEmpty() && reached == Long.MIN_VALUE) {
            long cell = queue.removeFirst();
            for (long neighbor : neighbors(cell)) {
                if (allowed.contains(neighbor)
                        && !blocked.contains(neighbor)
                        && !previous.containsKey(neighbor)) {
                    previous.put(neighbor, cell);
                    if (targets.contains(neighbor)) {
                        reached = neighbor;
                        break;
                    }
                    queue.addLast(neighbor);
                }
            }
        }
        if (reached == Long.MIN_VALUE) {
            return List.of();
        }
        List<Long> path = new ArrayList<>();
        long cell = reached;
        // Start cells map to themselves, so the walk back ends at whichever start the search came
        // from.
        while (previous.get(cell) != cell) {
            path.add(cell);
            cell = previous.get(cell);
        }
        path.add(cell);
        return path;
    }

    /**
     * Flood fill restricted to allowed; returns an empty set when start itself is outside allowed.
     */
    private Set<Long> connectedCells(Set<Long> allowed, long start) {
        Set<Long> result = new HashSet<>();
        ArrayDeque<Long> queue = new ArrayDeque<>();
        if (!allowed.contains(start)) {
            return result;
        }
        result.add(start);
        queue.add(start);
        while (!queue.isEmpty()) {
            long cell = queue.removeFirst();
            for (long neighbor : neighbors(cell)) {
                if (allowed.contains(neighbor) && result.add(neighbor)) {
                    queue.addLast(neighbor);
                }
            }
        }
        return result;
    }

    /**
     * Picks the westmost, eastmost, northmost and southmost cells, so corridor legs from the hub
     * reach toward each side of the floor. Sorting first makes ties resolve the same way on every
     * call.
     */
    private List<Long> corridorTargets(Set<Long> cells) {
        List<Long> ordered = cells.stream().sorted().toList();
        if (ordered.isEmpty()) {
            return List.of();
        }
        long west = ordered.stream().min(Comparator.comparingInt(BuildingInteriorPlan::blockX)).orElseThrow();
        long east = ordered.stream().max(Comparator.comparingInt(BuildingInteriorPlan::blockX)).orElseThrow();
        long north = ordered.stream().min(Comparator.comparingInt(BuildingInteriorPlan::blockZ)).orElseThrow();
        long south = ordered.stream().max(Comparator.comparingInt(BuildingInteriorPlan::blockZ)).orElseThrow();
        return List.of(west, east, north, south);
    }

    /**
     * Checked in order: under 5 cells, then a lobby near the entrance, then basement, then
     * ground-floor retail, then a per-category cycle. Example: a HOTEL room with index 1 on story
     * 2 gives cycle index 3, HOTEL_LOUNGE.
     */
    private InteriorRoomType roomType(
            BuildingCategory category,
            int story,
            int roomIndex,
            Set<Long> cells,
            long entrance
    ) {
        if (cells.size() < 5) {
            return category == BuildingCategory.PARKING_GARAGE
                    ? InteriorRoomType.PARKING_BAY
                    : story < 0 ? InteriorRoomType.STORAGE : InteriorRoomType.BATHROOM;
        }
        boolean firstFloor = story == 0;
        // A room on story 0 with any cell within 5 blocks of the entrance (squared distance at
        // most 25) is a lobby, whatever the category.
        if (firstFloor && cells.stream().anyMatch(cell -> distanceSquared(
                BuildingInteriorPlan.blockX(cell),
                BuildingInteriorPlan.blockZ(cell),
                BuildingInteriorPlan.blockX(entrance),
                BuildingInteriorPlan.blockZ(entrance)) <= 25)) {
            return InteriorRoomType.LOBBY;
        }
        if (story < 0) {
            // In basements every third room, starting with room 0, is UTILITY and the rest are
            // STORAGE.
            return roomIndex % 3 == 0 ? InteriorRoomType.UTILITY : InteriorRoomType.STORAGE;
        }
        // On story 0 of these categories, rooms with indices not divisible by 3 become shops, so
        // rooms 0, 3, 6 fall through to the category cycle.
        if (firstFloor
                && roomIndex % 3 != 0
                && (category == BuildingCategory.SKYSCRAPER
                || category == BuildingCategory.TOWER
                || category == BuildingCategory.MID_RISE
                || category == BuildingCategory.APARTMENT
                || category == BuildingCategory.HOTEL)) {
            return InteriorRoomType.RETAIL_SHOP;
        }
        return switch (category) {
            case SKYSCRAPER, TOWER, MID_RISE -> cycle(roomIndex + story,
                    InteriorRoomType.OFFICE,
                    InteriorRoomType.CONFERENCE,
                    InteriorRoomType.BREAK_ROOM,
                    InteriorRoomType.UTILITY);
            case HOTEL -> cycle(roomIndex + story,
                    InteriorRoomType.HOTEL_ROOM,
                    InteriorRoomType.HOTEL_ROOM,
                    InteriorRoomType.BATHROOM,
                    InteriorRoomType.HOTEL_LOUNGE);
            case HOSPITAL -> cycle(roomIndex + story,
                    InteriorRoomType.PATIENT_ROOM,
                    InteriorRoomType.TREATMENT_ROOM,
                    InteriorRoomType.BATHROOM,
                    InteriorRoomType.NURSE_STATION);
            case CIVIC -> cycle(roomIndex + story,
                    InteriorRoomType.OFFICE,
                    InteriorRoomType.CONFERENCE,
                    InteriorRoomType.ARCHIVE,
                    InteriorRoomType.UTILITY);
            case APARTMENT -> cycle(roomIndex + story,
                    InteriorRoomType.APARTMENT_LIVING,
                    InteriorRoomType.APARTMENT_BEDROOM,
                    InteriorRoomType.KITCHEN,
                    InteriorRoomType.BATHROOM);
            case PARKING_GARAGE -> InteriorRoomType.PARKING_BAY;
            case WAREHOUSE -> cycle(roomIndex, InteriorRoomType.STORAGE, InteriorRoomType.STORAGE, InteriorRoomType.UTILITY);
            case HOUSE -> cycle(roomIndex,
                    InteriorRoomType.HOUSE_LIVING,
                    InteriorRoomType.HOUSE_BEDROOM,
                    InteriorRoomType.KITCHEN,
                    InteriorRoomType.BATHROOM);
            case FACTORY -> cycle(roomIndex, InteriorRoomType.WORKSHOP, InteriorRoomType.STORAGE, InteriorRoomType.UTILITY);
        };
    }

    /**
     * Places fixtures by walking the room's usable cells cyclically from a hashed start offset.
     * Fixture types are taken in turn, and each bed also takes a head cell. Reserved door-approach
     * cells never get a fixture.
     */
    private List<InteriorFixture> fixtures(
            StarterBuildingPlan building,
            InteriorRoomType type,
            Set<Long> cells,
            int floorY,
            int roomIndex,
            Set<Long> reserved
    ) {
        // Cells along the room's edges come first; ties are broken by a seeded shuffle.
        List<Long> ordered = cells.stream()
                .filter(cell -> !reserved.contains(cell))
                .sorted(Comparator
                        .comparingInt((Long cell) -> roomBoundaryScore(cells, cell))
                        .reversed()
                        .thenComparingLong(cell -> mixFixtureOrder(
                                building.stableId(), floorY, roomIndex, cell)))
                .toList();
        if (ordered.isEmpty()) {
            return List.of();
        }
        // Example: 20 usable cells and 3 types give max(3, 5) = 5 fixtures; never more than 10,
        // and never more than the usable cells.
        int fixtureCount = Math.min(
                ordered.size(),
                Math.min(10, Math.max(fixtureTypes(type).length, ordered.size() / 4)));
        List<InteriorFixture> fixtures = new ArrayList<>();
        Set<Long> occupied = new HashSet<>();
        InteriorFixtureType[] types = fixtureTypes(type);
        // ordered is non-empty here, so the bound passed to variation is positive.
        int startOffset = variation(
                building.stableId() ^ floorY * 97L ^ roomIndex * 31L, ordered.size());
        int placed = 0;
        for (int candidateOffset = 0;
             candidateOffset < ordered.size() && placed < fixtureCount;
             candidateOffset++) {
            long cell = ordered.get(Math.floorMod(startOffset + candidateOffset, ordered.size()));
            // A bed's head cell can come up later in the walk; occupied stops a second fixture
            // from landing on it.
            if (occupied.contains(cell)) {
                continue;
            }
            // The type is chosen by how many fixtures were placed, not by the candidate position,
            // so a skipped bed is retried on the next cell.
            InteriorFixtureType fixtureType = types[placed % types.length];
            Direction facing = fixtureFacing(cells, cell, building.stableId() ^ placed);
            if (fixtureType == InteriorFixtureType.BED_BASE) {
                Direction bedFacing = bedFacing(cells, occupied, reserved, cell, facing);
                // No free head cell means this cell is skipped without advancing placed.
                if (bedFacing == null) {
                    continue;
                }
                long head = offset(cell, bedFacing);
                fixtures.add(new InteriorFixture(
                        BuildingInteriorPlan.blockX(cell),
                        BuildingInteriorPlan.blockZ(cell),
                        1,
                        InteriorFixtureType.BED_BASE,
                        bedFacing));
                fixtures.add(new InteriorFixture(
                        BuildingInteriorPlan.blockX(head),
                        BuildingInteriorPlan.blockZ(head),
                        1,
                        InteriorFixtureType.BED_PILLOW,
                        bedFacing));
                occupied.add(cell);
                occupied.add(head);
            } else {
                fixtures.add(new InteriorFixture(
                        BuildingInteriorPlan.blockX(cell),
                        BuildingInteriorPlan.blockZ(cell),
                        1,
                        fixtureType,
                        facing));
                occupied.add(cell);
            }
            placed++;
        }
        return fixtures;
    }

    /**
     * Steps cyclically through HORIZONTAL from the slot given by preferred.m_122416_(). Returns
     * the first direction whose neighbour is in the room, unoccupied and not reserved, or null
     * when none is.
     */
    private Direction bedFacing(
            Set<Long> cells,
            Set<Long> occupied,
            Set<Long> reserved,
            long cell,
            Direction preferred
    ) {
        for (int attempt = 0; attempt < HORIZONTAL.length; attempt++) {
            Direction facing = HORIZONTAL[Math.floorMod(
                    preferred.m_122416_() + attempt, HORIZONTAL.length)];
            long head = offset(cell, facing);
            if (cells.contains(head) && !occupied.contains(head) && !reserved.contains(head)) {
                return facing;
            }
        }
        return null;
    }

    /**
     * Counts the four neighbours that lie outside the room: 0 for an inner cell, 2 for a
     * rectangle's corner, 4 for an isolated cell.
     */
    private int roomBoundaryScore(Set<Long> cells, long cell) {
        int score = 0;
        for (Direction direction : HORIZONTAL) {
            if (!cells.contains(offset(cell, direction))) {
                score++;
            }
        }
        return score;
    }

    /**
     * Starts at a hashed slot and finds the first neighbour outside the room, returning that
     * direction's m_122424_(). A cell with no outside neighbour falls back to the hashed slot's
     * direction.
     */
    private Direction fixtureFacing(Set<Long> cells, long cell, long seed) {
        int start = variation(seed ^ cell, HORIZONTAL.length);
        for (int offset = 0; offset < HORIZONTAL.length; offset++) {
            Direction direction = HORIZONTAL[Math.floorMod(start + offset, HORIZONTAL.length)];
            if (!cells.contains(offset(cell, direction))) {
                return direction.m_122424_();
            }
        }
        return HORIZONTAL[start];
    }

    /**
     * The same mixing steps as variation, but the full long is kept, since it only breaks ties in
     * the fixture sort order.
     */
    private long mixFixtureOrder(long seed, int floorY, int roomIndex, long cell) {
        long value = seed ^ floorY * 97L ^ roomIndex * 31L ^ cell;
        value = (value ^ value >>> 30) * 0xBF58476D1CE4E5B9L;
        value = (value ^ value >>> 27) * 0x94D049BB133111EBL;
        return value ^ value >>> 31;
    }

    /**
     * Repeated entries, such as CHEST twice for STORAGE, make that fixture come up more often as
     * the types are cycled.
     */
    private InteriorFixtureType[] fixtureTypes(InteriorRoomType type) {
        return switch (type) {
            case LOBBY, HOTEL_LOUNGE -> new InteriorFixtureType[]{
                    InteriorFixtureType.CHEST, InteriorFixtureType.TABLE, InteriorFixtureType.CHAIR};
            case OFFICE, NURSE_STATION -> new InteriorFixtureType[]{
                    InteriorFixtureType.DESK, InteriorFixtureType.CHAIR, InteriorFixtureType.CHEST, InteriorFixtureType.SHELF};
            case APARTMENT_BEDROOM, HOUSE_BEDROOM -> new InteriorFixtureType[]{
                    InteriorFixtureType.BED_BASE, InteriorFixtureType.CHEST, InteriorFixtureType.CRAFTING_TABLE};
            case HOTEL_ROOM, PATIENT_ROOM -> new InteriorFixtureType[]{
                    InteriorFixtureType.BED_BASE, InteriorFixtureType.CHEST, InteriorFixtureType.TABLE};
            case KITCHEN -> new InteriorFixtureType[]{
                    InteriorFixtureType.FURNACE, InteriorFixtureType.CRAFTING_TABLE, InteriorFixtureType.CHEST};
            case BATHROOM -> new InteriorFixtureType[]{InteriorFixtureType.TOILET, InteriorFixtureType.CHEST};
            case CONFERENCE -> new InteriorFixtureType[]{
                    InteriorFixtureType.TABLE, InteriorFixtureType.CHAIR, InteriorFixtureType.CHEST};
            case STORAGE, ARCHIVE -> new InteriorFixtureType[]{
                    InteriorFixtureType.CHEST, InteriorFixtureType.SHELF, InteriorFixtureType.CHEST};
            case RETAIL_SHOP -> new InteriorFixtureType[]{
                    InteriorFixtureType.CHEST, InteriorFixtureType.COUNTER, InteriorFixtureType.SHELF};
            case UTILITY -> new InteriorFixtureType[]{
                    InteriorFixtureType.FURNACE, InteriorFixtureType.MACHINE, InteriorFixtureType.CHEST};
            case HOUSE_LIVING, APARTMENT_LIVING -> new InteriorFixtureType[]{
                    InteriorFixtureType.CRAFTING_TABLE, InteriorFixtureType.CHEST,
                    InteriorFixtureType.TABLE, InteriorFixtureType.CHAIR};
            case WORKSHOP -> new InteriorFixtureType[]{
                    InteriorFixtureType.CRAFTING_TABLE, InteriorFixtureType.FURNACE, InteriorFixtureType.MACHINE};
            case BREAK_ROOM -> new InteriorFixtureType[]{
                    InteriorFixtureType.FURNACE, InteriorFixtureType.CRAFTING_TABLE, InteriorFixtureType.CHEST};
            case TREATMENT_ROOM -> new InteriorFixtureType[]{
                    InteriorFixtureType.BED_BASE, InteriorFixtureType.CHEST, InteriorFixtureType.MACHINE};
            case PARKING_BAY -> new InteriorFixtureType[]{
                    InteriorFixtureType.PARKING_MARKER, InteriorFixtureType.PARKING_MARKER};
        };
    }

    /**
     * floorMod keeps the index in range when story is negative, as in basements.
     */
    private InteriorRoomType cycle(int index, InteriorRoomType... types) {
        return types[Math.floorMod(index, types.length)];
    }

    /**
     * Picks the dominant axis, with ties going to x; dx 3 and dz -3 give EAST, and equal points
     * give EAST.
     */
    private Direction directionToward(int fromX, int fromZ, int toX, int toZ) {
        int dx = toX - fromX;
        int dz = toZ - fromZ;
        if (Math.abs(dx) >= Math.abs(dz)) {
            return dx >= 0 ? Direction.EAST : Direction.WEST;
        }
        return dz >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /**
     * Returns the cell nearest the mean position, so the hub is always a real floor cell even on
     * L-shaped floors; callers pass only non-empty sets.
     */
    private long centralCell(Set<Long> cells) {
        double averageX = cells.stream().mapToInt(BuildingInteriorPlan::blockX).average().orElse(0.0D);
        double averageZ = cells.stream().mapToInt(BuildingInteriorPlan::blockZ).average().orElse(0.0D);
        return cells.stream()
                .min(Comparator.comparingDouble(cell -> distanceSquared(
                        BuildingInteriorPlan.blockX(cell),
                        BuildingInteriorPlan.blockZ(cell),
                        averageX,
                        averageZ)))
                .orElseThrow();
    }

    /**
     * On an empty set this returns the key of the target point itself rather than throwing.
     */
    private long nearestCell(Set<Long> cells, int x, int z) {
        if (cells.isEmpty()) {
            return BuildingInteriorPlan.cellKey(x, z);
        }
        return cells.stream()
                .min(Comparator.comparingInt(cell -> distanceSquared(
                        BuildingInteriorPlan.blockX(cell),
                        BuildingInteriorPlan.blockZ(cell),
                        x,
                        z)))
                .orElseThrow();
    }

    /**
     * Returns the four orthogonal neighbours in HORIZONTAL order, whether or not they are floor
     * cells.
     */
    private List<Long> neighbors(long cell) {
        List<Long> neighbors = new ArrayList<>(4);
        for (Direction direction : HORIZONTAL) {
            neighbors.add(offset(cell, direction));
        }
        return neighbors;
    }

    private long offset(long cell, Direction direction) {
        return BuildingInteriorPlan.cellKey(
                BuildingInteriorPlan.blockX(cell) + direction.m_122429_(),
                BuildingInteriorPlan.blockZ(cell) + direction.m_122431_());
    }

    private void addPath(Set<Long> target, List<Long> path) {
        target.addAll(path);
    }

    private int distanceSquared(int x, int z, int otherX, int otherZ) {
        int dx = x - otherX;
        int dz = z - otherZ;
        return dx * dx + dz * dz;
    }

    /**
     * Double overload used by centralCell, whose target is a fractional average.
     */
    private double distanceSquared(int x, int z, double otherX, double otherZ) {
        double dx = x - otherX;
        double dz = z - otherZ;
        return dx * dx + dz * dz;
    }

    // Deterministic hash of the seed (SplitMix64 finalizer) reduced into [0, bound).
    private int variation(long seed, int bound) {
        seed = (seed ^ seed >>> 30) * 0xBF58476D1CE4E5B9L;
        seed = (seed ^ seed >>> 27) * 0x94D049BB133111EBL;
        seed ^= seed >>> 31;
        // floorMod keeps the result in [0, bound) even when the mixed value is negative.
        return Math.floorMod(seed, bound);
    }

    /**
     * The stair run in climbing order, the walkway cells matched index by index, and the climb
     * direction.
     */
    private record StairPlacement(List<Long> cells, List<Long> walkway, Direction direction) {
    }

    /**
     * The opened wall cell and the direction from it into the room.
     */
    private record DoorPlacement(long cell, Direction facing) {
    }

    /**
     * Wall cells plus the free components left after removing them, sorted by smallest cell key.
     */
    private record RoomPartition(Set<Long> walls, List<Set<Long>> components) {
    }
}

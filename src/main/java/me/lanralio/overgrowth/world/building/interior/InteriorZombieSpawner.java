/*
 * Places zombies in planned building rooms during world generation, one chunk at a time. For each
 * floor it gathers cells that must stay clear. For each room it derives a seed, rolls a zombie
 * count and orders the free cells by a hash of that seed. The picks depend only on the seed and
 * the plan, so every chunk computes the same cells and spawns only those inside its own bounds.
 */
package me.lanralio.overgrowth.world.building.interior;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;

public final class InteriorZombieSpawner {
    private static final long SECOND_ZOMBIE_SALT = 0x9E37_79B9_7F4A_7C15L;

    public void place(WorldGenLevel level, ChunkPos chunk, BuildingInteriorPlan plan) {
        for (InteriorFloorPlan floor : plan.floors()) {
            // Walls, doors, corridors, the stair run, the elevator core and fixture cells never
            // get a zombie; the stair run and elevator cells are added again for each floor.
            Set<Long> occupied = new HashSet<>(floor.partitionWalls());
            occupied.addAll(floor.doors().keySet());
            occupied.addAll(floor.corridors());
            occupied.addAll(plan.stairRun());
            plan.elevator().ifPresent(core -> {
                occupied.add(core.shaftCell());
                occupied.add(core.doorCell());
                occupied.addAll(core.wallCells());
            });
            for (InteriorFixture fixture : floor.fixtures()) {
                occupied.add(BuildingInteriorPlan.cellKey(fixture.blockX(), fixture.blockZ()));
            }
            for (int roomIndex = 0; roomIndex < floor.rooms().size(); roomIndex++) {
                InteriorRoom room = floor.rooms().get(roomIndex);
                // The seed mixes a level value, the building's stableId, the story and the room
                // index, so each room on each floor rolls on its own but repeatably.
                long seed = mix(level.m_7328_() ^ plan.building().stableId()
                        ^ (floor.story() * 0x632BE59BD9B4E019L) ^ (roomIndex * 0x94d049bb133111ebL));
                int count = spawnCount(seed);
                if (count == 0) {
                    continue;
                }
                List<Long> candidates = new ArrayList<>();
                for (long cell : room.cells()) {
                    if (!occupied.contains(cell)) {
                        candidates.add(cell);
                    }
                }
                // Set iteration order is unspecified, so sorting by the seeded hash gives the same
                // candidate order on every run and in every chunk.
                candidates.sort(Comparator.comparingLong(cell -> mix(seed ^ cell)));
                int selected = 0;
                for (long cell : candidates) {
                    if (selected >= count) {
                        break;
                    }
                    int blockX = BuildingInteriorPlan.blockX(cell);
                    int blockZ = BuildingInteriorPlan.blockZ(cell);
                    int blockY = floor.floorY() + 1;
                    // Counted even outside this chunk so every chunk agrees on the chosen cells.
                    selected++;
                    if (blockX < chunk.m_45604_() || blockX > chunk.m_45608_() || blockZ < chunk.m_45605_()
                            || blockZ > chunk.m_45609_()) {
                        continue;
                    }
                    BlockPos position = new BlockPos(blockX, blockY, blockZ);
                    // A cell that fails these block checks has already used a slot, so a room can
                    // end up with fewer zombies than count.
                    if (!level.m_8055_(position).m_60795_()
                            || !level.m_8055_(position.m_7494_()).m_60795_()
                            || level.m_8055_(position.m_7495_()).m_60812_(level, position.m_7495_()).m_83281_()) {
                        continue;
                    }
                    Zombie zombie = EntityType.f_20501_.m_20615_(level.m_6018_());
                    if (zombie == null) {
                        continue;
                    }
                    // Centres the zombie on the cell and passes a value from 0 to 359 taken from
                    // the room seed.
                    zombie.m_7678_(blockX + 0.5, blockY, blockZ + 0.5, Long.remainderUnsigned(seed, 360L), 0.0f);
                    zombie.m_6518_(level, level.m_6436_(position), MobSpawnType.STRUCTURE, null, null);
                    level.m_7967_(zombie);
                }
            }
        }
    }

    /**
     * Only seeds divisible by 10 as unsigned values spawn anything, and of those one in four gets
     * two. Example: remainder 3 gives 0; remainder 0, with the salted hash divisible by 4, gives
     * 2.
     */
    static int spawnCount(long seed) {
        if (Long.remainderUnsigned(seed, 10L) != 0) {
            return 0;
        }
        return Long.remainderUnsigned(mixValue(seed ^ SECOND_ZOMBIE_SALT), 4L) == 0 ? 2 : 1;
    }

    private long mix(long value) {
        return mixValue(value);
    }

    private static long mixValue(long value) {
        value = (value ^ (value >>> 30)) * 0xbf58_476d_1ce4_e5b9L;
        value = (value ^ (value >>> 27)) * 0x94d0_49bb_1331_11ebL;
        return value ^ (value >>> 31);
    }
}

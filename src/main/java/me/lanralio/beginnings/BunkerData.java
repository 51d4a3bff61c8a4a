/*
 * Per-world saved data holding every bunker as four parallel lists: base position, surface height,
 * layout version and unlocked flag. allocate searches for a site near world spawn, has
 * BunkerLayout build it and appends an entry whose index callers then pass to floor, surface,
 * unlock, lightExit, openExit and the chest checks. contains and isProtected test a position
 * against each bunker's version-specific footprint, the second only for bunkers still locked.
 * upgrade brings older bunkers to BunkerLayout.VERSION, patching version 3 in place and rebuilding
 * earlier ones with their supply chest contents carried over. Each change calls m_77762_.
 */
package me.lanralio.beginnings;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;

public final class BunkerData extends SavedData {
    private static final String KEY = "zombielands_bunkers";
    /**
     * Entry i of each list describes the same bunker, so every add or set must touch all four
     * lists together or the indices drift apart.
     */
    private final List<BlockPos> bunkers = new ArrayList<>();
    private final List<Integer> surfaces = new ArrayList<>();
    private final List<Integer> versions = new ArrayList<>();
    private final List<Boolean> unlocked = new ArrayList<>();

    /**
     * Fetches the instance stored under KEY in the level's data storage, reading it with load or
     * creating an empty one.
     */
    public static BunkerData get(ServerLevel level) {
        return level.m_8895_().m_164861_(BunkerData::load, BunkerData::new, KEY);
    }

    /**
     * An entry saved without a Version field is treated as layout version 1.
     */
    public static BunkerData load(CompoundTag tag) {
        BunkerData data = new BunkerData();
        ListTag entries = tag.m_128437_("Bunkers", 10);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.m_128728_(i);
            data.bunkers.add(BlockPos.m_122022_(entry.m_128454_("Pos")));
            data.surfaces.add(entry.m_128451_("Surface"));
            data.versions.add(entry.m_128441_("Version") ? entry.m_128451_("Version") : 1);
            data.unlocked.add(entry.m_128471_("Unlocked"));
        }
        return data;
    }

    /**
     * Writes one compound per bunker in list order, so each bunker keeps its index across a save
     * and load.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag entries = new ListTag();
        for (int i = 0; i < bunkers.size(); i++) {
            CompoundTag entry = new CompoundTag();
            entry.m_128356_("Pos", bunkers.get(i).m_121878_());
            entry.m_128405_("Surface", surfaces.get(i));
            entry.m_128405_("Version", versions.get(i));
            entry.m_128379_("Unlocked", unlocked.get(i));
            entries.add(entry);
        }
        tag.m_128365_("Bunkers", entries);
        return tag;
    }

    /**
     * Returns the new bunker's index. Candidate slots start at the current bunker count, so each
     * new bunker skips the slots earlier ones used; after 64 rejected slots it falls back to a row
     * placement.
     */
    public int allocate(ServerLevel level) {
        BlockPos origin = level.m_220360_();
        int index = bunkers.size();
        // Try candidate sites in rings of eight around the spawn, then fall back to a row along +X
        for (int attempt = 0; attempt < 64; attempt++) {
            int slot = index + attempt;
            // Slot 0 gives ring 1, side 0: x = spawnX + (0-2)*48 + 384 = spawnX + 288, z = spawnZ
            // - 96. Slot 13 gives ring 2, side 5: x = spawnX - 48 + 768 = spawnX + 720, z = spawnZ
            // + 192.
            int ring = slot / 8 + 1, side = slot % 8;
            int x = origin.m_123341_() + (side % 4 - 2) * 48 + ring * 384;
            int z = origin.m_123343_() + (side / 4 == 0 ? -1 : 1) * ring * 96;
            // Both corners of the footprint, x-12..x+12 and z-13..z+17, must be inside the world
            // border; y 64 is only a sample height.
            if (!level.m_6857_().m_61937_(new BlockPos(x - 12, 64, z - 13))
                    || !level.m_6857_().m_61937_(new BlockPos(x + 12, 64, z + 17))) {
                continue;
            }
            boolean occupied = false;
            // A candidate is rejected when it lies within 31 blocks on both axes of a stored base
            // position.
            for (BlockPos existing : bunkers) {
                if (Math.abs(existing.m_123341_() - x) < 32 && Math.abs(existing.m_123343_() - z) < 32) {
                    occupied = true;
                    break;
                }
            }
            if (occupied) continue;
            // Height sampled at z+8 becomes the reference surface for the whole site.
            int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z + 8);
            BlockPos ground = new BlockPos(x, surface - 1, z + 8);
            // The surface must leave room for DEPTH plus 3 above the minimum build height and stay
            // 5 below the top, and the ground block must have no fluid and pass the state test.
            if (surface < level.m_141937_() + BunkerLayout.DEPTH + 3 || surface > level.m_151558_() - 5
                    || !level.m_6425_(ground).m_76178_() || !level.m_8055_(ground).m_60804_(level, ground)) {
                continue;
            }
            // Coarse pass over dx -9..9 and dz -12..16 in steps of 2 (150 samples): every height
            // must lie within surface-5..surface+3 with no fluid. The break only leaves the inner
            // loop; the outer loop stops through its exitClear condition.
            boolean exitClear = true;
            for (int dx = -9; dx <= 9 && exitClear; dx += 2) {
                for (int dz = -12; dz <= 16; dz += 2) {
                    int nearbySurface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x + dx, z + dz);
                    BlockPos nearbyGround = new BlockPos(x + dx, nearbySurface - 1, z + dz);
                    if (nearbySurface < surface - 5 || nearbySurface > surface + 3
                            || !level.m_6425_(nearbyGround).m_76178_()) {
                        exitClear = false;
                        break;
                    }
                }
            }
            if (!exitClear) continue;
            // Fine pass over every column with dx -7..7 and dz 4..16 (195 columns) with a tighter
            // band of ±2 blocks.
            for (int dx = -7; dx <= 7 && exitClear; dx++) {
                for (int dz = 4; dz <= 16; dz++) {
                    int nearbySurface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x + dx, z + dz);
                    BlockPos nearbyGround = new BlockPos(x + dx, nearbySurface - 1, z + dz);
                    if (nearbySurface < surface - 2 || nearbySurface > surface + 2
                            || !level.m_6425_(nearbyGround).m_76178_()) {
                        exitClear = false;
                        break;
                    }
                }
            }
            if (!exitClear) continue;

            // The stored base is the floor corner at x-7, DEPTH below the surface, z-10; version 3
            // and later footprints in contains are measured from this corner.
            BlockPos floor = new BlockPos(x - 7, surface - BunkerLayout.DEPTH, z - 10);
            // A new bunker gets no carried-over supply items.
            BunkerLayout.build(level, floor, surface, null);
            bunkers.add(floor);
            surfaces.add(surface);
            versions.add(BunkerLayout.VERSION);
            unlocked.add(false);
            m_77762_();
            return bunkers.size() - 1;
        }
        // Fallback starts 64*(index+1) east and 64 south of spawn and moves east by 64 until no
        // base lies within 31 blocks on both axes; with two bunkers it starts at spawnX+192. No
        // terrain checks apply here.
        int fallbackX = origin.m_123341_() + 64 * (index + 1), fallbackZ = origin.m_123343_() + 64;
        boolean conflict;
        do {
            conflict = false;
            for (BlockPos existing : bunkers) {
                if (Math.abs(existing.m_123341_() - fallbackX) < 32 && Math.abs(existing.m_123343_() - fallbackZ) < 32) {
                    fallbackX += 64;
                    conflict = true;
                    break;
                }
            }
        } while (conflict);
        // If even the fallback lies outside the border, an exception is thrown and no entry is
        // appended.
        if (!level.m_6857_().m_61937_(new BlockPos(fallbackX - 12, 64, fallbackZ - 13))
                || !level.m_6857_().m_61937_(new BlockPos(fallbackX + 12, 64, fallbackZ + 17))) {
            throw new IllegalStateException("World border has no room for a Zombie Lands bunker");
        }
        // The surface becomes the highest sampled height plus 2, clamped to the same limits as
        // above. Samples are the z+8 column plus dx -8..8 and dz 4..16 in steps of 2, so a highest
        // of 80 gives 82 unless capped.
        int highest = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, fallbackX, fallbackZ + 8);
        for (int dx = -8; dx <= 8; dx += 2) {
            for (int dz = 4; dz <= 16; dz += 2) {
                highest = Math.max(highest, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, fallbackX + dx, fallbackZ + dz));
            }
        }
        int surface = Math.max(level.m_141937_() + BunkerLayout.DEPTH + 3, Math.min(level.m_151558_() - 5, highest + 2));
        BlockPos floor = new BlockPos(fallbackX - 7, surface - BunkerLayout.DEPTH, fallbackZ - 10);
        BunkerLayout.build(level, floor, surface, null);
        bunkers.add(floor);
        surfaces.add(surface);
        versions.add(BunkerLayout.VERSION);
        unlocked.add(false);
        m_77762_();
        return bunkers.size() - 1;
    }

    public BlockPos floor(int index) { return bunkers.get(index); }
    public int surface(int index) { return surfaces.get(index); }
    public int size() { return bunkers.size(); }

    public boolean contains(BlockPos pos) {
        for (int i = 0; i < bunkers.size(); i++) if (contains(i, pos)) return true;
        return false;
    }

    /**
     * After unlock(i), positions in bunker i stop counting as protected, though contains still
     * reports them.
     */
    public boolean isProtected(BlockPos pos) {
        for (int i = 0; i < bunkers.size(); i++) if (!unlocked.get(i) && contains(i, pos)) return true;
        return false;
    }

    public void unlock(int index) {
        // Indices out of range and bunkers already unlocked are ignored, so a repeated call
        // neither changes nor re-saves anything.
        if (index >= 0 && index < unlocked.size() && !unlocked.get(index)) {
            unlocked.set(index, true);
            m_77762_();
        }
    }

    // Each layout version has its own footprint relative to the stored base position
    private boolean contains(int index, BlockPos pos) {
        BlockPos base = bunkers.get(index);
        int x = pos.m_123341_() - base.m_123341_(), y = pos.m_123342_() - base.m_123342_(), z = pos.m_123343_() - base.m_123343_();
        int version = versions.get(index);
        // Version 1: |x|≤8, z -7..9, from one below base up to absolute surface+3. Version 2 joins
        // a room (|x|≤9, z -8..5, y -1..8), a passage (|x|≤2, z 5..9, up to surface-1) and a
        // surface patch (|x|≤3, z 4..13, surface-1..surface+3). Version 3 and later measure from
        // the corner: room x 0..14, z 0..15, y 0..9; column x 5..9, z 15..19, y up to 40 relative;
        // surface strip x 0..14, z 14..20, surface-1..surface+2.
        return version == 1 && Math.abs(x) <= 8 && z >= -7 && z <= 9 && y >= -1 && pos.m_123342_() <= surfaces.get(index) + 3
                || version == 2 && (Math.abs(x) <= 9 && z >= -8 && z <= 5 && y >= -1 && y <= 8
                || Math.abs(x) <= 2 && z >= 5 && z <= 9 && y >= 0 && pos.m_123342_() <= surfaces.get(index) - 1
                || Math.abs(x) <= 3 && z >= 4 && z <= 13 && pos.m_123342_() >= surfaces.get(index) - 1 && pos.m_123342_() <= surfaces.get(index) + 3)
                || version >= 3 && (x >= 0 && x <= 14 && z >= 0 && z <= 15 && y >= 0 && y <= 9
                || x >= 5 && x <= 9 && z >= 15 && z <= 19 && y >= 0 && y <= 40
                || x >= 0 && x <= 14 && z >= 14 && z <= 20 && pos.m_123342_() >= surfaces.get(index) - 1 && pos.m_123342_() <= surfaces.get(index) + 2);
    }

    public boolean isSupplyChest(int index, BlockPos pos) {
        // The match uses the fixed offset BunkerLayout.CHEST, so it fits only bunkers in the
        // current layout.
        return pos.equals(floor(index).m_121955_(BunkerLayout.CHEST));
    }

    public boolean isOtherLootChest(int index, BlockPos pos) {
        BlockPos base = floor(index);
        // Other loot chests sit in column x = base+10 at heights base+1 and base+2, with z offsets
        // in pairs 1-2, 4-5, 10-11 and 13-14, 16 positions in all; the layout version is not
        // checked.
        if (pos.m_123341_() != base.m_123341_() + 10 || pos.m_123342_() < base.m_123342_() + 1
                || pos.m_123342_() > base.m_123342_() + 2) return false;
        int z = pos.m_123343_() - base.m_123343_();
        return z == 1 || z == 2 || z == 4 || z == 5 || z == 10 || z == 11 || z == 13 || z == 14;
    }

    public void lightExit(ServerLevel level, int index) {
        level.m_46597_(floor(index).m_121955_(BunkerLayout.LIGHT), Beginnings.EXIT_LIGHT_ON.get().m_49966_());
    }

    public void openExit(ServerLevel level, int index) {
        BlockPos base = floor(index);
        lightExit(level, index);
        // DOOR and the block above it are replaced with the default state of Blocks.f_50016_ using
        // flag 2, after the light is placed.
        level.m_7731_(base.m_121955_(BunkerLayout.DOOR), Blocks.f_50016_.m_49966_(), 2);
        level.m_7731_(base.m_121955_(BunkerLayout.DOOR.m_7494_()), Blocks.f_50016_.m_49966_(), 2);
    }

    public boolean upgrade(ServerLevel level, int index) {
        // Returns true only after a full rebuild; indices out of range and bunkers already at
        // VERSION return false.
        if (index < 0 || index >= bunkers.size() || versions.get(index) >= BunkerLayout.VERSION) return false;
        // Version 3 is patched in place and its version raised, yet the method returns false even
        // though the data changed.
        if (versions.get(index) == 3) {
            BunkerLayout.patchV3(level, bunkers.get(index));
            versions.set(index, BunkerLayout.VERSION);
            m_77762_();
            return false;
        }
        BlockPos oldBase = bunkers.get(index);
        int surface = surfaces.get(index), oldVersion = versions.get(index);
        List<ItemStack> supply = BunkerLayout.snapshotSupply(level, oldBase, oldVersion);
        BunkerLayout.removeOld(level, oldBase, surface, oldVersion);
        // The new corner uses the same offsets as allocate: an old base (100, 50, 200) with
        // surface 70 becomes (93, 70-DEPTH, 190). The surface and unlocked flag are kept.
        BlockPos newBase = new BlockPos(oldBase.m_123341_() - 7, surface - BunkerLayout.DEPTH, oldBase.m_123343_() - 10);
        BunkerLayout.build(level, newBase, surface, supply);
        bunkers.set(index, newBase);
        versions.set(index, BunkerLayout.VERSION);
        m_77762_();
        return true;
    }
}

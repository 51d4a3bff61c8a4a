/*
 * Scatters rubble on the ground outside a structurally damaged building, one chunk at a time. Each
 * column lies in both the chunk and the plot but outside the footprint and entrance path. For each
 * one, debrisDistance decides whether it lies in the pattern's debris zone, select rolls a
 * distance-weighted chance, and the surface is checked before rubble is set on top. Rolls depend
 * only on the plan seed and the column coordinates.
 */
package me.lanralio.overgrowth.world.damage;

import me.lanralio.overgrowth.world.building.BuildingElement;
import me.lanralio.overgrowth.world.building.BuildingPalette;
import me.lanralio.overgrowth.world.building.StarterBuildingPlan;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class BuildingDebrisPlacer {
    private static final int PLACEMENT_FLAGS = 2;

    public boolean place(
        WorldGenLevel level,
        BlockPos.MutableBlockPos cursor,
        ChunkPos chunk,
        StarterBuildingPlan building,
        BuildingDamagePlan damage
    ) {
        // WEATHERED plans leave no debris; false tells the caller nothing was placed.
        if (!damage.structural()) {
            return false;
        }

        // Work is limited to the overlap of the plot's x/z range with the chunk's; an empty
        // overlap places nothing.
        int minimumX = Math.max(chunk.m_45604_(), building.plot().minimumX());
        int maximumX = Math.min(chunk.m_45608_(), building.plot().maximumX());
        int minimumZ = Math.max(chunk.m_45605_(), building.plot().minimumZ());
        int maximumZ = Math.min(chunk.m_45609_(), building.plot().maximumZ());
        if (minimumX > maximumX || minimumZ > maximumZ) {
            return false;
        }

        BuildingPalette palette = BuildingPalette.forPlan(building);
        boolean placed = false;
        for (int blockX = minimumX; blockX <= maximumX; blockX++) {
            for (int blockZ = minimumZ; blockZ <= maximumZ; blockZ++) {
                if (building.containsHorizontal(blockX, blockZ)
                        || building.isEntrancePath(blockX, blockZ)) {
                    continue;
                }

                int distance = debrisDistance(building, damage, blockX, blockZ);
                if (distance < 0 || !select(damage, blockX, blockZ, distance)) {
                    continue;
                }

                int groundY = level.m_6924_(
                    Heightmap.Types.WORLD_SURFACE,
                    blockX,
                    blockZ
                ) - 1;
                // Skips columns whose ground lies more than one block off baseY, or that fail
                // either level-height check.
                if (Math.abs(groundY - building.baseY()) > 1
                        || groundY <= level.m_141937_()
                        || groundY >= level.m_151558_() - 2) {
                    continue;
                }

                // The cursor reads the ground at groundY, then moves to groundY + 1 before the
                // last check, so that check and the placement both target the cell just above the
                // ground.
                cursor.m_122178_(blockX, groundY, blockZ);
                BlockState ground = level.m_8055_(cursor);
                cursor.m_122178_(blockX, groundY + 1, blockZ);
                if (ground.m_60795_()
                        || !ground.m_60819_().m_76178_()
                        || !level.m_46859_(cursor)) {
                    continue;
                }

                // This unsalted column hash drives both the rubble choice and the extra-block
                // roll; select salts the seed, so its roll differs.
                long value = hash(damage.seed(), blockX, blockZ);
                level.m_7731_(
                    cursor,
                    rubbleState(palette, damage, value),
                    PLACEMENT_FLAGS
                );
                placed = true;

                // Severity 3 adds a second block at groundY + 2 on about 1 column in 9.
                if (damage.severity() == 3
                        && Long.remainderUnsigned(value >>> 11, 9L) == 0L
                        && groundY + 2 < level.m_151558_()) {
                    cursor.m_122178_(blockX, groundY + 2, blockZ);
                    if (level.m_46859_(cursor)) {
                        level.m_7731_(
                            cursor,
                            Blocks.f_50411_.m_49966_(),
                            PLACEMENT_FLAGS
                        );
                    }
                }
            }
        }
        return placed;
    }

    private int debrisDistance(
        StarterBuildingPlan building,
        BuildingDamagePlan damage,
        int blockX,
        int blockZ
    ) {
        // Severity 1..3 gives maximumDistance 4, 6 or 8 outward and a spread of radius+2 to
        // radius+6 along the wall.
        int maximumDistance = 2 + damage.severity() * 2;
        int spread = damage.radius() + damage.severity() * 2;

        // Corner and roof collapses pile debris around the chosen corner; other patterns pile it
        // along the damaged face.
        if (damage.pattern() == BuildingDamagePattern.CORNER_COLLAPSE
                || damage.pattern() == BuildingDamagePattern.ROOF_COLLAPSE) {
            int cornerX = damage.westernCorner()
                ? building.minimumX()
                : building.maximumX();
            int cornerZ = damage.northernCorner()
                ? building.minimumZ()
                : building.maximumZ();
            // outwardX and outwardZ are positive beyond the corner and negative back along the
            // building.
            int outwardX = damage.westernCorner()
                ? cornerX - blockX
                : blockX - cornerX;
            int outwardZ = damage.northernCorner()
                ? cornerZ - blockZ
                : blockZ - cornerZ;
            // Negative on both axes puts the column inside the footprint's x and z ranges from
            // that corner, so it is rejected.
            if (outwardX < 0 && outwardZ < 0) {
                return -1;
            }

            int inward = Math.max(0, -outwardX) + Math.max(0, -outwardZ);
            if (inward > spread) {
                return -1;
            }

            // Radius 5 and severity 2 allow up to 8; 2 blocks out on x and 6 back on z give 2 +
            // 6/3 = 4, accepted, while a distance of 0 is rejected.
            int distance = Math.max(0, outwardX) + Math.max(0, outwardZ) + inward / 3;
            return distance >= 1 && distance <= maximumDistance + 2
                ? distance
                : -1;
        }

        return switch (damage.side()) {
            case NORTH -> sideDistance(
                building.minimumZ() - blockZ,
                Math.abs(blockX - damage.centerX()),
                maximumDistance,
                spread
            );
            case SOUTH -> sideDistance(
                blockZ - building.maximumZ(),
                Math.abs(blockX - damage.centerX()),
                maximumDistance,
                spread
            );
            case EAST -> sideDistance(
                blockX - building.maximumX(),
                Math.abs(blockZ - damage.centerZ()),
                maximumDistance,
                spread
            );
            case WEST -> sideDistance(
                building.minimumX() - blockX,
                Math.abs(blockZ - damage.centerZ()),
                maximumDistance,
                spread
            );
        };
    }

    /**
     * Accepts outward 1..maximumDistance and lateral up to spread; lateral counts a third, so
     * outward 2 and lateral 7 give 4.
     */
    private int sideDistance(
        int outward,
        int lateral,
        int maximumDistance,
        int spread
    ) {
        return outward >= 1
                && outward <= maximumDistance
                && lateral <= spread
            ? outward + lateral / 3
            : -1;
    }

    private boolean select(
        BuildingDamagePlan damage,
        int blockX,
        int blockZ,
        int distance
    ) {
        long value = hash(damage.seed() ^ 0xBB67AE8584CAA73BL, blockX, blockZ);
        // The percentage falls by 6 per distance step but not below 13: severity 2 at distance 4
        // gives 49+18-24 = 43%.
        int threshold = Math.max(13, 49 + damage.severity() * 9 - distance * 6);
        // Fire leaves sparser debris, 13 points less with a floor of 9, so 43% becomes 30%.
        if (damage.pattern() == BuildingDamagePattern.FIRE_SCAR) {
            threshold = Math.max(9, threshold - 13);
        }
        return Long.remainderUnsigned(value, 100L) < threshold;
    }

    private BlockState rubbleState(
        BuildingPalette palette,
        BuildingDamagePlan damage,
        long value
    ) {
        // Fire scars turn about 1 in 3 rubble blocks into one fixed block; otherwise value shifted
        // by 7 picks among five options, the palette's DAMAGED_WALL or four fixed blocks.
        if (damage.pattern() == BuildingDamagePattern.FIRE_SCAR
                && Long.remainderUnsigned(value, 3L) == 0L) {
            return Blocks.f_50730_.m_49966_();
        }
        return switch ((int) Long.remainderUnsigned(value >>> 7, 5L)) {
            case 0 -> palette.state(BuildingElement.DAMAGED_WALL);
            case 1 -> Blocks.f_50652_.m_49966_();
            case 2 -> Blocks.f_50079_.m_49966_();
            case 3 -> Blocks.f_49994_.m_49966_();
            default -> Blocks.f_50224_.m_49966_();
        };
    }

    /**
     * Column variant of the resolver's hash; it returns the full long, and callers reduce it with
     * remainderUnsigned.
     */
    private long hash(
        long seed,
        int blockX,
        int blockZ
    ) {
        long value = seed;
        value ^= blockX * 0x632BE59BD9B4E019L;
        value ^= blockZ * 0x9E3779B97F4A7C15L;
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        return value ^ (value >>> 31);
    }
}

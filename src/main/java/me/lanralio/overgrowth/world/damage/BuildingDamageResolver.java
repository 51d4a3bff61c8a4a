/*
 * Maps one block of an intact building to its damaged element, given the building, its damage plan
 * and the intact element there. Protected elements and ground-level blocks pass through. The
 * plan's pattern then picks one shape function that carves holes, cracks or scorch marks. A final
 * pass breaks some windows and cracks some walls for every pattern, WEATHERED included. The random
 * choices for a block come only from hashing the plan seed with its coordinates.
 */
package me.lanralio.overgrowth.world.damage;

import me.lanralio.overgrowth.world.building.BuildingElement;
import me.lanralio.overgrowth.world.building.StarterBuildingPlan;

public final class BuildingDamageResolver {
    public BuildingElement resolve(
        StarterBuildingPlan building,
        BuildingDamagePlan damage,
        BuildingElement intact,
        int blockX,
        int blockY,
        int blockZ
    ) {
        // Empty cells, paths, both door halves and anything at or below baseY are never altered,
        // so entrances and the ground layer survive every pattern.
        if (intact == BuildingElement.NONE
                || intact == BuildingElement.PATH
                || intact == BuildingElement.DOOR_LOWER
                || intact == BuildingElement.DOOR_UPPER
                || blockY <= building.baseY()) {
            return intact;
        }

        // Frame blocks at floor levels are kept so each story stays supported.
        if (intact == BuildingElement.FRAME
                && Math.floorMod(blockY - building.baseY(), building.floorHeight()) == 0) {
            return intact;
        }

        BuildingElement resolved = switch (damage.pattern()) {
            case WEATHERED -> intact;
            case FACADE_BREACH -> resolveFacadeBreach(
                building,
                damage,
                intact,
                blockX,
                blockY,
                blockZ
            );
            case CORNER_COLLAPSE -> resolveCornerCollapse(
                building,
                damage,
                intact,
                blockX,
                blockY,
                blockZ
            );
            case FLOOR_FAILURE -> resolveFloorFailure(
                building,
                damage,
                intact,
                blockX,
                blockY,
                blockZ
            );
            case ROOF_COLLAPSE -> resolveRoofCollapse(
                building,
                damage,
                intact,
                blockX,
                blockY,
                blockZ
            );
            case FIRE_SCAR -> resolveFireScar(
                building,
                damage,
                intact,
                blockX,
                blockY,
                blockZ
            );
        };

        // Runs after every pattern and sees only cells still WINDOW: each 2x2x2 cell breaks 1 time
        // in 29 for WEATHERED and 1 in 17 otherwise.
        if (resolved == BuildingElement.WINDOW
                && isBrokenWindow(damage, blockX, blockY, blockZ)) {
            return BuildingElement.NONE;
        }

        // About 1 in 67 remaining walls crack; xoring the seed with a constant keeps this roll
        // apart from the other hash(damage.seed(), ...) draws at the same block.
        if (resolved == BuildingElement.WALL
                && hash(damage.seed() ^ 0x3C6EF372FE94F82BL, blockX, blockY, blockZ, 67) == 0) {
            return BuildingElement.DAMAGED_WALL;
        }

        return resolved;
    }

    private BuildingElement resolveFacadeBreach(
        StarterBuildingPlan building,
        BuildingDamagePlan damage,
        BuildingElement intact,
        int blockX,
        int blockY,
        int blockZ
    ) {
        if (!isOnDamageFacade(building, damage.side(), blockX, blockY, blockZ)) {
            return intact;
        }

        // Distance along the face plus twice the height difference gives a diamond hole half as
        // tall as it is wide.
        int lateral = damage.side() == BuildingDamageSide.NORTH
                || damage.side() == BuildingDamageSide.SOUTH
            ? Math.abs(blockX - damage.centerX())
            : Math.abs(blockZ - damage.centerZ());
        int vertical = Math.abs(blockY - damage.centerY());
        int distance = lateral + vertical * 2;
        // Opening is radius/2 + severity, clamped to 2..5: radius 6 and severity 3 give 5, so
        // lateral 3 with vertical 1 (distance 5) is cut out, and distances 6–7 on facade material
        // crack.
        int opening = Math.min(5, Math.max(2, damage.radius() / 2 + damage.severity()));
        if (distance <= opening) {
            return exposedOrEmpty(damage, intact, blockX, blockY, blockZ);
        }
        if (distance <= opening + 2 && isFacadeMaterial(intact)) {
            return BuildingElement.DAMAGED_WALL;
        }
        return intact;
    }

    private BuildingElement resolveCornerCollapse(
        StarterBuildingPlan building,
        BuildingDamagePlan damage,
        BuildingElement intact,
        int blockX,
        int blockY,
        int blockZ
    ) {
        // Collapse never reaches the ground story, because startY is at least baseY + floorHeight.
        int startY = Math.max(
            building.baseY() + building.floorHeight(),
            damage.centerY() - damage.radius()
        );
        if (blockY < startY) {
            return intact;
        }

        int cornerX = damage.westernCorner() ? building.minimumX() : building.maximumX();
        int cornerZ = damage.northernCorner() ? building.minimumZ() : building.maximumZ();
        int horizontal = Math.abs(blockX - cornerX) + Math.abs(blockZ - cornerZ);
        // The hole widens by one block per max(2, floorHeight) blocks above startY: radius 4,
        // severity 2, floorHeight 4 and eight blocks up give opening 4+2+2 = 8.
        int growth = Math.max(0, blockY - startY) / Math.max(2, building.floorHeight());
        int opening = damage.radius() + growth + damage.severity();
        // Everything inside the opening is removed, not only facade material, so floors and roof
        // near the corner go too, apart from floor-level frame.
        if (horizontal <= opening) {
            return BuildingElement.NONE;
        }
        if (horizontal <= opening + 2 && isFacadeMaterial(intact)) {
            return BuildingElement.DAMAGED_WALL;
        }
        return intact;
    }

    private BuildingElement resolveFloorFailure(
        StarterBuildingPlan building,
        BuildingDamagePlan damage,
        BuildingElement intact,
        int blockX,
        int blockY,
        int blockZ
    ) {
        // Recovers the story from centerY by rounding, at least 1: an offset of 10 over
        // floorHeight 4 is 2.5, which rounds to 3.
        int relativeStory = Math.max(
            1,
            Math.round((float) (damage.centerY() - building.baseY()) / building.floorHeight())
        );
        int failedFloorY = Math.min(
            building.roofBaseY() - building.floorHeight(),
            building.baseY() + relativeStory * building.floorHeight()
        );
        // The floor hole is a diamond of radius radius+severity centered on the footprint's
        // middle, not the plan center; only FLOOR blocks exactly at failedFloorY are removed.
        int centerX = building.minimumX() + (building.maximumX() - building.minimumX()) / 2;
        int centerZ = building.minimumZ() + (building.maximumZ() - building.minimumZ()) / 2;
        int deltaX = Math.abs(blockX - centerX);
        int deltaZ = Math.abs(blockZ - centerZ);
        int opening = damage.radius() + damage.severity();
        if (intact == BuildingElement.FLOOR
                && blockY == failedFloorY
                && deltaX + deltaZ <= opening) {
            return BuildingElement.NONE;
        }
        if (Math.abs(blockY - failedFloorY) <= 1
                && building.isPerimeterAt(blockX, blockY, blockZ)
                && isFacadeMaterial(intact)) {
            return BuildingElement.DAMAGED_WALL;
        }
        return intact;
    }

    private BuildingElement resolveRoofCollapse(
        StarterBuildingPlan building,
        BuildingDamagePlan damage,
        BuildingElement intact,
        int blockX,
        int blockY,
        int blockZ
    ) {
        int cornerX = damage.westernCorner() ? building.minimumX() : building.maximumX();
        int cornerZ = damage.northernCorner() ? building.minimumZ() : building.maximumZ();
        int horizontal = Math.abs(blockX - cornerX) + Math.abs(blockZ - cornerZ);
        int opening = damage.radius() + damage.severity() * 2;
        // Only blocks from upperBand up are affected, at least two below roofBaseY or half a story
        // on tall floors; radius 5 and severity 2 give opening 9.
        int upperBand = building.roofBaseY() - Math.max(2, building.floorHeight() / 2);
        if (blockY >= upperBand && horizontal <= opening) {
            return BuildingElement.NONE;
        }
        if (blockY >= upperBand
                && horizontal <= opening + 2
                && isFacadeMaterial(intact)) {
            return BuildingElement.DAMAGED_WALL;
        }
        return intact;
    }

    private BuildingElement resolveFireScar(
        StarterBuildingPlan building,
        BuildingDamagePlan damage,
        BuildingElement intact,
        int blockX,
        int blockY,
        int blockZ
    ) {
        // Scorching covers a strip of the target face with no vertical limit.
        boolean facade = isOnDamageFacade(building, damage.side(), blockX, blockY, blockZ);
        int lateral = damage.side() == BuildingDamageSide.NORTH
                || damage.side() == BuildingDamageSide.SOUTH
            ? Math.abs(blockX - damage.centerX())
            : Math.abs(blockZ - damage.centerZ());
        int scarWidth = Math.max(2, damage.radius() - 1);
        if (facade && lateral <= scarWidth) {
            if (intact == BuildingElement.WINDOW) {
                return BuildingElement.NONE;
            }
            if (isFacadeMaterial(intact)) {
                // One in five scarred facade blocks cracks instead of scorching.
                return hash(damage.seed(), blockX, blockY, blockZ, 5) == 0
                    ? BuildingElement.DAMAGED_WALL
                    : BuildingElement.SCORCHED;
            }
        }
        // Roof blocks get a band one wider, measured along the same axis, and need not lie on the
        // facade.
        if (blockY >= building.roofBaseY()
                && lateral <= scarWidth + 1
                && intact == BuildingElement.ROOF) {
            return BuildingElement.SCORCHED;
        }
        return intact;
    }

    private BuildingElement exposedOrEmpty(
        BuildingDamagePlan damage,
        BuildingElement intact,
        int blockX,
        int blockY,
        int blockZ
    ) {
        // Inside a breach, frame and utility blocks survive as EXPOSED_FRAME 1 time in 3;
        // everything else is removed.
        if ((intact == BuildingElement.FRAME || intact == BuildingElement.UTILITY)
                && hash(damage.seed(), blockX, blockY, blockZ, 3) == 0) {
            return BuildingElement.EXPOSED_FRAME;
        }
        return BuildingElement.NONE;
    }

    private boolean isOnDamageFacade(
        StarterBuildingPlan building,
        BuildingDamageSide side,
        int blockX,
        int blockY,
        int blockZ
    ) {
        // A block is on the face when it is on the perimeter and the next cell outward on that
        // side is not part of the building; a corner block passes for both faces it touches.
        if (!building.isPerimeterAt(blockX, blockY, blockZ)) {
            return false;
        }
        return switch (side) {
            case NORTH -> !building.containsAt(blockX, blockY, blockZ - 1);
            case SOUTH -> !building.containsAt(blockX, blockY, blockZ + 1);
            case EAST -> !building.containsAt(blockX + 1, blockY, blockZ);
            case WEST -> !building.containsAt(blockX - 1, blockY, blockZ);
        };
    }

    private boolean isBrokenWindow(
        BuildingDamagePlan damage,
        int blockX,
        int blockY,
        int blockZ
    ) {
        // floorDiv also pairs negative coordinates: -2 and -1 share cell -1, while plain division
        // would put -1 in one cell with 0 and 1.
        int chance = damage.pattern() == BuildingDamagePattern.WEATHERED ? 29 : 17;
        // Coordinates are halved so windows break in 2x2x2 clusters.
        return hash(
            damage.seed(),
            Math.floorDiv(blockX, 2),
            Math.floorDiv(blockY, 2),
            Math.floorDiv(blockZ, 2),
            chance
        ) == 0;
    }

    /**
     * Only these elements may become DAMAGED_WALL or SCORCHED through rims and scars; FLOOR, ROOF
     * and the protected elements are left out.
     */
    private boolean isFacadeMaterial(BuildingElement element) {
        return element == BuildingElement.WALL
            || element == BuildingElement.FRAME
            || element == BuildingElement.WINDOW
            || element == BuildingElement.ACCENT
            || element == BuildingElement.UTILITY;
    }

    private int hash(
        long seed,
        int blockX,
        int blockY,
        int blockZ,
        int bound
    ) {
        // Each coordinate is promoted to long, multiplied by its own constant and xored into the
        // seed, then put through the same steps as the planner's mix; the unsigned remainder gives
        // 0..bound-1.
        long value = seed;
        value ^= blockX * 0x632BE59BD9B4E019L;
        value ^= blockY * 0x9E3779B97F4A7C15L;
        value ^= blockZ * 0x94D049BB133111EBL;
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        value ^= value >>> 31;
        return (int) Long.remainderUnsigned(value, bound);
    }
}

/*
 * Decides which BuildingElement fills a single block of a starter building. It first works out the
 * intact procedural shape from a StarterBuildingPlan, then hands that result and a damage plan to
 * a BuildingDamageResolver. The intact pass checks a fixed order of cases, and the first match
 * wins: entrance path, vertical bounds, interior floor slabs, category-specific add-ons, roof,
 * then the wall shell as door, frame, window or plain wall. Category add-ons are placed using the
 * plan's facing and door position, which become outward and lateral distances. Apart from the
 * planner and resolver passed in at construction, every lookup is computed from the plan arguments
 * alone.
 */
package me.lanralio.overgrowth.world.building;

import me.lanralio.overgrowth.world.damage.BuildingDamagePlan;
import me.lanralio.overgrowth.world.damage.BuildingDamagePlanner;
import me.lanralio.overgrowth.world.damage.BuildingDamageResolver;
import me.lanralio.overgrowth.world.plot.BuildingCategory;

/**
 * Resolves the starter-building intact shell plus any damage contribution.
 */
public final class StarterBuildingShape {
    /**
     * Used only by the four-argument elementAt, which asks it for a new plan on each call.
     */
    private final BuildingDamagePlanner damagePlanner;
    private final BuildingDamageResolver damageResolver = new BuildingDamageResolver();

    public StarterBuildingShape() {
        this(new BuildingDamagePlanner());
    }

    public StarterBuildingShape(BuildingDamagePlanner damagePlanner) {
        this.damagePlanner = damagePlanner;
    }

    /**
     * Resolves one structural element, building a fresh damage plan on every call.
     * Callers holding a damage plan can use
     * {@link #elementAt(StarterBuildingPlan, BuildingDamagePlan, int, int, int)} instead.
     */
    public BuildingElement elementAt(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
        BuildingElement intact = intactElementAt(plan, blockX, blockY, blockZ);
        // Builds the damage plan again for every block. Callers sweeping many blocks of one plan
        // should build it once and use the five-argument overload.
        BuildingDamagePlan damage = this.damagePlanner.plan(plan);
        return this.damageResolver.resolve(plan, damage, intact, blockX, blockY, blockZ);
    }

    /**
     * Resolves one structural element from an already-built procedural plan plus a precomputed damage plan.
     */
    public BuildingElement elementAt(StarterBuildingPlan plan, BuildingDamagePlan damage, int blockX, int blockY, int blockZ) {
        BuildingElement intact = intactElementAt(plan, blockX, blockY, blockZ);
        return this.damageResolver.resolve(plan, damage, intact, blockX, blockY, blockZ);
    }

    private BuildingElement intactElementAt(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
        // This check comes before the bounds and footprint checks, so entrance path cells at base
        // level are returned even when they lie outside the building.
        if (blockY == plan.baseY() && plan.isEntrancePath(blockX, blockZ)) {
            return BuildingElement.PATH;
        }

        // Outside the building's vertical span nothing else is considered, so all later branches
        // can assume baseY <= blockY <= maximumY.
        if (blockY < plan.baseY() || blockY > plan.maximumY()) {
            return BuildingElement.NONE;
        }

        int relativeY = blockY - plan.baseY();
        // Slab levels sit every floorHeight blocks above the base and below the roof. For example,
        // baseY 64, floorHeight 4 and roofBaseY 76 give slabs at 68 and 72. A cell also counts as
        // slab when the footprint covers only the level beneath, so a narrower upper footprint
        // still gets a ceiling over the wider part below.
        if (blockY < plan.roofBaseY() && relativeY > 0 && Math.floorMod(relativeY, plan.floorHeight()) == 0) {
            if (plan.containsAt(blockX, blockY, blockZ) || plan.containsAt(blockX, blockY - 1, blockZ)) {
                return plan.containsAt(blockX, blockY, blockZ) && plan.isPerimeterAt(blockX, blockY, blockZ)
                        ? BuildingElement.FRAME
                        : BuildingElement.FLOOR;
            }
        }

        // Add-ons override the roof and the shell, but only where supportsSpecializedElement finds
        // something to attach them to. Otherwise the cell falls through to the normal shape.
        BuildingElement specialized = specializedElementAt(plan, blockX, blockY, blockZ);
        if (specialized != BuildingElement.NONE && supportsSpecializedElement(plan, blockX, blockY, blockZ)) {
            return specialized;
        }

        // On or above the roof base only the roof layer itself is produced. Anything built higher
        // must come from an add-on above.
        if (blockY >= plan.roofBaseY()) {
            return roofElement(plan, blockX, blockY, blockZ);
        }

        if (!plan.containsAt(blockX, blockY, blockZ)) {
            return BuildingElement.NONE;
        }

        // The ground level inside the footprint is solid, perimeter included, so doors and walls
        // start at baseY + 1.
        if (blockY == plan.baseY()) {
            return BuildingElement.FLOOR;
        }

        // Interior cells between slab levels are left empty as room space.
        if (!plan.isPerimeterAt(blockX, blockY, blockZ)) {
            return (blockY - plan.baseY()) % plan.floorHeight() == 0 ? BuildingElement.FLOOR : BuildingElement.NONE;
        }

        if (isDoor(plan, blockX, blockY, blockZ)) {
            // The door is two blocks tall at the door column: the lower half at baseY + 1 and the
            // upper half at baseY + 2.
            return blockY == plan.baseY() + 1 ? BuildingElement.DOOR_LOWER : BuildingElement.DOOR_UPPER;
        }

        // Frame is tested before window, so corners and banded slab rows stay solid even where the
        // facade pattern would open them.
        if (isFrame(plan, blockX, blockY, blockZ)) {
            return BuildingElement.FRAME;
        }

        if (isWindow(plan, blockX, blockY, blockZ)) {
            return BuildingElement.WINDOW;
        }

        return BuildingElement.WALL;
    }

    /**
     * A specialized piece is kept only inside the plot and only if it has something to hang from.
     * That can be the footprint itself, a roof cell below it, the level beneath, or footprint
     * cells up to 3 blocks away along an axis at the same height.
     */
    private boolean supportsSpecializedElement(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
        if (!plan.plot().contains(blockX, blockZ)) {
            return false;
        }

        if (plan.containsAt(blockX, blockY, blockZ)) {
            return true;
        }

        // Above the roof base, sideways reach and the level beneath are not used. The cell must
        // sit over a footprint cell at roof level, which is how rooftop units and chimneys stay on
        // the roof.
        if (blockY > plan.roofBaseY()) {
            return plan.containsAt(blockX, plan.roofBaseY(), blockZ);
        }

        if (plan.containsAt(blockX, blockY - 1, blockZ)) {
            return true;
        }

        // Only the four axis directions are scanned, never diagonals. A balcony corner diagonal to
        // the footprint therefore needs an axis neighbour within 3 blocks.
        for (int distance = 1; distance <= 3; distance++) {
            if (plan.containsAt(blockX - distance, blockY, blockZ)
                    || plan.containsAt(blockX + distance, blockY, blockZ)
                    || plan.containsAt(blockX, blockY, blockZ - distance)
                    || plan.containsAt(blockX, blockY, blockZ + distance)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The switch has no default branch, so every BuildingCategory constant must appear here or the
     * code will not compile.
     */
    private BuildingElement specializedElementAt(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
        return switch (plan.category()) {
            case WAREHOUSE -> warehouseElement(plan, blockX, blockY, blockZ);
            case HOUSE -> houseElement(plan, blockX, blockY, blockZ);
            case HOTEL -> hotelElement(plan, blockX, blockY, blockZ);
            case HOSPITAL -> hospitalElement(plan, blockX, blockY, blockZ);
            case FACTORY -> factoryElement(plan, blockX, blockY, blockZ);
            case SKYSCRAPER, TOWER, MID_RISE -> highRiseElement(plan, blockX, blockY, blockZ);
            case APARTMENT -> apartmentElement(plan, blockX, blockY, blockZ);
            case PARKING_GARAGE -> parkingElement(plan, blockX, blockY, blockZ);
            case CIVIC -> civicElement(plan, blockX, blockY, blockZ);
        };
    }

    private BuildingElement highRiseElement(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
        // outward and lateral locate the cell relative to the front facade and the door column.
        int outward = outwardDistance(plan, blockX, blockZ);
        int lateral = lateralDistance(plan, blockX, blockZ);

        // A canopy one to three blocks out from the front, up to 3 blocks either side of the door,
        // at baseY + 3. For example, facing NORTH with minimumZ 10 and doorX 20, the cell x 22, z
        // 8 gives outward 2 and lateral 2.
        if (outward >= 1 && outward <= 3 && lateral <= 3 && blockY == plan.baseY() + 3) {
            return BuildingElement.ACCENT;
        }

        // Supports under the outer canopy corners at levels 1 and 2, where outward and lateral
        // both equal 3.
        if (outward == 3 && lateral == 3 && blockY >= plan.baseY() + 1 && blockY <= plan.baseY() + 2) {
            return BuildingElement.UTILITY;
        }

        if (plan.category() == BuildingCategory.MID_RISE
                && outwardDistance(plan, blockX, blockZ) == 1
                && lateralDistance(plan, blockX, blockZ) <= 3
                && blockY == plan.baseY() + 3) {
            return BuildingElement.ACCENT;
        }

        return BuildingElement.NONE;
    }

    private BuildingElement apartmentElement(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
        int outward = outwardDistance(plan, blockX, blockZ);
        int lateral = lateralDistance(plan, blockX, blockZ);
        int relativeY = blockY - plan.baseY();
        // story and floorOffset split the height into storey index and height within that storey.
        // floorMod and floorDiv keep them consistent for any integer input.
        int story = Math.floorDiv(relativeY, plan.floorHeight());
        int floorOffset = Math.floorMod(relativeY, plan.floorHeight());

        // Only odd storeys get balconies, never the ground or top storey. For example, with
        // stories 5 this leaves storeys 1 and 3.
        if (story <= 0 || story >= plan.stories() - 1 || story % 2 == 0) {
            return BuildingElement.NONE;
        }

        if (outward < 1 || outward > 2 || lateral > 4) {
            return BuildingElement.NONE;
        }

        // The balcony deck sits on the storey's slab row, 1 to 2 blocks out and up to 4 blocks
        // either side of the door.
        if (floorOffset == 0) {
            return BuildingElement.ACCENT;
        }

        // One block above the deck, only the deck's outer edge and its two side ends are filled.
        if (floorOffset == 1 && (outward == 2 || lateral == 4)) {
            return BuildingElement.UTILITY;
        }

        return BuildingElement.NONE;
    }

    private BuildingElement warehouseElement(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
        // Only the two layers directly above the roof base are used.
        if (blockY <= plan.roofBaseY() || blockY > plan.roofBaseY() + 2) {
            return BuildingElement.NONE;
        }

        // Two 3x3 blocks of rooftop units, one around each roof anchor. If the anchors are close,
        // the areas can overlap.
        boolean airUnits = Math.abs(blockX - plan.roofAnchorX()) <= 1 && Math.abs(blockZ - plan.roofAnchorZ()) <= 1;
        boolean vent = Math.abs(blockX - plan.secondaryRoofAnchorX()) <= 1 && Math.abs(blockZ - plan.secondaryRoofAnchorZ()) <= 1;
        return airUnits || vent ? BuildingElement.UTILITY : BuildingElement.NONE;
    }

    private BuildingElement houseElement(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
        int outward = outwardDistance(plan, blockX, blockZ);
        int lateral = lateralDistance(plan, blockX, blockZ);

        return outward == 1 && lateral <= 2 && blockY == plan.baseY() + 3
                ? BuildingElement.ACCENT
                : BuildingElement.NONE;
    }

    private BuildingElement hotelElement(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
        int outward = outwardDistance(plan, blockX, blockZ);
        int lateral = lateralDistance(plan, blockX, blockZ);

        // A front canopy at baseY + 3, with utility posts under its outer corners at levels 1 and
        // 2.
        if (outward >= 1 && outward <= 2 && lateral <= 2) {
            if (blockY == plan.baseY() + 3) {
                return BuildingElement.ACCENT;
            }
            if (outward == 2 && lateral == 2 && blockY >= plan.baseY() + 1 && blockY <= plan.baseY() + 2) {
                return BuildingElement.UTILITY;
            }
        }

        if (blockY > plan.roofBaseY()) {
            int layer = blockY - plan.roofBaseY();
            // A stepped rooftop block that shrinks by one on each side per layer. Layer 1 is inset
            // 4 from every edge and layer 2 is inset 5, until the inset range becomes empty.
            int inset = 3 + layer;
            if (blockX >= plan.minimumX() + inset
                    && blockX <= plan.maximumX() - inset
                    && blockZ >= plan.minimumZ() + inset
                    && blockZ <= plan.maximumZ() - inset) {
                return BuildingElement.ACCENT;
            }
        }

        return BuildingElement.NONE;
    }

    private BuildingElement hospitalElement(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
        // Height of the facade cross. For example, stories 3 and floorHeight 4 give min(8, 9),
        // which is baseY + 8. A short building lowers it to its height minus 3.
        int crossY = plan.baseY() + Math.min(8, plan.stories() * plan.floorHeight() - 3);
        int lateral = lateralDistance(plan, blockX, blockZ);
        if (isFrontFacade(plan, blockX, blockZ)
                && (lateral == 0 && Math.abs(blockY - crossY) <= 2 || lateral <= 2 && blockY == crossY)) {
            return BuildingElement.ACCENT;
        }

        int centerX = plan.roofAnchorX();
        int centerZ = plan.roofAnchorZ();
        if (blockY == plan.roofBaseY()) {
            int deltaX = Math.abs(blockX - centerX);
            int deltaZ = Math.abs(blockZ - centerZ);
            // On the roof layer this replaces ROOF cells with two 7-long bars 3 blocks either side
            // of the roof anchor in X, joined by a crossbar along the anchor's Z row.
            if (deltaX == 3 && deltaZ <= 3 || deltaZ == 0 && deltaX <= 3) {
                return BuildingElement.ACCENT;
            }
        }

        // A 3x3 unit one block above the roof, centred on the roof anchor.
        if (blockY == plan.roofBaseY() + 1 && Math.abs(blockX - centerX) <= 1 && Math.abs(blockZ - centerZ) <= 1) {
            return BuildingElement.UTILITY;
        }

        return BuildingElement.NONE;
    }

    private BuildingElement factoryElement(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
        // Single-column chimneys at both roof anchors, 7 blocks tall above the roof.
        if (blockY > plan.roofBaseY() && blockY <= plan.roofBaseY() + 7 && isFactoryChimney(plan, blockX, blockZ)) {
            return BuildingElement.UTILITY;
        }

        return BuildingElement.NONE;
    }

    private BuildingElement parkingElement(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
        int relativeY = blockY - plan.baseY();
        int floorOffset = Math.floorMod(relativeY, plan.floorHeight());
        int story = Math.floorDiv(relativeY, plan.floorHeight());
        // Ramps occupy height offsets 1 and 2 of every storey except the top one. Offset 0 is the
        // slab.
        if (story >= plan.stories() - 1 || floorOffset != 1 && floorOffset != 2) {
            return BuildingElement.NONE;
        }

        // Ramps run along the longer horizontal axis. A square plan uses X.
        if (plan.width() >= plan.depth()) {
            // The ramp climbs one block per level, and its direction alternates by storey. With
            // minimumX 0, storey 0 uses x 3 at offset 1 and x 4 at offset 2. Odd storeys start
            // from maximumX and run towards lower X. Each ramp is 3 wide, centred on the roof
            // anchor.
            int rampX = story % 2 == 0 ? plan.minimumX() + 2 + floorOffset : plan.maximumX() - 2 - floorOffset;
            int centerZ = plan.roofAnchorZ();
            return blockX == rampX && Math.abs(blockZ - centerZ) <= 1
                    ? BuildingElement.RAMP
                    : BuildingElement.NONE;
        }

        int rampZ = story % 2 == 0 ? plan.minimumZ() + 2 + floorOffset : plan.maximumZ() - 2 - floorOffset;
        int centerX = plan.roofAnchorX();
        return blockZ == rampZ && Math.abs(blockX - centerX) <= 1
                ? BuildingElement.RAMP
                : BuildingElement.NONE;
    }

    private BuildingElement civicElement(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
        int outward = outwardDistance(plan, blockX, blockZ);
        int lateral = lateralDistance(plan, blockX, blockZ);
        // Columns stop below the roof and at most two storeys above the base.
        int columnTop = Math.min(plan.roofBaseY() - 1, plan.baseY() + plan.floorHeight() * 2);

        // A colonnade one block in front of the facade, with columns at 3 and 6 blocks either side
        // of the door.
        if (outward == 1 && (lateral == 3 || lateral == 6) && blockY >= plan.baseY() + 1 && blockY <= columnTop) {
            return BuildingElement.ACCENT;
        }

        if (blockY > plan.roofBaseY()) {
            int layer = blockY - plan.roofBaseY();
            // A stepped pyramid over the roof anchor with radius 3, then 2, then 1. Layers from 4
            // upward produce nothing.
            int radius = 4 - layer;
            int centerX = plan.roofAnchorX();
            int centerZ = plan.roofAnchorZ();
            if (radius >= 1 && Math.abs(blockX - centerX) <= radius && Math.abs(blockZ - centerZ) <= radius) {
                return BuildingElement.ACCENT;
            }
        }

        return BuildingElement.NONE;
    }

    private boolean isFactoryChimney(StarterBuildingPlan plan, int blockX, int blockZ) {
        return blockX == plan.roofAnchorX() && blockZ == plan.roofAnchorZ()
                || blockX == plan.secondaryRoofAnchorX() && blockZ == plan.secondaryRoofAnchorZ();
    }

    private boolean isFrontFacade(StarterBuildingPlan plan, int blockX, int blockZ) {
        return switch (plan.facing()) {
            case NORTH -> blockZ == plan.minimumZ();
            case SOUTH -> blockZ == plan.maximumZ();
            case EAST -> blockX == plan.maximumX();
            case WEST -> blockX == plan.minimumX();
        };
    }

    /**
     * Positive in front of the facade, zero on its plane and negative behind it.
     */
    private int outwardDistance(StarterBuildingPlan plan, int blockX, int blockZ) {
        return switch (plan.facing()) {
            case NORTH -> plan.minimumZ() - blockZ;
            case SOUTH -> blockZ - plan.maximumZ();
            case EAST -> blockX - plan.maximumX();
            case WEST -> plan.minimumX() - blockX;
        };
    }

    /**
     * Measured along the facade from the door column. Facing NORTH or SOUTH uses X; facing EAST or
     * WEST uses Z.
     */
    private int lateralDistance(StarterBuildingPlan plan, int blockX, int blockZ) {
        return switch (plan.facing()) {
            case NORTH, SOUTH -> Math.abs(blockX - plan.doorX());
            case EAST, WEST -> Math.abs(blockZ - plan.doorZ());
        };
    }

    private BuildingElement roofElement(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
        // The roof is only laid over cells that the footprint covers at roof level.
        if (!plan.containsAt(blockX, plan.roofBaseY(), blockZ)) {
            return BuildingElement.NONE;
        }

        return blockY == plan.roofBaseY() ? BuildingElement.ROOF : BuildingElement.NONE;
    }

    private boolean isDoor(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
        return blockX == plan.doorX() && blockZ == plan.doorZ()
                && (blockY == plan.baseY() + 1 || blockY == plan.baseY() + 2);
    }

    private boolean isFrame(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
        // Corners are always frame. Other frame cells appear only on slab rows.
        if (plan.isCornerAt(blockX, blockY, blockZ)) {
            return true;
        }

        int relativeY = blockY - plan.baseY();
        if (Math.floorMod(relativeY, plan.floorHeight()) != 0) {
            return false;
        }

        // Multi-storey buildings band every slab row. A single storey uses a style-dependent rule
        // that tests whether the storey index is a multiple of 2, a multiple of 3, exactly 0, or
        // always frame.
        if (plan.stories() > 1) {
            return true;
        }

        int story = Math.floorDiv(relativeY, plan.floorHeight());
        return switch (plan.style()) {
            case CORPORATE_GLASS, MEDICAL_MODERN, CONCRETE_GARAGE -> true;
            case ART_DECO_STONE, BRUTALIST_CONCRETE, CIVIC_STONE -> story % 2 == 0;
            case RED_BRICK, WEATHERED_TENEMENT, BRICK_FACTORY -> story % 3 == 0;
            case STEEL_INDUSTRIAL, TIMBER_SUBURBAN, MASONRY_SUBURBAN -> story == 0;
        };
    }

    private boolean isWindow(StarterBuildingPlan plan, int blockX, int blockY, int blockZ) {
        // Plain % is enough here because blockY is never below baseY at this point.
        int floorOffset = (blockY - plan.baseY()) % plan.floorHeight();
        // Industrial buildings get windows only at heights 3 to 4 within a storey. Garages open
        // from 1, houses only at 2, and all others from 2 upward.
        if (plan.category() == BuildingCategory.WAREHOUSE || plan.category() == BuildingCategory.FACTORY) {
            return floorOffset >= 3 && floorOffset <= 4 && facadePattern(plan, blockX, blockZ);
        }

        if (plan.category() == BuildingCategory.PARKING_GARAGE) {
            return floorOffset >= 1 && facadePattern(plan, blockX, blockZ);
        }

        if (plan.category() == BuildingCategory.HOUSE) {
            return floorOffset == 2 && facadePattern(plan, blockX, blockZ);
        }

        return floorOffset >= 2 && facadePattern(plan, blockX, blockZ);
    }

    private boolean facadePattern(StarterBuildingPlan plan, int blockX, int blockZ) {
        // East and west walls run along Z, so the pattern uses Z there. All other walls use X.
        int coordinate = blockX == plan.minimumX() || blockX == plan.maximumX() ? blockZ : blockX;
        int spacing = switch (plan.style()) {
            case CORPORATE_GLASS, MEDICAL_MODERN, CONCRETE_GARAGE -> 2;
            case WEATHERED_TENEMENT -> 2;
            case ART_DECO_STONE, RED_BRICK, BRICK_FACTORY -> 3;
            case TIMBER_SUBURBAN, MASONRY_SUBURBAN -> 3;
            case BRUTALIST_CONCRETE, CIVIC_STONE, STEEL_INDUSTRIAL -> 4;
        };
        // Every spacing-th column stays solid. For example, with spacing 3, coordinates 0, 3 and 6
        // are wall and the rest are glass. floorMod keeps the pattern regular across negative
        // coordinates.
        return Math.floorMod(coordinate, spacing) != 0;
    }
}

/*
 * Builds an underground bunker at a base position and keeps older bunkers current. build reshapes
 * the ground around the entrance, encases the footprint in a shell block and places the
 * bunker_fixed template. It then sets the note, radio, instructions and exit light, fills sixteen
 * chests and clears fluids. patchV3 upgrades a version 3 bunker in place. snapshotSupply and
 * removeOld serve replacing an earlier bunker: the starter chest contents copied by snapshotSupply
 * can be handed to build as previousSupply. Every offset here is local to base.
 */
package me.lanralio.beginnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

public final class BunkerLayout {
  /**
   * Height of the shaft: inside(), prepareSite and drain stop at DEPTH - 2, and patchV3 scrubs a
   * row at y = DEPTH.
   */
  public static final int DEPTH = 41;
  public static final int VERSION = 4;

  public static final BlockPos BED = new BlockPos(1, 1, 2);
  public static final BlockPos CHEST = new BlockPos(10, 2, 10);
  public static final BlockPos RADIO = new BlockPos(4, 2, 12);
  public static final BlockPos CODE_NOTE = new BlockPos(1, 2, 12);
  public static final BlockPos DOOR = new BlockPos(7, 1, 15);
  public static final BlockPos LIGHT = new BlockPos(7, 3, 15);
  public static final BlockPos EXIT = new BlockPos(7, 40, 18);

  /**
   * z offsets of the chest column at x = 10. Paired with y 1 and 2 they give sixteen chests. CHEST
   * (y 2, z 10) is one of them, which is how installLoot recognises the starter chest.
   */
  private static final int[] CHEST_Z = {1, 2, 4, 5, 10, 11, 13, 14};
  /**
   * Six candidate offsets; instructions() picks one per bunker.
   */
  private static final BlockPos[] INSTRUCTION_SPOTS = {
                new BlockPos(11, 1, 3),
                new BlockPos(12, 1, 6),
                new BlockPos(13, 1, 7),
                new BlockPos(11, 1, 8),
                new BlockPos(12, 1, 9),
                new BlockPos(13, 1, 12)};
  private static final ResourceLocation TEMPLATE = new ResourceLocation("zombielands_beginnings", "bunker_fixed");
  private static final ResourceLocation STARTER_LOOT = new ResourceLocation("zombielands_beginnings", "chests/starter_supplies");
  private static final ResourceLocation JUNK_LOOT = new ResourceLocation("zombielands_beginnings", "chests/bunker_scraps");

  private BunkerLayout() {}

  /**
   * previousSupply may be null. When it is non-null, it fills the starter chest in place of the
   * loot table. The IllegalStateExceptions are thrown after the terrain and shell have already
   * been changed.
   */
  public static void build(ServerLevel level, BlockPos base, int surface, List<ItemStack> previousSupply) {
    fitEntrance(level, base, surface);
    // fillInterior is true here, so every air or fluid cell in the footprint and in its one-block
    // border is filled before the template goes in.
    prepareSite(level, base, true);

    final StructureTemplate template = level.m_215082_().m_230359_(TEMPLATE);
    // The template must be exactly 15 x 42 x 21, matching the boxes in inside().
    if (template.m_163801_().m_123341_() != 15
        || template.m_163801_().m_123342_() != 42
        || template.m_163801_().m_123343_() != 21) {
      throw new IllegalStateException(
          "Zombie Lands bunker template is missing or has invalid dimensions");
    }
    if (!template.m_230328_(
        level,
        base,
        base,
        new StructurePlaceSettings().m_74392_(true),
        level.m_213780_(),
        2)) {
      throw new IllegalStateException("Zombie Lands bunker template could not be placed");
    }

    // The fixtures are set after placement, so they replace whatever the template holds at those
    // offsets.
    level.m_46597_(base.m_121955_(CODE_NOTE), Beginnings.CODE_NOTE.get().m_49966_());
    level.m_46597_(base.m_121955_(RADIO), Beginnings.RADIO.get().m_49966_());
    level.m_46597_(base.m_121955_(instructions(base)), Beginnings.INSTRUCTIONS.get().m_49966_());
    level.m_46597_(base.m_121955_(LIGHT), Beginnings.EXIT_LIGHT_OFF.get().m_49966_());
    installLoot(level, base, previousSupply);
    // Runs last, so fluids or waterlogging inside the room and shaft are cleared after everything
    // else is placed.
    drain(level, base);
  }

  /** Deterministically picks one of six spots for the instructions, based on the bunker position. */
  public static BlockPos instructions(BlockPos base) {
    // floorMod keeps the index in 0..5 even for negative hashes; a hash of -7 gives index 5. The
    // same base always gives the same spot, so build and patchV3 agree.
    return INSTRUCTION_SPOTS[Math.floorMod(Long.hashCode(base.m_121878_()), INSTRUCTION_SPOTS.length)];
  }

  /** Upgrades a version 3 bunker: clears old fixtures and reinstalls the note, radio and instructions. */
  public static void patchV3(ServerLevel level, BlockPos base) {
    // Two old container spots. If the block there matches, its contents are dropped into the world
    // before it is cleared, so items are not lost.
    for (final BlockPos offset : new BlockPos[] {new BlockPos(3, 1, 8), new BlockPos(12, 1, 8)}) {
      final BlockPos position = base.m_121955_(offset);
      if (level.m_8055_(position).m_60713_(Blocks.f_50618_)) {
        if (level.m_7702_(position) instanceof Container container) {
          Containers.m_19002_(level, position, container);
        }
        level.m_46597_(position, Blocks.f_50016_.m_49966_());
      }
    }
    final BlockPos hallway = base.m_7918_(7, 1, 10);
    if (level.m_8055_(hallway).m_60713_(Blocks.f_152555_)) level.m_46597_(hallway, Blocks.f_50016_.m_49966_());
    final BlockPos marker = base.m_7918_(8, 2, 10);
    if (level.m_8055_(marker).m_60713_(Blocks.f_50158_)) level.m_46597_(marker, Blocks.f_50016_.m_49966_());
    // Old fixture spots are cleared only when they hold a note, radio or instructions block, so
    // unrelated blocks stay.
    for (final BlockPos offset : new BlockPos[] {new BlockPos(3, 2, 8), new BlockPos(7, 2, 10), new BlockPos(12, 2, 8)}) {
      final BlockPos position = base.m_121955_(offset);
      final BlockState state = level.m_8055_(position);
      if (state.m_60713_(Beginnings.CODE_NOTE.get())
          || state.m_60713_(Beginnings.RADIO.get())
          || state.m_60713_(Beginnings.INSTRUCTIONS.get())) {
        level.m_46597_(position, Blocks.f_50016_.m_49966_());
      }
    }
    level.m_46597_(base.m_121955_(CODE_NOTE), Beginnings.CODE_NOTE.get().m_49966_());
    level.m_46597_(base.m_121955_(RADIO), Beginnings.RADIO.get().m_49966_());
    level.m_46597_(base.m_121955_(instructions(base)), Beginnings.INSTRUCTIONS.get().m_49966_());
    // Scrubs x 0..3 on the row at y = DEPTH, z = 20 when those cells hold the matched block.
    for (int x = 0; x < 4; x++) {
      final BlockPos position = base.m_7918_(x, DEPTH, 20);
      if (level.m_8055_(position).m_60713_(Blocks.f_50652_)) {
        level.m_46597_(position, Blocks.f_50016_.m_49966_());
      }
    }
    // With fillInterior false, only the border cells are filled, so the existing rooms and their
    // contents stay intact.
    prepareSite(level, base, false);
    drain(level, base);
  }

  /** Whether a local offset lies within the main room or the exit shaft. */
  private static boolean inside(int x, int y, int z) {
    // The main room spans x 0..14, y 0..9, z 0..15. The shaft spans x 5..9, y 0..39, z 15..19. The
    // two boxes overlap at z 15.
    return (x >= 0 && x <= 14 && y >= 0 && y <= 9 && z >= 0 && z <= 15)
        || (x >= 5 && x <= 9 && y >= 0 && y <= DEPTH - 2 && z >= 15 && z <= 19);
  }

  /**
   * A cell is part of the shell if it is inside or touches an inside cell by a face. For example,
   * (-1,0,0) counts because of (0,0,0), while the diagonal (-1,-1,0) does not. Only air or
   * fluid-holding cells are replaced. Flag 2 sends the change to clients without neighbour
   * updates.
   */
  private static void prepareSite(ServerLevel level, BlockPos base, boolean fillInterior) {
    for (int x = -1; x <= 15; x++) {
      for (int y = -1; y <= DEPTH - 2; y++) {
        for (int z = -1; z <= 20; z++) {
          final boolean internal = inside(x, y, z);
          if (internal && !fillInterior) continue;
          final boolean buildableShell = internal
              || inside(x - 1, y, z)
              || inside(x + 1, y, z)
              || inside(x, y - 1, z)
              || inside(x, y + 1, z)
              || inside(x, y, z - 1)
              || inside(x, y, z + 1);
          if (!buildableShell) continue;
          final BlockPos position = base.m_7918_(x, y, z);
          final BlockState state = level.m_8055_(position);
          if (state.m_60795_() || !state.m_60819_().m_76178_()) {
            level.m_7731_(position, Blocks.f_152589_.m_49966_(), 2);
          }
        }
      }
    }
  }

  /**
   * Waterlogged blocks keep their block and lose the water. Any other cell still holding fluid
   * becomes air.
   */
  private static void drain(ServerLevel level, BlockPos base) {
    for (int x = 0; x <= 14; x++) {
      for (int y = 0; y <= DEPTH - 2; y++) {
        for (int z = 0; z <= 19; z++) {
          if (!inside(x, y, z)) continue;
          final BlockPos position = base.m_7918_(x, y, z);
          final BlockState state = level.m_8055_(position);
          if (state.m_61138_(BlockStateProperties.f_61362_)
              && state.m_61143_(BlockStateProperties.f_61362_)) {
            level.m_7731_(
                position, state.m_61124_(BlockStateProperties.f_61362_, false), 2);
          } else if (!state.m_60819_().m_76178_()) {
            level.m_7731_(position, Blocks.f_50016_.m_49966_(), 2);
          }
        }
      }
    }
  }

  private static void installLoot(ServerLevel level, BlockPos base, List<ItemStack> previousSupply) {
    final Block lootrChest =
        ForgeRegistries.BLOCKS.getValue(new ResourceLocation("lootr", "lootr_chest"));
    // Lootr chests are used only when the mod is loaded and the registry gives a real block, not
    // null or air.
    final boolean useLootr =
        ModList.get().isLoaded("lootr") && lootrChest != null && lootrChest != Blocks.f_50016_;
    for (final int y : new int[] {1, 2}) {
      for (final int z : CHEST_Z) {
        final BlockPos position = base.m_7918_(10, y, z);
        final boolean starter = position.equals(base.m_121955_(CHEST));
        // A preserved starter chest is always a vanilla chest, because the copy below needs a
        // ChestBlockEntity.
        final boolean preserve = starter && previousSupply != null;
        final Block block = useLootr && !preserve ? lootrChest : Blocks.f_50087_;
        BlockState state = block.m_49966_();
        // Facing east and single type stop neighbouring chests from merging into doubles.
        // hasProperty guards against chest blocks without these properties.
        if (state.m_61138_(ChestBlock.f_51478_)) {
          state = state.m_61124_(ChestBlock.f_51478_, Direction.EAST);
        }
        if (state.m_61138_(ChestBlock.f_51479_)) {
          state = state.m_61124_(ChestBlock.f_51479_, ChestType.SINGLE);
        }
        level.m_7731_(position, state, 2);
        if (preserve && level.m_7702_(position) instanceof ChestBlockEntity chest) {
          // Copies up to the smaller of the list size and the slot count. For example, 30 items
          // into 27 slots drops the last 3.
          for (int slot = 0; slot < Math.min(previousSupply.size(), chest.m_6643_()); slot++) {
            chest.m_6836_(slot, previousSupply.get(slot).m_41777_());
          }
          chest.m_6596_();
        } else {
          // The seed is the world seed XOR the packed position, so each chest's roll repeats for
          // the same world and spot.
          RandomizableContainerBlockEntity.m_222766_(
              level,
              RandomSource.m_216335_(level.m_7328_() ^ position.m_121878_()),
              position,
              starter ? STARTER_LOOT : JUNK_LOOT);
        }
      }
    }
  }

  /**
   * distance is the larger of the x and z gaps outside the rectangle x 3..11, z 14..21. Cells at
   * distance 4 or more are left alone. target blends the wanted surface with natural ground in
   * quarters, with rounding. With surface 65 (target surface 64) and natural 60, distance 0 gives
   * 64, distance 1 gives (192+60+2)/4 = 63, and distance 3 gives 61.
   */
  private static void fitEntrance(ServerLevel level, BlockPos base, int surface) {
    final int targetSurface = surface - 1;
    for (int x = -1; x <= 15; x++) {
      for (int z = 10; z <= 25; z++) {
        final int distance =
            Math.max(Math.max(Math.max(3 - x, x - 11), 0), Math.max(Math.max(14 - z, z - 21), 0));
        if (distance >= 4) continue;
        final int worldX = base.m_123341_() + x;
        final int worldZ = base.m_123343_() + z;
        final int natural = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, worldX, worldZ) - 1;
        final int target = (targetSurface * (4 - distance) + natural * distance + 2) / 4;
        // Ring cells whose blended height equals the natural one are skipped. Cells at distance 0
        // are always rewritten.
        if (target == natural && distance > 0) continue;
        final BlockState original = level.m_8055_(new BlockPos(worldX, natural, worldZ));
        // The top keeps the sand, red sand or gravel family of the ground it replaces; anything
        // else becomes grass. The support below is sand under sand, red sand under red sand, and
        // dirt otherwise.
        final BlockState top = original.m_60713_(Blocks.f_49992_) || original.m_60713_(Blocks.f_50062_)
            ? Blocks.f_49992_.m_49966_()
            : original.m_60713_(Blocks.f_49993_) || original.m_60713_(Blocks.f_50394_)
                ? Blocks.f_49993_.m_49966_()
                : original.m_60713_(Blocks.f_49994_)
                    ? Blocks.f_49994_.m_49966_()
                    : Blocks.f_50440_.m_49966_();
        final BlockState support = top.m_60713_(Blocks.f_49992_)
            ? Blocks.f_49992_.m_49966_()
            : top.m_60713_(Blocks.f_49993_)
                ? Blocks.f_49993_.m_49966_()
                : Blocks.f_50493_.m_49966_();
        // Clears from just above target up to four above the natural top, clamped to the build
        // limits.
        for (int y = Math.max(target + 1, level.m_141937_());
            y <= Math.min(natural + 4, level.m_151558_() - 1);
            y++) {
          level.m_7731_(new BlockPos(worldX, y, worldZ), Blocks.f_50016_.m_49966_(), 2);
        }
        // When raising, fills every cell from natural+1 up to target-1, plus the three cells below
        // target. When lowering, only target-3..target-1 are filled. For example, natural 60 and
        // target 62 fill y 59..61.
        for (int y = Math.max(level.m_141937_(), Math.min(natural, target) - 3); y < target; y++) {
          if (y <= natural && y < target - 3) continue;
          level.m_7731_(new BlockPos(worldX, y, worldZ), support, 2);
        }
        level.m_7731_(new BlockPos(worldX, target, worldZ), top, 2);
      }
    }
  }

  /**
   * Version 1 and 2 bunkers kept the chest at other offsets; later versions use CHEST. Returns
   * null when no chest block entity is found, so build then rolls fresh loot. Each stack is
   * copied.
   */
  public static List<ItemStack> snapshotSupply(ServerLevel level, BlockPos oldBase, int version) {
    final BlockPos chestPos = version == 1
        ? oldBase.m_7918_(-4, 1, 0)
        : version == 2 ? oldBase.m_7918_(-6, 1, 2) : oldBase.m_121955_(CHEST);
    if (!(level.m_7702_(chestPos) instanceof ChestBlockEntity chest)) return null;
    final List<ItemStack> items = new ArrayList<>();
    for (int slot = 0; slot < chest.m_6643_(); slot++) {
      items.add(chest.m_8020_(slot).m_41777_());
    }
    return items;
  }

  /**
   * Rewrites every column of the old footprint, from one below oldBase up to surface+3, as layered
   * natural ground. Version 1 uses a smaller footprint.
   */
  public static void removeOld(
      ServerLevel level, BlockPos oldBase, int surface, int version) {
    final int minX = version == 1 ? -7 : -9;
    final int maxX = version == 1 ? 7 : 9;
    final int minZ = version == 1 ? -6 : -8;
    final int maxZ = version == 1 ? 8 : 13;
    final int minY = oldBase.m_123342_() - 1;
    final int[] heights = new int[4];
    for (int x = minX; x <= maxX; x++) {
      for (int z = minZ; z <= maxZ; z++) {
        // Samples four heights 5 blocks past the footprint edges: two in line with this row and
        // two in line with this column.
        heights[0] = level.m_6924_(
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, oldBase.m_123341_() + minX - 5, oldBase.m_123343_() + z);
        heights[1] = level.m_6924_(
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, oldBase.m_123341_() + maxX + 5, oldBase.m_123343_() + z);
        heights[2] = level.m_6924_(
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, oldBase.m_123341_() + x, oldBase.m_123343_() + minZ - 5);
        heights[3] = level.m_6924_(
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, oldBase.m_123341_() + x, oldBase.m_123343_() + maxZ + 5);
        Arrays.sort(heights);
        // Averages the middle two of the sorted heights, a median that ignores one outlier on each
        // side. For example, 62, 64, 65, 70 gives 64.
        final int natural = (heights[1] + heights[2]) / 2;
        for (int y = minY; y <= surface + 3; y++) {
          // Layers are air at natural and above, grass at natural-1, dirt from natural-4 to
          // natural-2, and stone below.
          final BlockState state = y >= natural
              ? Blocks.f_50016_.m_49966_()
              : y == natural - 1
                  ? Blocks.f_50440_.m_49966_()
                  : y >= natural - 4
                      ? Blocks.f_50493_.m_49966_()
                      : Blocks.f_50069_.m_49966_();
          level.m_7731_(
              new BlockPos(oldBase.m_123341_() + x, y, oldBase.m_123343_() + z), state, 2);
        }
      }
    }
  }
}

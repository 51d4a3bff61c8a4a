// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.Blocks, the vanilla blocks the mods name, with their
// destroy time and blast resistance (none given: broken at once).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Several blocks here are plain Block instances where Minecraft uses a class with its own state
 * properties: water carries a fluid but no level, whereas Minecraft's water states have levels 0
 * to 15; the two slabs have no slab type; the mossy cobblestone wall has no connecting sides; and
 * the cave, weeping and twisting vine heads have no age.
 */
public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_()).air());
    /** STONE */
    public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /** GRASS_BLOCK */
    public static final Block f_50440_ = register("grass_block", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.6F, 0.6F)).tag(BlockTags.f_144274_));
    /** DIRT */
    public static final Block f_50493_ = register("dirt", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.5F, 0.5F)).tag(BlockTags.f_144274_));
    /** COARSE_DIRT */
    public static final Block f_50546_ = register("coarse_dirt", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.5F, 0.5F)).tag(BlockTags.f_144274_));
    /** GRAVEL */
    public static final Block f_49994_ = register("gravel", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.6F, 0.6F)));
    /** SAND */
    public static final Block f_49992_ = register("sand", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.5F, 0.5F)));
    /** RED_SAND */
    public static final Block f_49993_ = register("red_sand", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.5F, 0.5F)));
    /** SANDSTONE */
    public static final Block f_50062_ = register("sandstone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.8F, 0.8F)));
    /** RED_SANDSTONE */
    public static final Block f_50394_ = register("red_sandstone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.8F, 0.8F)));
    /** WATER */
    public static final Block f_49990_ = register("water", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(100.0F, 100.0F)).fluid(FluidState.WATER));
    /** FARMLAND */
    public static final Block f_50093_ = register("farmland", new FarmBlock(BlockBehaviour.Properties.m_284310_().m_60913_(0.6F, 0.6F)));
    /** WHEAT */
    public static final Block f_50092_ = register("wheat", new CropBlock(BlockBehaviour.Properties.m_284310_()));
    /** DIRT_PATH */
    public static final Block f_152481_ = register("dirt_path", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.65F, 0.65F)));
    /** GRASS */
    public static final Block f_50034_ = register("grass", new BushBlock(BlockBehaviour.Properties.m_284310_()).tag(BlockTags.f_278411_));
    /** FERN */
    public static final Block f_50035_ = register("fern", new BushBlock(BlockBehaviour.Properties.m_284310_()).tag(BlockTags.f_278411_));
    /** VINE */
    public static final Block f_50191_ = register("vine", new VineBlock(BlockBehaviour.Properties.m_284310_().m_60913_(0.2F, 0.2F).m_60910_()).tag(BlockTags.f_278411_));
    /** CAVE_VINES */
    public static final Block f_152538_ = register("cave_vines", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    /** CAVE_VINES_PLANT */
    public static final Block f_152539_ = register("cave_vines_plant", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    /** WEEPING_VINES */
    public static final Block f_50702_ = register("weeping_vines", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    /** WEEPING_VINES_PLANT */
    public static final Block f_50703_ = register("weeping_vines_plant", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    /** TWISTING_VINES */
    public static final Block f_50704_ = register("twisting_vines", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    /** TWISTING_VINES_PLANT */
    public static final Block f_50653_ = register("twisting_vines_plant", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    /** MOSS_CARPET */
    public static final Block f_152543_ = register("moss_carpet", new CarpetBlock(BlockBehaviour.Properties.m_284310_().m_60913_(0.1F, 0.1F)));
    /** MOSS_BLOCK */
    public static final Block f_152544_ = register("moss_block", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.1F, 0.1F)).tag(BlockTags.f_144274_));
    /** BROWN_MUSHROOM_BLOCK */
    public static final Block f_50180_ = register("brown_mushroom_block", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.2F, 0.2F)));
    /** RED_MUSHROOM_BLOCK */
    public static final Block f_50181_ = register("red_mushroom_block", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.2F, 0.2F)));
    /** MUSHROOM_STEM */
    public static final Block f_50182_ = register("mushroom_stem", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.2F, 0.2F)));
    /** MANGROVE_ROOTS */
    public static final Block f_220833_ = register("mangrove_roots", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.7F, 0.7F)));
    /** MUDDY_MANGROVE_ROOTS */
    public static final Block f_220834_ = register("muddy_mangrove_roots", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.7F, 0.7F)));
    /** BAMBOO */
    public static final Block f_50571_ = register("bamboo", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.0F, 1.0F)));
    /** BAMBOO_SAPLING */
    public static final Block f_50570_ = register("bamboo_sapling", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.0F, 1.0F).m_60910_()));
    /** CACTUS */
    public static final Block f_50128_ = register("cactus", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.4F, 0.4F)));
    /** SUGAR_CANE */
    public static final Block f_50130_ = register("sugar_cane", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    /** COCOA */
    public static final Block f_50262_ = register("cocoa", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.2F, 3.0F)));
    /** BEE_NEST */
    public static final Block f_50717_ = register("bee_nest", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.3F, 0.3F)));
    /** STONE_BRICKS */
    public static final Block f_50222_ = register("stone_bricks", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /** MOSSY_STONE_BRICKS */
    public static final Block f_50223_ = register("mossy_stone_bricks", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /** CRACKED_STONE_BRICKS */
    public static final Block f_50224_ = register("cracked_stone_bricks", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /** CHISELED_STONE_BRICKS */
    public static final Block f_50225_ = register("chiseled_stone_bricks", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /** STONE_BRICK_SLAB */
    public static final Block f_50411_ = register("stone_brick_slab", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    /** STONE_BRICK_STAIRS */
    public static final Block f_50194_ = register("stone_brick_stairs", new StairBlock(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /** POLISHED_DIORITE_STAIRS */
    public static final Block f_50632_ = register("polished_diorite_stairs", new StairBlock(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /** POLISHED_ANDESITE_SLAB */
    public static final Block f_50602_ = register("polished_andesite_slab", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /** SMOOTH_STONE */
    public static final Block f_50470_ = register("smooth_stone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    /** POLISHED_ANDESITE */
    public static final Block f_50387_ = register("polished_andesite", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /** ANDESITE */
    public static final Block f_50334_ = register("andesite", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /** POLISHED_DIORITE */
    public static final Block f_50281_ = register("polished_diorite", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /** GRAY_CONCRETE */
    public static final Block f_50497_ = register("gray_concrete", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.8F, 1.8F)));
    /** YELLOW_CONCRETE */
    public static final Block f_50494_ = register("yellow_concrete", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.8F, 1.8F)));
    /** WHITE_CONCRETE */
    public static final Block f_50542_ = register("white_concrete", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.8F, 1.8F)));
    /** LIGHT_GRAY_CONCRETE */
    public static final Block f_50498_ = register("light_gray_concrete", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.8F, 1.8F)));
    /** RED_CONCRETE */
    public static final Block f_50504_ = register("red_concrete", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.8F, 1.8F)));
    /** POLISHED_DEEPSLATE */
    public static final Block f_152555_ = register("polished_deepslate", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.5F, 6.0F)));
    /** DEEPSLATE_TILES */
    public static final Block f_152559_ = register("deepslate_tiles", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.5F, 6.0F)));
    /** DEEPSLATE_BRICKS */
    public static final Block f_152589_ = register("deepslate_bricks", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.5F, 6.0F)));
    /** CRACKED_DEEPSLATE_TILES */
    public static final Block f_152595_ = register("cracked_deepslate_tiles", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.5F, 6.0F)));
    /** CALCITE */
    public static final Block f_152497_ = register("calcite", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.75F, 0.75F)));
    /** TUFF */
    public static final Block f_152496_ = register("tuff", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /** BRICKS */
    public static final Block f_50076_ = register("bricks", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    /** MUD_BRICKS */
    public static final Block f_220844_ = register("mud_bricks", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 3.0F)));
    /** PACKED_MUD */
    public static final Block f_220843_ = register("packed_mud", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.0F, 3.0F)));
    /** POLISHED_BLACKSTONE_BRICKS */
    public static final Block f_50735_ = register("polished_blackstone_bricks", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /** BLACKSTONE */
    public static final Block f_50730_ = register("blackstone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    /** COBBLESTONE */
    public static final Block f_50652_ = register("cobblestone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    /** MOSSY_COBBLESTONE */
    public static final Block f_50079_ = register("mossy_cobblestone", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    /** MOSSY_COBBLESTONE_WALL */
    public static final Block f_50275_ = register("mossy_cobblestone_wall", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F)));
    /** OAK_PLANKS */
    public static final Block f_50705_ = register("oak_planks", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F)));
    /** SPRUCE_PLANKS */
    public static final Block f_50741_ = register("spruce_planks", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F)));
    /** DARK_OAK_PLANKS */
    public static final Block f_50745_ = register("dark_oak_planks", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F)));
    /** STRIPPED_SPRUCE_LOG */
    public static final Block f_50005_ = register("stripped_spruce_log", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 2.0F)).tag(BlockTags.f_13106_));
    /** STRIPPED_OAK_LOG */
    public static final Block f_50010_ = register("stripped_oak_log", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 2.0F)).tag(BlockTags.f_13106_));
    /** STRIPPED_SPRUCE_WOOD */
    public static final Block f_50045_ = register("stripped_spruce_wood", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 2.0F)).tag(BlockTags.f_13106_));
    /** GLASS */
    public static final Block f_50058_ = register("glass", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.3F, 0.3F)));
    /** CYAN_STAINED_GLASS */
    public static final Block f_50209_ = register("cyan_stained_glass", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.3F, 0.3F)));
    /** GRAY_STAINED_GLASS */
    public static final Block f_50207_ = register("gray_stained_glass", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.3F, 0.3F)));
    /** BLACK_STAINED_GLASS */
    public static final Block f_50215_ = register("black_stained_glass", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.3F, 0.3F)));
    /** LIGHT_BLUE_STAINED_GLASS */
    public static final Block f_50203_ = register("light_blue_stained_glass", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.3F, 0.3F)));
    /** BROWN_STAINED_GLASS */
    public static final Block f_50212_ = register("brown_stained_glass", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.3F, 0.3F)));
    /** ORANGE_STAINED_GLASS */
    public static final Block f_50148_ = register("orange_stained_glass", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.3F, 0.3F)));
    /** LIGHT_GRAY_STAINED_GLASS */
    public static final Block f_50208_ = register("light_gray_stained_glass", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.3F, 0.3F)));
    /** GRAY_STAINED_GLASS_PANE */
    public static final Block f_50363_ = register("gray_stained_glass_pane", new CrossCollisionBlock(BlockBehaviour.Properties.m_284310_().m_60913_(0.3F, 0.3F)));
    /** IRON_BARS */
    public static final Block f_50183_ = register("iron_bars", new CrossCollisionBlock(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 6.0F)));
    /** SEA_LANTERN */
    public static final Block f_50386_ = register("sea_lantern", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(0.3F, 0.3F)));
    /** OAK_DOOR */
    public static final Block f_50154_ = register("oak_door", new DoorBlock(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 3.0F)));
    /** SPRUCE_DOOR */
    public static final Block f_50484_ = register("spruce_door", new DoorBlock(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 3.0F)));
    /** DARK_OAK_DOOR */
    public static final Block f_50488_ = register("dark_oak_door", new DoorBlock(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 3.0F)));
    /** LADDER */
    public static final Block f_50155_ = register("ladder", new LadderBlock(BlockBehaviour.Properties.m_284310_().m_60913_(0.4F, 0.4F)));
    /** CHEST */
    public static final Block f_50087_ = register("chest", new ChestBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.5F, 2.5F)));
    /** CRAFTING_TABLE */
    public static final Block f_50091_ = register("crafting_table", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.5F, 2.5F)));
    /** FURNACE */
    public static final Block f_50094_ = register("furnace", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3.5F, 3.5F)));
    /** BARREL */
    public static final Block f_50618_ = register("barrel", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2.5F, 2.5F)));
    /** OAK_WALL_SIGN */
    public static final Block f_50158_ = register("oak_wall_sign", new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.0F, 1.0F).m_60910_()));
    /** WHITE_CARPET */
    public static final Block f_50336_ = register("white_carpet", new CarpetBlock(BlockBehaviour.Properties.m_284310_().m_60913_(0.1F, 0.1F)));
    /** GRAY_BED */
    public static final Block f_50021_ = register("gray_bed", new BedBlock(BlockBehaviour.Properties.m_284310_().m_60913_(0.2F, 0.2F)));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block);
        return block;
    }
}

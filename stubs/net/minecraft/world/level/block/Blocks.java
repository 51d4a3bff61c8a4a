// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.Blocks, the vanilla blocks the mods name.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new Block(BlockBehaviour.Properties.m_284310_()).air());
    /** STONE */
    public static final Block f_50069_ = register("stone", new Block(BlockBehaviour.Properties.m_284310_()));
    /** GRASS_BLOCK */
    public static final Block f_50440_ = register("grass_block", new Block(BlockBehaviour.Properties.m_284310_()).tag(BlockTags.f_144274_));
    /** DIRT */
    public static final Block f_50493_ = register("dirt", new Block(BlockBehaviour.Properties.m_284310_()).tag(BlockTags.f_144274_));
    /** COARSE_DIRT */
    public static final Block f_50546_ = register("coarse_dirt", new Block(BlockBehaviour.Properties.m_284310_()).tag(BlockTags.f_144274_));
    /** GRAVEL */
    public static final Block f_49994_ = register("gravel", new Block(BlockBehaviour.Properties.m_284310_()));
    /** SAND */
    public static final Block f_49992_ = register("sand", new Block(BlockBehaviour.Properties.m_284310_()));
    /** RED_SAND */
    public static final Block f_49993_ = register("red_sand", new Block(BlockBehaviour.Properties.m_284310_()));
    /** SANDSTONE */
    public static final Block f_50062_ = register("sandstone", new Block(BlockBehaviour.Properties.m_284310_()));
    /** RED_SANDSTONE */
    public static final Block f_50394_ = register("red_sandstone", new Block(BlockBehaviour.Properties.m_284310_()));
    /** WATER */
    public static final Block f_49990_ = register("water", new Block(BlockBehaviour.Properties.m_284310_()).fluid(FluidState.WATER));
    /** FARMLAND */
    public static final Block f_50093_ = register("farmland", new FarmBlock(BlockBehaviour.Properties.m_284310_()));
    /** WHEAT */
    public static final Block f_50092_ = register("wheat", new CropBlock(BlockBehaviour.Properties.m_284310_()));
    /** DIRT_PATH */
    public static final Block f_152481_ = register("dirt_path", new Block(BlockBehaviour.Properties.m_284310_()));
    /** GRASS */
    public static final Block f_50034_ = register("grass", new BushBlock(BlockBehaviour.Properties.m_284310_()).tag(BlockTags.f_278411_));
    /** FERN */
    public static final Block f_50035_ = register("fern", new BushBlock(BlockBehaviour.Properties.m_284310_()).tag(BlockTags.f_278411_));
    /** VINE */
    public static final Block f_50191_ = register("vine", new VineBlock(BlockBehaviour.Properties.m_284310_().m_60910_()).tag(BlockTags.f_278411_));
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
    public static final Block f_152543_ = register("moss_carpet", new CarpetBlock(BlockBehaviour.Properties.m_284310_()));
    /** MOSS_BLOCK */
    public static final Block f_152544_ = register("moss_block", new Block(BlockBehaviour.Properties.m_284310_()).tag(BlockTags.f_144274_));
    /** BROWN_MUSHROOM_BLOCK */
    public static final Block f_50180_ = register("brown_mushroom_block", new Block(BlockBehaviour.Properties.m_284310_()));
    /** RED_MUSHROOM_BLOCK */
    public static final Block f_50181_ = register("red_mushroom_block", new Block(BlockBehaviour.Properties.m_284310_()));
    /** MUSHROOM_STEM */
    public static final Block f_50182_ = register("mushroom_stem", new Block(BlockBehaviour.Properties.m_284310_()));
    /** MANGROVE_ROOTS */
    public static final Block f_220833_ = register("mangrove_roots", new Block(BlockBehaviour.Properties.m_284310_()));
    /** MUDDY_MANGROVE_ROOTS */
    public static final Block f_220834_ = register("muddy_mangrove_roots", new Block(BlockBehaviour.Properties.m_284310_()));
    /** BAMBOO */
    public static final Block f_50571_ = register("bamboo", new Block(BlockBehaviour.Properties.m_284310_()));
    /** BAMBOO_SAPLING */
    public static final Block f_50570_ = register("bamboo_sapling", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    /** CACTUS */
    public static final Block f_50128_ = register("cactus", new Block(BlockBehaviour.Properties.m_284310_()));
    /** SUGAR_CANE */
    public static final Block f_50130_ = register("sugar_cane", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    /** COCOA */
    public static final Block f_50262_ = register("cocoa", new Block(BlockBehaviour.Properties.m_284310_()));
    /** BEE_NEST */
    public static final Block f_50717_ = register("bee_nest", new Block(BlockBehaviour.Properties.m_284310_()));
    /** STONE_BRICKS */
    public static final Block f_50222_ = register("stone_bricks", new Block(BlockBehaviour.Properties.m_284310_()));
    /** MOSSY_STONE_BRICKS */
    public static final Block f_50223_ = register("mossy_stone_bricks", new Block(BlockBehaviour.Properties.m_284310_()));
    /** CRACKED_STONE_BRICKS */
    public static final Block f_50224_ = register("cracked_stone_bricks", new Block(BlockBehaviour.Properties.m_284310_()));
    /** CHISELED_STONE_BRICKS */
    public static final Block f_50225_ = register("chiseled_stone_bricks", new Block(BlockBehaviour.Properties.m_284310_()));
    /** STONE_BRICK_SLAB */
    public static final Block f_50411_ = register("stone_brick_slab", new Block(BlockBehaviour.Properties.m_284310_()));
    /** STONE_BRICK_STAIRS */
    public static final Block f_50194_ = register("stone_brick_stairs", new StairBlock(BlockBehaviour.Properties.m_284310_()));
    /** POLISHED_DIORITE_STAIRS */
    public static final Block f_50632_ = register("polished_diorite_stairs", new StairBlock(BlockBehaviour.Properties.m_284310_()));
    /** POLISHED_ANDESITE_SLAB */
    public static final Block f_50602_ = register("polished_andesite_slab", new Block(BlockBehaviour.Properties.m_284310_()));
    /** SMOOTH_STONE */
    public static final Block f_50470_ = register("smooth_stone", new Block(BlockBehaviour.Properties.m_284310_()));
    /** POLISHED_ANDESITE */
    public static final Block f_50387_ = register("polished_andesite", new Block(BlockBehaviour.Properties.m_284310_()));
    /** ANDESITE */
    public static final Block f_50334_ = register("andesite", new Block(BlockBehaviour.Properties.m_284310_()));
    /** POLISHED_DIORITE */
    public static final Block f_50281_ = register("polished_diorite", new Block(BlockBehaviour.Properties.m_284310_()));
    /** GRAY_CONCRETE */
    public static final Block f_50497_ = register("gray_concrete", new Block(BlockBehaviour.Properties.m_284310_()));
    /** YELLOW_CONCRETE */
    public static final Block f_50494_ = register("yellow_concrete", new Block(BlockBehaviour.Properties.m_284310_()));
    /** WHITE_CONCRETE */
    public static final Block f_50542_ = register("white_concrete", new Block(BlockBehaviour.Properties.m_284310_()));
    /** LIGHT_GRAY_CONCRETE */
    public static final Block f_50498_ = register("light_gray_concrete", new Block(BlockBehaviour.Properties.m_284310_()));
    /** RED_CONCRETE */
    public static final Block f_50504_ = register("red_concrete", new Block(BlockBehaviour.Properties.m_284310_()));
    /** POLISHED_DEEPSLATE */
    public static final Block f_152555_ = register("polished_deepslate", new Block(BlockBehaviour.Properties.m_284310_()));
    /** DEEPSLATE_TILES */
    public static final Block f_152559_ = register("deepslate_tiles", new Block(BlockBehaviour.Properties.m_284310_()));
    /** DEEPSLATE_BRICKS */
    public static final Block f_152589_ = register("deepslate_bricks", new Block(BlockBehaviour.Properties.m_284310_()));
    /** CRACKED_DEEPSLATE_TILES */
    public static final Block f_152595_ = register("cracked_deepslate_tiles", new Block(BlockBehaviour.Properties.m_284310_()));
    /** CALCITE */
    public static final Block f_152497_ = register("calcite", new Block(BlockBehaviour.Properties.m_284310_()));
    /** TUFF */
    public static final Block f_152496_ = register("tuff", new Block(BlockBehaviour.Properties.m_284310_()));
    /** BRICKS */
    public static final Block f_50076_ = register("bricks", new Block(BlockBehaviour.Properties.m_284310_()));
    /** MUD_BRICKS */
    public static final Block f_220844_ = register("mud_bricks", new Block(BlockBehaviour.Properties.m_284310_()));
    /** PACKED_MUD */
    public static final Block f_220843_ = register("packed_mud", new Block(BlockBehaviour.Properties.m_284310_()));
    /** POLISHED_BLACKSTONE_BRICKS */
    public static final Block f_50735_ = register("polished_blackstone_bricks", new Block(BlockBehaviour.Properties.m_284310_()));
    /** BLACKSTONE */
    public static final Block f_50730_ = register("blackstone", new Block(BlockBehaviour.Properties.m_284310_()));
    /** COBBLESTONE */
    public static final Block f_50652_ = register("cobblestone", new Block(BlockBehaviour.Properties.m_284310_()));
    /** MOSSY_COBBLESTONE */
    public static final Block f_50079_ = register("mossy_cobblestone", new Block(BlockBehaviour.Properties.m_284310_()));
    /** MOSSY_COBBLESTONE_WALL */
    public static final Block f_50275_ = register("mossy_cobblestone_wall", new Block(BlockBehaviour.Properties.m_284310_()));
    /** OAK_PLANKS */
    public static final Block f_50705_ = register("oak_planks", new Block(BlockBehaviour.Properties.m_284310_()));
    /** SPRUCE_PLANKS */
    public static final Block f_50741_ = register("spruce_planks", new Block(BlockBehaviour.Properties.m_284310_()));
    /** DARK_OAK_PLANKS */
    public static final Block f_50745_ = register("dark_oak_planks", new Block(BlockBehaviour.Properties.m_284310_()));
    /** STRIPPED_SPRUCE_LOG */
    public static final Block f_50005_ = register("stripped_spruce_log", new Block(BlockBehaviour.Properties.m_284310_()).tag(BlockTags.f_13106_));
    /** STRIPPED_OAK_LOG */
    public static final Block f_50010_ = register("stripped_oak_log", new Block(BlockBehaviour.Properties.m_284310_()).tag(BlockTags.f_13106_));
    /** STRIPPED_SPRUCE_WOOD */
    public static final Block f_50045_ = register("stripped_spruce_wood", new Block(BlockBehaviour.Properties.m_284310_()).tag(BlockTags.f_13106_));
    /** GLASS */
    public static final Block f_50058_ = register("glass", new Block(BlockBehaviour.Properties.m_284310_()));
    /** CYAN_STAINED_GLASS */
    public static final Block f_50209_ = register("cyan_stained_glass", new Block(BlockBehaviour.Properties.m_284310_()));
    /** GRAY_STAINED_GLASS */
    public static final Block f_50207_ = register("gray_stained_glass", new Block(BlockBehaviour.Properties.m_284310_()));
    /** BLACK_STAINED_GLASS */
    public static final Block f_50215_ = register("black_stained_glass", new Block(BlockBehaviour.Properties.m_284310_()));
    /** LIGHT_BLUE_STAINED_GLASS */
    public static final Block f_50203_ = register("light_blue_stained_glass", new Block(BlockBehaviour.Properties.m_284310_()));
    /** BROWN_STAINED_GLASS */
    public static final Block f_50212_ = register("brown_stained_glass", new Block(BlockBehaviour.Properties.m_284310_()));
    /** ORANGE_STAINED_GLASS */
    public static final Block f_50148_ = register("orange_stained_glass", new Block(BlockBehaviour.Properties.m_284310_()));
    /** LIGHT_GRAY_STAINED_GLASS */
    public static final Block f_50208_ = register("light_gray_stained_glass", new Block(BlockBehaviour.Properties.m_284310_()));
    /** GRAY_STAINED_GLASS_PANE */
    public static final Block f_50363_ = register("gray_stained_glass_pane", new CrossCollisionBlock(BlockBehaviour.Properties.m_284310_()));
    /** IRON_BARS */
    public static final Block f_50183_ = register("iron_bars", new CrossCollisionBlock(BlockBehaviour.Properties.m_284310_()));
    /** SEA_LANTERN */
    public static final Block f_50386_ = register("sea_lantern", new Block(BlockBehaviour.Properties.m_284310_()));
    /** OAK_DOOR */
    public static final Block f_50154_ = register("oak_door", new DoorBlock(BlockBehaviour.Properties.m_284310_()));
    /** SPRUCE_DOOR */
    public static final Block f_50484_ = register("spruce_door", new DoorBlock(BlockBehaviour.Properties.m_284310_()));
    /** DARK_OAK_DOOR */
    public static final Block f_50488_ = register("dark_oak_door", new DoorBlock(BlockBehaviour.Properties.m_284310_()));
    /** LADDER */
    public static final Block f_50155_ = register("ladder", new LadderBlock(BlockBehaviour.Properties.m_284310_()));
    /** CHEST */
    public static final Block f_50087_ = register("chest", new ChestBlock(BlockBehaviour.Properties.m_284310_()));
    /** CRAFTING_TABLE */
    public static final Block f_50091_ = register("crafting_table", new Block(BlockBehaviour.Properties.m_284310_()));
    /** FURNACE */
    public static final Block f_50094_ = register("furnace", new Block(BlockBehaviour.Properties.m_284310_()));
    /** BARREL */
    public static final Block f_50618_ = register("barrel", new Block(BlockBehaviour.Properties.m_284310_()));
    /** OAK_WALL_SIGN */
    public static final Block f_50158_ = register("oak_wall_sign", new Block(BlockBehaviour.Properties.m_284310_().m_60910_()));
    /** WHITE_CARPET */
    public static final Block f_50336_ = register("white_carpet", new CarpetBlock(BlockBehaviour.Properties.m_284310_()));
    /** GRAY_BED */
    public static final Block f_50021_ = register("gray_bed", new BedBlock(BlockBehaviour.Properties.m_284310_()));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation(name), block);
        return block;
    }
}

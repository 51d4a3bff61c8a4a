// Stand-in for Minecraft 1.20.1: net.minecraft.tags.BlockTags; members are listed in Blocks.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Declares only four of vanilla's block tags, under the minecraft namespace.
 */
public final class BlockTags {
    /** LEAVES */
    public static final TagKey<Block> f_13035_ = new TagKey<>(new ResourceLocation("leaves"));
    /** LOGS */
    public static final TagKey<Block> f_13106_ = new TagKey<>(new ResourceLocation("logs"));
    /** DIRT */
    public static final TagKey<Block> f_144274_ = new TagKey<>(new ResourceLocation("dirt"));
    /** REPLACEABLE_BY_TREES */
    public static final TagKey<Block> f_278411_ = new TagKey<>(new ResourceLocation("replaceable_by_trees"));

    private BlockTags() {
    }
}

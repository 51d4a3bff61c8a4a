// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity,
// a container that remembers the loot table it is filled from when it is first opened.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    protected ResourceLocation lootTable;
    protected long lootTableSeed;

    protected RandomizableContainerBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** setLootTable(level, random, pos, table): sets it on the container at pos, if there is one */
    public static void m_222766_(BlockGetter level, RandomSource random, BlockPos pos, ResourceLocation table) {
        if (level.m_7702_(pos) instanceof RandomizableContainerBlockEntity container) {
            container.lootTable = table;
            container.lootTableSeed = random.m_188505_();
        }
    }

    /** unpackLootTable: fills the container from its loot table, with its seed, and forgets the table */
    public void m_59640_(Player player) {
        if (lootTable != null) {
            LootTable.load(lootTable).fill(this, lootTableSeed);
            lootTable = null;
        }
    }

    public ResourceLocation lootTable() {
        return lootTable;
    }
}

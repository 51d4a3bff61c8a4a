/*
 * Checks `FarmlandBeltPlacer.place` one cell at a time on the city test level, putting each cell
 * kind in its own column along x. A CROP cell on the level's own surface returns true and leaves
 * one block at Y 63 and a crop at Y 64, and the crop's age is the same for the same seed.
 * IRRIGATION and PATH cells return true and change the surface block. A CROP cell on a surface the
 * test swapped in, and a NONE cell, both return false and leave the blocks as they were.
 */
package me.lanralio.overgrowth.world.farm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.lanralio.overgrowth.world.TestLevels;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import org.junit.jupiter.api.Test;

class FarmlandBeltPlacerTest {
    private final FarmlandBeltPlacer placer = new FarmlandBeltPlacer();

    @Test
    void cropsGoOnSoilOnlyAndChannelsAndPathsReplaceIt() {
        ServerLevel level = TestLevels.cityLevel();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // A block is set at Y 64 before placing, so the crop check below proves the placer
        // overwrote it rather than only filling air.
        level.m_7731_(new BlockPos(0, 64, 0), Blocks.f_50034_.m_49966_(), 2);

        assertTrue(placer.place(level, cursor, FarmlandCell.CROP, 7L, 0, 63, 0));
        assertTrue(level.m_8055_(new BlockPos(0, 63, 0)).m_60713_(Blocks.f_50093_));
        assertTrue(level.m_8055_(new BlockPos(0, 64, 0)).m_60713_(Blocks.f_50092_), "the grass made way for a crop");
        int age = level.m_8055_(new BlockPos(0, 64, 0)).m_61143_(CropBlock.f_52244_);
        // The second, freshly built level gets the same seed 7 at the same column, so equal ages
        // show the age comes from the seed and position. Reusing `cursor` also shows the result
        // doesn't depend on where the mutable cursor was left.
        ServerLevel again = TestLevels.cityLevel();
        placer.place(again, cursor, FarmlandCell.CROP, 7L, 0, 63, 0);
        assertEquals(age, again.m_8055_(new BlockPos(0, 64, 0)).m_61143_(CropBlock.f_52244_), "same seed, same crop");

        // Columns x = 1 and x = 2 are untouched so far, so each check sees only its own cell's
        // effect.
        assertTrue(placer.place(level, cursor, FarmlandCell.IRRIGATION, 7L, 1, 63, 0));
        assertFalse(level.m_6425_(new BlockPos(1, 63, 0)).m_76178_());
        assertTrue(placer.place(level, cursor, FarmlandCell.PATH, 7L, 2, 63, 0));
        assertTrue(level.m_8055_(new BlockPos(2, 63, 0)).m_60713_(Blocks.f_152481_));

        // Here the surface block at x = 3 is swapped before placing. The refused CROP keeps that
        // block and leaves air above it.
        level.m_7731_(new BlockPos(3, 63, 0), Blocks.f_50497_.m_49966_(), 2);
        assertFalse(placer.place(level, cursor, FarmlandCell.CROP, 7L, 3, 63, 0));
        assertTrue(level.m_8055_(new BlockPos(3, 63, 0)).m_60713_(Blocks.f_50497_));
        assertTrue(level.m_46859_(new BlockPos(3, 64, 0)));
        // A NONE cell reports false, and x = 4 keeps the level's original surface block.
        assertFalse(placer.place(level, cursor, FarmlandCell.NONE, 7L, 4, 63, 0));
        assertTrue(level.m_8055_(new BlockPos(4, 63, 0)).m_60713_(Blocks.f_50440_));
    }
}

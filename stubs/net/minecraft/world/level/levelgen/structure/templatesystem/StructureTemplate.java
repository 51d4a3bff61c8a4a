// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate,
// the blocks of a structure file: its size, palette and one entry per placed block.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class StructureTemplate {
    private final Vec3i size;
    private final List<BlockState> palette = new ArrayList<>();
    private final List<BlockPos> positions = new ArrayList<>();
    private final List<Integer> states = new ArrayList<>();

    /** An empty template, for a structure file that does not exist. */
    public StructureTemplate() {
        size = new Vec3i(0, 0, 0);
    }

    /** load: a template from the tag of its structure file */
    public StructureTemplate(CompoundTag tag) {
        ListTag sizeTag = tag.m_128437_("size", 3);
        size = new Vec3i(sizeTag.m_128763_(0), sizeTag.m_128763_(1), sizeTag.m_128763_(2));
        ListTag paletteTag = tag.m_128437_("palette", 10);
        for (int i = 0; i < paletteTag.size(); i++) {
            palette.add(ForgeRegistries.BLOCKS.getValue(new ResourceLocation(paletteTag.m_128728_(i).m_128461_("Name"))).m_49966_());
        }
        ListTag blocks = tag.m_128437_("blocks", 10);
        for (int i = 0; i < blocks.size(); i++) {
            ListTag pos = blocks.m_128728_(i).m_128437_("pos", 3);
            positions.add(new BlockPos(pos.m_128763_(0), pos.m_128763_(1), pos.m_128763_(2)));
            states.add(blocks.m_128728_(i).m_128451_("state"));
        }
    }

    /** getSize */
    public Vec3i m_163801_() {
        return size;
    }

    /** placeInWorld: false for a template with no palette */
    public boolean m_230328_(ServerLevelAccessor level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings,
                             RandomSource random, int flags) {
        if (palette.isEmpty()) {
            return false;
        }
        for (int i = 0; i < positions.size(); i++) {
            level.m_7731_(pos.m_121955_(positions.get(i)), palette.get(states.get(i)), flags);
        }
        return true;
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.StructureManager, the structure starts of a level; no
// structures are generated here, so there are none.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    /** forWorldGenRegion */
    public StructureManager m_220468_(WorldGenRegion region) {
        return this;
    }

    /** startsForStructure: the starts that meet the chunk */
    public List<StructureStart> m_220477_(ChunkPos chunk, Predicate<Structure> filter) {
        return List.of();
    }
}

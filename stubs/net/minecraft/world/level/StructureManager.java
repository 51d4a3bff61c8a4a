// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.StructureManager, the structure starts of a level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    public void addStart(StructureStart start) {
        starts.add(start);
    }

    /** forWorldGenRegion */
    public StructureManager m_220468_(WorldGenRegion region) {
        return this;
    }

    /** startsForStructure: the starts whose bounds meet the chunk */
    public List<StructureStart> m_220477_(ChunkPos chunk, Predicate<Structure> filter) {
        List<StructureStart> found = new ArrayList<>();
        for (StructureStart start : starts) {
            BoundingBox box = start.m_73601_();
            if (filter.test(start.m_226861_())
                    && box.m_162399_() >= chunk.m_45604_() && box.m_162395_() <= chunk.m_45608_()
                    && box.m_162401_() >= chunk.m_45605_() && box.m_162398_() <= chunk.m_45609_()) {
                found.add(start);
            }
        }
        return found;
    }
}

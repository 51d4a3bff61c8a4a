// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.StructureStart, a structure's pieces.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

public class StructureStart {
    private final Structure structure;
    private final BoundingBox boundingBox;
    private final List<StructurePiece> pieces;

    /**
     * The box is taken as given, not derived from the pieces as in Minecraft.
     */
    public StructureStart(Structure structure, BoundingBox boundingBox, List<StructurePiece> pieces) {
        this.structure = structure;
        this.boundingBox = boundingBox;
        this.pieces = List.copyOf(pieces);
    }

    /** getBoundingBox */
    public BoundingBox m_73601_() {
        return boundingBox;
    }

    /** getPieces */
    public List<StructurePiece> m_73602_() {
        return pieces;
    }

    /** getStructure */
    public Structure m_226861_() {
        return structure;
    }
}

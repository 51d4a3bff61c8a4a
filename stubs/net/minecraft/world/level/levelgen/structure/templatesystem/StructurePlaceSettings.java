// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
    private boolean ignoreEntities;

    /** setIgnoreEntities */
    public StructurePlaceSettings m_74392_(boolean ignore) {
        // Stored but never read here, unlike Minecraft, where placement then skips entities.
        ignoreEntities = ignore;
        return this;
    }
}

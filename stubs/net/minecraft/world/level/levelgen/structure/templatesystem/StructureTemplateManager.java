// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager,
// loading data/<namespace>/structures/<path>.nbt from the mods' resources.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    /** getOrCreate: an empty template when there is no such file */
    public StructureTemplate m_230359_(ResourceLocation id) {
        return templates.computeIfAbsent(id, ignored -> {
            String path = "/data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
            try (InputStream input = StructureTemplateManager.class.getResourceAsStream(path)) {
                return input == null ? new StructureTemplate() : new StructureTemplate(NbtIo.m_128939_(input));
            } catch (IOException e) {
                // A read failure throws here; Minecraft logs it and falls back to an empty
                // template.
                throw new UncheckedIOException(e);
            }
        });
    }
}

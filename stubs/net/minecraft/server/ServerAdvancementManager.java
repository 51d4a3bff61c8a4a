// Stand-in for Minecraft 1.20.1: net.minecraft.server.ServerAdvancementManager, reading
// data/<namespace>/advancements/<path>.json from the mods' resources.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonParser;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/**
 * Rereads the classpath JSON on each call, keeping only criterion names; vanilla returns
 * advancements loaded at reload.
 */
public class ServerAdvancementManager {
    /** getAdvancement: null when there is none */
    public Advancement m_136041_(ResourceLocation id) {
        String path = "/data/" + id.m_135827_() + "/advancements/" + id.m_135815_() + ".json";
        try (InputStream input = ServerAdvancementManager.class.getResourceAsStream(path)) {
            return input == null ? null : new Advancement(id, JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("criteria").keySet());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

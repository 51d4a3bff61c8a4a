// Stand-in for Minecraft 1.20.1: net.minecraft.advancements.Advancement, an id and its criteria.
package net.minecraft.advancements;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public record Advancement(ResourceLocation id, Set<String> criteria) {
}

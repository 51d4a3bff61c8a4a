// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.worldselection.WorldCreationContext.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.core.RegistryAccess;

public record WorldCreationContext(RegistryAccess m_246480_) {
}

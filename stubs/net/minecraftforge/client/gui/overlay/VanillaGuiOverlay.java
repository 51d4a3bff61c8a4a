// Stand-in for Forge: net.minecraftforge.client.gui.overlay.VanillaGuiOverlay, the vanilla HUD parts in their
// drawing order. Nothing draws them here.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    HOTBAR, BOSS_EVENT_PROGRESS, PLAYER_HEALTH, ARMOR_LEVEL, FOOD_LEVEL, AIR_LEVEL, MOUNT_HEALTH, JUMP_BAR,
    EXPERIENCE_BAR, ITEM_NAME, POTION_ICONS, SCOREBOARD, CHAT_PANEL;

    private final ResourceLocation id = new ResourceLocation("minecraft", name().toLowerCase());

    public ResourceLocation id() {
        return id;
    }

    public NamedGuiOverlay type() {
        return new NamedGuiOverlay(id, (gui, graphics, partialTick, width, height) -> {
        });
    }
}

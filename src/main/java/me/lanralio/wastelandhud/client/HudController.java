/*
 * Decides, for each GUI overlay about to be drawn, whether Forge should skip it, based on
 * HudConfig switches, whether PipBoyState reports the player's device as active, and state read
 * through OptionalHudCompat and LsoCompat. The checks form an ordered chain in which the first
 * matching overlay id settles the outcome and returns. Hotbar, experience bar and the two tacz
 * overlays are handled the same way in both modes. Without the device a fixed set of overlays is
 * always hidden; with it, each overlay is hidden only under its own conditions.
 */
package me.lanralio.wastelandhud.client;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.registries.ForgeRegistries;

public final class HudController {
    /**
     * Constant ids from other namespaces, compared by equality against each event's overlay id; an
     * id that nothing registers simply never matches and falls through the chain.
     */
    private static final ResourceLocation LSO_HEALTH = ResourceLocation.fromNamespaceAndPath(
            "legendarysurvivaloverhaul", "health_overhaul");
    private static final ResourceLocation LSO_COLD_HUNGER =
            ResourceLocation.fromNamespaceAndPath("legendarysurvivaloverhaul", "cold_hunger");
    private static final ResourceLocation LSO_THIRST =
            ResourceLocation.fromNamespaceAndPath("legendarysurvivaloverhaul", "thirst");
    private static final ResourceLocation LSO_TEMPERATURE =
            ResourceLocation.fromNamespaceAndPath("legendarysurvivaloverhaul", "temperature");
    private static final ResourceLocation LSO_BODY =
            ResourceLocation.fromNamespaceAndPath("legendarysurvivaloverhaul", "body_damage");
    private static final ResourceLocation SEARCH =
            ResourceLocation.fromNamespaceAndPath("containersearching", "search_hud");
    private static final ResourceLocation DAY =
            ResourceLocation.fromNamespaceAndPath("zcdaycounter", "day_counter");
    private static final ResourceLocation DIFFICULTY =
            ResourceLocation.fromNamespaceAndPath("zombielands_zh", "difficulty");
    private static final ResourceLocation TACZ_GUN =
            ResourceLocation.fromNamespaceAndPath("tacz", "tac_gun_hud_overlay");
    private static final ResourceLocation TACZ_HEAT =
            ResourceLocation.fromNamespaceAndPath("tacz", "tac_heat_bar");
    private static final ResourceLocation TACZ_KILL =
            ResourceLocation.fromNamespaceAndPath("tacz", "tac_kill_amount_overlay");
    private static final ResourceLocation TACZ_INTERACT =
            ResourceLocation.fromNamespaceAndPath("tacz", "tac_interact_key_overlay");

    private HudController() {
    }

    /**
     * Runs before a single overlay renders and only cancels or redraws it; it never draws the
     * ordinary HUD itself, and leaves the event untouched when the early guard or a final
     * fall-through applies.
     */
    public static void beforeOverlay(RenderGuiOverlayEvent.Pre event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Bails out before any overlay logic while the HUD is disabled or while any client field
        // used below is null or f_91066_.f_92062_ is set, so later steps may dereference them
        // freely.
        if (!HudConfig.ENABLED.get() || minecraft.f_91074_ == null || minecraft.f_91073_ == null
                || minecraft.f_91066_.f_92062_ || minecraft.f_91072_ == null) {
            return;
        }

        ResourceLocation overlay = event.getOverlay().id();
        // Computed once per event and reused by every branch below.
        boolean pipBoy = PipBoyState.active(minecraft.f_91074_);

        // Checked before the device test, so this rule also applies when the device is inactive.
        if (overlay.equals(VanillaGuiOverlay.HOTBAR.id())) {
            // Passing the condition directly also sets the event back to not canceled when it is
            // false, unlike the if-guarded calls further down, which only ever add cancellation.
            event.setCanceled(HudConfig.HOTBAR.get() && !minecraft.f_91074_.m_5833_());
            return;
        }
        if (overlay.equals(VanillaGuiOverlay.EXPERIENCE_BAR.id())) {
            event.setCanceled(HudConfig.HOTBAR.get() && !minecraft.f_91074_.m_5833_());
            return;
        }

        // The original draw of these two overlays is always suppressed; they come back only
        // through the redraw below.
        if (overlay.equals(TACZ_GUN) || overlay.equals(TACZ_HEAT)) {
            event.setCanceled(true);
            // Without the device, or when f_91065_ is not a ForgeGui, nothing is redrawn and both
            // overlays stay hidden.
            if (pipBoy && minecraft.f_91065_ instanceof ForgeGui gui) {
                gui.setupOverlayRenderState(true, false);
                // Opens a bracket closed by the m_85849_() call after the redraw; both calls
                // belong together around the housing and the redraw.
                event.getGuiGraphics().m_280168_().m_85836_();
                if (overlay.equals(TACZ_GUN)) {
                    ResourceLocation held = ForgeRegistries.ITEMS.getKey(
                            minecraft.f_91074_.m_21205_().m_41720_());
                    // The housing is drawn only for the gun overlay and only when the held item's
                    // registry key, found through the item registry, gives "tacz" from
                    // m_135827_(); an unregistered item yields null and is skipped.
                    if (held != null && held.m_135827_().equals("tacz")) {
                        HudRenderer.drawTaczHousing(event.getGuiGraphics(),
                                event.getWindow().m_85445_(),
                                event.getWindow().m_85446_());
                    }
                }
                // Redraw the TaCZ overlay with a shortened screen height
                event.getOverlay().overlay().render(gui, event.getGuiGraphics(), event.getPartialTick(),
                        event.getWindow().m_85445_(),
                        Math.max(60, event.getWindow().m_85446_() - 70));
                // The redraw above keeps the width and uses max(60, height - 70) as height: a
                // 480-high window passes 410, while a 100-high one passes 60 because 30 is below
                // the floor.
                event.getGuiGraphics().m_280168_().m_85849_();
            }
            return;
        }

        // Without the device every listed overlay is canceled regardless of config, and the return
        // stops any of the conditional rules below from applying.
        if (!pipBoy) {
            if (overlay.equals(DAY) || overlay.equals(DIFFICULTY)
                    || overlay.equals(SEARCH) || overlay.equals(TACZ_KILL) || overlay.equals(TACZ_INTERACT)
                    || overlay.equals(VanillaGuiOverlay.POTION_ICONS.id())
                    || overlay.equals(VanillaGuiOverlay.ITEM_NAME.id())
                    || overlay.equals(VanillaGuiOverlay.BOSS_EVENT_PROGRESS.id())
                    || overlay.equals(VanillaGuiOverlay.SCOREBOARD.id())
                    || overlay.equals(VanillaGuiOverlay.JUMP_BAR.id())
                    || overlay.equals(VanillaGuiOverlay.MOUNT_HEALTH.id())
                    || overlay.equals(VanillaGuiOverlay.PLAYER_HEALTH.id())
                    || overlay.equals(VanillaGuiOverlay.ARMOR_LEVEL.id())
                    || overlay.equals(VanillaGuiOverlay.FOOD_LEVEL.id())
                    || overlay.equals(VanillaGuiOverlay.AIR_LEVEL.id())
                    || overlay.equals(LSO_HEALTH) || overlay.equals(LSO_COLD_HUNGER)
                    || overlay.equals(LSO_THIRST) || overlay.equals(LSO_TEMPERATURE)
                    || overlay.equals(LSO_BODY)) {
                event.setCanceled(true);
            }
            return;
        }

        // The day overlay is hidden only when a day state exists and reports it is not animated;
        // with no state it stays visible.
        if (overlay.equals(DAY)) {
            OptionalHudCompat.DayState day = OptionalHudCompat.dayState();
            if (day != null && !day.animated()) {
                event.setCanceled(true);
            }
            return;
        }
        if (overlay.equals(DIFFICULTY)) {
            // A null difficulty state also clears cancellation, so the original overlay shows.
            event.setCanceled(OptionalHudCompat.difficultyState() != null);
            return;
        }
        if (overlay.equals(VanillaGuiOverlay.POTION_ICONS.id())) {
            event.setCanceled(HudConfig.EFFECT_ICONS.get());
            return;
        }
        if (overlay.equals(SEARCH)) {
            if (HudConfig.CONTAINER_SEARCHING.get() && OptionalHudCompat.searchState() != null) {
                event.setCanceled(true);
            }
            return;
        }
        if (overlay.equals(VanillaGuiOverlay.JUMP_BAR.id())) {
            event.setCanceled(HudConfig.MOUNT.get() && !minecraft.f_91074_.m_5833_());
            return;
        }
        if (overlay.equals(VanillaGuiOverlay.MOUNT_HEALTH.id())) {
            // All five conditions must hold; if f_91074_.m_20202_() is not a LivingEntity, the
            // pattern fails and the overlay stays visible.
            event.setCanceled(HudConfig.MOUNT.get() && HudConfig.VITALS.get()
                    && minecraft.f_91072_.m_105205_()
                    && minecraft.f_91074_.m_20202_() instanceof LivingEntity mount
                    && mount.m_20152_());
            return;
        }

        // When vitals are off, or m_5833_() or the negated m_105205_() check applies, every
        // remaining overlay id returns untouched and is drawn normally.
        if (!HudConfig.VITALS.get() || minecraft.f_91074_.m_5833_()
                || !minecraft.f_91072_.m_105205_()) {
            return;
        }
        if (overlay.equals(VanillaGuiOverlay.PLAYER_HEALTH.id())
                || overlay.equals(VanillaGuiOverlay.ARMOR_LEVEL.id())
                || overlay.equals(VanillaGuiOverlay.FOOD_LEVEL.id())
                || overlay.equals(VanillaGuiOverlay.AIR_LEVEL.id())
                || overlay.equals(LSO_HEALTH) || overlay.equals(LSO_COLD_HUNGER)) {
            event.setCanceled(true);
            return;
        }
        if (overlay.equals(LSO_THIRST) || overlay.equals(LSO_TEMPERATURE)
                || overlay.equals(LSO_BODY)) {
            // LsoCompat caches per player and tick, so these three overlays in one frame share a
            // single reflective read.
            LsoCompat.Snapshot lso = LsoCompat.capture(minecraft.f_91074_);
            if (overlay.equals(LSO_THIRST) && lso.thirst()) {
                event.setCanceled(true);
            } else if (overlay.equals(LSO_TEMPERATURE) && lso.temperature()) {
                event.setCanceled(true);
            } else if (overlay.equals(LSO_BODY) && lso.bodyDamage() && HudConfig.BODY_PANEL.get()) {
                event.setCanceled(true);
            }
        }
    }
}

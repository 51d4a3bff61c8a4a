/*
 * Draws a custom heads-up display each frame: render checks config and client state, then calls
 * the panel, cue, icon, hotbar, bar and badge methods in a fixed order, gated by HudConfig
 * switches and PipBoyState. The panels share one look through frame and meter. bodyScale and bodyY
 * fix the body panel's size and position, which the effect icons also read to place themselves
 * around it. Every bar value passes through animated, which eases each named bar toward its target
 * using static per-key tracks that are cleared when the world object changes. Compat classes
 * supply optional data, such as the snapshot read by the body and metrics panels.
 */
package me.lanralio.wastelandhud.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public final class HudRenderer {
	static final int BODY_WIDTH = 136;
	/**
	 * Colours are packed ARGB ints with alpha in the top byte, shared across the panels so every
	 * part draws in one palette.
	 */
	private static final int FRAME = 0xFF436E43, SHADE = 0xE80B1C10, INNER = 0xFF18311E;
	private static final int TEXT = 0xFFB9EDA9, GREEN = 0xFF74D970, AMBER = 0xFFB5DD68, RED = 0xFFE0C973, BLUE = 0xFF75CCA3;
	static final int METRICS_WIDTH = 100;

	/**
	 * Last eased value and update time for each named bar, keyed by the strings passed to
	 * animated. The same key used in two places shares one track, as "armor" does between the body
	 * and metrics panels.
	 */
	private static final Map<String, MeterTrack> METER_TRACKS = new HashMap<>();
	/**
	 * World the tracks belong to. animated compares it by reference and empties the map when it
	 * changes, so bars do not ease in from a previous world's values.
	 */
	private static Object trackedLevel;
	/**
	 * The difficulty badge spans 9 to 28 from the top, so bodyY's top position of 37 leaves a
	 * 9-pixel gap below it.
	 */
	static final int TOP_BADGE_Y = 9;
	static final int TOP_BADGE_HEIGHT = 19;

	private HudRenderer() {
	}

	/**
	 * Per-frame entry point. Panels go first, then cues and icons, then the hotbar and the bar
	 * above it, and the top badges last.
	 */
	public static void render(ForgeGui gui, GuiGraphics g, float tick, int w, int h) {
		var mc = Minecraft.m_91087_();
		var p = mc.f_91074_;
		// Nothing is drawn when the config is off, when the options flag f_92062_ is set, or when
		// the player, world or game mode is missing; the draws below rely on these being present.
		if (!HudConfig.ENABLED.get() || mc.f_91066_.f_92062_ || p == null || mc.f_91073_ == null || mc.f_91072_ == null) return;
		gui.setupOverlayRenderState(true, false);
		boolean pipBoy = PipBoyState.active(p);
		boolean hud = !p.m_5833_() && mc.f_91072_.m_105205_();
		// The compat snapshot is captured only when the vitals panels can be drawn, which is the
		// only place it is read.
		var lso = pipBoy && hud ? LsoCompat.capture(p) : LsoCompat.Snapshot.EMPTY;
		if (pipBoy && hud && HudConfig.VITALS.get()) { drawBodyPanel(g, mc, p, lso, w, h); drawVitalPanel(g, mc, p, lso, w, h); if (HudConfig.STATUS_EFFECTS.get()) drawDangerCues(g, p, w, h); }
		if (pipBoy && HudConfig.EFFECT_ICONS.get()) drawEffectIcons(g, mc, p, w, h);
		boolean chat = mc.f_91080_ instanceof ChatScreen;
		if (HudConfig.HOTBAR.get() && !p.m_5833_() && !chat) drawHotbar(g, mc, p, w, h);
		// The jump bar and experience bar share one slot above the hotbar, so at most one of these
		// branches runs. drawRiding also falls back to experience when there is no jump bar.
		if (pipBoy && HudConfig.MOUNT.get() && !p.m_5833_() && !chat) drawRiding(g, mc, p, w, h);
		else if (HudConfig.HOTBAR.get() && !p.m_5833_() && !chat) drawExperience(g, mc, p, w, h);
		if (pipBoy && HudConfig.CONTAINER_SEARCHING.get()) OptionalHudCompat.drawSearch(g, w, h, OptionalHudCompat.searchState());
		if (pipBoy) { OptionalHudCompat.drawDayBadge(g, w); drawDifficultyBadge(g, mc, w); }
	}

	private static void drawBodyPanel(GuiGraphics g, Minecraft mc, LocalPlayer p, LsoCompat.Snapshot lso, int w, int h) {
		float s = bodyScale(w, h);
		int x = 2, y = bodyY(mc, w, h);
		// Push, translate to the panel corner and scale, so everything below draws in unscaled
		// panel coordinates from 0,0. The pop at the end must match, or the scale would leak into
		// later draws.
		var pose = g.m_280168_(); pose.m_85836_(); pose.m_252880_(x, y, 0); pose.m_85841_(s, s, 1);
		final int px = 0, py = 0, width = BODY_WIDTH, height = 106;
		frame(g, px, py, width, height);
		g.m_280056_(mc.f_91062_, "HUMAN STATUS", px + 8, py + 6, TEXT, false);
		// The label and value share one line; large values fall back to a compact form and are hidden if they still overlap.
		float maxHealth = Math.max(1F, p.m_21233_()), health = Math.max(0F, p.m_21223_());
		String healthText = Math.round(health) + "/" + Math.round(maxHealth);
		int healthTextX = width - 8 - mc.f_91062_.m_92895_(healthText);
		int titleEndX = px + 8 + mc.f_91062_.m_92895_("HUMAN STATUS") + 5;
		if (healthTextX < titleEndX) {
			healthText = compactHealth(health) + "/" + compactHealth(maxHealth); healthTextX = width - 8 - mc.f_91062_.m_92895_(healthText);
		}
		if (healthTextX >= titleEndX) g.m_280056_(mc.f_91062_, healthText, px + healthTextX, py + 6, health / maxHealth < 0.3F ? RED : TEXT, false);
		meter(g, px + 8, py + 18, width - 16, 6, animated("health", health / maxHealth), RED);
		// Overflow adds the player's m_6103_ value and, when the compat reports extra health, its
		// additional and shield values. It is drawn as a thin amber strip over the top of the
		// health bar's fill area.
		float overflow = Math.max(0F, p.m_6103_());
		if (lso.extraHealth()) overflow += Math.max(0F, lso.additionalHealth()) + Math.max(0F, lso.shieldHealth());
		if (overflow > 0F) {
			// Scaled against max health, so overflow equal to max health fills the whole 118-pixel
			// strip. For example, 10 over a max of 20 gives 59 pixels.
			int overflowWidth = Math.round((width - 18) * clamp(overflow / maxHealth));
			if (overflowWidth > 0) g.m_280509_(px + 9, py + 19, px + 9 + overflowWidth, py + 22, AMBER);
		}
		if (HudConfig.BODY_PANEL.get()) drawFigure(g, lso, px + 8, py + 30); else g.m_280056_(mc.f_91062_, "VITAL SIGNS", px + 8, py + 43, TEXT, false);
		// Armor shows here only when thirst takes its row in the metrics panel, so with both
		// panels on it appears exactly once.
		if (lso.thirst()) verticalMeter(g, mc, px + 64, py + 42, 25, 49, "ARMOR", animated("armor", p.m_21230_() / 20F), BLUE);
		if (lso.temperature()) { int c = temperatureColor(lso.heatState()); verticalMeter(g, mc, px + 101, py + 42, 25, 49, "TMP", animated("temperature", lso.heat()), c); }
		pose.m_85849_();
	}

	/**
	 * Eight boxes are laid out as a standing figure: index 0 at the top, 1 the widest below it, 2
	 * and 3 at its sides, 4 and 5 under it, and 6 and 7 at the bottom. Each is coloured by its own
	 * entry in the snapshot's parts array.
	 */
	private static void drawFigure(GuiGraphics g, LsoCompat.Snapshot lso, int x, int y) {
		int base = 0xFF4E7A53; float[] parts = lso.parts();
		g.m_280509_(x + 22 - 4, y + 0, x + 22 + 4, y + 11, part(parts, 0, base));
		g.m_280509_(x + 24 - 8, y + 13, x + 24 + 8, y + 37, part(parts, 1, base));
		g.m_280509_(x + 17 - 8, y + 15, x + 17 - 3, y + 35, part(parts, 2, base));
		g.m_280509_(x + 31 + 3, y + 15, x + 31 + 8, y + 35, part(parts, 3, base));
		g.m_280509_(x + 20 - 3, y + 39, x + 20 + 3, y + 57, part(parts, 4, base));
		g.m_280509_(x + 28 - 3, y + 39, x + 28 + 3, y + 57, part(parts, 5, base));
		g.m_280509_(x + 20 - 4, y + 59, x + 20 + 3, y + 64, part(parts, 6, base));
		g.m_280509_(x + 28 - 3, y + 59, x + 28 + 4, y + 64, part(parts, 7, base));
		// neck
		g.m_280509_(x + 22, y + 11, x + 26, y + 13, FRAME);
	}
	/**
	 * Missing or non-finite entries keep the base colour. Otherwise, below 0.33 is RED, below 0.7
	 * is AMBER and the rest is GREEN, so 0.5 gives AMBER.
	 */
	private static int part(float[] parts, int i, int fallback) { return parts.length <= i || !Float.isFinite(parts[i]) ? fallback : parts[i] < 0.33F ? RED : parts[i] < 0.7F ? AMBER : GREEN; }

	/**
	 * Expects value in 0 to 1, which holds because both callers pass the output of animated, which
	 * clamps.
	 */
	private static void verticalMeter(GuiGraphics g, Minecraft mc, int x, int y, int w, int h, String label, float value, int color) {
		g.m_280137_(mc.f_91062_, label, x + w / 2, y - 10, TEXT);
		g.m_280509_(x, y, x + w, y + h, FRAME); g.m_280509_(x + 2, y + 2, x + w - 2, y + h - 2, 0xFF081A0D);
		// Fill grows upward from the inner bottom. With h 49 the inner height is 45, and value 0.5
		// rounds to 23 pixels, so the fill starts at y + 24.
		int fillY = y + h - 2 - Math.round((h - 4) * value); g.m_280509_(x + 3, fillY, x + w - 3, y + h - 2, color);
		g.m_280509_(x + 3, y + 2, x + w - 3, y + 3, FRAME);
		// With h 49 the four ticks land at y + 8, 19, 30 and 41.
		for (int i = 0; i < 4; i++) { int tick = y + 8 + i * (h - 16) / 3; g.m_280509_(x + w - 7, tick, x + w - 3, tick + 1, 0xCCB8E8A6); }
		// Icon under the meter: ARMOR gets three narrowing bars, and any other label gets a narrow
		// stem over a wider base.
		if (label.equals("ARMOR")) { g.m_280509_(x + 8, y + h + 2, x + 17, y + h + 6, color); g.m_280509_(x + 9, y + h + 6, x + 16, y + h + 8, color); g.m_280509_(x + 11, y + h + 8, x + 14, y + h + 10, color); }
		else { g.m_280509_(x + 11, y + h + 2, x + 14, y + h + 8, color); g.m_280509_(x + 9, y + h + 6, x + 16, y + h + 10, color); }
	}

	/**
	 * Anchored 2 pixels from the right edge and 86 up from the bottom.
	 */
	private static void drawVitalPanel(GuiGraphics g, Minecraft mc, LocalPlayer p, LsoCompat.Snapshot lso, int w, int h) {
		int x = w - METRICS_WIDTH - 2, y = h - 86, width = METRICS_WIDTH, height = 67;
		frame(g, x, y, width, height);
		g.m_280137_(mc.f_91062_, "HUMAN METRICS", x + width / 2, y + 6, TEXT);
		int foodLevel = p.m_36324_().m_38702_();
		drawLabeledMeter(g, mc, "FOOD", x + 7, y + 20, width - 14, animated("food", foodLevel / 20F), AMBER);
		if (lso.thirst()) drawLabeledMeter(g, mc, "H2O", x + 7, y + 35, width - 14, animated("hydration", lso.hydration()), BLUE);
		else drawLabeledMeter(g, mc, "ARMOR", x + 7, y + 35, width - 14, animated("armor", p.m_21230_() / 20F), BLUE);
		// The third row goes to air while it is below max, then to mount health, then to the
		// temperature state text with underscores shown as spaces, so HEAT_STROKE reads as HEAT
		// STROKE.
		if (p.m_20146_() < p.m_6062_()) {
			drawLabeledMeter(g, mc, "AIR", x + 7, y + 50, width - 14, animated("air", (float) p.m_20146_() / Math.max(1, p.m_6062_())), BLUE);
			// When air takes the last row, mount health gets its own band above the panel instead of being hidden.
			if (p.m_20202_() instanceof LivingEntity mount && mount.m_20152_() && HudConfig.MOUNT.get()) {
				frame(g, x, y - 20, width, 18);
				drawLabeledMeter(g, mc, "MOUNT", x + 7, y - 16, width - 14, animated("mount", mount.m_21223_() / Math.max(1F, mount.m_21233_())), GREEN);
			}
		}
		else if (p.m_20202_() instanceof LivingEntity mount && mount.m_20152_() && HudConfig.MOUNT.get()) drawLabeledMeter(g, mc, "MOUNT", x + 7, y + 50, width - 14, animated("mount", mount.m_21223_() / Math.max(1F, mount.m_21233_())), GREEN);
		else if (lso.temperature()) g.m_280056_(mc.f_91062_, lso.heatState().replace('_', ' '), x + 7, y + 51, temperatureColor(lso.heatState()), false);
	}
	/**
	 * The meter starts 39 pixels after the label and takes the rest of the width, so with w 86 it
	 * is 47 wide.
	 */
	private static void drawLabeledMeter(GuiGraphics g, Minecraft mc, String label, int x, int y, int w, float v, int c) {
		g.m_280056_(mc.f_91062_, label, x, y, TEXT, false); meter(g, x + 32 + 7, y + 2, w - 39, 6, v, c);
	}

	/**
	 * Spans w - 121 to w - 2 and ends 2 pixels above the metrics panel at h - 86, lining up with
	 * that panel's right edge.
	 */
	static void drawTaczHousing(GuiGraphics g, int w, int h) { frame(g, w - 121, h - 120, 119, 32); }

	/**
	 * Unlike frame, this fills only the 5-pixel border around x, y, w, h and leaves the interior
	 * undrawn, so the content beneath shows through.
	 */
	public static void drawMapFrame(GuiGraphics g, int x, int y, int w, int h) {
		int x0=x-5, y0=y-5, x1=x+w+5, y1=y+h+5;
		g.m_280509_(x0, y0, x1, y, SHADE); g.m_280509_(x0, y, x, y+h, SHADE); g.m_280509_(x+w, y, x1, y+h, SHADE); g.m_280509_(x0, y+h, x1, y1, SHADE);
		g.m_280509_(x0, y0, x1, y0+2, FRAME); g.m_280509_(x0, y1-2, x1, y1, FRAME); g.m_280509_(x0, y0, x0+2, y1, FRAME); g.m_280509_(x1-2, y0, x1, y1, FRAME);
		g.m_280509_(x0+3, y0+3, x1-3, y0+4, 0x665DA45A); g.m_280509_(x0+3, y1-4, x1-3, y1-3, 0x665DA45A);
		g.m_280509_(x0+2,y0+2,x0+5,y0+4,GREEN); g.m_280509_(x1-5,y0+2,x1-2,y0+4,GREEN);
		g.m_280509_(x0+2,y1-4,x0+5,y1-2,GREEN); g.m_280509_(x1-5,y1-4,x1-2,y1-2,GREEN);
	}

	/**
	 * Icons are 18 pixels wide on a 22-pixel pitch. They either stack above the body panel,
	 * centred on it, or run in one row at y 32 to its right when the panel sits near the top.
	 */
	private static void drawEffectIcons(GuiGraphics g, Minecraft mc, LocalPlayer p, int w, int h) {
		List<MobEffectInstance> effects = new ArrayList<>();
		// Only effects for which m_19575_ returns true are counted or drawn.
		for (var effect : p.m_21220_()) if (effect.m_19575_()) effects.add(effect);
		if (effects.isEmpty()) return;
		int bodyPanelWidth = Math.round(BODY_WIDTH * bodyScale(w, h));
		int bodyY = bodyY(mc, w, h);
		// bodyY returns 37 when chat is open and the panel fits above it, which is what puts it
		// under 54.
		boolean rightOfBodyPanel = bodyY < 54;
		// At scale 1 the panel is 136 wide, giving (136 - 4) / 22 = 6 icons per row above it.
		int perRow = rightOfBodyPanel ? Math.max(1, (w - bodyPanelWidth - 124) / 22) : Math.max(1, (bodyPanelWidth - 4) / 22);
		int maxRows = rightOfBodyPanel ? 1 : Math.max(1, (bodyY - 32) / 22);
		// rows is a ceiling division, so 7 icons at 6 per row make 2 rows.
		int icons = Math.min(effects.size(), perRow * maxRows), rows = (icons + perRow - 1) / perRow;
		for (int i = 0; i < icons; i++) {
			var effect = effects.get(i);
			// iconsInRow is the icon count in this row. It centres a short last row under the panel.
			int row = i / perRow, iconsInRow = Math.min(perRow, icons - row * perRow), usedWidth = iconsInRow * 22 - 2;
			// If chat is open, compact effects move to the empty top-right band, leaving the chat lane untouched.
			int x = rightOfBodyPanel ? bodyPanelWidth + 8 + i * 22 : 2 + (bodyPanelWidth - usedWidth) / 2 + i % perRow * 22;
			// Above the panel, the last row sits 4 pixels over bodyY and earlier rows stack
			// upward.
			int y = rightOfBodyPanel ? 32 : bodyY - 4 - (rows - row) * 22;
			g.m_280509_(x - 1, y - 1, x + 19, y + 19, FRAME); g.m_280509_(x, y, x + 18, y + 18, effect.m_19544_().m_19486_() ? 0xFF26332B : 0xFF392925);
			// When effects are hidden, the last slot shows a count in place of an icon. The count
			// covers the hidden effects plus the one this slot replaces, so 10 effects with 6
			// slots show +5.
			if (i == icons - 1 && effects.size() > icons) g.m_280137_(mc.f_91062_, "+" + (effects.size() - icons + 1), x + 9, y + 5, TEXT);
			else g.m_280159_(x, y, 0, 18, 18, mc.m_91306_().m_118732_(effect.m_19544_()));
		}
	}

	/**
	 * Centred at the top of the screen; nothing shows when the compat returns no state.
	 */
	private static void drawDifficultyBadge(GuiGraphics g, Minecraft mc, int w) {
		var state = OptionalHudCompat.difficultyState();
		if (state == null) return;
		// The badge is at least 94 wide, or the label plus 18, but never more than w - 8. The
		// label is then passed through m_92834_ with width - 16 as the limit.
		int width = Math.min(w - 8, Math.max(94, mc.f_91062_.m_92895_(state.label()) + 18));
		String label = mc.f_91062_.m_92834_(state.label(), Math.max(0, width - 16));
		int x = (w - width) / 2, y = TOP_BADGE_Y;
		frame(g, x, y, width, TOP_BADGE_HEIGHT);
		g.m_280056_(mc.f_91062_, label, x + (width - mc.f_91062_.m_92895_(label)) / 2, y + (TOP_BADGE_HEIGHT - mc.f_91062_.f_92710_) / 2 + 1, TEXT, false);
	}

	/**
	 * Values of 1000 and up round to thousands, so 1500 becomes 2k; smaller ones round to whole
	 * numbers.
	 */
	private static String compactHealth(float value) { return value >= 1000F ? Math.round(value / 1000F) + "k" : Integer.toString(Math.round(value)); }

	/**
	 * Below a quarter of max health, pulsing 2-pixel bars mark the top and bottom screen edges.
	 */
	private static void drawDangerCues(GuiGraphics g, LocalPlayer p, int w, int h) {
		if (p.m_21223_() / Math.max(1, p.m_21233_()) < 0.25F) {
			// Alpha swings between 12 and 52 on a sine of wall-clock time, completing one cycle
			// about every 1.3 seconds.
			int alpha = (int) (32 + 20 * Math.sin(System.currentTimeMillis() / 210D));
			g.m_280509_(0,0,w,2,alpha << 24 | 0xA6382C); g.m_280509_(0,h-2,w,h,alpha << 24 | 0xA6382C);
		}
	}

	/**
	 * A 182-pixel bar centred on the screen, with 9 slots of 20 pixels each; the selected slot
	 * gets a 2-pixel green outline.
	 */
	private static void drawHotbar(GuiGraphics g, Minecraft mc, LocalPlayer p, int w, int h) {
		int hx = w / 2 - 91, y = h - 24;
		g.m_280509_(hx, y, hx + 182, y + 23, FRAME); g.m_280509_(hx + 1, y + 1, hx + 181, y + 22, SHADE);
		for (int i = 0; i < 9; i++) {
			int x = hx + 1 + i * 20; g.m_280509_(x, y + 1, x + 20, y + 22, FRAME); g.m_280509_(x + 1, y + 2, x + 19, y + 21, INNER);
			if (i == p.m_150109_().f_35977_) { g.m_280509_(x, y + 1, x + 20, y + 3, GREEN); g.m_280509_(x, y + 20, x + 20, y + 22, GREEN); g.m_280509_(x, y + 2, x + 2, y + 21, GREEN); g.m_280509_(x + 18, y + 2, x + 20, y + 21, GREEN); }
			ItemStack s = p.m_150109_().f_35974_.get(i); if (!s.m_41619_()) { g.m_280480_(s, x + 2, y + 3); g.m_280370_(mc.f_91062_, s, x + 2, y + 3); }
		}
		// Marks go in a second pass so they draw over every slot's item and count; the offhand
		// uses index 9.
		for (int i = 0; i < 9; i++) { ItemStack s = p.m_150109_().f_35974_.get(i); if (!s.m_41619_()) SonaCompat.drawHotbarMark(g, p, s, i, hx + 3 + i * 20, y + 3); }
		ItemStack off = p.m_21206_();
		// The offhand box goes left of the bar when the main arm is right, otherwise to its right.
		if (!off.m_41619_()) { int x = p.m_5737_() == HumanoidArm.RIGHT ? hx - 28 : hx + 187; g.m_280509_(x, y, x + 23, y + 23, FRAME); g.m_280509_(x + 1, y + 1, x + 22, y + 22, INNER); g.m_280480_(off, x + 3, y + 3); g.m_280370_(mc.f_91062_, off, x + 3, y + 3); SonaCompat.drawHotbarMark(g, p, off, 9, x + 3, y + 3); }
		// Attack strength shows on the offhand side only when the attack indicator option's name
		// is HOTBAR and the value is below 1.
		if (mc.f_91066_.m_232120_().m_231551_().name().equals("HOTBAR")) {
			float strength = clamp(p.m_36403_(0F));
			if (strength < 1F) { int x = p.m_5737_() == HumanoidArm.RIGHT ? hx - 30 : hx + 187; meter(g, x, y - 8, 24, 4, strength, RED); }
		}
	}
	/**
	 * While m_245614_ is above zero the bar is drawn empty in frame colour; otherwise it fills in
	 * amber from m_108634_.
	 */
	private static void drawRiding(GuiGraphics g, Minecraft mc, LocalPlayer p, int w, int h) {
		var jump = p.m_245714_();
		if (jump != null) { int color = jump.m_245614_() > 0 ? FRAME : AMBER; meter(g, w/2-91, h-31, 182, 5, jump.m_245614_() > 0 ? 0F : p.m_108634_(), color); }
		else if (HudConfig.HOTBAR.get()) drawExperience(g, mc, p, w, h);
	}
	/**
	 * Uses the same spot as the jump bar. The level label sits 12 pixels above it and is hidden at
	 * level 0.
	 */
	private static void drawExperience(GuiGraphics g, Minecraft mc, LocalPlayer p, int w, int h) {
		if (mc.f_91072_ == null || !mc.f_91072_.m_105288_()) return; meter(g, w/2-91, h-31, 182, 5, animated("experience", p.f_36080_), GREEN);
		if (p.f_36078_ > 0) g.m_280056_(mc.f_91062_, "LV " + p.f_36078_, w/2-91, h-43, GREEN, false);
	}
	/**
	 * Fill width is the clamped value times the inner width, so w 120 at 0.5 gives 59 pixels; a
	 * value of 0 draws no fill.
	 */
	private static void meter(GuiGraphics g, int x, int y, int w, int h, float v, int color) {
		g.m_280509_(x, y, x + w, y + h, FRAME); g.m_280509_(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF0B1D10);
		int fill = Math.round((w - 2) * clamp(v)); if (fill > 0) g.m_280509_(x + 1, y + 1, x + 1 + fill, y + h - 1, color);
	}
	/**
	 * Shared panel style: translucent fill, 2-pixel border, highlight lines, faint scan lines and
	 * green corner marks. It covers its whole area, so it must be drawn before the content.
	 */
	static void frame(GuiGraphics g, int x, int y, int w, int h) {
		g.m_280509_(x,y,x+w,y+h,SHADE); g.m_280509_(x,y,x+w,y+2,FRAME); g.m_280509_(x,y+h-2,x+w,y+h,FRAME); g.m_280509_(x,y,x+2,y+h,FRAME); g.m_280509_(x+w-2,y,x+w,y+h,FRAME);
		g.m_280509_(x+3,y+3,x+w-3,y+4,0x665DA45A); g.m_280509_(x+3,y+h-4,x+w-3,y+h-3,0x665DA45A);
		// Scan lines fall every 4 pixels from y + 7, so a 19-tall badge gets two, at y + 7 and y +
		// 11.
		for (int d=y+7; d<y+h-6; d+=4) g.m_280509_(x+3,d,x+w-3,d+1,0x183A8C44);
		g.m_280509_(x+2,y+2,x+5,y+4,GREEN); g.m_280509_(x+w-5,y+2,x+w-2,y+4,GREEN); g.m_280509_(x+2,y+h-4,x+5,y+h-2,GREEN); g.m_280509_(x+w-5,y+h-4,x+w-2,y+h-2,GREEN);
	}
	/**
	 * Unknown or empty states fall to GREEN.
	 */
	private static int temperatureColor(String state) { return switch (state) { case "COLD", "FROSTBITE" -> BLUE; case "HOT" -> AMBER; case "HEAT_STROKE" -> RED; default -> GREEN; }; }
	/**
	 * NaN and infinities map to 0, so bad inputs draw empty bars.
	 */
	private static float clamp(float v) { return !Float.isFinite(v) ? 0F : Math.max(0F, Math.min(1F, v)); }
	/**
	 * The scale is the smallest of the configured value, the width left beside the metrics panel
	 * and the height left over 72 pixels, floored at 0.55. For example, 320 by 240 with config 1
	 * gives 1, while a 200-wide screen gives 82 / 136, about 0.60.
	 */
	static float bodyScale(int w, int h) { double configured = HudConfig.SCALE.get(); float fit = (float) Math.min(configured, Math.min((w - METRICS_WIDTH - 18.0) / BODY_WIDTH, (h - 72.0) / 106.0)); return Math.max(0.55F, fit); }
	/**
	 * The bottom of the scaled panel sits 19 pixels above the screen bottom; at 240 high and scale
	 * 1 the top is 115.
	 */
	static int bodyTop(int w, int h) { return h - Math.round(106 * bodyScale(w, h)) - 19; }
	private static int bodyY(Minecraft mc, int w, int h) {
		int y = bodyTop(w, h);
		if (mc.f_91080_ instanceof ChatScreen) {
			// chatTop is 40 pixels above the bottom minus the product of two chat component
			// values, rounded up. At scale 1 it must be at least 152, so the panel spanning 37 to
			// 143 ends 9 pixels above the chat.
			int chatTop = h - 40 - (int) Math.ceil(mc.f_91065_.m_93076_().m_93814_() * mc.f_91065_.m_93076_().m_93815_());
			// Move the panel to the top of the screen only when it fits above the open chat.
			if (chatTop >= 46 + Math.round(106 * bodyScale(w, h))) y = 37;
		}
		return y;
	}
	/**
	 * Eases each named bar toward its clamped target. The first call for a key, or any call with
	 * animations off, returns the target at once.
	 */
	private static float animated(String key, float target) {
		float value = clamp(target); if (!HudConfig.ANIMATIONS.get()) return value;
		var level = Minecraft.m_91087_().f_91073_; if (trackedLevel != level) { trackedLevel = level; METER_TRACKS.clear(); }
		long now = System.nanoTime(); var track = METER_TRACKS.get(key);
		if (track == null) { METER_TRACKS.put(key, new MeterTrack(value, now)); return value; }
		// Elapsed time is capped at 0.25 s, so after a stall the bar closes at most about 83% of
		// the gap in one step.
		double seconds = Math.max(0D, Math.min(0.25D, (now - track.updatedAt) / 1_000_000_000D));
		// Exponential blend: 0.1 s gives about 0.5, so a bar at 0.2 heading for 1.0 moves to about
		// 0.6.
		float blend = (float) (1D - Math.exp(-seconds * 7D)); track.value += (value - track.value) * blend;
		// Within 0.001 of the target the value snaps to it, so the bar settles exactly.
		if (Math.abs(value - track.value) < 0.001F) track.value = value; track.updatedAt = now; return track.value;
	}
	/**
	 * Mutable per-key state that animated updates in place.
	 */
	private static final class MeterTrack { private float value; private long updatedAt; private MeterTrack(float value, long updatedAt) { this.value = value; this.updatedAt = updatedAt; } }
}

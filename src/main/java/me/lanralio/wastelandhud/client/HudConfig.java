/*
 * Declares the client config: a master switch, a panel scale and one toggle for each HUD part,
 * built once in the static block into SPEC. SPEC is built last, after every define call, and
 * ClientSetup registers it. Every toggle defaults to true.
 */
package me.lanralio.wastelandhud.client;

import net.minecraftforge.common.ForgeConfigSpec;

public final class HudConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.DoubleValue SCALE;
    public static final ForgeConfigSpec.BooleanValue BODY_PANEL;
    public static final ForgeConfigSpec.BooleanValue HOTBAR;
    public static final ForgeConfigSpec.BooleanValue VITALS;
    public static final ForgeConfigSpec.BooleanValue MOUNT;
    public static final ForgeConfigSpec.BooleanValue CONTAINER_SEARCHING;
    public static final ForgeConfigSpec.BooleanValue DAY_COUNTER;
    public static final ForgeConfigSpec.BooleanValue XAERO_FRAME;
    public static final ForgeConfigSpec.BooleanValue STATUS_EFFECTS;
    public static final ForgeConfigSpec.BooleanValue EFFECT_ICONS;
    public static final ForgeConfigSpec.BooleanValue ANIMATIONS;
    public static final ForgeConfigSpec.BooleanValue CHAT_STYLE;

    static {
        // Master switch: when it is off, BootOverlay resets an armed boot and ChatStyle leaves
        // chat where it is.
        ENABLED = BUILDER.define("enabled", true);
        // Panel scale defaults to 1.0 and is bounded to the range 0.65 to 1.5.
        SCALE = BUILDER.defineInRange("panelScale", 1.0, 0.65, 1.5);
        BODY_PANEL = BUILDER.define("bodyPanel", true);
        HOTBAR = BUILDER.define("hotbar", true);
        VITALS = BUILDER.define("vitals", true);
        MOUNT = BUILDER.define("mountBars", true);
        CONTAINER_SEARCHING = BUILDER.define("containerSearchingStyle", true);
        DAY_COUNTER = BUILDER.define("dayCounterStyle", true);
        XAERO_FRAME = BUILDER.define("xaeroFrame", true);
        STATUS_EFFECTS = BUILDER.define("statusEffects", true);
        EFFECT_ICONS = BUILDER.define("effectIcons", true);
        ANIMATIONS = BUILDER.define("animations", true);
        // Works together with VITALS: ChatStyle moves chat only when both are on.
        CHAT_STYLE = BUILDER.define("chatStyle", true);
        SPEC = BUILDER.build();
    }

    private HudConfig() {
    }
}

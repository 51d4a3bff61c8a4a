/*
 * Builds a Forge client config spec for a HUD (enabled flag, two coordinates in 0 to 1, scale, hex
 * colour, prefix text, shadow) once in the static initializer. snapshot copies the current values
 * into a mutable Draft; a caller edits that Draft and hands it to apply, which writes every field
 * back and saves the file. color turns the stored hex text into an ARGB int.
 */
package me.lanralio.zombielands_zh.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ClientConfig {
    public static final ForgeConfigSpec SPEC;

    private static final ForgeConfigSpec.BooleanValue ENABLED;
    private static final ForgeConfigSpec.DoubleValue X;
    private static final ForgeConfigSpec.DoubleValue Y;
    private static final ForgeConfigSpec.DoubleValue SCALE;
    private static final ForgeConfigSpec.ConfigValue<String> COLOR;
    private static final ForgeConfigSpec.ConfigValue<String> PREFIX;
    private static final ForgeConfigSpec.BooleanValue SHADOW;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        ENABLED = builder.define("hudEnabled", true);
        X = builder.defineInRange("hudX", 0.5D, 0D, 1D);
        Y = builder.defineInRange("hudY", 0.12D, 0D, 1D);
        SCALE = builder.defineInRange("hudScale", 1D, 0.5D, 3D);
        // The validator accepts only "#" plus 6 or 8 hex digits, which is the shape color relies
        // on.
        COLOR = builder.define("hudColor", "#FF6158",
                value -> value instanceof String text && text.matches("#(?:[0-9a-fA-F]{6}|[0-9a-fA-F]{8})"));
        PREFIX = builder.define("hudPrefix", "Difficulty: ", value -> value instanceof String text && text.length() <= 64);
        SHADOW = builder.define("hudShadow", true);
        SPEC = builder.build();
    }

    private ClientConfig() {
    }

    public static Draft snapshot() {
        String prefix = PREFIX.get();
        // This exact prefix is swapped for the default in the returned Draft only; the stored
        // value changes only when apply writes it back.
        if (prefix.equals("Zombie Difficulty: ")) {
            prefix = "Difficulty: ";
        }

        return new Draft(ENABLED.get(), X.get(), Y.get(), SCALE.get(), COLOR.get(), prefix, SHADOW.get());
    }

    public static void apply(Draft draft) {
        ENABLED.set(draft.enabled);
        X.set(draft.x);
        Y.set(draft.y);
        SCALE.set(draft.scale);
        COLOR.set(draft.color);
        PREFIX.set(draft.prefix);
        SHADOW.set(draft.shadow);
        // All seven values are set first and the spec is saved once at the end.
        SPEC.save();
    }

    // Parses "#RRGGBB" (opaque) or "#AARRGGBB" into an ARGB int.
    public static int color(String hex) {
        String digits = hex.substring(1);
        // Six digits get an "FF" alpha prefix; "#FF6158" becomes 0xFFFF6158. Long parsing is
        // needed because values with the top bit set exceed int range, and the cast keeps the low
        // 32 bits.
        return (int) Long.parseLong(digits.length() == 6 ? "FF" + digits : digits, 16);
    }

    /**
     * Mutable copy of the seven config values, in the same order as the constructor's arguments,
     * so edits do nothing until passed to apply.
     */
    public static final class Draft {
        public boolean enabled;
        public double x;
        public double y;
        public double scale;
        public String color;
        public String prefix;
        public boolean shadow;

        public Draft(boolean enabled, double x, double y, double scale, String color, String prefix, boolean shadow) {
            this.enabled = enabled;
            this.x = x;
            this.y = y;
            this.scale = scale;
            this.color = color;
            this.prefix = prefix;
            this.shadow = shadow;
        }
    }
}

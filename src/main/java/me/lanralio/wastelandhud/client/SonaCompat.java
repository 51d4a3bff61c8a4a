/*
 * Draws rot or rust marks from an optional mod over hotbar slots, reading item values through
 * reflection. drawHotbarMark resolves the accessor once, then keeps a ten-slot cache of stacks and
 * marks that is wiped whenever the player or tick value changes. mark turns the foreign values
 * into one of four icons plus a waxed flag. All of this state is static and shared.
 */
package me.lanralio.wastelandhud.client;

import java.lang.reflect.Method;
import java.util.Arrays;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModList;

public final class SonaCompat {
    /**
     * Presence is fixed at class load.
     */
    private static final boolean LOADED = ModList.get().isLoaded("sona");
    private static final ResourceLocation SAFE = icon("safe");
    private static final ResourceLocation MILD = icon("mild");
    private static final ResourceLocation BAD = icon("bad");
    private static final ResourceLocation AWFUL = icon("awful");
    private static final ResourceLocation WAXED = icon("waxed");
    /**
     * Indexed by slot 0 to 9; slots outside that range draw nothing.
     */
    private static final ItemStack[] CACHED_STACKS = new ItemStack[10];
    private static final Mark[] CACHED_MARKS = new Mark[10];
    private static LocalPlayer cachedPlayer;
    private static int cachedTick = -1;
    private static Access access;
    private static boolean resolved;

    private SonaCompat() {
    }

    public static void drawHotbarMark(GuiGraphics graphics, LocalPlayer player, ItemStack stack,
            int slot, int x, int y) {
        if (!LOADED || stack.m_41619_() || slot < 0 || slot >= CACHED_STACKS.length) {
            return;
        }
        // resolved is set before construction, so a failed lookup is never retried and no marks
        // are drawn afterwards.
        if (!resolved) {
            resolved = true;
            try {
                access = new Access();
            } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
                access = null;
            }
        }
        if (access == null) {
            return;
        }
        // Marks are recomputed only when the tick changes or a slot holds a different stack
        if (player != cachedPlayer || player.f_19797_ != cachedTick) {
            cachedPlayer = player;
            cachedTick = player.f_19797_;
            Arrays.fill(CACHED_STACKS, null);
            Arrays.fill(CACHED_MARKS, null);
        }
        // Stacks are compared by identity, so a different stack object in the slot is re-evaluated
        // even if it is equal. A null mark is cached as well, so a stack without a mark costs one
        // reflective pass per tick.
        if (CACHED_STACKS[slot] != stack) {
            CACHED_STACKS[slot] = stack;
            CACHED_MARKS[slot] = mark(stack);
        }
        Mark mark = CACHED_MARKS[slot];
        if (mark != null) {
            // Each icon is drawn 8 by 8 from a full 8-by-8 texture, and the waxed icon goes
            // directly below it at y + 8.
            graphics.m_280163_(mark.icon(), x, y, 0.0F, 0.0F, 8, 8, 8, 8);
            if (mark.waxed()) {
                graphics.m_280163_(WAXED, x, y + 8, 0.0F, 0.0F, 8, 8, 8, 8);
            }
        }
    }

    /**
     * Rot is checked first, so a stack eligible for rot never gets a rust mark or a waxed flag.
     * Rot uses four bands: 90 and up AWFUL, 70 BAD, 40 MILD, lower SAFE, so 65 gives MILD. Rust
     * uses three: 75 AWFUL, 50 BAD, else SAFE, so 60 gives BAD. Any reflective or cast failure
     * returns null.
     */
    private static Mark mark(ItemStack stack) {
        try {
            if ((boolean) access.rotEnabled.get() && (boolean) access.rotEligible.invoke(null, stack)) {
                double value = (double) access.rotValue.invoke(null, stack);
                return new Mark(value >= 90.0 ? AWFUL : value >= 70.0 ? BAD : value >= 40.0 ? MILD : SAFE,
                        false);
            }
            if (!(boolean) access.rustEnabled.get() || !(boolean) access.rustEligible.invoke(null, stack)) {
                return null;
            }
            double value = (double) access.rustValue.invoke(null, stack);
            boolean waxed = (int) access.waxUses.invoke(null, stack) > 0;
            return new Mark(value >= 75.0 ? AWFUL : value >= 50.0 ? BAD : SAFE, waxed);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Builds textures/screens/<name>.png under the same namespace as the mod id checked by LOADED.
     */
    private static ResourceLocation icon(String name) {
        return ResourceLocation.fromNamespaceAndPath("sona", "textures/screens/" + name + ".png");
    }

    private record Mark(ResourceLocation icon, boolean waxed) {
    }

    private static final class Access {
        private final ForgeConfigSpec.BooleanValue rotEnabled;
        private final ForgeConfigSpec.BooleanValue rustEnabled;
        private final Method rotEligible;
        private final Method rotValue;
        private final Method rustEligible;
        private final Method rustValue;
        private final Method waxUses;

        /**
         * The two config values are read from static fields once and kept, so later checks go
         * through the same BooleanValue objects. All five methods take an ItemStack and are
         * invoked with a null receiver.
         */
        private Access() throws ReflectiveOperationException {
            Class<?> config = Class.forName("com.scarasol.sona.CommonConfig");
            Class<?> rot = Class.forName("com.scarasol.sona.RotSystem");
            Class<?> rust = Class.forName("com.scarasol.sona.RustSystem");
            rotEnabled = (ForgeConfigSpec.BooleanValue) config.getField("ROT_ENABLED").get(null);
            rustEnabled = (ForgeConfigSpec.BooleanValue) config.getField("RUST_ENABLED").get(null);
            rotEligible = rot.getMethod("eligible", ItemStack.class);
            rotValue = rot.getMethod("value", ItemStack.class);
            rustEligible = rust.getMethod("eligible", ItemStack.class);
            rustValue = rust.getMethod("value", ItemStack.class);
            waxUses = rust.getMethod("waxUses", ItemStack.class);
        }
    }
}

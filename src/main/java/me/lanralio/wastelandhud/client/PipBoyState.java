/*
 * Holds the client-wide power flag and equipped cache behind the PIP_BOY HUD and handles its
 * toggle key. clientTick drains key presses after each client tick and flips powered only when the
 * item is equipped. active combines the config switch, powered and equipped, and equipped caches
 * one lookup per player and tick value. powered is static and starts true, so it keeps its value
 * until toggled or powerOn is called.
 */
package me.lanralio.wastelandhud.client;

import com.mojang.blaze3d.platform.InputConstants;

import me.lanralio.wastelandhud.PipBoyEquipment;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;

import org.lwjgl.glfw.GLFW;

public final class PipBoyState {
    /**
     * Defaults to GLFW_KEY_P; it is registered through registerKey.
     */
    private static final KeyMapping TOGGLE = new KeyMapping("key.zombielands_ui.toggle",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_P, "key.categories.zombielands_ui");
    private static boolean powered = true;
    private static LocalPlayer cachedPlayer;
    private static int cachedTick = -1;
    private static boolean cachedEquipped;

    private PipBoyState() {
    }

    public static void registerKey(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE);
    }

    public static void clientTick(TickEvent.ClientTickEvent event) {
        // Acts only in the END phase, so once per client tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            // Resetting the cache keys forces a fresh equipped lookup once a player exists again.
            cachedPlayer = null;
            cachedTick = -1;
            BootOverlay.reset();
            return;
        }
        // While f_91080_ is set, presses are not consumed here.
        if (minecraft.f_91080_ != null) {
            return;
        }
        // Each pass consumes one press, so several presses in one tick toggle several times. A
        // press without the item only shows the missing message and leaves powered unchanged.
        while (TOGGLE.m_90859_()) {
            if (!equipped(minecraft.f_91074_)) {
                minecraft.f_91074_.m_5661_(
                        Component.m_237115_("message.zombielands_ui.missing"), true);
                continue;
            }
            powered = !powered;
            // Switching off resets BootOverlay.
            if (!powered) {
                BootOverlay.reset();
            }
            minecraft.f_91074_.m_5661_(Component.m_237115_(powered
                    ? "message.zombielands_ui.online" : "message.zombielands_ui.offline"), true);
        }
    }

    public static boolean active(LocalPlayer player) {
        return HudConfig.ENABLED.get() && powered && equipped(player);
    }

    public static void powerOn() {
        powered = true;
    }

    public static boolean equipped(LocalPlayer player) {
        if (player == null) {
            return false;
        }
        // Equipment lookup is cached per player and tick
        if (player != cachedPlayer || player.f_19797_ != cachedTick) {
            cachedPlayer = player;
            cachedTick = player.f_19797_;
            cachedEquipped = PipBoyEquipment.isEquipped(player);
        }
        return cachedEquipped;
    }
}

/*
 * Plays the client boot animation, a flip book cut from sprite sheets with a sound, drawn after
 * the GUI each frame. start arms it, and the first render that gets past the checks in afterGui
 * stamps the start time and starts the sound. Every later render picks a frame from the elapsed
 * time until DURATION seconds have passed. reset stops the sound and disarms it; afterGui also
 * calls it when the HUD config is switched off.
 */
package me.lanralio.wastelandhud.client;

import com.mojang.blaze3d.vertex.PoseStack;

import me.lanralio.wastelandhud.PipBoySounds;
import me.lanralio.wastelandhud.WastelandHud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiEvent;

public final class BootOverlay {
    private static final int FRAME_WIDTH = 320;
    private static final int FRAME_HEIGHT = 180;
    private static final int COLUMNS = 6;
    /**
     * Frames are spread over the three SHEETS, 66 per sheet in 6 columns; LAST_FRAME 185 falls on
     * sheet 2, frame 53, giving 186 frames in all.
     */
    private static final int FRAMES_PER_SHEET = 66;
    private static final int LAST_FRAME = 185;
    /**
     * Seconds the animation runs; at 12 frames per second the index reaches LAST_FRAME at about
     * 15.42 s and holds there until 15.534 s.
     */
    private static final double DURATION = 15.534;
    private static final ResourceLocation[] SHEETS = {
            ResourceLocation.fromNamespaceAndPath(WastelandHud.MOD_ID, "textures/gui/boot/boot_01.png"),
            ResourceLocation.fromNamespaceAndPath(WastelandHud.MOD_ID, "textures/gui/boot/boot_02.png"),
            ResourceLocation.fromNamespaceAndPath(WastelandHud.MOD_ID, "textures/gui/boot/boot_03.png")
    };

    /**
     * pending marks an armed boot; startedAt stays -1 until the first drawn frame, which afterGui
     * uses to tell that the sound has not started yet.
     */
    private static boolean pending;
    private static long startedAt = -1L;
    private static SoundInstance playingSound;

    private BootOverlay() {
    }

    public static void start() {
        reset();
        PipBoyState.powerOn();
        pending = true;
    }

    public static void reset() {
        if (playingSound != null) {
            // Stops a boot sound still running, so calling start again does not leave two copies
            // playing.
            Minecraft.m_91087_().m_91106_().m_120399_(playingSound);
            playingSound = null;
        }
        pending = false;
        startedAt = -1L;
    }

    public static void afterGui(RenderGuiEvent.Post event) {
        if (!pending) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (!HudConfig.ENABLED.get()) {
            reset();
            return;
        }

        // These returns leave startedAt alone, so before the first frame they only delay the
        // start. Once it has started, time keeps running while they skip drawing.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || minecraft.f_91066_.f_92062_) {
            return;
        }
        if (minecraft.f_91080_ != null) {
            return;
        }

        if (startedAt < 0L) {
            startedAt = System.nanoTime();
            playingSound = SimpleSoundInstance.m_119752_(PipBoySounds.PIPBOY_START.get(), 1.0F);
            minecraft.m_91106_().m_120367_(playingSound);
        }

        double elapsed = (System.nanoTime() - startedAt) / 1_000_000_000.0;
        // The end clears state directly instead of calling reset, so the sound is not stopped here
        // and plays out on its own.
        if (elapsed >= DURATION) {
            pending = false;
            startedAt = -1L;
            playingSound = null;
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        int width = event.getWindow().m_85445_();
        int height = event.getWindow().m_85446_();
        // Alpha stays at 1 until the last 1.2 s, then falls linearly to 0; for example, at elapsed
        // 15.0 it is (15.534 - 15.0) / 1.2 ≈ 0.445.
        float alpha = (float) Math.min(1.0, Math.max(0.0, (DURATION - elapsed) / 1.2));

        graphics.m_280262_();
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        pose.m_252880_(0.0F, 0.0F, 400.0F);

        // Darken the whole screen behind the boot animation.
        graphics.m_280509_(0, 0, width, height, Math.round(alpha * 255.0F) << 24 | 0x030903);

        // Example: elapsed 7.0 s gives raw frame 84, which is sheet 1, frame 18, column 0, row 3,
        // so the source is x 0, y 540.
        int rawFrame = Math.min(LAST_FRAME, (int) (elapsed * 12.0));
        int sheet = rawFrame / FRAMES_PER_SHEET;
        int frame = rawFrame % FRAMES_PER_SHEET;
        int sourceX = frame % COLUMNS * FRAME_WIDTH;
        int sourceY = frame / COLUMNS * FRAME_HEIGHT;

        // Fits the frame inside a 12-pixel margin at each side and 18 at top and bottom, capped at
        // 2x and floored at 0.1x; for example, a 480x270 canvas gives min(1.425, 1.3) = 1.3, drawn
        // at 416x234.
        float scale = Math.min((width - 24.0F) / FRAME_WIDTH, (height - 36.0F) / FRAME_HEIGHT);
        scale = Math.min(scale, 2.0F);
        scale = Math.max(0.1F, scale);
        int drawWidth = Math.round(FRAME_WIDTH * scale);
        int drawHeight = Math.round(FRAME_HEIGHT * scale);
        int left = (width - drawWidth) / 2;
        int top = (height - drawHeight) / 2;

        int alphaBits = Math.round(alpha * 255.0F) << 24;
        int green = alphaBits | 0x64D85F;
        // Four 2-pixel bars form a green border one pixel outside the image, sharing the fade
        // alpha.
        graphics.m_280509_(left - 3, top - 3, left + drawWidth + 3, top - 1, green);
        graphics.m_280509_(left - 3, top + drawHeight + 1, left + drawWidth + 3, top + drawHeight + 3, green);
        graphics.m_280509_(left - 3, top - 1, left - 1, top + drawHeight + 1, green);
        graphics.m_280509_(left + drawWidth + 1, top - 1, left + drawWidth + 3, top + drawHeight + 1, green);

        pose.m_85836_();
        pose.m_252880_(left, top, 0.0F);
        pose.m_85841_(scale, scale, 1.0F);
        graphics.m_280246_(1.0F, 1.0F, 1.0F, alpha);
        graphics.m_280163_(
                SHEETS[sheet], 0, 0,
                sourceX, sourceY, FRAME_WIDTH, FRAME_HEIGHT,
                FRAME_WIDTH * COLUMNS, FRAME_HEIGHT * 11);
        // Sets the colour back to 1, 1, 1, 1 after the faded blit, so later GUI drawing is not
        // tinted by this alpha.
        graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        pose.m_85849_();

        graphics.m_280262_();
        pose.m_85849_();
    }
}

/*
 * Draws the difficulty counter: the configured prefix followed by a number, placed by screen
 * fractions, with its own scale, color and shadow. render is the overlay entry; it reads the live
 * client config and the difficulty for the world's day time. draw does the layout and returns the
 * drawn rectangle, which PositionScreen uses for hit tests.
 */
package me.lanralio.zombielands_zh.client;

import com.mojang.blaze3d.vertex.PoseStack;

import me.lanralio.zombielands_zh.config.ClientConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public final class DifficultyHud {
    private DifficultyHud() {
    }

    public static void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int width, int height) {
        Minecraft minecraft = Minecraft.m_91087_();
        // There is nothing to draw without a world; the second check reads a client option flag
        // and skips drawing when it is set.
        if (minecraft.f_91073_ == null || minecraft.f_91066_.f_92062_) return;
        ClientConfig.Draft config = ClientConfig.snapshot();
        if (!config.enabled) return;
        draw(graphics, width, height, config, ClientGameplayState.difficulty(minecraft.f_91073_.m_46468_()));
    }

    public static Bounds draw(GuiGraphics graphics, int width, int height, ClientConfig.Draft config, int difficulty) {
        Minecraft minecraft = Minecraft.m_91087_();
        String label = config.prefix + difficulty;
        Component text = Component.m_237113_(label);
        int textWidth = minecraft.f_91062_.m_92852_(text);
        float visualWidth = (float) (textWidth * config.scale);
        float visualHeight = (float) (minecraft.f_91062_.f_92710_ * config.scale);
        // Keep the counter fully on screen with a small margin.
        float centerX = (float) Math.max(visualWidth / 2 + 3, Math.min(width - visualWidth / 2 - 3, config.x * width));
        float centerY = (float) Math.max(visualHeight / 2 + 3, Math.min(height - visualHeight / 2 - 3, config.y * height));
        PoseStack pose = graphics.m_280168_();
        pose.m_85836_();
        // Translate to the centre, then scale, then draw offset by half the unscaled size, so the
        // text grows around its centre rather than a corner.
        pose.m_252880_(centerX, centerY, 0);
        pose.m_85841_((float) config.scale, (float) config.scale, 1);
        graphics.m_280614_(minecraft.f_91062_, text, -textWidth / 2, -minecraft.f_91062_.f_92710_ / 2, ClientConfig.color(config.color), config.shadow);
        pose.m_85849_();
        // Screen-space rectangle of the scaled text, matching what was just drawn.
        return new Bounds(centerX - visualWidth / 2, centerY - visualHeight / 2, visualWidth, visualHeight);
    }

    public record Bounds(float x, float y, float width, float height) {
        public boolean contains(double px, double py) {
            // Six pixels of slack on every side keep small text easy to grab.
            return px >= x - 6 && px <= x + width + 6 && py >= y - 6 && py <= y + height + 6;
        }
    }
}

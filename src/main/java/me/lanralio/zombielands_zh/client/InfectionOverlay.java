/*
 * Draws a green wash over the whole screen while the local player has the infection effect,
 * growing more opaque as the effect runs down. The total length comes from ClientGameplayState,
 * and the effect's remaining ticks are compared to it.
 */
package me.lanralio.zombielands_zh.client;

import me.lanralio.zombielands_zh.infection.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.client.gui.overlay.ForgeGui;

public final class InfectionOverlay {
    private InfectionOverlay() {
    }

    public static void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int width, int height) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            return;
        }

        MobEffectInstance infection = minecraft.f_91074_.m_21124_(ModEffects.INFECTION.get());
        if (infection == null) {
            return;
        }

        int total = ClientGameplayState.infectionDurationTicks();

        // Green tint grows stronger as the remaining infection time runs out.
        double elapsed = 1D - (infection.m_19557_() - partialTick) / total;
        // partialTick smooths between ticks; with total 1200 and 300 left, elapsed is 0.75, giving
        // alpha round(120 × 0.75^1.25) = 84. A total of 0 yields infinity or NaN, which clamps or
        // rounds to alpha 0 and returns.
        double progress = Math.max(0D, Math.min(1D, elapsed));
        int alpha = (int) Math.round(120D * Math.pow(progress, 1.25D));
        if (alpha <= 0) {
            return;
        }

        // Alpha goes in the top byte and is at most 120, so the wash never passes about 47%
        // opacity.
        graphics.m_280509_(0, 0, width, height, (alpha << 24) | 0x1E8A36);
    }
}

/*
 * Draws a fresh PIP_BOY item model with a fixed offset, rotation and scale during a hand render
 * event, but only for the hand that maps to the left arm and only while the player has it
 * equipped.
 */
package me.lanralio.wastelandhud.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.lanralio.wastelandhud.PipBoyItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderHandEvent;

public final class PipBoyArmRenderer {
    private PipBoyArmRenderer() {
    }

    /**
     * The event's hand is mapped to an arm through m_5737_(), and only a HumanoidArm.LEFT result
     * continues, so the other hand is left untouched.
     */
    public static void renderHand(RenderHandEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null || !PipBoyState.equipped(minecraft.f_91074_)) {
            return;
        }
        HumanoidArm arm = event.getHand() == InteractionHand.MAIN_HAND
                ? minecraft.f_91074_.m_5737_() : minecraft.f_91074_.m_5737_().m_20828_();
        if (arm != HumanoidArm.LEFT) {
            return;
        }

        float swing = event.getSwingProgress();
        float equip = event.getEquipProgress();
        PoseStack pose = event.getPoseStack();
        pose.m_85836_();
        // sin(swing·π) is 0 at swing 0 and 1 and peaks at 1 at swing 0.5, where x shifts by −0.04
        // and z by +0.06. y drops 0.5 per unit of equip progress, reaching −0.80 at equip 1.
        pose.m_85837_(-0.65F - Math.sin(swing * Math.PI) * 0.04F,
                -0.30F - equip * 0.50F,
                -0.78F + Math.sin(swing * Math.PI) * 0.06F);
        pose.m_252781_(Axis.f_252436_.m_252977_(-25.0F));
        pose.m_252781_(Axis.f_252529_.m_252977_(-75.0F));
        pose.m_85841_(0.28F, 0.28F, 0.28F);

        // The model comes from a new stack of PIP_BOY, not from the stack the player actually
        // wears.
        ItemStack model = new ItemStack(PipBoyItems.PIP_BOY.get());
        minecraft.m_91291_().m_269128_(model, ItemDisplayContext.NONE,
                event.getPackedLight(), OverlayTexture.f_118083_, pose,
                event.getMultiBufferSource(), minecraft.f_91073_, minecraft.f_91074_.m_19879_());
        pose.m_85849_();
    }
}

/*
 * Renders the worn curio stack on a humanoid model. It first applies the transform of the model
 * part f_102812_, then offsets, rotates and scales the pose before handing the stack to the item
 * renderer.
 */
package me.lanralio.wastelandhud.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

public final class PipBoyCurioRenderer implements ICurioRenderer {
    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext context,
            PoseStack pose, RenderLayerParent<T, M> parent, MultiBufferSource buffers, int light,
            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
            float netHeadYaw, float headPitch) {
        // Non-humanoid models get nothing drawn.
        if (!(parent.m_7200_() instanceof HumanoidModel<?> model)) {
            return;
        }

        pose.m_85836_();
        model.f_102812_.m_104299_(pose);
        // Slim skins have a narrower arm, so the centre of the arm shifts
        boolean slim = context.entity() instanceof AbstractClientPlayer player
                && "slim".equals(player.m_108564_());
        // Slim gives 0.5/16 = 0.03125, otherwise 1/16 = 0.0625. Adding 0.03125 × 0.78 = 0.024375
        // puts x at 0.055625 or 0.086875, while z is 0.28125 × 0.78 = 0.219375 in both cases.
        double armCenterX = (slim ? 0.5D : 1.0D) / 16.0D;
        float scale = 0.78F;
        pose.m_85837_(armCenterX + 0.03125D * scale, 0.45D, 0.28125D * scale);
        pose.m_252781_(Axis.f_252436_.m_252977_(-90.0F));
        pose.m_252781_(Axis.f_252403_.m_252977_(90.0F));
        pose.m_85841_(scale, scale, scale);
        // The stack from the slot is rendered as given, together with values read from the slot's
        // entity.
        Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.NONE,
                light, OverlayTexture.f_118083_, pose, buffers,
                context.entity().m_9236_(), context.entity().m_19879_());
        pose.m_85849_();
    }
}

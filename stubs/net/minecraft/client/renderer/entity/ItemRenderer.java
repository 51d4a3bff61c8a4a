// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.entity.ItemRenderer; it records the stacks it is
// asked to render.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    private final List<ItemStack> rendered = new ArrayList<>();

    /** renderStatic */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                          MultiBufferSource buffers, Level level, int seed) {
        // Only records the stack; Minecraft draws its model into the buffers.
        rendered.add(stack);
    }

    public List<ItemStack> rendered() {
        return rendered;
    }
}

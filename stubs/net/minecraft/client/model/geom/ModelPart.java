// Stand-in for Minecraft 1.20.1: net.minecraft.client.model.geom.ModelPart.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

public class ModelPart {
    /** translateAndRotate: the part sits at the origin here */
    public void m_104299_(PoseStack pose) {
    }
}

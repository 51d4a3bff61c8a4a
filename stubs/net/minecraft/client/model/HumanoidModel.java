// Stand-in for Minecraft 1.20.1: net.minecraft.client.model.HumanoidModel.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    /** leftArm */
    public final ModelPart f_102812_ = new ModelPart();
}

// Stand-in for the guns mod (TaCZ): com.tacz.guns.entity.EntityKineticBullet, a bullet in flight and its gun.
package com.tacz.guns.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

/**
 * A plain Entity here, where TaCZ's bullet is a Projectile with owner and damage.
 */
public class EntityKineticBullet extends Entity {
    public static final EntityType<EntityKineticBullet> TYPE =
            new EntityType<>("bullet", null, MobCategory.MISC, 0.0625F, 0.0625F);
    private final ResourceLocation gunId;

    public EntityKineticBullet(Level level, ResourceLocation gunId) {
        super(TYPE, level);
        this.gunId = gunId;
    }

    public ResourceLocation getGunId() {
        return gunId;
    }
}

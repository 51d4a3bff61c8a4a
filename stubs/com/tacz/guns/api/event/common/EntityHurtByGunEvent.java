// Stand-in for the guns mod (TaCZ): com.tacz.guns.api.event.common.EntityHurtByGunEvent; Pre is asked before a
// bullet's damage is dealt, which is base amount times the headshot multiplier on a headshot.
package com.tacz.guns.api.event.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

/**
 * Carries no bullet or attacker, though TaCZ's event gives listeners both.
 */
public class EntityHurtByGunEvent extends Event {
    private final Entity hurtEntity;
    private final ResourceLocation gunId;
    private final boolean headShot;
    private final LogicalSide side;
    private float baseAmount;
    private float headshotMultiplier;

    protected EntityHurtByGunEvent(Entity hurtEntity, ResourceLocation gunId, float baseAmount, boolean headShot,
                                   float headshotMultiplier, LogicalSide side) {
        this.hurtEntity = hurtEntity;
        this.gunId = gunId;
        this.baseAmount = baseAmount;
        this.headShot = headShot;
        this.headshotMultiplier = headshotMultiplier;
        this.side = side;
    }

    public Entity getHurtEntity() {
        return hurtEntity;
    }

    public ResourceLocation getGunId() {
        return gunId;
    }

    public boolean isHeadShot() {
        return headShot;
    }

    public LogicalSide getLogicalSide() {
        return side;
    }

    public float getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(float amount) {
        baseAmount = amount;
    }

    public float getHeadshotMultiplier() {
        return headshotMultiplier;
    }

    public void setHeadshotMultiplier(float multiplier) {
        headshotMultiplier = multiplier;
    }

    @Cancelable
    public static class Pre extends EntityHurtByGunEvent {
        public Pre(Entity hurtEntity, ResourceLocation gunId, float baseAmount, boolean headShot, float headshotMultiplier,
                   LogicalSide side) {
            super(hurtEntity, gunId, baseAmount, headShot, headshotMultiplier, side);
        }
    }
}

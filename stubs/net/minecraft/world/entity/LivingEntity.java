// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.LivingEntity: health and attributes, effects that run
// out, hand items, and damage taken through Forge's attack, hurt and damage events.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
    /** Seeded with the id spread by a large odd constant, so that neighbouring entities draw unrelated numbers. */
    private final RandomSource random = RandomSource.m_216335_(m_19879_() * 0x9E3779B97F4A7C15L);
    private float health;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attribute(Attributes.f_22276_, 20.0);
        health = m_21233_();
    }

    /** Gives the entity an attribute with its base value. */
    protected void attribute(Attribute attribute, double value) {
        attributes.put(attribute, new AttributeInstance(value));
    }

    /** getAttribute: null when the entity has no such attribute */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** setHealth, kept between 0 and the maximum */
    public void m_21153_(float value) {
        health = Math.max(0.0F, Math.min(value, m_21233_()));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) attributes.get(Attributes.f_22276_).m_22135_();
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    /** hurt: Forge's attack event may cancel it, the hurt and damage events may change the amount */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_() || MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) {
            return false;
        }
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0.0F) {
            return false;
        }
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() <= 0.0F) {
            return false;
        }
        m_21153_(health - damage.getAmount());
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) {
            return;
        }
        for (Iterator<MobEffectInstance> running = effects.values().iterator(); running.hasNext(); ) {
            if (!running.next().tick()) {
                running.remove();
            }
        }
    }

    /** getAbsorptionAmount */
    public float m_6103_() {
        return 0.0F;
    }

    /** getArmorValue */
    public int m_21230_() {
        return 0;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return random;
    }

    /** hasLineOfSight: nothing blocks sight here */
    public boolean m_142582_(Entity other) {
        return true;
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() {
        return effects.values();
    }

    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return effects.containsKey(effect);
    }

    /** getEffect: null without it */
    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    /** showVehicleHealth */
    public boolean m_20152_() {
        return false;
    }

    /** getMainArm */
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return hands[hand.ordinal()];
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        hands[hand.ordinal()] = stack;
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_21120_(InteractionHand.OFF_HAND);
    }
}

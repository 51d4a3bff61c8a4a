// Stand-in for Minecraft 1.20.1: net.minecraft.world.damagesource.DamageSources, the damage sources of a level.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Each call builds a fresh damage type holder instead of reading the level's registry, so only
 * explosions carry a tag.
 */
public class DamageSources {
    private static final ResourceKey<Registry<DamageType>> TYPES = ResourceKey.m_135788_(new ResourceLocation("damage_type"));

    private static Holder<DamageType> type(String id, Set<TagKey<DamageType>> tags) {
        return Holder.of(ResourceKey.m_135785_(TYPES, new ResourceLocation(id)), new DamageType(id), tags);
    }

    /** genericKill */
    public DamageSource m_287172_() {
        return new DamageSource(type("generic_kill", Set.of()), null, null);
    }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity attacker) {
        return new DamageSource(type("mob_attack", Set.of()), attacker, attacker);
    }

    /** explosion(direct, causing): tagged is_explosion */
    public DamageSource m_269036_(Entity direct, Entity causing) {
        return new DamageSource(type("explosion", Set.of(DamageTypeTags.f_268415_)), direct, causing);
    }
}

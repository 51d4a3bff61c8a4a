// Stand-in for Minecraft 1.20.1: net.minecraft.world.damagesource.DamageSource: a damage type (with its tags) and
// the entities behind the damage.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** is(TagKey) */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return type.m_203656_(tag);
    }

    /** getEntity: who caused it */
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getDirectEntity: what hit */
    public Entity m_7640_() {
        return directEntity;
    }
}

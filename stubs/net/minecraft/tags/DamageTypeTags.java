// Stand-in for Minecraft 1.20.1: net.minecraft.tags.DamageTypeTags.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Declares only the explosion tag.
 */
public final class DamageTypeTags {
    /** IS_EXPLOSION */
    public static final TagKey<DamageType> f_268415_ = new TagKey<>(new ResourceLocation("is_explosion"));

    private DamageTypeTags() {
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.world.effect.MobEffects, the vanilla effects the mods give.
package net.minecraft.world.effect;

public final class MobEffects {
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81);
    /** HUNGER */
    public static final MobEffect f_19612_ = new MobEffect(MobEffectCategory.HARMFUL, 0x587653);
    /** WEAKNESS */
    public static final MobEffect f_19613_ = new MobEffect(MobEffectCategory.HARMFUL, 0x484D48);

    private MobEffects() {
    }
}

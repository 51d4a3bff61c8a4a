// Stand-in for Minecraft 1.20.1: net.minecraft.world.effect.MobEffectInstance, an effect with its remaining time.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean visible;
    private final boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    /** getEffect */
    public MobEffect m_19544_() {
        return effect;
    }

    /** getDuration */
    public int m_19557_() {
        return duration;
    }

    /** showIcon */
    public boolean m_19575_() {
        return showIcon;
    }

    /** One tick passes; false once the effect has run out. */
    public boolean tick() {
        return --duration > 0;
    }
}

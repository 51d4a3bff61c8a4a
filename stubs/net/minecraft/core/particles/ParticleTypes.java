// Stand-in for Minecraft 1.20.1: net.minecraft.core.particles.ParticleTypes.
package net.minecraft.core.particles;

/**
 * These are bare named records with no registry entry; the game registers each type under its id.
 */
public final class ParticleTypes {
    /** FLAME */
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("flame");
    /** SOUL_FIRE_FLAME */
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("soul_fire_flame");
    /** HAPPY_VILLAGER */
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("happy_villager");
    /** COMPOSTER */
    public static final SimpleParticleType f_123749_ = new SimpleParticleType("composter");
    /** LARGE_SMOKE */
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("large_smoke");
    /** ASH */
    public static final SimpleParticleType f_123783_ = new SimpleParticleType("ash");
    /** CRIT */
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("crit");
    /** END_ROD */
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("end_rod");
    /** WAX_ON */
    public static final SimpleParticleType f_175828_ = new SimpleParticleType("wax_on");
    /** ELECTRIC_SPARK */
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("electric_spark");

    private ParticleTypes() {
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: the mob
// targets the nearest living entity of a class, within its follow range, that passes the selector.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private final Predicate<LivingEntity> selector;
    private LivingEntity found;

    /**
     * This stub ignores randomInterval, mustSee and mustReach, which the game uses to space out
     * searches and to require sight and reach.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
                                       Predicate<LivingEntity> selector) {
        this.mob = mob;
        this.targetType = targetType;
        this.selector = selector;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        double range = mob.m_21051_(Attributes.f_22277_).m_22135_();
        found = mob.m_9236_().m_6443_(targetType, mob.m_20191_().m_82400_(range),
                        entity -> entity != mob && entity.m_6084_() && selector.test(entity))
                .stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return found != null;
    }

    /**
     * Unlike the game, the target is kept at any distance.
     */
    @Override
    public boolean m_8045_() {
        return mob.m_5448_() != null && mob.m_5448_().m_6084_();
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(found);
    }

    @Override
    public void m_8041_() {
        mob.m_6710_(null);
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.Mob: goals that run each tick, a target, a navigation
// and move control that record where they are sent, and despawning far from players unless Forge's event or
// persistence keeps the mob.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;

public abstract class Mob extends LivingEntity {
    private static final double DESPAWN_DISTANCE = 128.0;

    /** goalSelector */
    public final GoalSelector f_21345_ = new GoalSelector();
    /** targetSelector */
    public final GoalSelector f_21346_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation();
    private final MoveControl moveControl = new MoveControl();
    private LivingEntity target;
    private boolean persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        super.tick();
        if (!m_6084_()) {
            return;
        }
        f_21346_.tick();
        f_21345_.tick();
        checkDespawn();
    }

    /**
     * Only the 128-block check is made here; the game also despawns on peaceful difficulty and,
     * past 32 blocks, at random after the mob has been idle.
     */
    private void checkDespawn() {
        if (persistenceRequired || m_9236_().f_46443_) {
            return;
        }
        MobSpawnEvent.AllowDespawn event = new MobSpawnEvent.AllowDespawn(this);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.ALLOW
                || event.getResult() == Event.Result.DEFAULT && m_9236_().m_45930_(this, DESPAWN_DISTANCE) == null) {
            m_146870_();
        }
    }

    /** finalizeSpawn: records how the mob was spawned */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData groupData, CompoundTag tag) {
        // This stub leaves the mob unchanged; the game adds a random follow-range bonus and may
        // make the mob left-handed.
        return groupData;
    }

    /** getTarget */
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget */
    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    /** setPersistenceRequired */
    public void m_21530_() {
        persistenceRequired = true;
    }

    /** isPersistenceRequired */
    public boolean m_21532_() {
        return persistenceRequired;
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return navigation;
    }

    /** getMoveControl */
    public MoveControl m_21566_() {
        return moveControl;
    }
}

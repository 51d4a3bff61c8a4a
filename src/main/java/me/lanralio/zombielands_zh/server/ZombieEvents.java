/*
 * Drives zombie behaviour on the server through Forge events: it spawns zombie waves in response
 * to gunfire, night time, lingering at a base and horde nights, and it makes zombies investigate,
 * target, climb on each other, break blocks and scale their attributes by day. onJoin installs
 * goals and the first attribute pass. onZombieTick then runs retention, horde pursuit, climbing
 * and block breaking. onGunShot, onPlayerTick and checkNightSpawns decide when to call spawnWave,
 * which places zombies on a ring around a source and tags them with persistent-data keys read
 * later by objective, InvestigateGoal and HordeTargetGoal. Per-player timing lives in shots and
 * nightChecks, break progress in breakProgress, and per-zombie state in each zombie's persistent
 * data.
 */
package me.lanralio.zombielands_zh.server;

import com.tacz.guns.api.GunProperties;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.event.common.GunShootEvent;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.modifier.custom.SilenceModifier;

import it.unimi.dsi.fastutil.Pair;

import java.util.Collection;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import me.lanralio.zombielands_zh.config.ServerConfig;
import me.lanralio.zombielands_zh.network.GameplayNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * All per-player and per-block state lives in instance fields, so handlers see shared state only
 * when the same instance receives every event.
 */
public final class ZombieEvents {
    /**
     * Gunfire counters per player UUID, created on a player's first counted shot and removed on
     * logout or server stop.
     */
    private final Map<UUID, ShotState> shots = new HashMap<>();
    /**
     * Per player UUID, the time of the last night spawn roll, or of the last moment night
     * conditions failed; the roll interval is measured from this value.
     */
    private final Map<UUID, Long> nightChecks = new HashMap<>();
    /**
     * Block-break progress grouped by level and then by block position; entries leave on a
     * completed break, on a block change, or in the idle sweep in tryBreak.
     */
    private final Map<ServerLevel, Map<BlockPos, BreakProgress>> breakProgress = new HashMap<>();

    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        // Clearing drops ServerLevel keys and stale times so nothing carries over into a later
        // server start in the same process.
        shots.clear();
        nightChecks.clear();
        breakProgress.clear();
    }

    @SubscribeEvent
    public void onJoin(EntityJoinLevelEvent event) {
        // Every zombie handler applies this same filter: a Zombie whose m_6095_ is
        // EntityType.f_20501_, and here also a level whose m_5776_ is false.
        if (!(event.getEntity() instanceof Zombie zombie) || zombie.m_6095_() != EntityType.f_20501_ || event.getLevel().m_5776_()) return;
        // Expired retention gets a short grace period after reloading
        if (!ServerConfig.PREVENT_ZOMBIE_DESPAWN.get() && ServerConfig.RETAIN_ENCOUNTER_ZOMBIES.get()
                && event.getLevel() instanceof ServerLevel level
                && zombie.getPersistentData().m_128441_("ZLKeepUntil")
                && zombie.getPersistentData().m_128454_("ZLKeepUntil") <= level.m_46467_()) {
            // Example: a zombie reloaded with ZLKeepUntil 5000 at now 6000 gets 7200, so
            // onAllowDespawn keeps denying despawn for 1200 more ticks (60 seconds) before normal
            // rules return.
            zombie.getPersistentData().m_128356_("ZLKeepUntil",
                    level.m_46467_() + 1200L);
        }
        // Priority 0 in f_21346_ puts horde targeting ahead of every other target goal added here;
        // the goal only runs for zombies of the active horde night.
        zombie.f_21346_.m_25352_(0, new HordeTargetGoal(zombie));
        if (ServerConfig.TARGET_ALL_LIVING.get()) {
            // The predicate rejects the zombie itself, other zombies and anything
            // isUnderwaterCreature accepts; a player is rejected only when IGNORE_PLAYERS_CREATIVE
            // is on and m_7500_ or m_5833_ is true for them.
            zombie.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(zombie, LivingEntity.class, 10, true,
                    false, target -> target != zombie && !(target instanceof Zombie)
                    && !isUnderwaterCreature(target)
                    && (!(target instanceof ServerPlayer player)
                    || (!ServerConfig.IGNORE_PLAYERS_CREATIVE.get()
                    || (!player.m_7500_() && !player.m_5833_())))));
        }
        // InvestigateGoal takes the MOVE flag at priority 1, walking the zombie toward a noise
        // source stored by spawnWave.
        zombie.f_21345_.m_25352_(1, new InvestigateGoal(zombie));
        // Scaling is applied as soon as the zombie joins; onZombieTick repeats the call every 200
        // ticks, and it does nothing unless the day or a scaling setting changed.
        updateAttributes(zombie);
    }

    /**
     * LOWEST priority runs this listener after the others, so a DENY set here is the last word.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onAllowDespawn(MobSpawnEvent.AllowDespawn event) {
        if (!(event.getEntity() instanceof Zombie zombie) || zombie.m_6095_() != EntityType.f_20501_
                || !(zombie.m_9236_() instanceof ServerLevel level)) return;
        // Despawn is denied outright when PREVENT_ZOMBIE_DESPAWN is on, or when the zombie carries
        // ZLHordeTarget and its ZLHordeDay matches the active horde night's day.
        if (ServerConfig.PREVENT_ZOMBIE_DESPAWN.get()
                || (zombie.getPersistentData().m_128403_("ZLHordeTarget")
                && HordeNightData.get(level).active()
                && HordeNightData.get(level).activeDay() == zombie.getPersistentData().m_128451_("ZLHordeDay"))) {
            event.setResult(Event.Result.DENY);
        } else if (ServerConfig.RETAIN_ENCOUNTER_ZOMBIES.get()
                && zombie.getPersistentData().m_128454_("ZLKeepUntil") > level.m_46467_()) {
            event.setResult(Event.Result.DENY);
        }
    }

    /**
     * Counts unsuppressed shots per player in a window that begins at firstShot and lasts
     * SHOT_WINDOW_SECONDS. Example with small 5 and horde 15: the fifth shot in the window may
     * spawn a small group, and the fifteenth spawns a horde and restarts the window. If
     * SHOTS_FOR_SMALL_GROUP is not below SHOTS_FOR_HORDE, the horde branch is taken first and a
     * small group never spawns.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onGunShot(GunShootEvent event) {
        if (!ServerConfig.GUN_HORDES.get() || event.getLogicalSide() != LogicalSide.SERVER
                || !(event.getShooter() instanceof ServerPlayer player)
                || !(player.m_9236_() instanceof ServerLevel level) || !canSpawnFor(player)) return;
        // Suppressed shots return before the counter, so they never add to the count.
        if (isSuppressed(player, event.getGunItemStack())) return;
        long now = level.m_46467_();
        // A new ShotState has a null dimension and far-past times, so the check below always
        // starts a fresh window on the first shot.
        ShotState state = shots.computeIfAbsent(player.m_20148_(), ignored -> new ShotState());
        // A fresh window also starts after a dimension change, or when now is earlier than
        // firstShot, which happens when time moved backwards.
        if (!level.m_46472_().m_135782_().equals(state.dimension) || now < state.firstShot
                || now - state.firstShot > ServerConfig.SHOT_WINDOW_SECONDS.get() * 20L) {
            state.dimension = level.m_46472_().m_135782_();
            state.firstShot = now;
            state.count = 0;
        }
        state.count++;
        if (state.count >= ServerConfig.SHOTS_FOR_HORDE.get()) {
            // Count and window restart even when the cooldown blocks the horde, so another full
            // run of shots is needed before the next attempt.
            state.count = 0;
            state.firstShot = now;
            // Small groups and hordes share SHOT_WAVE_COOLDOWN_SECONDS but keep separate
            // timestamps, so one kind does not hold back the other.
            if (now - state.lastHorde >= ServerConfig.SHOT_WAVE_COOLDOWN_SECONDS.get() * 20L) {
                spawnGunWave(level, player, player.m_20182_(), ServerConfig.HORDE_SIZE.get());
                state.lastHorde = now;
            }
        } else if (state.count == ServerConfig.SHOTS_FOR_SMALL_GROUP.get()
                && now - state.lastSmall >= ServerConfig.SHOT_WAVE_COOLDOWN_SECONDS.get() * 20L) {
            spawnGunWave(level, player, player.m_20182_(), ServerConfig.SMALL_GROUP_SIZE.get());
            state.lastSmall = now;
        }
    }

    /**
     * Two checks, either of which marks the shot suppressed. The first is a muzzle attachment
     * whose common index carries SilenceModifier.ID in its modifier map. The second is the
     * shooter's cached GunProperties.SILENCE value with a right side of TRUE. A missing gun,
     * attachment, index, operator or cache counts as not suppressed.
     */
    private boolean isSuppressed(ServerPlayer player, ItemStack stack) {
        IGun gun = IGun.getIGunOrNull(stack);
        if (gun != null) {
            ItemStack muzzle = gun.getAttachment(stack, AttachmentType.MUZZLE);
            // When the installed muzzle stack's m_41619_ is true, the gun's built-in muzzle is
            // checked instead.
            if (muzzle.m_41619_()) muzzle = gun.getBuiltinAttachment(stack, AttachmentType.MUZZLE);
            IAttachment attachment = IAttachment.getIAttachmentOrNull(muzzle);
            if (attachment != null && TimelessAPI.getCommonAttachmentIndex(attachment.getAttachmentId(muzzle))
                    .map(index -> index.getData() != null && index.getData().getModifier() != null
                            && index.getData().getModifier().containsKey(SilenceModifier.ID))
                    .orElse(false)) return true;
        }
        IGunOperator operator = IGunOperator.fromLivingEntity(player);
        Pair<Integer, Boolean> silence = operator == null || operator.getCacheProperty() == null
                ? null : operator.getCacheProperty().getCache(GunProperties.SILENCE);
        return silence != null && Boolean.TRUE.equals(silence.right());
    }

    /**
     * For a server-side headshot on a zombie from a non-explosive gun, recordHeadHit decides
     * whether this hit ends the sequence; the checks short-circuit, so hits that fail earlier
     * tests are never recorded.
     */
    @SubscribeEvent
    public void onGunHit(EntityHurtByGunEvent.Pre event) {
        if (!ServerConfig.HEADSHOTS.get() || event.getLogicalSide() != LogicalSide.SERVER
                || !event.isHeadShot() || isExplosiveGun(event.getGunId())
                || !(event.getHurtEntity() instanceof Zombie zombie)
                || zombie.m_6095_() != EntityType.f_20501_ || !recordHeadHit(zombie)) return;
        // Raises the base to at least the larger of 100000 and m_21233_() times 100. Example: 20
        // gives 2000, so the base becomes 100000.
        event.setBaseAmount(Math.max(event.getBaseAmount(), Math.max(100_000.0F, zombie.m_21233_() * 100.0F)));
        // A multiplier below 1 would shrink the forced amount, so it is lifted to at least 1.
        event.setHeadshotMultiplier(Math.max(event.getHeadshotMultiplier(), 1.0F));
    }

    /**
     * Returns true only for a non-null gun id whose common index has bullet data with explosion
     * data and isExplode set; unknown ids give false.
     */
    private boolean isExplosiveGun(ResourceLocation gunId) {
        return gunId != null && TimelessAPI.getCommonGunIndex(gunId)
                .map(index -> index.getBulletData() != null && index.getBulletData().getExplosionData() != null
                        && index.getBulletData().getExplosionData().isExplode()).orElse(false);
    }

    /**
     * HIGHEST priority caps the amount before lower-priority listeners, onMeleeHit included, read
     * it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onExplosionDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Zombie zombie) || zombie.m_6095_() != EntityType.f_20501_
                || zombie.m_9236_().m_5776_()) return;
        // A blast counts when the source carries DamageTypeTags.f_268415_, or when its direct
        // entity is a kinetic bullet from an explosive gun.
        boolean gunBlast = event.getSource().m_7640_() instanceof EntityKineticBullet bullet
                && isExplosiveGun(bullet.getGunId());
        if (!event.getSource().m_269533_(DamageTypeTags.f_268415_) && !gunBlast) return;
        // Caps total blast damage within a short window to a fraction of max health
        long now = zombie.m_9236_().m_46467_();
        // Example: m_21233_() 20 and fraction 0.5 give a budget of 10. Hits of 8, then 6 within
        // the window, are cut to 8 and 2, and any further hit in the window to 0.
        float budget = (float) (zombie.m_21233_() * ServerConfig.EXPLOSION_MAX_HEALTH_FRACTION.get());
        // The window is fixed, not sliding: ZLBlastTick moves only on a reset, which happens more
        // than 10 ticks after it or when time moved backwards.
        if (now < zombie.getPersistentData().m_128454_("ZLBlastTick")
                || now - zombie.getPersistentData().m_128454_("ZLBlastTick") > 10L) {
            zombie.getPersistentData().m_128356_("ZLBlastTick", now);
            zombie.getPersistentData().m_128350_("ZLBlastDamage", 0.0F);
        }
        float previous = zombie.getPersistentData().m_128457_("ZLBlastDamage");
        // Clamping at zero covers previous damage above the budget, which can happen if the budget
        // shrank since the earlier hits.
        float allowed = Math.max(0.0F, Math.min(event.getAmount(), budget - previous));
        event.setAmount(allowed);
        zombie.getPersistentData().m_128350_("ZLBlastDamage", previous + allowed);
    }

    /**
     * Shared by gun and melee headshots, so one of each can complete a sequence. A sequence
     * restarts when ZLHeadLast is absent, more than 120 ticks old, or in the future. On restart
     * the required count is rolled: 1 with HEAD_ONE_HIT_CHANCE, otherwise 2. Example: roll 0.6
     * against chance 0.3 requires 2, so the first head hit returns false and a second within 120
     * ticks returns true.
     */
    private boolean recordHeadHit(Zombie zombie) {
        long now = zombie.m_9236_().m_46467_();
        boolean newSequence = !zombie.getPersistentData().m_128441_("ZLHeadLast")
                || now - zombie.getPersistentData().m_128454_("ZLHeadLast") > 120L
                || now < zombie.getPersistentData().m_128454_("ZLHeadLast");
        int hits = newSequence ? 0 : zombie.getPersistentData().m_128451_("ZLHeadHits");
        if (newSequence || !zombie.getPersistentData().m_128441_("ZLHeadRequired")) {
            zombie.getPersistentData().m_128405_("ZLHeadRequired",
                    zombie.m_217043_().m_188500_() < ServerConfig.HEAD_ONE_HIT_CHANCE.get() ? 1 : 2);
        }
        hits++;
        zombie.getPersistentData().m_128405_("ZLHeadHits", hits);
        zombie.getPersistentData().m_128356_("ZLHeadLast", now);
        // Hits keep accumulating after the threshold, so later hits in the same sequence also
        // return true.
        return hits >= zombie.getPersistentData().m_128451_("ZLHeadRequired");
    }

    /**
     * Applies only when the source's m_7639_ and m_7640_ are the same Player and that player's
     * m_20280_ to the zombie is at most 6.0 * 6.0. The main-hand weapon must also reach
     * MELEE_HEADSHOT_MIN_DAMAGE.
     */
    @SubscribeEvent
    public void onMeleeHit(LivingHurtEvent event) {
        if (!ServerConfig.MELEE_HEADSHOTS.get()
                || !(event.getEntity() instanceof Zombie zombie) || zombie.m_6095_() != EntityType.f_20501_
                || !(zombie.m_9236_() instanceof ServerLevel level) || !(event.getSource().m_7639_() instanceof Player player)
                || event.getSource().m_7640_() != player || player.m_20280_(zombie) > 6.0 * 6.0
                || meleeWeaponDamage(player) < ServerConfig.MELEE_HEADSHOT_MIN_DAMAGE.get()) return;
        // The attacker's line of sight must cross the upper part of the zombie's box
        Vec3 eye = player.m_146892_();
        // The ray runs 6 units from the eye along m_20252_, matching the 6.0 reach allowed above.
        Vec3 end = eye.m_82549_(player.m_20252_(1.0F).m_82490_(6.0));
        // The head box spans the zombie's horizontal bounds widened by 0.08 on each side, from 72%
        // of m_20206_ above m_20186_ up to the box top plus 0.08. Example: height 1.95 at y 64
        // starts the head at 65.404.
        AABB head = new AABB(zombie.m_20191_().f_82288_ - 0.08, zombie.m_20186_() + zombie.m_20206_() * 0.72,
                zombie.m_20191_().f_82290_ - 0.08, zombie.m_20191_().f_82291_ + 0.08,
                zombie.m_20191_().f_82292_ + 0.08, zombie.m_20191_().f_82293_ + 0.08);
        // An empty result from m_82371_ means the line of sight misses the head box, so the hit
        // keeps its normal amount.
        if (head.m_82371_(eye, end).isEmpty()) return;
        if (recordHeadHit(zombie)) {
            // Same floor as gun headshots: at least 100000, or m_21233_() times 100 when that is
            // larger.
            event.setAmount(Math.max(event.getAmount(), Math.max(100_000.0F, zombie.m_21233_() * 100.0F)));
        }
    }

    /**
     * Estimates damage from the main-hand item's modifiers for Attributes.f_22281_ alone, starting
     * from 1.0. ADDITION and MULTIPLY_BASE amounts are added, then the sum is scaled by one plus
     * all MULTIPLY_TOTAL amounts. Example: ADDITION 5 and MULTIPLY_TOTAL 0.1 give 6.0 × 1.1 = 6.6.
     * An empty hand or an item without such modifiers gives 0.
     */
    private double meleeWeaponDamage(Player player) {
        ItemStack weapon = player.m_21205_();
        if (weapon.m_41619_()) return 0.0;
        Collection<AttributeModifier> modifiers = weapon.m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22281_);
        if (modifiers.isEmpty()) return 0.0;
        double damage = 1.0;
        for (AttributeModifier modifier : modifiers) if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION) damage += modifier.m_22218_();
        for (AttributeModifier modifier : modifiers) if (modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) damage += modifier.m_22218_();
        double totalMultiplier = 0.0;
        for (AttributeModifier modifier : modifiers) if (modifier.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) totalMultiplier += modifier.m_22218_();
        return Math.max(0.0, damage * (1.0 + totalMultiplier));
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Only per-player maps are cleaned; breakProgress holds no player keys.
        shots.remove(event.getEntity().m_20148_());
        nightChecks.remove(event.getEntity().m_20148_());
    }

    /**
     * Sends a GameplayNetwork snapshot to each logging-in player that is a ServerPlayer.
     */
    @SubscribeEvent
    public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) GameplayNetwork.sendSnapshot(player, "");
    }

    /**
     * Runs on the END phase for server players. Night spawn checks happen every tick, and
     * base-pressure work only when player.f_19797_ is a multiple of 20.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)
                || !(player.m_9236_() instanceof ServerLevel level)) return;
        checkNightSpawns(player, level);
        if (!ServerConfig.BASE_PRESSURE.get() || !canSpawnFor(player) || player.f_19797_ % 20 != 0) return;
        BasePressureData data = BasePressureData.get(level);
        // The day count is read through m_7654_().m_129783_() rather than from level itself.
        int day = ServerConfig.day(level.m_7654_().m_129783_().m_46468_());
        BasePressureData.Site site = data.recordAndSelect(player, level, day);
        int age = site.daysPresent();
        // Base waves need three things: a site at least BASE_START_DAYS old, enough dwell
        // (Example: 10 minutes is 10 × 60 × 20 = 12000 ticks), and the player within BASE_RADIUS
        // of site.source at the player's height.
        if (age < ServerConfig.BASE_START_DAYS.get()
                || site.dwellTicks() < ServerConfig.BASE_STAY_MINUTES.get() * 60L * 20L
                || player.m_20182_().m_82557_(site.source(player.m_20186_())) > Math.pow(ServerConfig.BASE_RADIUS.get(), 2.0)) return;
        long now = level.m_46467_();
        // The interval is skipped when now is earlier than lastWave, so a backwards time jump
        // allows a wave at once.
        if (now >= site.lastWave() && now - site.lastWave() < ServerConfig.BASE_WAVE_INTERVAL_MINUTES.get() * 60L * 20L) return;
        // Waves grow from the base size towards the maximum as the site ages
        double progress = Math.min(1.0, (age - ServerConfig.BASE_START_DAYS.get())
                / (double) Math.max(1, ServerConfig.BASE_FULL_DAYS.get() - ServerConfig.BASE_START_DAYS.get()));
        // Example with 0.43: base 4 and max 12 give round(4 + 0.43 × 8) = 7 zombies. A max below
        // the base is raised to the base, so waves never shrink.
        int size = (int) Math.round(ServerConfig.BASE_GROUP_SIZE.get()
                + progress * (Math.max(ServerConfig.BASE_GROUP_SIZE.get(), ServerConfig.BASE_MAX_GROUP_SIZE.get()) - ServerConfig.BASE_GROUP_SIZE.get()));
        // The nearby cap starts at the smaller of 8 and BASE_MAX_NEARBY and grows toward
        // BASE_MAX_NEARBY. Example: 40 gives round(8 + 0.43 × 32) = 22.
        int cap = (int) Math.round(Math.min(8, ServerConfig.BASE_MAX_NEARBY.get())
                + progress * Math.max(0, ServerConfig.BASE_MAX_NEARBY.get() - 8));
        spawnWave(level, player, site.source(player.m_20186_()), size, cap);
        // The wave is marked even if nothing spawned, so the interval restarts regardless.
        data.markWave(site, now);
    }

    /**
     * floorMod keeps timeOfDay within 0 to 23999 for negative values; spawns are considered from
     * 13000 up to 22999, and only when level.m_6042_().f_223549_() is true.
     */
    private void checkNightSpawns(ServerPlayer player, ServerLevel level) {
        UUID id = player.m_20148_(); long now = level.m_46467_();
        long timeOfDay = Math.floorMod(level.m_46468_(), 24_000L);
        if (!ServerConfig.NIGHT_SPAWNS.get() || !canSpawnFor(player) || !level.m_6042_().f_223549_()
                || timeOfDay < 13_000L || timeOfDay >= 23_000L) {
            // Storing now whenever conditions fail means the first roll of a night comes a full
            // interval after the conditions begin to hold.
            nightChecks.put(id, now); return;
        }
        // With no entry, previous equals now and the difference is zero, so the putIfAbsent branch
        // stores now as the start.
        long previous = nightChecks.getOrDefault(id, now);
        // A time earlier than the stored value restarts the interval instead of waiting through a
        // negative gap.
        if (now < previous) nightChecks.put(id, now);
        else if (now - previous >= ServerConfig.NIGHT_SPAWN_INTERVAL_SECONDS.get() * 20L) {
            nightChecks.put(id, now);
            // Example: interval 60 seconds (1200 ticks) with chance 0.25 gives one roll per 1200
            // ticks of night, succeeding a quarter of the time.
            if (level.f_46441_.m_188500_() < ServerConfig.NIGHT_SPAWN_CHANCE.get()) {
                // Night groups get no day bonus and use MAX_NEARBY_ZOMBIES as both caps.
                spawnWave(level, player, player.m_20182_(), ServerConfig.NIGHT_GROUP_SIZE.get(), ServerConfig.MAX_NEARBY_ZOMBIES.get(), Integer.MAX_VALUE, false);
            }
        } else nightChecks.putIfAbsent(id, previous);
    }

    /**
     * Order per tick: retention tagging, dropping underwater targets, periodic rescaling, horde
     * pursuit, climb-link upkeep, then every 20 ticks stack climbing and group block breaking
     * toward the objective.
     */
    @SubscribeEvent
    public void onZombieTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Zombie zombie) || zombie.m_6095_() != EntityType.f_20501_
                || !(zombie.m_9236_() instanceof ServerLevel level)) return;
        LivingEntity target = zombie.m_5448_();
        // Retention is granted once, on first targeting a player for whom m_7500_ and m_5833_ are
        // false. Zombies within 96 with a live ZLKeepUntil are counted. Below RETAIN_MAX_NEARBY,
        // the zombie keeps until now plus days × 24000 (Example: 2 days is 48000 ticks). Otherwise
        // ZLRetainSkipped stops the check from repeating.
        if (!ServerConfig.PREVENT_ZOMBIE_DESPAWN.get() && target instanceof ServerPlayer retainPlayer
                && !retainPlayer.m_7500_() && !retainPlayer.m_5833_() && ServerConfig.RETAIN_ENCOUNTER_ZOMBIES.get()
                && !zombie.getPersistentData().m_128441_("ZLKeepUntil")
                && !zombie.getPersistentData().m_128471_("ZLRetainSkipped")) {
            long now = level.m_46467_();
            int retained = level.m_6443_(Zombie.class, zombie.m_20191_().m_82400_(96.0),
                    other -> other.m_6084_() && other.m_6095_() == EntityType.f_20501_
                            && other.getPersistentData().m_128454_("ZLKeepUntil") > now).size();
            if (retained < ServerConfig.RETAIN_MAX_NEARBY.get()) {
                zombie.getPersistentData().m_128356_("ZLKeepUntil",
                        now + ServerConfig.RETAIN_ENCOUNTER_DAYS.get() * 24_000L);
            } else zombie.getPersistentData().m_128379_("ZLRetainSkipped", true);
        }
        // Clears any underwater target and calls m_26573_ on navigation, whichever goal chose the
        // target.
        if (target != null && isUnderwaterCreature(target)) {
            zombie.m_6710_(null);
            zombie.m_21573_().m_26573_();
        }
        if (zombie.f_19797_ % 200 == 0) updateAttributes(zombie);
        pursueHordeTarget(level, zombie);
        // Turning STACK_CLIMB off releases any zombie still in a column on its next tick.
        if (!ServerConfig.STACK_CLIMB.get() && zombie.getPersistentData().m_128451_("ZLClimbLayer") > 0) releaseClimbColumn(level, zombie);
        // Drop a rider link that is no longer reciprocated
        if (ServerConfig.STACK_CLIMB.get() && zombie.getPersistentData().m_128403_("ZLClimbRiderId")) {
            // m_8791_ finds the rider by UUID; a rider that is not found also counts as a broken
            // link.
            Entity rider = level.m_8791_(zombie.getPersistentData().m_128342_("ZLClimbRiderId"));
            if (!(rider instanceof Zombie riderZombie) || !riderZombie.m_6084_()
                    || !riderZombie.getPersistentData().m_128403_("ZLClimbSupportId")
                    || !riderZombie.getPersistentData().m_128342_("ZLClimbSupportId").equals(zombie.m_20148_())) {
                zombie.getPersistentData().m_128473_("ZLClimbRiderId");
            }
        }

        // While raised, a zombie either drops its whole column when the player has moved away or
        // is snapped back onto its support, every tick.
        if (ServerConfig.STACK_CLIMB.get() && zombie.getPersistentData().m_128451_("ZLClimbLayer") > 0) {
            if (playerMovedAwayFromClimb(zombie)) releaseClimbColumn(level, zombie);
            else maintainStackSupport(level, zombie);
        }
        // The heavier work below runs once per 20 ticks per zombie, each at its own f_19797_
        // phase.
        if (zombie.f_19797_ % 20 != 0) return;

        Vec3 objective = objective(zombie);
        if (objective == null) return;
        if (ServerConfig.STACK_CLIMB.get()) {
            // Only layers 0, 1 and 2 can climb, so a column is at most three zombies above the
            // ground layer. The group counts same-layer zombies within 6 horizontally whose
            // heights differ by under 0.85, the zombie itself included.
            int layer = zombie.getPersistentData().m_128451_("ZLClimbLayer");
            if (layer >= 0 && layer < 3) {
                List<Zombie> layerGroup = level.m_6443_(Zombie.class, zombie.m_20191_().m_82377_(6.0, 1.0, 6.0),
                        other -> other.m_6084_() && other.m_6095_() == EntityType.f_20501_
                        && other.getPersistentData().m_128451_("ZLClimbLayer") == layer
                        && Math.abs(other.m_20186_() - zombie.m_20186_()) < 0.85);
                int needed = layer == 0 ? ServerConfig.CLIMB_MIN_ZOMBIES.get()
                        : layer == 1 ? ServerConfig.CLIMB_MIDDLE_ZOMBIES.get() : ServerConfig.CLIMB_UPPER_ZOMBIES.get();
                if (layerGroup.size() >= needed) tryStackClimb(level, zombie, objective, layerGroup);
            }
        }

        // Block breaking needs GROUP_BLOCK_BREAK and the GameRules.f_46132_ rule.
        if (!ServerConfig.GROUP_BLOCK_BREAK.get() || !level.m_46469_().m_46207_(GameRules.f_46132_)) return;
        // The group count includes this zombie; an 8-by-3-by-8 inflation of its box is searched.
        int groupSize = level.m_6443_(Zombie.class, zombie.m_20191_().m_82377_(8.0, 3.0, 8.0),
                other -> other.m_6084_() && other.m_6095_() == EntityType.f_20501_).size();
        if (groupSize < ServerConfig.BREAK_MIN_ZOMBIES.get()) return;
        tryBreak(level, zombie, objective, groupSize);
    }


    /**
     * Players are never treated as underwater creatures. Other targets qualify when m_20072_ is
     * true or their category is a water category or MobCategory.AXOLOTLS.
     */
    private boolean isUnderwaterCreature(LivingEntity target) {
        if (target instanceof Player) return false;
        MobCategory category = target.m_6095_().m_20674_();
        return target.m_20072_() || category == MobCategory.WATER_CREATURE || category == MobCategory.WATER_AMBIENT
                || category == MobCategory.UNDERGROUND_WATER_CREATURE || category == MobCategory.AXOLOTLS;
    }

    /**
     * Only zombies spawned for the active horde night's day pursue; it runs from onZombieTick and
     * from HordeTargetGoal, so it can run twice in one tick.
     */
    private void pursueHordeTarget(ServerLevel level, Zombie zombie) {
        if (!zombie.getPersistentData().m_128403_("ZLHordeTarget")
                || !HordeNightData.get(level).active()
                || HordeNightData.get(level).activeDay() != zombie.getPersistentData().m_128451_("ZLHordeDay")) return;
        // The stored UUID is resolved through the server's player list, so a target in another
        // level is found and then rejected below.
        ServerPlayer player = level.m_7654_().m_6846_().m_11259_(zombie.getPersistentData().m_128342_("ZLHordeTarget"));
        // Retarget to the nearest eligible player when the original one is unavailable
        if (player == null || !player.m_6084_() || player.m_9236_() != level || player.m_5833_()
                || (player.m_7500_() && !HordeNightData.get(level).forced())) {
            // Picks the nearest living non-spectator player in this level by m_20280_, creative
            // players only on forced nights, and stores the new UUID so later ticks follow it.
            player = level.m_6907_().stream()
                    .filter(other -> other.m_6084_() && !other.m_5833_()
                            && (!other.m_7500_() || HordeNightData.get(level).forced()))
                    .min(Comparator.comparingDouble(zombie::m_20280_)).orElse(null);
            if (player == null) return;
            zombie.getPersistentData().m_128362_("ZLHordeTarget", player.m_20148_());
        }
        zombie.m_6710_(player);
        // Movement orders are issued once per 20 ticks and only when m_20280_ exceeds 16, so a
        // zombie already close is left to its other goals.
        if (zombie.f_19797_ % 20 == 0 && zombie.m_20280_(player) > 16.0) {
            Vec3 toward = player.m_20182_().m_82546_(zombie.m_20182_());
            // When m_165925_ of the offset exceeds 400, the waypoint is 20 along the normalised
            // offset instead of the player itself. Example: a player 50 east gives a point 20
            // east.
            Vec3 waypoint = toward.m_165925_() > 400.0
                    ? zombie.m_20182_().m_82549_(toward.m_82541_().m_82490_(20.0))
                    : player.m_20182_();
            // When m_26519_ returns false, the move control is given the same waypoint so the
            // zombie still heads that way.
            if (!zombie.m_21573_().m_26519_(waypoint.f_82479_, waypoint.f_82480_, waypoint.f_82481_, 1.15)) {
                zombie.m_21566_().m_6849_(waypoint.f_82479_, waypoint.f_82480_, waypoint.f_82481_, 1.15);
            }
        }
    }

    /**
     * A climb needs the objective within 100 by m_165925_, at least 20 ticks since ZLClimbLast,
     * and no rider on this zombie. The objective must also sit at least 0.8 higher, or a wall must
     * stand one block ahead at y + 0.5.
     */
    private void tryStackClimb(ServerLevel level, Zombie zombie, Vec3 objective, List<Zombie> group) {
        Vec3 direction = objective.m_82546_(zombie.m_20182_());
        double distance = direction.m_165925_();
        if (distance > 100.0 || level.m_46467_() - zombie.getPersistentData().m_128454_("ZLClimbLast") < 20L) return;
        if (zombie.getPersistentData().m_128403_("ZLClimbRiderId")) return;
        // With no horizontal offset, +z is used so the probe position is still defined.
        Vec3 horizontal = distance < 0.01 ? new Vec3(0.0, 0.0, 1.0)
                : new Vec3(direction.f_82479_, 0.0, direction.f_82481_).m_82541_();
        BlockPos ahead = BlockPos.m_274561_(zombie.m_20185_() + horizontal.f_82479_, zombie.m_20186_() + 0.5,
                zombie.m_20189_() + horizontal.f_82481_);
        // A block counts as a wall by its m_60812_ shape, so blocks without one do not trigger a
        // climb.
        boolean wallAhead = !level.m_8055_(ahead).m_60812_(level, ahead).m_83281_();
        if (direction.f_82480_ < 0.8 && !wallAhead) return;

        // Only one group member climbs per second, rotating through the candidates
        List<Zombie> candidates = group.stream()
                .filter(other -> !other.getPersistentData().m_128403_("ZLClimbRiderId"))
                .sorted(Comparator.comparingInt(Entity::m_19879_)).toList();
        // Candidates are sorted by m_19879_ and indexed by now / 20. Example: 3 candidates at now
        // 2020 gives 101 % 3 = 2, so only the third may climb in that second.
        if (candidates.isEmpty()
                || candidates.get((int) (level.m_46467_() / 20L % candidates.size())) != zombie) return;
        // The support is the nearest same-layer group member within 3 that carries no rider yet.
        Zombie support = group.stream()
                .filter(other -> other != zombie && !other.getPersistentData().m_128403_("ZLClimbRiderId")
                        && other.m_20280_(zombie) < 3.0 * 3.0)
                .min(Comparator.comparingDouble(zombie::m_20280_)).orElse(null);
        if (support == null) return;

        // The zombie's box is moved onto the support's top at the support's horizontal position;
        // the climb is abandoned if blocks intrude or a zombie of the next layer already occupies
        // that space.
        double top = support.m_20191_().f_82292_;
        AABB raised = zombie.m_20191_().m_82386_(support.m_20185_() - zombie.m_20185_(),
                top - zombie.m_20186_(), support.m_20189_() - zombie.m_20189_());
        if (blockedByBlocks(level, zombie, raised)
                || !level.m_6443_(Zombie.class, raised,
                other -> other != zombie && other.getPersistentData().m_128451_("ZLClimbLayer")
                        == zombie.getPersistentData().m_128451_("ZLClimbLayer") + 1).isEmpty()) return;

        zombie.m_6034_(support.m_20185_(), top, support.m_20189_());
        zombie.m_20334_(0.0, 0.0, 0.0);
        zombie.f_19812_ = true;
        zombie.m_6853_(true);
        zombie.f_19789_ = 0.0F;
        // ZLClimbLast sets the cooldown, ZLClimbPromotedAt times the top leap, and the anchor
        // stores the objective's x and z for playerMovedAwayFromClimb.
        zombie.getPersistentData().m_128356_("ZLClimbLast", level.m_46467_());
        zombie.getPersistentData().m_128356_("ZLClimbPromotedAt", level.m_46467_());
        zombie.getPersistentData().m_128347_("ZLClimbAnchorX", objective.f_82479_);
        zombie.getPersistentData().m_128347_("ZLClimbAnchorZ", objective.f_82481_);
        zombie.getPersistentData().m_128405_("ZLClimbLayer", zombie.getPersistentData().m_128451_("ZLClimbLayer") + 1);
        // Links are written both ways; the rider's support link is checked in maintainStackSupport
        // and the support's rider link in onZombieTick.
        zombie.getPersistentData().m_128362_("ZLClimbSupportId", support.m_20148_());
        support.getPersistentData().m_128362_("ZLClimbRiderId", zombie.m_20148_());
    }

    /**
     * Runs every tick for a raised zombie. A missing support link resets the layer to 0 once
     * m_20096_ is true. A missing, dead or wrongly layered support releases the whole column. A
     * layer-3 zombie leaps after 100 ticks, and any other raised zombie is pinned onto its
     * support.
     */
    private void maintainStackSupport(ServerLevel level, Zombie zombie) {
        if (!zombie.getPersistentData().m_128403_("ZLClimbSupportId")) {
            if (zombie.m_20096_()) zombie.getPersistentData().m_128405_("ZLClimbLayer", 0);
            return;
        }
        Entity entity = level.m_8791_(zombie.getPersistentData().m_128342_("ZLClimbSupportId"));
        if (!(entity instanceof Zombie support) || !support.m_6084_()
                || support.getPersistentData().m_128451_("ZLClimbLayer")
                != zombie.getPersistentData().m_128451_("ZLClimbLayer") - 1) {
            releaseClimbColumn(level, zombie);
            return;
        }
        int layer = zombie.getPersistentData().m_128451_("ZLClimbLayer");
        long promotedAt = zombie.getPersistentData().m_128454_("ZLClimbPromotedAt");
        // The top of a full column leaps towards the objective after a short wait
        if (layer == 3 && level.m_46467_() - promotedAt >= 100L) {
            Vec3 target = objective(zombie);
            releaseClimbColumn(level, zombie);
            if (target != null) {
                Vec3 toward = target.m_82546_(zombie.m_20182_());
                if (toward.m_165925_() > 0.01) {
                    Vec3 step = new Vec3(toward.f_82479_, 0.0, toward.f_82481_).m_82541_();
                    // Example: a target due east gives a push of 0.32 east and 0.42 upward.
                    zombie.m_20334_(step.f_82479_ * 0.32, 0.42, step.f_82481_ * 0.32);
                    zombie.f_19812_ = true;
                }
            }
            return;
        }
        double top = support.m_20191_().f_82292_;
        AABB raised = zombie.m_20191_().m_82386_(support.m_20185_() - zombie.m_20185_(),
                top - zombie.m_20186_(), support.m_20189_() - zombie.m_20189_());
        // If blocks now fill the space above the support, the column is released instead of
        // pushing the zombie into them.
        if (blockedByBlocks(level, zombie, raised)) {
            releaseClimbColumn(level, zombie);
            return;
        }
        zombie.m_6034_(support.m_20185_(), top, support.m_20189_());
        zombie.m_20334_(0.0, 0.0, 0.0);
        zombie.m_6853_(true);
        zombie.f_19789_ = 0.0F;
    }

    /**
     * True only for a living Player target with m_142582_ true and a stored anchor. The player
     * must be more than 3 from the anchor horizontally, and the zombie's squared distance to the
     * player must exceed its squared distance to the anchor by more than 4. Example: anchor (0,0),
     * zombie (1,0), player (5,0): 25 > 9 and 16 > 1 + 4, so true.
     */
    private boolean playerMovedAwayFromClimb(Zombie zombie) {
        if (!(zombie.m_5448_() instanceof Player player) || !player.m_6084_()
                || !zombie.m_142582_(player)
                || !zombie.getPersistentData().m_128441_("ZLClimbAnchorX")) return false;
        double anchorX = zombie.getPersistentData().m_128459_("ZLClimbAnchorX");
        double anchorZ = zombie.getPersistentData().m_128459_("ZLClimbAnchorZ");
        double movedX = player.m_20185_() - anchorX;
        double movedZ = player.m_20189_() - anchorZ;
        double oldX = zombie.m_20185_() - anchorX;
        double oldZ = zombie.m_20189_() - anchorZ;
        double newX = zombie.m_20185_() - player.m_20185_();
        double newZ = zombie.m_20189_() - player.m_20189_();
        return movedX * movedX + movedZ * movedZ > 9.0
                && newX * newX + newZ * newZ > oldX * oldX + oldZ * oldZ + 4.0;
    }

    /**
     * Starts a release walk with an empty visited set.
     */
    private void releaseClimbColumn(ServerLevel level, Zombie zombie) {
        releaseClimbColumn(level, zombie, new HashSet<>());
    }

    /**
     * Walks the links both ways from any member, so one call frees the whole column; the visited
     * set stops loops when links point back. Each member loses its links and anchor and drops to
     * layer 0, but ZLClimbLast stays, so the 20-tick cooldown still applies. Members not found by
     * m_8791_ keep their links until their own tick finds them broken.
     */
    private void releaseClimbColumn(ServerLevel level, Zombie zombie, Set<UUID> visited) {
        if (!visited.add(zombie.m_20148_())) return;
        UUID riderId = zombie.getPersistentData().m_128403_("ZLClimbRiderId")
                ? zombie.getPersistentData().m_128342_("ZLClimbRiderId") : null;
        UUID supportId = zombie.getPersistentData().m_128403_("ZLClimbSupportId")
                ? zombie.getPersistentData().m_128342_("ZLClimbSupportId") : null;
        zombie.getPersistentData().m_128473_("ZLClimbRiderId");
        zombie.getPersistentData().m_128473_("ZLClimbSupportId");
        zombie.getPersistentData().m_128473_("ZLClimbAnchorX");
        zombie.getPersistentData().m_128473_("ZLClimbAnchorZ");
        zombie.getPersistentData().m_128405_("ZLClimbLayer", 0);
        if (riderId != null && level.m_8791_(riderId) instanceof Zombie rider) releaseClimbColumn(level, rider, visited);
        if (supportId != null && level.m_8791_(supportId) instanceof Zombie support) releaseClimbColumn(level, support, visited);
    }

    /**
     * Only block collision shapes from m_186434_ are checked; any non-empty shape blocks, and
     * zombies in the box are checked separately by the callers.
     */
    private boolean blockedByBlocks(ServerLevel level, Zombie zombie, AABB box) {
        for (VoxelShape shape : level.m_186434_(zombie, box)) if (!shape.m_83281_()) return true;
        return false;
    }

    /**
     * Spectators never trigger spawns, and creative players only do when IGNORE_PLAYERS_CREATIVE
     * is off. The GameRules.f_46134_ rule must be on and the level id string must appear in
     * HORDE_DIMENSIONS.
     */
    private boolean canSpawnFor(ServerPlayer player) {
        if (player.m_5833_() || (player.m_7500_() && ServerConfig.IGNORE_PLAYERS_CREATIVE.get())) return false;
        ServerLevel level = player.m_284548_();
        return level.m_46469_().m_46207_(GameRules.f_46134_)
                && ServerConfig.HORDE_DIMENSIONS.get().contains(level.m_46472_().m_135782_().toString());
    }

    /**
     * Gunfire waves draw on a per-area budget from GunfireAreaData. When nothing is available the
     * wave is skipped, and afterwards only the zombies actually spawned are recorded against the
     * area.
     */
    private void spawnGunWave(ServerLevel level, ServerPlayer player, Vec3 source, int baseSize) {
        GunfireAreaData data = GunfireAreaData.get(level);
        int day = ServerConfig.day(level.m_7654_().m_129783_().m_46468_());
        GunfireAreaData.Area area = data.findOrCreate(source, ServerConfig.GUN_AREA_RADIUS.get(), day);
        int limit = ServerConfig.GUN_AREA_LIMIT.get();
        int available = data.available(area, day, limit, ServerConfig.GUN_AREA_RESET_DAYS.get());
        if (available <= 0) return;
        int spawned = spawnWave(level, player, source, baseSize, ServerConfig.MAX_NEARBY_ZOMBIES.get(), available);
        data.record(area, spawned, limit, day);
    }

    /**
     * Overload chain: missing arguments default to an unlimited area allowance, the day bonus on,
     * and horde tagging off.
     */
    private int spawnWave(ServerLevel level, ServerPlayer player, Vec3 source, int baseSize, int nearbyCap) {
        return spawnWave(level, player, source, baseSize, nearbyCap, Integer.MAX_VALUE);
    }

    private int spawnWave(ServerLevel level, ServerPlayer player, Vec3 source, int baseSize,
                          int nearbyCap, int areaAllowance) {
        return spawnWave(level, player, source, baseSize, nearbyCap, areaAllowance, true);
    }

    private int spawnWave(ServerLevel level, ServerPlayer player, Vec3 source, int baseSize,
                          int nearbyCap, int areaAllowance, boolean dayBonus) {
        return spawnWave(level, player, source, baseSize, nearbyCap, areaAllowance, dayBonus, false);
    }

    /**
     * Horde waves centre on the player, use HORDE_MAX_ZOMBIES as the cap, skip the day bonus and
     * tag zombies with the player and the active horde day.
     */
    public int spawnHordeWave(ServerLevel level, ServerPlayer player, int requested) {
        return spawnWave(level, player, player.m_20182_(), requested, ServerConfig.HORDE_MAX_ZOMBIES.get(),
                Integer.MAX_VALUE, false, true);
    }

    /**
     * Wave size is the base plus one per DAY_GROUP_BONUS_INTERVAL days when dayBonus is set,
     * capped by the wave limit. Example: base 4, day 12, interval 5 gives 6, under a cap of 8. The
     * cap then drops by zombies already within SPAWN_MAX_DISTANCE + 16 of the source, and further
     * to the area allowance. Example: max 20, 17 existing, allowance 10 leaves 3. Returns how many
     * actually spawned.
     */
    private int spawnWave(ServerLevel level, ServerPlayer player, Vec3 source, int baseSize,
                          int nearbyCap, int areaAllowance, boolean dayBonus, boolean horde) {
        int day = ServerConfig.effectiveDay(level.m_7654_().m_129783_().m_46468_());
        int size = Math.min(horde ? ServerConfig.HORDE_WAVE_SIZE.get() : ServerConfig.MAX_WAVE_SIZE.get(),
                baseSize + (dayBonus ? day / ServerConfig.DAY_GROUP_BONUS_INTERVAL.get() : 0));
        int max = horde ? ServerConfig.HORDE_MAX_ZOMBIES.get()
                : Math.min(ServerConfig.MAX_NEARBY_ZOMBIES.get(), nearbyCap);
        // Horde waves count only zombies tagged for the current horde day, so leftover ordinary
        // zombies do not crowd out a horde.
        int existing = level.m_6443_(Zombie.class,
                new AABB(source, source).m_82400_(ServerConfig.SPAWN_MAX_DISTANCE.get() + 16),
                other -> other.m_6084_() && other.m_6095_() == EntityType.f_20501_
                        && (!horde || (other.getPersistentData().m_128403_("ZLHordeTarget")
                        && other.getPersistentData().m_128451_("ZLHordeDay") == HordeNightData.get(level).activeDay()))).size();
        size = Math.max(0, Math.min(Math.min(size, max - existing), areaAllowance));
        int spawned = 0;
        int minimum = ServerConfig.SPAWN_MIN_DISTANCE.get();
        // Keeping maximum at least one above minimum gives the ring a non-zero width.
        int maximum = Math.max(minimum + 1, ServerConfig.SPAWN_MAX_DISTANCE.get());
        // Up to 16 random ring positions are tried for each zombie
        for (int index = 0; index < size; index++) for (int attempt = 0; attempt < 16; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
            // The radius is uniform between the two distances. Example: 24 and 48 give a radius
            // anywhere in 24 to 48.
            double radius = minimum + level.f_46441_.m_188500_() * (maximum - minimum);
            int x = (int) Math.floor(source.f_82479_ + Math.cos(angle) * radius);
            int z = (int) Math.floor(source.f_82481_ + Math.sin(angle) * radius);
            BlockPos column = new BlockPos(x, 64, z);
            // The column at y 64 must pass m_46805_ before any of its blocks are read; a failure
            // spends one of the 16 attempts.
            if (!level.m_46805_(column)) continue;
            BlockPos position = findSpawnPosition(level, column, source.f_82480_);
            // The fallback position from findSpawnPosition is checked here: inside the world
            // border, two m_60795_ blocks, and an m_60804_ block beneath.
            if (position == null || !level.m_6857_().m_61937_(position) || !level.m_8055_(position).m_60795_()
                    || !level.m_8055_(position.m_7494_()).m_60795_()
                    || !level.m_8055_(position.m_7495_()).m_60804_(level, position.m_7495_())) continue;
            Zombie zombie = EntityType.f_20501_.m_20615_(level);
            // A null from m_20615_ ends the whole wave, returning what has spawned so far.
            if (zombie == null) return spawned;
            zombie.m_7678_(position.m_123341_() + 0.5, position.m_123342_(), position.m_123343_() + 0.5,
                    level.f_46441_.m_188501_() * 360.0F, 0.0F);
            // m_45786_ must pass, and the zombie must be at least the minimum distance from the
            // player, which matters when the source is a base site rather than the player.
            if (!level.m_45786_(zombie) || zombie.m_20280_(player) < minimum * minimum) continue;
            if (horde) {
                zombie.getPersistentData().m_128362_("ZLHordeTarget", player.m_20148_());
                zombie.getPersistentData().m_128405_("ZLHordeDay", HordeNightData.get(level).activeDay());
                zombie.m_6710_(player);
            } else {
                // Non-horde zombies store the source and an expiry. Example: INVESTIGATION_SECONDS
                // 30 gives 600 ticks.
                zombie.getPersistentData().m_128347_("ZLSourceX", source.f_82479_);
                zombie.getPersistentData().m_128347_("ZLSourceY", source.f_82480_);
                zombie.getPersistentData().m_128347_("ZLSourceZ", source.f_82481_);
                zombie.getPersistentData().m_128356_("ZLSourceExpires",
                        level.m_46467_() + ServerConfig.INVESTIGATION_SECONDS.get() * 20L);
                // m_188503_(100) gives 0 to 99, so a percent of 40 marks about 40 in 100 zombies
                // as focused on the source.
                zombie.getPersistentData().m_128379_("ZLFocusSource",
                        level.f_46441_.m_188503_(100) < ServerConfig.INVESTIGATION_FOCUS_PERCENT.get());
            }
            // Retention at spawn lasts RETAIN_ENCOUNTER_DAYS × 24000 ticks.
            if (ServerConfig.RETAIN_ENCOUNTER_ZOMBIES.get()) {
                zombie.getPersistentData().m_128356_("ZLKeepUntil",
                        level.m_46467_() + ServerConfig.RETAIN_ENCOUNTER_DAYS.get() * 24_000L);
            }
            // Only a successful m_7967_ counts and ends the attempts; if all 16 fail, this zombie
            // is skipped and the next one is tried.
            if (level.m_7967_(zombie)) { spawned++; break; }
        }
        return spawned;
    }

    /**
     * Scans downward from 8 above to 12 below the source height, clamped inside level limits. The
     * first spot with two m_60795_ blocks over an m_60804_ block wins. Example: source y 70.3
     * scans 78 down to 58. Otherwise the MOTION_BLOCKING_NO_LEAVES heightmap position is returned
     * unchecked.
     */
    private BlockPos findSpawnPosition(ServerLevel level, BlockPos column, double sourceY) {
        int top = Math.min(level.m_151558_() - 2, (int) Math.floor(sourceY) + 8);
        int bottom = Math.max(level.m_141937_() + 1, (int) Math.floor(sourceY) - 12);
        for (int y = top; y >= bottom; y--) {
            BlockPos candidate = new BlockPos(column.m_123341_(), y, column.m_123343_());
            if (level.m_8055_(candidate).m_60795_() && level.m_8055_(candidate.m_7494_()).m_60795_()
                    && level.m_8055_(candidate.m_7495_()).m_60804_(level, candidate.m_7495_())) return candidate;
        }
        return level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, column);
    }

    /**
     * On first call, the variant is rolled and base values are stored once, so repeated scaling
     * never compounds. Weights are divided by the larger of 1 and their sum. Example: 2, 1, 1 give
     * slow below 0.5, fast below 0.75 and weak below 1.0. Sums under 1 leave the rest of the roll
     * as variant 0.
     */
    private void updateAttributes(Zombie zombie) {
        int day = ServerConfig.effectiveDay(zombie.m_9236_().m_7654_().m_129783_().m_46468_());
        if (!zombie.getPersistentData().m_128441_("ZLVariant")) {
            double roll = zombie.m_217043_().m_188500_(); double total = Math.max(1.0, ServerConfig.SLOW_WEIGHT.get() + ServerConfig.FAST_WEIGHT.get() + ServerConfig.WEAK_WEIGHT.get()); double slow = ServerConfig.SLOW_WEIGHT.get() / total; double fast = ServerConfig.FAST_WEIGHT.get() / total; double weak = ServerConfig.WEAK_WEIGHT.get() / total;
            int variant = !ServerConfig.VARIANTS.get() ? 0 : roll < slow ? 1 : roll < slow + fast ? 2 : roll < slow + fast + weak ? 3 : 0;
            zombie.getPersistentData().m_128405_("ZLVariant", variant);
            zombie.getPersistentData().m_128347_("ZLBaseHealth", base(zombie, Attributes.f_22276_)); zombie.getPersistentData().m_128347_("ZLBaseDamage", base(zombie, Attributes.f_22281_)); zombie.getPersistentData().m_128347_("ZLBaseSpeed", base(zombie, Attributes.f_22279_)); zombie.getPersistentData().m_128347_("ZLBaseRange", base(zombie, Attributes.f_22277_));
        }
        // Attributes are only recomputed when the day or the scaling settings change
        int signature = Objects.hash(day, ServerConfig.HEALTH_PER_DAY.get(), ServerConfig.DAMAGE_PER_DAY.get(), ServerConfig.SPEED_PER_DAY.get(), ServerConfig.FOLLOW_RANGE_PER_DAY.get(), ServerConfig.MAX_HEALTH_BONUS.get(), ServerConfig.MAX_DAMAGE_BONUS.get(), ServerConfig.MAX_SPEED_BONUS.get(), ServerConfig.MAX_FOLLOW_RANGE_BONUS.get(), ServerConfig.VARIANTS.get());
        // A stored signature that matches skips the whole update, so the 200-tick calls cost
        // little until the day or a setting changes.
        if (zombie.getPersistentData().m_128441_("ZLScaledSignature") && zombie.getPersistentData().m_128451_("ZLScaledSignature") == signature) return;
        int variant = ServerConfig.VARIANTS.get() ? zombie.getPersistentData().m_128451_("ZLVariant") : 0;
        // Health is the base times 0.70 (weak) or 1.15 (slow), plus the day bonus capped by
        // MAX_HEALTH_BONUS, and at least 1. Example: base 20, slow, day 10 at 1 per day gives 23 +
        // 10 = 33. Damage uses 0.70 weak and 1.10 fast; speed 0.72 slow and 1.45 fast; range gets
        // only the bonus. Health is topped up only when it was at the old m_21233_(), so wounded
        // zombies keep their health.
        float oldMax = zombie.m_21233_(); set(zombie, Attributes.f_22276_, Math.max(1.0, zombie.getPersistentData().m_128459_("ZLBaseHealth") * (variant == 3 ? 0.70 : variant == 1 ? 1.15 : 1.0) + Math.min(ServerConfig.MAX_HEALTH_BONUS.get(), day * ServerConfig.HEALTH_PER_DAY.get()))); set(zombie, Attributes.f_22281_, Math.max(0.1, zombie.getPersistentData().m_128459_("ZLBaseDamage") * (variant == 3 ? 0.70 : variant == 2 ? 1.10 : 1.0) + Math.min(ServerConfig.MAX_DAMAGE_BONUS.get(), day * ServerConfig.DAMAGE_PER_DAY.get()))); set(zombie, Attributes.f_22279_, Math.max(0.01, zombie.getPersistentData().m_128459_("ZLBaseSpeed") * (variant == 1 ? 0.72 : variant == 2 ? 1.45 : 1.0) + Math.min(ServerConfig.MAX_SPEED_BONUS.get(), day * ServerConfig.SPEED_PER_DAY.get()))); set(zombie, Attributes.f_22277_, zombie.getPersistentData().m_128459_("ZLBaseRange") + Math.min(ServerConfig.MAX_FOLLOW_RANGE_BONUS.get(), day * ServerConfig.FOLLOW_RANGE_PER_DAY.get())); if (zombie.m_21223_() >= oldMax - 0.01F) zombie.m_21153_(zombie.m_21233_()); zombie.getPersistentData().m_128405_("ZLScaledSignature", signature);
    }
    /**
     * A missing attribute gives 0.0, which the minimums above then lift for health, damage and
     * speed.
     */
    private double base(Zombie zombie, Attribute attribute) { AttributeInstance instance = zombie.m_21051_(attribute); return instance == null ? 0.0 : instance.m_22115_(); }
    /**
     * A missing attribute is skipped silently.
     */
    private void set(Zombie zombie, Attribute attribute, double value) { AttributeInstance instance = zombie.m_21051_(attribute); if (instance != null) instance.m_22100_(value); }

    /**
     * Returns null when no expiry is stored or it has passed, which ends investigation for
     * objective and InvestigateGoal alike.
     */
    private Vec3 activeSource(Zombie zombie) {
        if (!zombie.getPersistentData().m_128441_("ZLSourceExpires")
                || zombie.m_9236_().m_46467_() >= zombie.getPersistentData().m_128454_("ZLSourceExpires")) return null;
        return new Vec3(zombie.getPersistentData().m_128459_("ZLSourceX"),
                zombie.getPersistentData().m_128459_("ZLSourceY"),
                zombie.getPersistentData().m_128459_("ZLSourceZ"));
    }

    /**
     * The objective is the live source when there is no target, or when m_20280_ to the target
     * exceeds 16 for focused zombies or 36 otherwise. Next comes the target's position. Then comes
     * the Player from m_45930_ at 24.0 unless a spectator or an ignored creative player. Otherwise
     * it is null, which stops climbing and breaking for that second.
     */
    private Vec3 objective(Zombie zombie) {
        Vec3 source = activeSource(zombie); LivingEntity target = zombie.m_5448_();
        if (source != null && (target == null
                || zombie.m_20280_(target) > (zombie.getPersistentData().m_128471_("ZLFocusSource") ? 16.0 : 36.0))) return source;
        if (target != null) return target.m_20182_();
        Player nearby = zombie.m_9236_().m_45930_(zombie, 24.0); if (nearby != null && !nearby.m_5833_() && (!nearby.m_7500_() || !ServerConfig.IGNORE_PLAYERS_CREATIVE.get())) return nearby.m_20182_(); return null;
    }

    /**
     * Works only on objectives whose m_165925_ lies between 0.01 and 256. Example: an offset of
     * (3, 0, -5) picks dz = -1, and ties between the axes go to x. When the foot-level block has
     * an empty shape, the one above is used instead.
     */
    private void tryBreak(ServerLevel level, Zombie zombie, Vec3 objective, int groupSize) {
        Vec3 direction = objective.m_82546_(zombie.m_20182_());
        if (direction.m_165925_() < 0.01 || direction.m_165925_() > 256.0) return;
        // Work on the block in the dominant horizontal direction, at foot or head height
        double dx = Math.abs(direction.f_82479_) >= Math.abs(direction.f_82481_) ? Math.signum(direction.f_82479_) : 0.0;
        double dz = Math.abs(direction.f_82481_) > Math.abs(direction.f_82479_) ? Math.signum(direction.f_82481_) : 0.0;
        BlockPos position = BlockPos.m_274561_(zombie.m_20185_() + dx, zombie.m_20186_() + 0.5, zombie.m_20189_() + dz);
        if (level.m_8055_(position).m_60812_(level, position).m_83281_()) position = position.m_7494_();
        BlockState state = level.m_8055_(position); float hardness = state.m_60800_(level, position);
        boolean extraAllowed = ServerConfig.BREAKABLE_BLOCKS.get().contains(ForgeRegistries.BLOCKS.getKey(state.m_60734_()).toString());
        // Rejected blocks: m_60795_ blocks, unbreakable ones, those harder than BREAK_MAX_HARDNESS
        // unless listed in BREAKABLE_BLOCKS, block entities unless allowed, positions outside the
        // border, and any ForgeHooks.canEntityDestroy refuses.
        if (state.m_60795_() || hardness < 0.0F || (hardness > ServerConfig.BREAK_MAX_HARDNESS.get() && !extraAllowed)
                || (!ServerConfig.BREAK_BLOCK_ENTITIES.get() && level.m_7702_(position) != null)
                || !level.m_6857_().m_61937_(position)
                || !ForgeHooks.canEntityDestroy(level, position, zombie)) return;
        Map<BlockPos, BreakProgress> progressByBlock = breakProgress.computeIfAbsent(level, ignored -> new HashMap<>());
        long now = level.m_46467_();
        // Every 100 ticks, entries idle for more than 100 ticks, or whose block has changed, are
        // dropped and their crack overlay cleared with -1. Each zombie works once in 20 ticks, in
        // its own phase, so the first 20 ticks of each 100 catch one call from every worker.
        if (now % 100L < 20L) progressByBlock.entrySet().removeIf(entry -> {
            boolean stale = now - entry.getValue().lastWorked > 100L
                    || level.m_8055_(entry.getKey()).m_60734_() != entry.getValue().block;
            if (stale) level.m_6801_(entry.getValue().breakerId, entry.getKey(), -1);
            return stale;
        });
        BreakProgress progress = progressByBlock.get(position);
        // A block change at the same position resets progress and clears the old crack; breakerId
        // stays the first worker's m_19879_, so one overlay is shown whoever works on it.
        if (progress == null || progress.block != state.m_60734_()) {
            if (progress != null) level.m_6801_(progress.breakerId, position, -1);
            progress = new BreakProgress(state.m_60734_(), zombie.m_19879_(), now);
            progressByBlock.put(position.m_7949_(), progress);
        }
        // Larger groups break faster, up to 2.5 times the base rate
        if (progress.lastWorked < now) {
            // Example: BREAK_MIN_ZOMBIES 5 and a group of 20 give 1 + 15 × 1.5 / 45 = 1.5, adding
            // 30 ticks; a group of 50 reaches the 2.5 cap. The lastWorked check lets several
            // zombies working in one tick add only once.
            double strength = Math.min(2.5, 1.0 + Math.max(0, groupSize - ServerConfig.BREAK_MIN_ZOMBIES.get()) * 1.5
                    / Math.max(1, 50 - ServerConfig.BREAK_MIN_ZOMBIES.get()));
            progress.ticks += (int) Math.round(20 * strength); progress.lastWorked = now;
        }
        // Example: 2 seconds plus hardness 1.5 at 1 second per hardness gives 70 ticks, so three
        // calls of 30 ticks break it.
        int required = (int) Math.ceil((ServerConfig.BREAK_SECONDS.get()
                + Math.max(0.0F, hardness) * ServerConfig.BREAK_SECONDS_PER_HARDNESS.get()) * 20.0);
        if (progress.ticks >= required) {
            level.m_46953_(position, true, zombie);
            level.m_6801_(progress.breakerId, position, -1);
            progressByBlock.remove(position);
        } else level.m_6801_(progress.breakerId, position, Math.min(9, progress.ticks * 10 / Math.max(1, required)));
    }

    /**
     * Remembers the block being broken so a replacement is detected, the id whose crack overlay is
     * shown, and the progress ticks so far; lastWorked starts 20 ticks back so the creating call
     * already adds progress.
     */
    private static final class BreakProgress {
        private final Block block; private final int breakerId; private long lastWorked; private int ticks;
        private BreakProgress(Block block, int breakerId, long now) { this.block = block; this.breakerId = breakerId; lastWorked = now - 20L; }
    }

    // Initial times lie far in the past without overflowing when subtracted from the current time
    private static final class ShotState { private ResourceLocation dimension; private long firstShot = Long.MIN_VALUE / 2; private long lastSmall = Long.MIN_VALUE / 2; private long lastHorde = Long.MIN_VALUE / 2; private int count; }

    /**
     * Investigation goal holding MOVE. It can run while the source is live, the zombie is more
     * than 3 from it by m_20238_, and any target is beyond the same 16 or 36 limit used in
     * objective. It keeps running under the same test and re-paths every 20 ticks toward a
     * waypoint at most 20 away, at speed 1.10.
     */
    private final class InvestigateGoal extends Goal {
        private final Zombie zombie;
        private InvestigateGoal(Zombie zombie) { this.zombie = zombie; m_7021_(EnumSet.of(Flag.MOVE)); }
        @Override public boolean m_8036_() {
            Vec3 source = activeSource(zombie);
            if (source == null || zombie.m_20238_(source) <= 9.0) return false;
            LivingEntity target = zombie.m_5448_();
            return target == null || zombie.m_20280_(target) > (zombie.getPersistentData().m_128471_("ZLFocusSource") ? 16.0 : 36.0);
        }
        @Override public boolean m_8045_() { return m_8036_(); }
        @Override public void m_8056_() { moveToSource(); }
        @Override public void m_8037_() { if (zombie.f_19797_ % 20 == 0) moveToSource(); }
        /**
         * Reads the stored source without the expiry test; it is only called while m_8036_ holds.
         */
        private Vec3 source() {
            return new Vec3(zombie.getPersistentData().m_128459_("ZLSourceX"),
                    zombie.getPersistentData().m_128459_("ZLSourceY"),
                    zombie.getPersistentData().m_128459_("ZLSourceZ"));
        }
        private void moveToSource() {
            Vec3 source = source();
            Vec3 delta = source.m_82546_(zombie.m_20182_());
            Vec3 waypoint = delta.m_165925_() > 400.0
                    ? zombie.m_20182_().m_82549_(delta.m_82541_().m_82490_(20.0)) : source;
            if (!zombie.m_21573_().m_26519_(waypoint.f_82479_, waypoint.f_82480_, waypoint.f_82481_, 1.10))
                zombie.m_21566_().m_6849_(waypoint.f_82479_, waypoint.f_82480_, waypoint.f_82481_, 1.10);
        }
    }

    /**
     * Target goal for horde zombies: m_8036_ holds while the zombie's tagged day matches the
     * active horde night, m_8037_ runs the pursuit, and m_8041_ clears the target so horde zombies
     * drop the player when the night ends.
     */
    private final class HordeTargetGoal extends Goal {
        private final Zombie zombie;

        private HordeTargetGoal(Zombie zombie) {
            this.zombie = zombie;
            m_7021_(EnumSet.of(Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            return zombie.m_9236_() instanceof ServerLevel level
                    && zombie.getPersistentData().m_128403_("ZLHordeTarget")
                    && HordeNightData.get(level).active()
                    && HordeNightData.get(level).activeDay()
                    == zombie.getPersistentData().m_128451_("ZLHordeDay");
        }

        @Override
        public boolean m_8045_() {
            return m_8036_();
        }

        @Override
        public void m_8037_() {
            if (zombie.m_9236_() instanceof ServerLevel level) pursueHordeTarget(level, zombie);
        }

        @Override
        public void m_8041_() {
            zombie.m_6710_(null);
        }
    }
}

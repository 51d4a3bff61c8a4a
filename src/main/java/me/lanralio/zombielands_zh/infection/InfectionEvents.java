/*
 * Tracks a zombie-borne infection and vaccine-granted immunity as tick countdowns stored in each
 * player's persistent data under REMAINING and IMMUNITY_REMAINING, with matching ModEffects
 * effects kept alongside. A qualifying zombie hit may start the infection countdown. The per-tick
 * handler decrements both counters and applies escalating symptoms. When the infection counter
 * runs out, it deals maximal damage and spawns a zombie where the player stood. Using or consuming
 * the cure:vaccine item clears the infection and starts immunity, and the clone handler decides
 * which counters carry over to the new player entity.
 */
package me.lanralio.zombielands_zh.infection;

import me.lanralio.zombielands_zh.config.ServerConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The handlers are instance methods, so an instance of this class has to be registered on the
 * event bus. All state lives in player persistent data, none in this object.
 */
public final class InfectionEvents {
    private static final String REMAINING = "ZLInfectionRemaining";
    private static final String IMMUNITY_REMAINING = "ZLImmunityRemaining";
    /**
     * isVaccine compares each stack's item registry key against this id, which lies outside this
     * mod's namespace.
     */
    private static final ResourceLocation VACCINE = ResourceLocation.m_135820_("cure:vaccine");

    @SubscribeEvent
    public void onZombieDamage(LivingDamageEvent event) {
        // Exits unless infection is enabled and the target is a ServerPlayer passing the m_7500_
        // and m_5833_ checks. The damage must be positive and below the m_21223_ value, and
        // neither counter nor either effect may be active. Both m_7639_ and m_7640_ of the source
        // must be the same Zombie, whose m_6095_ is exactly f_20501_.
        if (!ServerConfig.INFECTION_ENABLED.get() || !(event.getEntity() instanceof ServerPlayer player) ||
                player.m_7500_() || player.m_5833_() || event.getAmount() <= 0.0F || event.getAmount() >= player.m_21223_() ||
                player.getPersistentData().m_128451_(REMAINING) > 0 ||
                player.getPersistentData().m_128451_(IMMUNITY_REMAINING) > 0 ||
                player.m_21023_(ModEffects.INFECTION.get()) || player.m_21023_(ModEffects.IMMUNITY.get()) ||
                !(event.getSource().m_7639_() instanceof Zombie zombie) ||
                zombie.m_6095_() != net.minecraft.world.entity.EntityType.f_20501_ ||
                event.getSource().m_7640_() != zombie) {
            return;
        }

        // Blends linearly between the two odds by armor fraction. With 10 of 20 full-armor points,
        // unarmored odds 4 and full-armor odds 20, armor is 0.5 and odds are 4 + 0.5 × 16 = 12.
        // The Math.max stops a lower full-armor setting from making armor raise the chance.
        double armor = Math.min(1.0, player.m_21230_() / (double) ServerConfig.INFECTION_FULL_ARMOR_POINTS.get());
        int unarmoredOdds = ServerConfig.INFECTION_UNARMORED_ODDS.get();
        double odds = unarmoredOdds + armor * (Math.max(unarmoredOdds, ServerConfig.INFECTION_FULL_ARMOR_ODDS.get()) - unarmoredOdds);
        // A hit infects when the draw falls under 1/odds, about one hit in 12 in the example
        // above. Odds below 1 are floored, so the threshold never exceeds 1.
        if (player.m_217043_().m_188500_() < 1.0 / Math.max(1.0, odds)) {
            // Converts minutes to ticks at 20 per second, so 10 minutes gives 12000.
            int duration = ServerConfig.INFECTION_DURATION_MINUTES.get() * 20 * 60;
            player.getPersistentData().m_128405_(REMAINING, duration);
            player.m_7292_(new MobEffectInstance(ModEffects.INFECTION.get(), duration, 0, false, true, true));
            player.m_284548_().m_5594_(null, player.m_20183_(), ModSounds.INFECTION_SCREAM.get(), net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, for ServerPlayer instances only.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;

        int immunity = player.getPersistentData().m_128451_(IMMUNITY_REMAINING);
        // Immunity counts down by one each tick. At 0 the entry and effect are removed; otherwise
        // the counter is stored and the effect is re-added from it, so the counter, not the
        // effect, sets how long immunity lasts.
        if (immunity > 0) {
            immunity--;
            if (immunity == 0) {
                player.getPersistentData().m_128473_(IMMUNITY_REMAINING);
                player.m_21195_(ModEffects.IMMUNITY.get());
            } else {
                player.getPersistentData().m_128405_(IMMUNITY_REMAINING, immunity);
                if (!player.m_21023_(ModEffects.IMMUNITY.get())) {
                    player.m_7292_(new MobEffectInstance(ModEffects.IMMUNITY.get(), immunity, 0, false, true, true));
                }
            }
        }

        int remaining = player.getPersistentData().m_128451_(REMAINING);
        // If infection is enabled and the counter is unset while the m_21023_ check finds the
        // effect, the counter is rebuilt from the effect's m_19557_ value, capped at the
        // configured duration. The scream then plays as for a fresh infection.
        if (remaining <= 0 && ServerConfig.INFECTION_ENABLED.get() && player.m_21023_(ModEffects.INFECTION.get())) {
            remaining = Math.min(ServerConfig.INFECTION_DURATION_MINUTES.get() * 20 * 60, player.m_21124_(ModEffects.INFECTION.get()).m_19557_());
            if (remaining > 0) {
                player.getPersistentData().m_128405_(REMAINING, remaining);
                player.m_284548_().m_5594_(null, player.m_20183_(), ModSounds.INFECTION_SCREAM.get(), net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
        if (remaining <= 0) return;

        // Disabling infection in config clears a running infection on the next tick instead of
        // letting it finish.
        if (!ServerConfig.INFECTION_ENABLED.get()) {
            clearInfection(player);
            return;
        }
        // A counter of 1 is the last tick. turnPlayer either resets or clears the counter itself,
        // so no decrement happens here.
        if (remaining <= 1) {
            turnPlayer(player);
            return;
        }

        remaining--;
        player.getPersistentData().m_128405_(REMAINING, remaining);
        if (!player.m_21023_(ModEffects.INFECTION.get())) {
            player.m_7292_(new MobEffectInstance(ModEffects.INFECTION.get(), remaining, 0, false, true, true));
        }
        // Symptoms are refreshed only when f_19797_ is a multiple of 100, and each symptom lasts
        // 120 ticks.
        if (player.f_19797_ % 100 == 0) {
            applySymptoms(player, remaining);
        }
    }

    @SubscribeEvent
    public void onVaccineUse(PlayerInteractEvent.RightClickItem event) {
        if (!isVaccine(event.getItemStack())) return;
        Player player = event.getEntity();
        // When m_5776_ on the level is true, the use is only cancelled with SUCCESS; the cure and
        // the stack change happen in the ServerPlayer branch below.
        if (player.m_9236_().m_5776_()) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        clearInfection(serverPlayer);
        grantImmunity(serverPlayer);
        // One item is taken from the hand's stack unless m_7500_ is true, then m_6596_ is called
        // on the inventory.
        if (!serverPlayer.m_7500_()) {
            serverPlayer.m_21120_(event.getHand()).m_41774_(1);
            serverPlayer.m_150109_().m_6596_();
        }
        // Cancelling with SUCCESS stops the item's own right-click handling from running after the
        // cure.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    @SubscribeEvent
    public void onVaccineConsumed(LivingEntityUseItemEvent.Finish event) {
        // Covers vaccine use that completes through the Finish event, with the same
        // clear-then-grant order as onVaccineUse.
        if (!(event.getEntity() instanceof ServerPlayer player) || !isVaccine(event.getItem())) return;
        clearInfection(player);
        grantImmunity(player);
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // After death the new player starts with no infection counter, while other clones copy a
        // positive one. Immunity is copied in both cases, so it outlasts death.
        if (event.isWasDeath()) {
            event.getEntity().getPersistentData().m_128473_(REMAINING);
        } else {
            int remaining = event.getOriginal().getPersistentData().m_128451_(REMAINING);
            if (remaining > 0) {
                event.getEntity().getPersistentData().m_128405_(REMAINING, remaining);
            }
        }
        int immunity = event.getOriginal().getPersistentData().m_128451_(IMMUNITY_REMAINING);
        if (immunity > 0) {
            event.getEntity().getPersistentData().m_128405_(IMMUNITY_REMAINING, immunity);
        }
    }

    private boolean isVaccine(ItemStack stack) {
        return !stack.m_41619_() && VACCINE.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
    }

    /**
     * The tick handler rebuilds a missing counter from a present effect, so both the counter and
     * the effect must be removed for the infection to end.
     */
    private void clearInfection(ServerPlayer player) {
        player.getPersistentData().m_128473_(REMAINING);
        player.m_21195_(ModEffects.INFECTION.get());
    }

    /**
     * Overwrites any running immunity with a fresh full duration instead of adding to it.
     */
    private void grantImmunity(ServerPlayer player) {
        int duration = ServerConfig.VACCINE_IMMUNITY_MINUTES.get() * 20 * 60;
        player.getPersistentData().m_128405_(IMMUNITY_REMAINING, duration);
        player.m_7292_(new MobEffectInstance(ModEffects.IMMUNITY.get(), duration, 0, false, true, true));
    }

    /**
     * Progress runs from 0 to 1 over the configured duration. With 12000 ticks and 3000 remaining
     * it is 0.75, so the first two effects apply; the third joins once 2399 or fewer remain. A
     * duration changed mid-infection can push progress below 0, which applies no symptoms.
     */
    private void applySymptoms(ServerPlayer player, int remaining) {
        int duration = ServerConfig.INFECTION_DURATION_MINUTES.get() * 20 * 60;
        double progress = 1.0 - remaining / (double) duration;
        if (progress >= 1.0 / 3.0) player.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 120, 0, true, false, false));
        if (progress >= 2.0 / 3.0) player.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 120, 0, true, false, false));
        if (progress >= 0.8) player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 0, true, false, false));
    }

    private void turnPlayer(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        // Position and rotation are captured before the damage call so the zombie is placed where
        // the player stood at that moment.
        double x = player.m_20185_();
        double y = player.m_20186_();
        double z = player.m_20189_();
        float rotation = player.m_146908_();

        player.m_6469_(player.m_269291_().m_287172_(), Float.MAX_VALUE);
        // With the counter reset to 20, the tick handler counts it down and calls turnPlayer again
        // about 19 ticks later.
        if (player.m_6084_()) {
            // Survived the lethal hit; try again shortly
            player.getPersistentData().m_128405_(REMAINING, 20);
            return;
        }

        // The infection is cleared only after the m_6084_ check fails, so a surviving player stays
        // infected.
        clearInfection(player);
        Zombie zombie = net.minecraft.world.entity.EntityType.f_20501_.m_20615_(level);
        // If m_20615_ returns null, the infection is still cleared but no zombie appears.
        if (zombie != null) {
            zombie.m_7678_(x, y, z, rotation, 0.0F);
            // The zombie gets the player's m_7755_ value through m_6593_ and the m_20340_ and
            // m_21530_ settings before m_7967_ adds it to the level.
            zombie.m_6593_(player.m_7755_());
            zombie.m_20340_(true);
            zombie.m_21530_();
            level.m_7967_(zombie);
        }
    }
}

/*
 * Tests the zombielands_zh gameplay mod in a simulated game. It covers common-config migration,
 * infection, vaccine and immunity, day-scaled zombies and variants, despawning, and groups
 * climbing or breaking walls. Further tests cover gunfire noise, headshot and blast rules, night
 * spawns, base pressure, horde nights, the settings screens and their network path, saved-data
 * round trips and client overlays. Mods load once in the static block, and each test gets a new
 * Game with seed 3. The config values are static, so start() snapshots the client HUD config and
 * restore() sets every gameplay setting and the HUD switch back to their defaults and reapplies
 * that snapshot. Helpers join veteran players, place zombies and find the ones the mod marked.
 */
package me.lanralio.zombielands_zh;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.event.common.GunShootEvent;
import com.tacz.guns.item.ModernKineticGunItem;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferUploader;
import cure.CureMod;
import example.Game;
import me.lanralio.wastelandhud.client.HudConfig;
import me.lanralio.zombielands_zh.client.ConfigScreen;
import me.lanralio.zombielands_zh.client.GameplayConfigScreen;
import me.lanralio.zombielands_zh.config.ClientConfig;
import me.lanralio.zombielands_zh.config.GameplaySettings;
import me.lanralio.zombielands_zh.config.ServerConfig;
import me.lanralio.zombielands_zh.infection.ModEffects;
import me.lanralio.zombielands_zh.network.GameplayNetwork;
import me.lanralio.zombielands_zh.server.BasePressureData;
import me.lanralio.zombielands_zh.server.GunfireAreaData;
import me.lanralio.zombielands_zh.server.HordeNightData;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ZombieLandsTest {
    /**
     * The gun id used for every shot and hit event below; the rocket launcher is the one other id.
     */
    private static final ResourceLocation GLOCK = new ResourceLocation("tacz", "glock_17");

    static {
        // Loaded once per class; the tests that need the mod's loading context call
        // Game.loadMods(true) again to obtain it.
        Game.loadMods(true);
    }

    private Game game;
    /**
     * The client HUD settings as they stood before the test, reapplied in restore().
     */
    private ClientConfig.Draft hud;

    @BeforeEach
    void start() {
        hud = ClientConfig.snapshot();
        game = new Game("minecraft:normal", 3L);
    }

    @AfterEach
    void restore() {
        // Every entry of GameplaySettings.ALL goes back to its spec default, so values set by a
        // test never reach the next one.
        GameplaySettings.ALL.forEach(setting -> reset(setting.value()));
        reset(HudConfig.ENABLED);
        ClientConfig.apply(hud);
    }

    private static <T> void reset(ForgeConfigSpec.ConfigValue<T> value) {
        value.set(value.getDefault());
    }

    /** A player past the first hour, so the bunker story leaves them at the world spawn. */
    private ServerPlayer join(String name, boolean withClient) {
        CompoundTag veteran = new CompoundTag();
        veteran.m_128405_("beginnings.stage", 9);
        game.playerData.put(name, veteran);
        // A player joined with a client makes game.client render their frames; otherwise the
        // player is only logged in.
        return withClient ? game.joinAsClient(name) : game.login(name, true);
    }

    /**
     * Spawns a zombie one block east of the player at the same height and z, close enough to count
     * as beside them.
     */
    private Zombie zombieBeside(ServerPlayer player) {
        Zombie zombie = EntityType.f_20501_.m_20615_(game.overworld);
        zombie.m_7678_(player.m_20185_() + 1.0, player.m_20186_(), player.m_20189_(), 0.0F, 0.0F);
        game.overworld.m_7967_(zombie);
        return zombie;
    }

    /** The zombies that carry this persistent key, which the mod's waves give them. */
    private List<Zombie> zombiesWith(String key) {
        return game.overworld.entities().stream().filter(entity -> entity instanceof Zombie zombie
                && zombie.getPersistentData().m_128441_(key)).map(Zombie.class::cast).toList();
    }

    /**
     * The counters are in ticks, at 1200 per minute, so 15 minutes reads 15 × 1200 = 18000.
     */
    private int remaining(ServerPlayer player, String counter) {
        return player.getPersistentData().m_128451_(counter);
    }

    private List<String> frame() {
        return game.client.render().drawn();
    }

    /** That many zombies beside the player, who then steps back behind a wall of the block, two high, between them. */
    private List<Zombie> zombiesAcrossAWall(ServerPlayer player, Block block, int count) {
        // The zombies start one block east of the player's old spot. The wall fills that spot and
        // the block above, and the player moves two blocks west, so the wall ends up between them.
        List<Zombie> zombies = IntStream.range(0, count).mapToObj(zombie -> zombieBeside(player)).toList();
        BlockPos wall = player.m_20183_();
        game.overworld.m_46597_(wall, block.m_49966_());
        game.overworld.m_46597_(wall.m_7494_(), block.m_49966_());
        player.m_6034_(player.m_20185_() - 2.0, player.m_20186_(), player.m_20189_());
        return zombies;
    }

    @Test
    void loadingTheCommonConfigReplacesTheOldThresholdsAndSavesOnlyThen() throws IOException {
        FMLJavaModLoadingContext mod = Game.loadMods(true).get(ZombieLands.ID);
        ModConfig common = mod.configs().stream().filter(config -> config.getSpec() == ServerConfig.SPEC).findFirst().orElseThrow();
        // Starting below the new thresholds, 3 and 5 are replaced on load by 10 and 16, and both
        // are written to the file.
        ServerConfig.CLIMB_MIN_ZOMBIES.set(3);
        ServerConfig.BREAK_MIN_ZOMBIES.set(5);
        mod.getModEventBus().post(new ModConfigEvent.Loading(common));
        assertEquals(10, ServerConfig.CLIMB_MIN_ZOMBIES.get());
        assertEquals(16, ServerConfig.BREAK_MIN_ZOMBIES.get());
        String saved = Files.readString(Path.of("run", "config", common.getFileName()));
        assertTrue(saved.contains("zombiesNeededToClimb = 10") && saved.contains("zombiesNeededToBreak = 16"), saved);

        // A later load with 4 leaves that value alone.
        ServerConfig.CLIMB_MIN_ZOMBIES.set(4);
        mod.getModEventBus().post(new ModConfigEvent.Loading(common));
        assertEquals(4, ServerConfig.CLIMB_MIN_ZOMBIES.get());
    }

    @Test
    void aZombieBiteInfectsAndTheCountdownTurnsThePlayerIntoANamedZombie() {
        // With the unarmored odds at 1, the single bite below is expected to infect.
        ServerConfig.INFECTION_UNARMORED_ODDS.set(1);
        ServerPlayer player = join("Bitten", false);
        Zombie biter = zombieBeside(player);
        player.m_6469_(player.m_269291_().m_269333_(biter), 2.0F);
        assertTrue(player.m_21023_(ModEffects.INFECTION.get()));
        // The countdown starts at 15 minutes: 15 × 1200 = 18000 ticks.
        assertEquals(15 * 1200, remaining(player, "ZLInfectionRemaining"));

        // Cutting the countdown to 2 ticks makes it run out within the two ticks that follow.
        player.getPersistentData().m_128405_("ZLInfectionRemaining", 2);
        game.tick(2);
        assertFalse(player.m_6084_());
        // The turned zombie is found by its custom name, which must equal the player's name.
        Zombie turned = game.overworld.entities().stream().filter(entity -> entity instanceof Zombie zombie
                && zombie.m_7770_() != null && zombie.m_7770_().getString().equals("Bitten")).map(Zombie.class::cast)
                .findFirst().orElseThrow();
        assertTrue(turned.m_20151_() && turned.m_21532_());
        // The countdown key is removed once the player has turned, not left at zero.
        assertFalse(player.getPersistentData().m_128441_("ZLInfectionRemaining"));
    }

    @Test
    void onlyAPlainZombieBitingASurvivalPlayerInfects() {
        ServerConfig.INFECTION_UNARMORED_ODDS.set(1);
        ServerPlayer player = join("Careful", false);
        Zombie biter = zombieBeside(player);
        // A source built with null first and the zombie second does not count as the zombie
        // striking directly.
        player.m_6469_(player.m_269291_().m_269036_(null, biter), 2.0F);
        assertFalse(player.m_21023_(ModEffects.INFECTION.get()), "the zombie must strike directly");
        // 30 damage is more than a player's 20 health, so this bite kills and does not infect.
        player.m_6469_(player.m_269291_().m_269333_(biter), 30.0F);
        assertFalse(player.m_21023_(ModEffects.INFECTION.get()), "a killing bite does not infect");
    }

    @Test
    void theVaccineCuresAndGivesImmunity() {
        ServerPlayer player = join("Patient", false);
        // An infection effect of 9000 ticks is given with no countdown yet stored.
        player.m_7292_(new MobEffectInstance(ModEffects.INFECTION.get(), 9000, 0, false, true, true));
        game.tick(1);
        // After one tick the countdown takes the effect's remaining time, 9000 − 1 = 8999.
        assertEquals(8999, remaining(player, "ZLInfectionRemaining"), "an infection effect alone is adopted");

        // Two vaccines are held, so the count left shows that exactly one was used.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(CureMod.VACCINE.get(), 2));
        game.use(player, InteractionHand.MAIN_HAND);
        assertFalse(player.m_21023_(ModEffects.INFECTION.get()));
        assertEquals(0, remaining(player, "ZLInfectionRemaining"));
        assertTrue(player.m_21023_(ModEffects.IMMUNITY.get()));
        // Immunity lasts 20 minutes: 20 × 1200 = 24000 ticks.
        assertEquals(20 * 1200, remaining(player, "ZLImmunityRemaining"));
        assertEquals(1, player.m_21205_().m_41613_());

        // The odds are set to 1, so immunity alone stops this bite from infecting.
        ServerConfig.INFECTION_UNARMORED_ODDS.set(1);
        player.m_6469_(player.m_269291_().m_269333_(zombieBeside(player)), 2.0F);
        assertFalse(player.m_21023_(ModEffects.INFECTION.get()), "an immune player is not infected");
    }

    @Test
    void infectionIsDroppedOnDeathAndKeptOnOtherClonesWhileImmunityIsAlwaysKept() {
        ServerPlayer original = join("Original", false);
        original.getPersistentData().m_128405_("ZLInfectionRemaining", 500);
        original.getPersistentData().m_128405_("ZLImmunityRemaining", 300);
        // Each pass clones the same original, first as a death and then not. Infection 500 becomes
        // 0 only on death, while immunity 300 is kept both times.
        for (boolean death : new boolean[]{true, false}) {
            ServerPlayer clone = new ServerPlayer(game.server, game.overworld, original.m_36316_());
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(clone, original, death));
            assertEquals(death ? 0 : 500, remaining(clone, "ZLInfectionRemaining"));
            assertEquals(300, remaining(clone, "ZLImmunityRemaining"));
        }
    }

    @Test
    void aJoiningZombieGetsItsGoalsAndDayScaledAttributes() {
        // Variants are off, so the attributes depend on the day alone.
        ServerConfig.VARIANTS.set(false);
        // Day 10 is 10 × 24000 ticks.
        game.overworld.m_8615_(10 * 24000L);
        Zombie zombie = EntityType.f_20501_.m_20615_(game.overworld);
        game.overworld.m_7967_(zombie);
        assertEquals(List.of("HordeTargetGoal", "NearestAttackableTargetGoal"),
                zombie.f_21346_.goals().stream().map(goal -> goal.getClass().getSimpleName()).toList());
        assertEquals("InvestigateGoal", zombie.f_21345_.goals().get(0).getClass().getSimpleName());
        // Day 10: +0.4 health, +0.1 damage, +0.001 speed and +0.1 follow range a day.
        assertEquals(24.0F, zombie.m_21233_(), 1e-4);
        assertEquals(24.0F, zombie.m_21223_(), 1e-4, "a zombie at full health is healed to the new maximum");
        assertEquals(4.0, zombie.m_21051_(Attributes.f_22281_).m_22135_(), 1e-9);
        assertEquals(36.0, zombie.m_21051_(Attributes.f_22277_).m_22135_(), 1e-9);
    }

    @Test
    void joiningZombiesGetMoreThanOneVariantEachWithItsAttributes() {
        Set<Integer> variants = new HashSet<>();
        // Twenty spawns give the random variant choice room to produce more than one value.
        for (int i = 0; i < 20; i++) {
            Zombie zombie = EntityType.f_20501_.m_20615_(game.overworld);
            game.overworld.m_7967_(zombie);
            int variant = zombie.getPersistentData().m_128451_("ZLVariant");
            variants.add(variant);
            // Health is 20 scaled by 0.70 for variant 3 and 1.15 for variant 1, so variant 1 has
            // 23. The 0.23 base is scaled by 0.72 for variant 1 and 1.45 for variant 2.
            assertEquals(20.0 * (variant == 3 ? 0.70 : variant == 1 ? 1.15 : 1.0), zombie.m_21233_(), 1e-4);
            assertEquals(0.23 * (variant == 1 ? 0.72 : variant == 2 ? 1.45 : 1.0), zombie.m_21051_(Attributes.f_22279_).m_22135_(), 1e-9);
        }
        assertTrue(variants.size() > 1, variants.toString());
    }

    @Test
    void despawnControlKeepsAFarZombieWhilePreventionIsOnAndLetsItGoWithNeither() {
        ServerPlayer player = join("Loner", false);
        Zombie zombie = zombieBeside(player);
        // The zombie is moved 200 blocks east, far from the only player.
        zombie.m_7678_(player.m_20185_() + 200.0, player.m_20186_(), player.m_20189_(), 0.0F, 0.0F);
        game.tick(1);
        assertTrue(zombie.m_6084_(), "kept while despawning is prevented");
        // Both switches must be off before the far zombie is let go.
        ServerConfig.PREVENT_ZOMBIE_DESPAWN.set(false);
        ServerConfig.RETAIN_ENCOUNTER_ZOMBIES.set(false);
        game.tick(1);
        assertFalse(zombie.m_6084_());
    }

    @Test
    void enoughZombiesAtAWallClimbItAndOneFewerDoNot() {
        ServerConfig.CLIMB_MIN_ZOMBIES.set(4);
        ServerPlayer player = join("Besieged", false);
        List<Zombie> group = zombiesAcrossAWall(player, Blocks.f_50069_, 4);
        // The fourth is still 20 blocks off, out of the group.
        Zombie latecomer = group.get(3);
        // Moving it 20 blocks south leaves three in the group, one short of the minimum of 4, so
        // 60 ticks pass with every climb layer still at 0.
        latecomer.m_6034_(latecomer.m_20185_(), latecomer.m_20186_(), latecomer.m_20189_() + 20.0);
        game.tick(60);
        assertTrue(group.stream().allMatch(zombie -> zombie.getPersistentData().m_128451_("ZLClimbLayer") == 0));

        // Moved back, the group is four, and 20 ticks later exactly one zombie is on layer 1,
        // above the player's feet.
        latecomer.m_6034_(latecomer.m_20185_(), latecomer.m_20186_(), latecomer.m_20189_() - 20.0);
        game.tick(20);
        List<Zombie> climbers = group.stream()
                .filter(zombie -> zombie.getPersistentData().m_128451_("ZLClimbLayer") == 1).toList();
        assertEquals(1, climbers.size());
        assertTrue(climbers.get(0).m_20186_() > player.m_20186_() + 1.0, "on another zombie's head");
    }

    @Test
    void enoughZombiesBreakAWeakBlockButNotOneAboveTheHardnessLimit() {
        ServerConfig.BREAK_MIN_ZOMBIES.set(4);
        // Blocks up to hardness 1.0 can be broken, so of the two wall blocks tried only the first
        // is weak enough.
        ServerConfig.BREAK_MAX_HARDNESS.set(1.0);
        ServerPlayer player = join("Barricaded", false);
        BlockPos wall = player.m_20183_();
        zombiesAcrossAWall(player, Blocks.f_50493_, 4);
        // 600 ticks give four zombies time to break the 0.5-hardness wall.
        game.tick(600);
        assertTrue(game.overworld.m_8055_(wall).m_60795_(), "dirt, hardness 0.5");

        // The wall is rebuilt from the 1.5-hardness block, which is above the limit and still
        // stands after another 600 ticks.
        game.overworld.m_46597_(wall, Blocks.f_50069_.m_49966_());
        game.tick(600);
        assertEquals(Blocks.f_50069_, game.overworld.m_8055_(wall).m_60734_(), "stone, hardness 1.5");
    }

    @Test
    void gunshotsInTheWindowCallAGroupAndASilencedGunMakesNoNoise() {
        ServerPlayer shooter = join("Shooter", false);
        ItemStack silenced = ModernKineticGunItem.of(GLOCK);
        // A silencer in the muzzle attachment tag makes these two shots silent, so no zombie is
        // sent.
        silenced.m_41784_().m_128359_("AttachmentMUZZLE", "tacz:silencer");
        for (int shot = 0; shot < 2; shot++) {
            MinecraftForge.EVENT_BUS.post(new GunShootEvent(shooter, silenced, LogicalSide.SERVER));
        }
        assertTrue(zombiesWith("ZLSourceX").isEmpty());

        // Two plain shots within the window; the second calls the small group.
        for (int shot = 0; shot < 2; shot++) {
            MinecraftForge.EVENT_BUS.post(new GunShootEvent(shooter, ModernKineticGunItem.of(GLOCK), LogicalSide.SERVER));
        }
        List<Zombie> group = zombiesWith("ZLSourceX");
        assertEquals(3, group.size(), "the small group on the second shot");
        // Each zombie spawns at least 32 blocks from the shooter, a squared distance of 1024 or
        // more. Each also carries the shooter's x as its noise source.
        assertTrue(group.stream().allMatch(zombie -> zombie.m_20280_(shooter) >= 32 * 32
                && zombie.getPersistentData().m_128459_("ZLSourceX") == shooter.m_20185_()));
        // The first saved gunfire area records the same 3 spawned zombies.
        assertEquals(3, GunfireAreaData.get(game.overworld).m_7176_(new CompoundTag()).m_128437_("Areas", 10)
                .m_128728_(0).m_128451_("Spawned"));
        game.tick(1);
        assertTrue(group.stream().allMatch(zombie -> zombie.m_21573_().destination() != null), "they go to the noise");
    }

    @Test
    void aGunHeadshotKillsAZombieButARocketHeadshotDoesNot() {
        ServerPlayer player = join("Marksman", false);
        Zombie zombie = zombieBeside(player);
        EntityHurtByGunEvent.Pre hit = null;
        // A zombie needs one or two head hits in a row.
        for (int shot = 0; shot < 2; shot++) {
            // Base damage 5, a headshot, and a 1.5 head multiplier.
            hit = new EntityHurtByGunEvent.Pre(zombie, GLOCK, 5.0F, true, 1.5F, LogicalSide.SERVER);
            MinecraftForge.EVENT_BUS.post(hit);
        }
        // By the second head hit, base × multiplier reaches at least 100 times the zombie's
        // health, far more than a lethal hit.
        assertTrue(hit.getBaseAmount() * hit.getHeadshotMultiplier() >= zombie.m_21223_() * 100.0F);

        EntityHurtByGunEvent.Pre rocket = new EntityHurtByGunEvent.Pre(zombieBeside(player),
                new ResourceLocation("tacz", "rocket_launcher"), 5.0F, true, 1.5F, LogicalSide.SERVER);
        MinecraftForge.EVENT_BUS.post(rocket);
        // A rocket-launcher headshot keeps its base damage of 5, unchanged.
        assertEquals(5.0F, rocket.getBaseAmount());
    }

    @Test
    void blastDamageIsCappedWithinAWindow() {
        Zombie zombie = zombieBeside(join("Bomber", false));
        // The first 10-damage hit lands, but only in part.
        assertTrue(zombie.m_6469_(zombie.m_269291_().m_269036_(null, null), 10.0F));
        assertFalse(zombie.m_6469_(zombie.m_269291_().m_269036_(null, null), 10.0F), "the window's budget is spent");
        // The window's budget is 34% of maximum health, so health ends at 0.66 of the maximum. For
        // a 20-health zombie that is 13.2, meaning only 6.8 of the first hit counted.
        assertEquals(zombie.m_21233_() * 0.66F, zombie.m_21223_(), 1e-4);
        // After 11 ticks the earlier window is over.
        game.tick(11);
        assertTrue(zombie.m_6469_(zombie.m_269291_().m_269036_(null, null), 1.0F), "a new window opens");
    }

    @Test
    void aNightSpawnBringsZombiesAroundThePlayer() {
        ServerConfig.NIGHT_SPAWN_CHANCE.set(1.0);
        // A chance of 1 every 10 s (200 ticks) means 201 ticks pass at least one roll.
        ServerConfig.NIGHT_SPAWN_INTERVAL_SECONDS.set(10);
        ServerPlayer player = join("Sleeper", false);
        game.tick(201);
        assertTrue(zombiesWith("ZLSourceX").isEmpty(), "no night spawns by day");
        // At time 13000 the night has begun.
        game.overworld.m_8615_(13000L);
        game.tick(201);
        List<Zombie> spawned = zombiesWith("ZLSourceX");
        assertEquals(1, spawned.size());
        // The one night spawn appears at least 32 blocks from the player.
        assertTrue(spawned.get(0).m_20280_(player) >= 32 * 32);
    }

    @Test
    void aBaseWhereThePlayerHasStayedForDaysDrawsAWave() {
        ServerPlayer player = join("Settler", false);
        // The saved site of a player who has lived at the world spawn for twelve days.
        CompoundTag site = new CompoundTag();
        site.m_128362_("Player", player.m_20148_());
        site.m_128405_("X", 16);
        // X and Z 16 name the spawn cell, the same cell centre the next test uses.
        site.m_128405_("Z", 16);
        site.m_128356_("DwellTicks", 12 * 24000L);
        // LastWave is a day before zero, so the wave interval has already passed.
        site.m_128356_("LastWave", -24000L);
        site.m_128405_("DaysPresent", 12);
        ListTag sites = new ListTag();
        sites.add(site);
        CompoundTag saved = new CompoundTag();
        saved.m_128365_("Sites", sites);
        // The stored site list replaces the level's base-pressure data under its storage name.
        game.overworld.m_8895_().m_164855_("zombielands_zh_base_pressure", BasePressureData.load(saved));
        game.tick(20);
        // Two days past the start of ten, of ten more to full pressure: 4 + 0.2 × 8 zombies.
        assertEquals(6, zombiesWith("ZLSourceX").size());
        game.tick(20);
        // Twenty ticks later there is still no second wave.
        assertEquals(6, zombiesWith("ZLSourceX").size(), "the next wave waits out the interval");
    }

    @Test
    void aFullSiteListKeepsTheCellThePlayerStandsInBesideANewRespawnCell() {
        ServerPlayer player = join("Wanderer", false);
        // 32 sites dwelt in before, east of the spawn cell, and a respawn point far from all of them.
        ListTag sites = new ListTag();
        // The sites lie at x 48, 80 and onward up to 1040, all on z 16, which fills a list of 32.
        for (int index = 1; index <= 32; index++) {
            CompoundTag site = new CompoundTag();
            site.m_128362_("Player", player.m_20148_());
            site.m_128405_("X", 16 + index * 32);
            site.m_128405_("Z", 16);
            site.m_128356_("DwellTicks", 1000L);
            sites.add(site);
        }
        CompoundTag saved = new CompoundTag();
        saved.m_128365_("Sites", sites);
        game.overworld.m_8895_().m_164855_("zombielands_zh_base_pressure", BasePressureData.load(saved));
        // The respawn point is far from every saved site.
        player.m_9158_(game.overworld.m_46472_(), new BlockPos(5000, 64, 5000), 0.0F, true, false);
        game.tick(40);
        ListTag kept = BasePressureData.get(game.overworld).m_7176_(new CompoundTag()).m_128437_("Sites", 10);
        // The list stays at 32 while the spawn cell is still kept.
        assertEquals(32, kept.size());
        assertTrue(IntStream.range(0, kept.size()).mapToObj(kept::m_128728_).anyMatch(site -> site.m_128451_("X") == 16
                && site.m_128451_("Z") == 16 && site.m_128454_("DwellTicks") == 40L), "two visits credited to the spawn cell");
    }

    @Test
    void theHordeNightCommandStartsAHordeOnlyForAnOperatorAndOnlyOnce() {
        // With no preparation time, the first wave comes within the next 20 ticks.
        ServerConfig.HORDE_PREPARE_SECONDS.set(0);
        ServerPlayer player = join("Watcher", true);
        int before = SimpleChannel.received().size();
        // An operator's run returns 1, and both messages are sent.
        assertEquals(1, game.run(player, "zombielands hordenight"));
        assertEquals(List.of("You hear the growls of a horde, Prepare.", "Horde night started"),
                player.told().stream().map(message -> message.getString()).toList());
        // Among the packets sent since the command, the clients are told that a horde is active.
        assertTrue(SimpleChannel.received().subList(before, SimpleChannel.received().size())
                .contains(new GameplayNetwork.HordeState(true)));
        // The command also moves the time to night, 13000.
        assertEquals(13000L, game.overworld.m_46468_());
        game.tick(20);
        assertFalse(zombiesWith("ZLHordeDay").isEmpty(), "the first wave");
        // Every horde zombie targets the player.
        assertTrue(zombiesWith("ZLHordeDay").stream().allMatch(zombie -> zombie.m_5448_() == player));

        // A second start while a horde is active returns 0 and tells why.
        assertEquals(0, game.run(player, "zombielands hordenight"));
        assertEquals("A horde night is already active", player.told().get(player.told().size() - 1).getString());
        ServerPlayer guest = game.login("Guest", false);
        // The guest, logged in with false, also gets 0.
        assertEquals(0, game.run(guest, "zombielands hordenight"));
    }

    @Test
    void aNaturalHordeNightStartsOnItsPlannedDayWithTheWarning() {
        ServerPlayer player = join("Survivor", false);
        game.tick(20);
        HordeNightData horde = HordeNightData.get(game.overworld);
        // The planned day is read from the saved tag.
        int planned = horde.m_7176_(new CompoundTag()).m_128451_("NextDay");
        // The night before the planned day: day planned − 1 plus 13000 ticks.
        game.overworld.m_8615_((planned - 1) * 24000L + 13000L);
        game.tick(20);
        assertFalse(horde.active(), "not on the night before");
        game.overworld.m_8615_(planned * 24000L + 13000L);
        game.tick(20);
        assertEquals(planned, horde.activeDay());
        assertTrue(player.told().stream().anyMatch(message -> message.getString().equals("You hear the growls of a horde, Prepare.")));
    }

    @Test
    void settingsRoundTripBetweenTheScreenAndTheServer() throws IOException {
        join("Admin", true);
        // The gameplay screen is opened with a null parent and filled by the next tick.
        game.client.minecraft.m_91152_(new GameplayConfigScreen(null));
        game.tick(1);
        game.client.edit("Shots for small group", "4");
        game.client.click("Save global settings");
        game.tick(1);
        assertEquals(4, ServerConfig.SHOTS_FOR_SMALL_GROUP.get());
        // A successful save also writes the common config file.
        assertTrue(Files.readString(Path.of("run", "config", "zombielands_zh-common.toml")).contains("shotsForSmallGroup = 4"));
        assertTrue(frame().stream().anyMatch(line -> line.startsWith("text \"Saved global gameplay settings\"")));

        game.client.edit("Shots for small group", "5");
        // A value that is not a number rejects the whole update, including the valid 5.
        game.client.edit("Shots for horde", "many");
        game.client.click("Save global settings");
        game.tick(1);
        assertEquals(4, ServerConfig.SHOTS_FOR_SMALL_GROUP.get(), "a bad value rejects the whole update");
        assertTrue(frame().stream().anyMatch(line -> line.startsWith("text \"Shots for horde must be 2 to 500\"")));

        ServerPlayer guest = game.login("Guest", false);
        NetworkRegistry.connect(guest);
        // A mutable copy of the current settings, so that a single key can be changed for the
        // guest's update.
        Map<String, String> values = new LinkedHashMap<>(GameplaySettings.snapshot());
        values.put("smallShots", "7");
        GameplayNetwork.update(values);
        game.tick(1);
        assertEquals(4, ServerConfig.SHOTS_FOR_SMALL_GROUP.get());
        Object reply = SimpleChannel.received().get(SimpleChannel.received().size() - 1);
        // The refused update is answered with a Snapshot that is marked not editable.
        assertEquals("Operator permission required", ((GameplayNetwork.Snapshot) reply).status());
        assertFalse(((GameplayNetwork.Snapshot) reply).editable());
    }

    @Test
    void eachSavedDataRoundTripsThroughItsTag() {
        ServerPlayer player = join("Keeper", false);
        game.run(player, "zombielands hordenight");
        for (int shot = 0; shot < 2; shot++) {
            MinecraftForge.EVENT_BUS.post(new GunShootEvent(player, ModernKineticGunItem.of(GLOCK), LogicalSide.SERVER));
        }
        game.tick(20);
        CompoundTag horde = HordeNightData.get(game.overworld).m_7176_(new CompoundTag());
        assertEquals(0, horde.m_128451_("ActiveDay"));
        // Each saved tag, loaded and saved again, equals itself.
        assertEquals(horde, HordeNightData.load(horde).m_7176_(new CompoundTag()));
        CompoundTag areas = GunfireAreaData.get(game.overworld).m_7176_(new CompoundTag());
        assertEquals(1, areas.m_128437_("Areas", 10).size());
        assertEquals(areas, GunfireAreaData.load(areas).m_7176_(new CompoundTag()));
        CompoundTag sites = BasePressureData.get(game.overworld).m_7176_(new CompoundTag());
        // After 20 ticks, Keeper's first site has 20 dwell ticks.
        assertEquals(20L, sites.m_128437_("Sites", 10).m_128728_(0).m_128454_("DwellTicks"));
        assertEquals(sites, BasePressureData.load(sites).m_7176_(new CompoundTag()));
    }

    @Test
    void theHudConfigScreenSavesItsDraftAndOpensTheGameplaySettings() throws IOException {
        join("Tinkerer", true);
        ConfigScreenHandler.ConfigScreenFactory factory = Game.loadMods(true).get(ZombieLands.ID)
                .extensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
        // The factory's screen is opened with a null parent.
        game.client.minecraft.m_91152_(factory.screenFunction().apply(null));
        game.client.edit("Prefix", "Day ");
        // Clicking the "HUD: On" button turns the draft's switch off before saving.
        game.client.click("HUD: On");
        game.client.click("Gameplay settings");
        assertInstanceOf(GameplayConfigScreen.class, game.client.minecraft.f_91080_);
        game.client.click("Back");
        assertInstanceOf(ConfigScreen.class, game.client.minecraft.f_91080_);
        // Saving the HUD closes the screen, leaving no screen open.
        game.client.click("Save HUD");
        assertNull(game.client.minecraft.f_91080_);
        assertEquals("Day ", ClientConfig.snapshot().prefix, "the typed prefix survives the visit");
        assertFalse(ClientConfig.snapshot().enabled);
        String saved = Files.readString(Path.of("run", "config", "zombielands_zh-client.toml"));
        assertTrue(saved.contains("hudPrefix = \"Day \"") && saved.contains("hudEnabled = false"), saved);
    }

    @Test
    void theDifficultyOverlayShowsTheDay() {
        // With zombielands_ui's HUD on, its own badge stands in for this overlay.
        HudConfig.ENABLED.set(false);
        join("Counter", true);
        // Five days plus 100 ticks is day 5.
        game.overworld.m_8615_(5 * 24000L + 100L);
        game.tick(1);
        assertTrue(frame().stream().anyMatch(line -> line.startsWith("text \"Difficulty: 5\"")), frame().toString());
    }

    @Test
    void theInfectionTintDrawsWhileInfected() {
        ServerPlayer player = join("Feverish", true);
        game.tick(1);
        // No fill ends in this tint colour before the infection.
        assertTrue(frame().stream().noneMatch(line -> line.endsWith("1E8A36")));
        // Half of the 15 minutes gone: alpha round(120 × 0.5^1.25) = 50.
        player.m_7292_(new MobEffectInstance(ModEffects.INFECTION.get(), 9000, 0, false, true, true));
        game.tick(1);
        // The tint covers the whole 427 × 240 screen.
        assertTrue(frame().contains("fill 0,0 427,240 #321E8A36"), frame().toString());
    }

    @Test
    void theFogTurnsRedWhileAHordeIsActive() {
        ServerPlayer player = join("Lookout", true);
        assertTrue(frame().contains("fog 0.75,0.85,1.00"));
        // The number of uploaded quads before the horde, to count the red sky quad.
        int quads = BufferUploader.drawn().size();
        game.run(player, "zombielands hordenight");
        assertTrue(frame().contains("fog 0.75,0.29,0.34"));
        assertEquals(quads + 1, BufferUploader.drawn().size(), "the red sky quad");
        List<String> calls = RenderSystem.calls();
        // The last two render calls turn depth writing and testing back on.
        assertEquals(List.of("depthMask true", "enableDepthTest"), calls.subList(calls.size() - 2, calls.size()),
                "the world after the sky is drawn with depth again");
        // Time 23000 is past the night, so the horde ends and the fog goes back.
        game.overworld.m_8615_(23000L);
        game.tick(20);
        assertTrue(frame().contains("fog 0.75,0.85,1.00"), "the horde ends with the night");
    }
}

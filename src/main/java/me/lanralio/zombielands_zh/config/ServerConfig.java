/*
 * Declares the server-side Forge config spec and two helpers that turn world day time into day
 * counts. A single static initializer drives one shared builder: it opens a named section with
 * push, defines each value with its key, default and allowed range, closes the section with pop,
 * and only then builds SPEC. Each public static handle keeps its entry, and other code reads the
 * current value through get(). The day helpers divide day time into whole days, and effectiveDay
 * caps that count using two of the difficulty entries.
 */
package me.lanralio.zombielands_zh.config;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

public final class ServerConfig {
    /**
     * Used only inside the static block below; the section path of each define comes from the push
     * and pop calls made before it, so moving a define changes its config key.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Assigned last in the static block, after every define and pop, so the built spec holds all
     * sections declared above.
     */
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue GUN_HORDES;
    public static final ForgeConfigSpec.IntValue SHOTS_FOR_SMALL_GROUP;
    public static final ForgeConfigSpec.IntValue SHOTS_FOR_HORDE;
    public static final ForgeConfigSpec.IntValue SHOT_WINDOW_SECONDS;
    public static final ForgeConfigSpec.IntValue SHOT_WAVE_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue SMALL_GROUP_SIZE;
    public static final ForgeConfigSpec.IntValue HORDE_SIZE;
    public static final ForgeConfigSpec.IntValue DAY_GROUP_BONUS_INTERVAL;
    public static final ForgeConfigSpec.IntValue MAX_WAVE_SIZE;
    public static final ForgeConfigSpec.IntValue MAX_NEARBY_ZOMBIES;
    public static final ForgeConfigSpec.IntValue GUN_AREA_RADIUS;
    public static final ForgeConfigSpec.IntValue GUN_AREA_LIMIT;
    public static final ForgeConfigSpec.IntValue GUN_AREA_RESET_DAYS;
    /**
     * Holds a list of identifier strings rather than a single value.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> HORDE_DIMENSIONS;
    public static final ForgeConfigSpec.IntValue INVESTIGATION_FOCUS_PERCENT;
    public static final ForgeConfigSpec.IntValue INVESTIGATION_SECONDS;
    public static final ForgeConfigSpec.IntValue SPAWN_MIN_DISTANCE;
    public static final ForgeConfigSpec.IntValue SPAWN_MAX_DISTANCE;
    public static final ForgeConfigSpec.BooleanValue BASE_PRESSURE;
    public static final ForgeConfigSpec.IntValue BASE_RADIUS;
    public static final ForgeConfigSpec.IntValue BASE_STAY_MINUTES;
    public static final ForgeConfigSpec.IntValue BASE_WAVE_INTERVAL_MINUTES;
    public static final ForgeConfigSpec.IntValue BASE_GROUP_SIZE;
    public static final ForgeConfigSpec.IntValue BASE_START_DAYS;
    public static final ForgeConfigSpec.IntValue BASE_FULL_DAYS;
    public static final ForgeConfigSpec.IntValue BASE_MAX_NEARBY;
    public static final ForgeConfigSpec.IntValue BASE_MAX_GROUP_SIZE;
    public static final ForgeConfigSpec.BooleanValue DAY_SCALING;
    public static final ForgeConfigSpec.IntValue MAX_DIFFICULTY_DAY;
    public static final ForgeConfigSpec.DoubleValue HEALTH_PER_DAY;
    public static final ForgeConfigSpec.DoubleValue DAMAGE_PER_DAY;
    public static final ForgeConfigSpec.DoubleValue SPEED_PER_DAY;
    public static final ForgeConfigSpec.DoubleValue FOLLOW_RANGE_PER_DAY;
    public static final ForgeConfigSpec.DoubleValue MAX_HEALTH_BONUS;
    public static final ForgeConfigSpec.DoubleValue MAX_DAMAGE_BONUS;
    public static final ForgeConfigSpec.DoubleValue MAX_SPEED_BONUS;
    public static final ForgeConfigSpec.DoubleValue MAX_FOLLOW_RANGE_BONUS;
    public static final ForgeConfigSpec.BooleanValue VARIANTS;
    public static final ForgeConfigSpec.DoubleValue SLOW_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue FAST_WEIGHT;
    public static final ForgeConfigSpec.DoubleValue WEAK_WEIGHT;
    public static final ForgeConfigSpec.BooleanValue HEADSHOTS;
    public static final ForgeConfigSpec.BooleanValue MELEE_HEADSHOTS;
    public static final ForgeConfigSpec.DoubleValue MELEE_HEADSHOT_MIN_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue HEAD_ONE_HIT_CHANCE;
    public static final ForgeConfigSpec.DoubleValue EXPLOSION_MAX_HEALTH_FRACTION;
    public static final ForgeConfigSpec.BooleanValue INFECTION_ENABLED;
    public static final ForgeConfigSpec.IntValue INFECTION_DURATION_MINUTES;
    public static final ForgeConfigSpec.IntValue VACCINE_IMMUNITY_MINUTES;
    public static final ForgeConfigSpec.IntValue INFECTION_UNARMORED_ODDS;
    public static final ForgeConfigSpec.IntValue INFECTION_FULL_ARMOR_ODDS;
    public static final ForgeConfigSpec.IntValue INFECTION_FULL_ARMOR_POINTS;
    public static final ForgeConfigSpec.BooleanValue NIGHT_SPAWNS;
    public static final ForgeConfigSpec.IntValue NIGHT_SPAWN_INTERVAL_SECONDS;
    public static final ForgeConfigSpec.DoubleValue NIGHT_SPAWN_CHANCE;
    public static final ForgeConfigSpec.IntValue NIGHT_GROUP_SIZE;
    public static final ForgeConfigSpec.BooleanValue TARGET_ALL_LIVING;
    public static final ForgeConfigSpec.BooleanValue PREVENT_ZOMBIE_DESPAWN;
    public static final ForgeConfigSpec.BooleanValue RETAIN_ENCOUNTER_ZOMBIES;
    public static final ForgeConfigSpec.IntValue RETAIN_ENCOUNTER_DAYS;
    public static final ForgeConfigSpec.IntValue RETAIN_MAX_NEARBY;
    public static final ForgeConfigSpec.BooleanValue STACK_CLIMB;
    public static final ForgeConfigSpec.IntValue CLIMB_MIN_ZOMBIES;
    public static final ForgeConfigSpec.IntValue CLIMB_MIDDLE_ZOMBIES;
    public static final ForgeConfigSpec.IntValue CLIMB_UPPER_ZOMBIES;
    public static final ForgeConfigSpec.BooleanValue GROUP_BLOCK_BREAK;
    public static final ForgeConfigSpec.IntValue BREAK_MIN_ZOMBIES;
    public static final ForgeConfigSpec.IntValue BREAK_SECONDS;
    public static final ForgeConfigSpec.DoubleValue BREAK_SECONDS_PER_HARDNESS;
    public static final ForgeConfigSpec.DoubleValue BREAK_MAX_HARDNESS;
    public static final ForgeConfigSpec.BooleanValue BREAK_BLOCK_ENTITIES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BREAKABLE_BLOCKS;
    public static final ForgeConfigSpec.BooleanValue IGNORE_PLAYERS_CREATIVE;
    public static final ForgeConfigSpec.BooleanValue HORDE_NIGHTS;
    public static final ForgeConfigSpec.IntValue HORDE_MIN_DAYS;
    public static final ForgeConfigSpec.IntValue HORDE_MAX_DAYS;
    public static final ForgeConfigSpec.IntValue HORDE_PREPARE_SECONDS;
    public static final ForgeConfigSpec.IntValue HORDE_WAVE_INTERVAL_SECONDS;
    public static final ForgeConfigSpec.IntValue HORDE_WAVE_SIZE;
    public static final ForgeConfigSpec.IntValue HORDE_MAX_ZOMBIES;
    public static final ForgeConfigSpec.DoubleValue HORDE_ZOMBIES_PER_DIFFICULTY;
    public static final ForgeConfigSpec.DoubleValue HORDE_EXTRA_PER_DIFFICULTY;
    static {
        // Keys defined until the matching pop nest under this section, so the same "enabled" key
        // can appear again in later sections without clashing.
        BUILDER.push("gunfire");
        GUN_HORDES = BUILDER.define("enabled", true);
        // The lower bound of 1 means a single shot can already count toward a small group;
        // shotsForHorde below has its own separate range starting at 2.
        SHOTS_FOR_SMALL_GROUP = BUILDER.defineInRange("shotsForSmallGroup", 2, 1, 100);
        SHOTS_FOR_HORDE = BUILDER.defineInRange("shotsForHorde", 12, 2, 500);
        SHOT_WINDOW_SECONDS = BUILDER.defineInRange("shotWindowSeconds", 30, 1, 600);
        // Zero is allowed here, unlike most timing values in this section, so the cooldown can be
        // switched off entirely.
        SHOT_WAVE_COOLDOWN_SECONDS = BUILDER.defineInRange("waveCooldownSeconds", 12, 0, 600);
        // Zero is within range, so a small group may be configured to contain no zombies.
        SMALL_GROUP_SIZE = BUILDER.defineInRange("smallGroupSize", 3, 0, 100);
        HORDE_SIZE = BUILDER.defineInRange("hordeSize", 12, 0, 200);
        DAY_GROUP_BONUS_INTERVAL = BUILDER.defineInRange("oneExtraZombieEveryDays", 5, 1, 1000);
        MAX_WAVE_SIZE = BUILDER.defineInRange("maxWaveSize", 40, 1, 200);
        MAX_NEARBY_ZOMBIES = BUILDER.defineInRange("maxNearbyZombies", 80, 1, 500);
        GUN_AREA_RADIUS = BUILDER.defineInRange("areaRadiusBlocks", 128, 32, 512);
        GUN_AREA_LIMIT = BUILDER.defineInRange("zombiesPerAreaBeforeDepletion", 150, 1, 1000);
        GUN_AREA_RESET_DAYS = BUILDER.defineInRange("daysToRepopulateArea", 3, 1, 30);
        // Unlike define, this allows an empty list. Each entry must be a String for which
        // ResourceLocation.m_135820_ returns non-null; any other element fails this validator.
        HORDE_DIMENSIONS = BUILDER.defineListAllowEmpty(List.of("dimensions"), List.of("minecraft:overworld"),
            value -> value instanceof String id && ResourceLocation.m_135820_(id) != null);
        // Expressed as a whole-number percent from 0 to 100 rather than a fraction.
        INVESTIGATION_FOCUS_PERCENT = BUILDER.defineInRange("investigationFocusPercent", 70, 0, 100);
        INVESTIGATION_SECONDS = BUILDER.defineInRange("investigationSeconds", 180, 10, 1800);
        // The minimum and maximum distances are range-checked independently; this spec puts no
        // bound tying one to the other.
        SPAWN_MIN_DISTANCE = BUILDER.defineInRange("spawnMinDistance", 32, 16, 128);
        // The lower bound is 17 rather than 16, one above the minimum distance's lower bound.
        SPAWN_MAX_DISTANCE = BUILDER.defineInRange("spawnMaxDistance", 56, 17, 128);
        BUILDER.pop();

        BUILDER.push("nightSpawns");
        NIGHT_SPAWNS = BUILDER.define("enabled", true);
        NIGHT_SPAWN_INTERVAL_SECONDS = BUILDER.defineInRange("attemptEverySeconds", 60, 10, 1200);
        // Stored as a probability between 0.0 and 1.0; the default 0.70 is seventy percent.
        NIGHT_SPAWN_CHANCE = BUILDER.defineInRange("chancePerAttempt", 0.70D, 0.0D, 1.0D);
        NIGHT_GROUP_SIZE = BUILDER.defineInRange("groupSize", 1, 0, 100);
        BUILDER.pop();

        // Same push and pop pairing as the other sections; this section's keys, including a second
        // "enabled", sit under basePressure.
        BUILDER.push("basePressure");
        BASE_PRESSURE = BUILDER.define("enabled", true);
        BASE_RADIUS = BUILDER.defineInRange("stationaryRadius", 24, 4, 128);
        BASE_STAY_MINUTES = BUILDER.defineInRange("minutesBeforePressure", 12, 1, 240);
        BASE_WAVE_INTERVAL_MINUTES = BUILDER.defineInRange("minutesBetweenWaves", 8, 1, 240);
        BASE_GROUP_SIZE = BUILDER.defineInRange("startingGroupSize", 4, 0, 100);
        // Counts in days, with a floor of 1 so pressure cannot be set to begin on day zero.
        BASE_START_DAYS = BUILDER.defineInRange("startAfterDays", 10, 1, 10_000);
        // Its floor is 2, one above startAfterDays, but the two ranges are still checked
        // separately.
        BASE_FULL_DAYS = BUILDER.defineInRange("fullPressureAfterDays", 20, 2, 10_000);
        BASE_MAX_NEARBY = BUILDER.defineInRange("maxZombiesNearBase", 40, 1, 200);
        BASE_MAX_GROUP_SIZE = BUILDER.defineInRange("maxGroupSize", 12, 0, 100);
        BUILDER.pop();

        BUILDER.push("difficulty");
        DAY_SCALING = BUILDER.define("enabled", true);
        // Serves as the ceiling applied by effectiveDay, and its floor of 1 keeps that ceiling
        // positive. For example, with the default 60 a world on day 75 is treated as day 60.
        MAX_DIFFICULTY_DAY = BUILDER.defineInRange("maxDifficultyDay", 60, 1, 100_000);
        HEALTH_PER_DAY = BUILDER.defineInRange("healthPerDay", 0.40D, 0.0D, 20.0D);
        DAMAGE_PER_DAY = BUILDER.defineInRange("damagePerDay", 0.10D, 0.0D, 10.0D);
        // Much smaller range than the other per-day values, 0.0 to 0.05, with a default of 0.001
        // per day.
        SPEED_PER_DAY = BUILDER.defineInRange("speedPerDay", 0.001D, 0.0D, 0.05D);
        FOLLOW_RANGE_PER_DAY = BUILDER.defineInRange("followRangePerDay", 0.10D, 0.0D, 4.0D);
        MAX_HEALTH_BONUS = BUILDER.defineInRange("maxHealthBonus", 40.0D, 0.0D, 2048.0D);
        MAX_DAMAGE_BONUS = BUILDER.defineInRange("maxDamageBonus", 12.0D, 0.0D, 2048.0D);
        // The cap here is 0.08 by default, within a range of 0.0 to 1.0.
        MAX_SPEED_BONUS = BUILDER.defineInRange("maxSpeedBonus", 0.08D, 0.0D, 1.0D);
        MAX_FOLLOW_RANGE_BONUS = BUILDER.defineInRange("maxFollowRangeBonus", 16.0D, 0.0D, 128.0D);
        BUILDER.pop();

        BUILDER.push("behavior");
        VARIANTS = BUILDER.define("attributeVariants", true);
        // The three weights are range-checked one at a time between 0.0 and 1.0, and nothing here
        // makes them sum to 1. The defaults 0.25, 0.20 and 0.20 add up to 0.65.
        SLOW_WEIGHT = BUILDER.defineInRange("slowWeight", 0.25D, 0.0D, 1.0D);
        FAST_WEIGHT = BUILDER.defineInRange("fastWeight", 0.20D, 0.0D, 1.0D);
        WEAK_WEIGHT = BUILDER.defineInRange("weakWeight", 0.20D, 0.0D, 1.0D);
        HEADSHOTS = BUILDER.define("gunHeadshots", true);
        MELEE_HEADSHOTS = BUILDER.define("meleeHeadshots", true);
        // A double damage threshold with a default of 5.0 and a range of 0.0 to 1000.0.
        MELEE_HEADSHOT_MIN_DAMAGE = BUILDER.defineInRange("minMeleeHeadshotWeaponDamage", 5.0D, 0.0D, 1000.0D);
        // A probability from 0.0 to 1.0; the default 0.50 is even odds.
        HEAD_ONE_HIT_CHANCE = BUILDER.defineInRange("headOneHitChance", 0.50D, 0.0D, 1.0D);
        // The floor of 0.05 means this fraction can never be set to zero.
        EXPLOSION_MAX_HEALTH_FRACTION = BUILDER.defineInRange("explosionMaxHealthFractionPerBlast", 0.34D, 0.05D, 1.0D);
        TARGET_ALL_LIVING = BUILDER.define("attackAllLiving", true);
        PREVENT_ZOMBIE_DESPAWN = BUILDER.define("preventZombieDespawn", true);
        RETAIN_ENCOUNTER_ZOMBIES = BUILDER.define("retainEncounterZombies", true);
        RETAIN_ENCOUNTER_DAYS = BUILDER.defineInRange("retainEncounterDays", 2, 1, 30);
        RETAIN_MAX_NEARBY = BUILDER.defineInRange("maxRetainedEncounterZombiesNearby", 80, 1, 500);
        IGNORE_PLAYERS_CREATIVE = BUILDER.define("ignoreCreativeAndSpectatorPlayers", true);
        STACK_CLIMB = BUILDER.define("stackClimbing", true);
        // Three separate counts, each with a floor of 2 and a ceiling of 100. Defaults fall from
        // 10 to 6 to 3 across the three lifts, but no ordering between them is enforced.
        CLIMB_MIN_ZOMBIES = BUILDER.defineInRange("zombiesNeededToClimb", 10, 2, 100);
        CLIMB_MIDDLE_ZOMBIES = BUILDER.defineInRange("zombiesNeededForSecondLift", 6, 2, 100);
        CLIMB_UPPER_ZOMBIES = BUILDER.defineInRange("zombiesNeededForThirdLift", 3, 2, 100);
        GROUP_BLOCK_BREAK = BUILDER.define("groupBlockBreaking", true);
        BREAK_MIN_ZOMBIES = BUILDER.defineInRange("zombiesNeededToBreak", 16, 2, 100);
        BREAK_SECONDS = BUILDER.defineInRange("secondsToBreakBlock", 8, 1, 120);
        // Extra seconds are a double, so fractional values are accepted, within 0.0 to 120.0.
        BREAK_SECONDS_PER_HARDNESS = BUILDER.defineInRange("extraSecondsPerHardness", 12.0D, 0.0D, 120.0D);
        BREAK_MAX_HARDNESS = BUILDER.defineInRange("maxBreakableHardness", 5.0D, 0.0D, 100.0D);
        // Off by default, unlike most switches in this section.
        BREAK_BLOCK_ENTITIES = BUILDER.define("breakBlockEntities", false);
        // Checked with the same identifier validator as the dimension list. An empty list is
        // allowed, and the default holds thirteen ids: eleven doors plus glass and glass pane.
        BREAKABLE_BLOCKS = BUILDER.defineListAllowEmpty(List.of("breakableBlocks"), List.of(
            "minecraft:oak_door", "minecraft:spruce_door", "minecraft:birch_door", "minecraft:jungle_door",
            "minecraft:acacia_door", "minecraft:dark_oak_door", "minecraft:mangrove_door", "minecraft:cherry_door",
            "minecraft:bamboo_door", "minecraft:crimson_door", "minecraft:warped_door", "minecraft:glass",
            "minecraft:glass_pane"), value -> value instanceof String id && ResourceLocation.m_135820_(id) != null);
        BUILDER.pop();

        BUILDER.push("hordeNights");
        HORDE_NIGHTS = BUILDER.define("enabled", true);
        // The minimum and maximum day gaps share the range 1 to 1000, but the spec does not
        // require the minimum to stay at or below the maximum.
        HORDE_MIN_DAYS = BUILDER.defineInRange("minimumDaysBetweenHordes", 10, 1, 1000);
        HORDE_MAX_DAYS = BUILDER.defineInRange("maximumDaysBetweenHordes", 15, 1, 1000);
        HORDE_PREPARE_SECONDS = BUILDER.defineInRange("preparationSeconds", 60, 0, 600);
        HORDE_WAVE_INTERVAL_SECONDS = BUILDER.defineInRange("secondsBetweenWaves", 10, 1, 120);
        HORDE_WAVE_SIZE = BUILDER.defineInRange("zombiesPerWave", 20, 1, 100);
        // The default of 300 equals the upper bound, so this value can only be lowered.
        HORDE_MAX_ZOMBIES = BUILDER.defineInRange("maximumZombiesPerHorde", 300, 1, 300);
        // The base and random extra amounts per difficulty are doubles from 0.0 to 20.0,
        // defaulting to 2.0 and 1.25.
        HORDE_ZOMBIES_PER_DIFFICULTY = BUILDER.defineInRange("baseZombiesPerDifficulty", 2.0D, 0.0D, 20.0D);
        HORDE_EXTRA_PER_DIFFICULTY = BUILDER.defineInRange("randomExtraZombiesPerDifficulty", 1.25D, 0.0D, 20.0D);
        BUILDER.pop();

        BUILDER.push("infection");
        INFECTION_ENABLED = BUILDER.define("enabled", true);
        INFECTION_DURATION_MINUTES = BUILDER.defineInRange("minutesUntilTurning", 15, 1, 240);
        VACCINE_IMMUNITY_MINUTES = BUILDER.defineInRange("vaccineImmunityMinutes", 20, 1, 240);
        // Both odds are read as one in N. With the defaults, that is one in 4 without armor and
        // one in 10 with full armor.
        INFECTION_UNARMORED_ODDS = BUILDER.defineInRange("oneInHitsWithoutArmor", 4, 1, 100);
        INFECTION_FULL_ARMOR_ODDS = BUILDER.defineInRange("oneInHitsWithFullArmor", 10, 1, 100);
        // The armor points treated as full protection, from 1 to 100 with a default of 20.
        INFECTION_FULL_ARMOR_POINTS = BUILDER.defineInRange("armorPointsForFullProtection", 20, 1, 100);
        BUILDER.pop();

        // Built only after the final pop, so the spec includes every section above.
        SPEC = BUILDER.build();
    }
    /**
     * The private constructor means the class is used only through its static members.
     */
    private ServerConfig() {}
    /**
     * Uses whole-number division by 24000 day-time ticks, so 50000 gives day 2. Negative input is
     * clamped to 0: -30000 divides to -1 and Math.max turns that into 0. The count is capped at
     * Integer.MAX_VALUE before the cast so a huge long cannot wrap to a negative int.
     */
    public static int day(long dayTime) { return (int) Math.min(Integer.MAX_VALUE, Math.max(0L, dayTime / 24000L)); }
    /**
     * Returns 0 whenever DAY_SCALING is off; otherwise the day count is capped at
     * MAX_DIFFICULTY_DAY. For example, dayTime 1,800,000 gives day 75, and with the cap at 60 the
     * result is 60. Both values are read through get() on every call, so the current config values
     * are used each time.
     */
    public static int effectiveDay(long dayTime) { return DAY_SCALING.get() ? Math.min(day(dayTime), MAX_DIFFICULTY_DAY.get()) : 0; }
}

/*
 * Exposes a fixed table of server gameplay options as string-keyed entries, each binding a
 * ForgeConfigSpec value from ServerConfig to a text parser and a text formatter. snapshot renders
 * every entry's current value as text, in the order of ALL. apply takes a complete map of that
 * text back, parses and range-checks every entry, then checks several cross-field rules. Only when
 * all of these pass does it write each value and save ServerConfig.SPEC. Every entry reads and
 * writes the shared ServerConfig values directly, so any change is visible at once through
 * current().
 */
package me.lanralio.zombielands_zh.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class GameplaySettings {
    /**
     * The toggle flag is true only for entries built by bool. Each parser throws
     * IllegalArgumentException on bad text, which apply relies on to report errors instead of
     * saving.
     */
    public record Setting<T>(String key, String title, String category, boolean toggle,
            ForgeConfigSpec.ConfigValue<T> value, Function<String, T> parser, Function<T, String> formatter) {
        /**
         * Reads the live config value on each call, so it reflects any value written by apply.
         */
        public String current() { return this.formatter.apply(this.value.get()); }
        public T parse(String text) { return this.parser.apply(text); }
        /**
         * The unchecked cast does not check the runtime type, so callers must pass a value
         * produced by this same setting's parse, as GameplaySettings.apply does.
         */
        @SuppressWarnings("unchecked")
        public void apply(Object parsed) { ((ForgeConfigSpec.ConfigValue<Object>) this.value).set(parsed); }
    }

    /**
     * Every category string used by the entries below appears in this list.
     */
    public static final List<String> CATEGORIES = List.of("Gunfire", "Base", "Night", "Horde",
            "Difficulty", "Behavior", "Infection");
    /**
     * Unmodifiable once built. Its order sets the key order of snapshot, the order values are
     * parsed, and so which error is reported first.
     */
    public static final List<Setting<?>> ALL;

    static {
        List<Setting<?>> settings = new ArrayList<>();
        settings.add(bool("gunfire", "Gunfire hordes", "Gunfire", ServerConfig.GUN_HORDES));
        // The minimum of 1 here sits below the minimum of 2 for hordeShots, so the rule in apply
        // that horde shots exceed small shots can be met at the lowest values, e.g. 1 and 2.
        settings.add(integer("smallShots", "Shots for small group", "Gunfire", ServerConfig.SHOTS_FOR_SMALL_GROUP, 1, 100));
        settings.add(integer("hordeShots", "Shots for horde", "Gunfire", ServerConfig.SHOTS_FOR_HORDE, 2, 500));
        settings.add(integer("shotWindow", "Shot window, seconds", "Gunfire", ServerConfig.SHOT_WINDOW_SECONDS, 1, 600));
        settings.add(integer("shotCooldown", "Wave cooldown, seconds", "Gunfire", ServerConfig.SHOT_WAVE_COOLDOWN_SECONDS, 0, 600));
        settings.add(integer("smallSize", "Small group size", "Gunfire", ServerConfig.SMALL_GROUP_SIZE, 0, 100));
        settings.add(integer("hordeSize", "Horde size", "Gunfire", ServerConfig.HORDE_SIZE, 0, 200));
        settings.add(integer("dayGroupInterval", "Extra zombie every days", "Gunfire", ServerConfig.DAY_GROUP_BONUS_INTERVAL, 1, 1000));
        settings.add(integer("maxWave", "Max wave size", "Gunfire", ServerConfig.MAX_WAVE_SIZE, 1, 200));
        settings.add(integer("maxNearby", "Max nearby zombies", "Gunfire", ServerConfig.MAX_NEARBY_ZOMBIES, 1, 500));
        settings.add(integer("gunAreaRadius", "Gunfire area radius, blocks", "Gunfire", ServerConfig.GUN_AREA_RADIUS, 32, 512));
        settings.add(integer("gunAreaLimit", "Gunfire zombies per area", "Gunfire", ServerConfig.GUN_AREA_LIMIT, 1, 1000));
        settings.add(integer("gunAreaResetDays", "Days to repopulate area", "Gunfire", ServerConfig.GUN_AREA_RESET_DAYS, 1, 30));
        // Combined with apply's rule that max must exceed min, a min of 128 can never be saved,
        // because max is capped at 128.
        settings.add(integer("minDistance", "Min spawn distance", "Gunfire", ServerConfig.SPAWN_MIN_DISTANCE, 16, 128));
        settings.add(integer("maxDistance", "Max spawn distance", "Gunfire", ServerConfig.SPAWN_MAX_DISTANCE, 17, 128));
        settings.add(integer("focusPercent", "Focus on source, %", "Gunfire", ServerConfig.INVESTIGATION_FOCUS_PERCENT, 0, 100));
        settings.add(integer("investigateSeconds", "Investigate seconds", "Gunfire", ServerConfig.INVESTIGATION_SECONDS, 10, 1800));
        // Edited as one comma-separated string of IDs; see list.
        settings.add(list("dimensions", "Spawn dimensions", "Gunfire", ServerConfig.HORDE_DIMENSIONS));

        settings.add(bool("basePressure", "Base pressure", "Base", ServerConfig.BASE_PRESSURE));
        settings.add(integer("baseRadius", "Stationary radius", "Base", ServerConfig.BASE_RADIUS, 4, 128));
        settings.add(integer("baseWait", "Minimum minutes at base", "Base", ServerConfig.BASE_STAY_MINUTES, 1, 240));
        settings.add(integer("baseInterval", "Minutes between waves", "Base", ServerConfig.BASE_WAVE_INTERVAL_MINUTES, 1, 240));
        settings.add(integer("baseSize", "Base starting group", "Base", ServerConfig.BASE_GROUP_SIZE, 0, 100));
        // Start and full days get minimums of 1 and 2 so that apply's rule "full greater than
        // start" has a valid lowest pair.
        settings.add(integer("baseStartDays", "Pressure starts after days at base", "Base", ServerConfig.BASE_START_DAYS, 1, 10000));
        settings.add(integer("baseFullDays", "Full pressure after days at base", "Base", ServerConfig.BASE_FULL_DAYS, 2, 10000));
        settings.add(integer("baseMaxNearby", "Max zombies at base", "Base", ServerConfig.BASE_MAX_NEARBY, 1, 200));
        // apply rejects a max group smaller than baseSize; equal values pass.
        settings.add(integer("baseMaxGroup", "Max base group size", "Base", ServerConfig.BASE_MAX_GROUP_SIZE, 0, 100));

        settings.add(bool("nightSpawns", "Extra night zombies", "Night", ServerConfig.NIGHT_SPAWNS));
        settings.add(integer("nightInterval", "Attempt every seconds", "Night", ServerConfig.NIGHT_SPAWN_INTERVAL_SECONDS, 10, 1200));
        settings.add(decimal("nightChance", "Chance per attempt", "Night", ServerConfig.NIGHT_SPAWN_CHANCE, 0, 1));
        settings.add(integer("nightSize", "Night group size", "Night", ServerConfig.NIGHT_GROUP_SIZE, 0, 100));

        settings.add(bool("hordeNights", "Timed horde nights", "Horde", ServerConfig.HORDE_NIGHTS));
        // apply allows the maximum to equal the minimum, e.g. 5 and 5, which gives a fixed
        // interval.
        settings.add(integer("hordeMinDays", "Minimum days between hordes", "Horde", ServerConfig.HORDE_MIN_DAYS, 1, 1000));
        settings.add(integer("hordeMaxDays", "Maximum days between hordes", "Horde", ServerConfig.HORDE_MAX_DAYS, 1, 1000));
        settings.add(integer("hordePrepare", "Preparation seconds", "Horde", ServerConfig.HORDE_PREPARE_SECONDS, 0, 600));
        settings.add(integer("hordeWaveInterval", "Seconds between waves", "Horde", ServerConfig.HORDE_WAVE_INTERVAL_SECONDS, 1, 120));
        settings.add(integer("hordeWaveSize", "Zombies per wave", "Horde", ServerConfig.HORDE_WAVE_SIZE, 1, 100));
        settings.add(integer("hordeMaxZombies", "Max zombies per horde", "Horde", ServerConfig.HORDE_MAX_ZOMBIES, 1, 300));
        settings.add(decimal("hordePerDifficulty", "Base zombies per difficulty", "Horde", ServerConfig.HORDE_ZOMBIES_PER_DIFFICULTY, 0, 20));
        settings.add(decimal("hordeExtraDifficulty", "Random extra per difficulty", "Horde", ServerConfig.HORDE_EXTRA_PER_DIFFICULTY, 0, 20));

        settings.add(bool("dayScaling", "Day scaling", "Difficulty", ServerConfig.DAY_SCALING));
        settings.add(integer("maxDifficulty", "Max difficulty", "Difficulty", ServerConfig.MAX_DIFFICULTY_DAY, 1, 100000));
        settings.add(decimal("healthPerDay", "Health per day", "Difficulty", ServerConfig.HEALTH_PER_DAY, 0, 20));
        settings.add(decimal("damagePerDay", "Damage per day", "Difficulty", ServerConfig.DAMAGE_PER_DAY, 0, 10));
        settings.add(decimal("speedPerDay", "Speed per day", "Difficulty", ServerConfig.SPEED_PER_DAY, 0, 0.05));
        settings.add(decimal("rangePerDay", "Follow range per day", "Difficulty", ServerConfig.FOLLOW_RANGE_PER_DAY, 0, 4));
        settings.add(decimal("maxHealthBonus", "Max health bonus", "Difficulty", ServerConfig.MAX_HEALTH_BONUS, 0, 2048));
        settings.add(decimal("maxDamageBonus", "Max damage bonus", "Difficulty", ServerConfig.MAX_DAMAGE_BONUS, 0, 2048));
        settings.add(decimal("maxSpeedBonus", "Max speed bonus", "Difficulty", ServerConfig.MAX_SPEED_BONUS, 0, 1));
        settings.add(decimal("maxRangeBonus", "Max range bonus", "Difficulty", ServerConfig.MAX_FOLLOW_RANGE_BONUS, 0, 128));

        settings.add(bool("variants", "Zombie variants", "Behavior", ServerConfig.VARIANTS));
        settings.add(decimal("slowWeight", "Slow variant chance", "Behavior", ServerConfig.SLOW_WEIGHT, 0, 1));
        settings.add(decimal("fastWeight", "Fast variant chance", "Behavior", ServerConfig.FAST_WEIGHT, 0, 1));
        settings.add(decimal("weakWeight", "Weak variant chance", "Behavior", ServerConfig.WEAK_WEIGHT, 0, 1));
        settings.add(bool("headshots", "Gun headshots", "Behavior", ServerConfig.HEADSHOTS));
        settings.add(bool("meleeHeadshots", "Melee headshots", "Behavior", ServerConfig.MELEE_HEADSHOTS));
        settings.add(decimal("meleeHeadshotDamage", "Min melee weapon damage", "Behavior", ServerConfig.MELEE_HEADSHOT_MIN_DAMAGE, 0, 1000));
        settings.add(decimal("headOneHitChance", "One-hit head chance", "Behavior", ServerConfig.HEAD_ONE_HIT_CHANCE, 0, 1));
        settings.add(decimal("explosionFraction", "Max health lost per blast", "Behavior", ServerConfig.EXPLOSION_MAX_HEALTH_FRACTION, 0.05, 1));
        settings.add(bool("targetLiving", "Attack living mobs", "Behavior", ServerConfig.TARGET_ALL_LIVING));
        settings.add(bool("preventZombieDespawn", "Prevent zombie despawn", "Behavior", ServerConfig.PREVENT_ZOMBIE_DESPAWN));
        settings.add(bool("retainZombies", "Fallback encounter retention", "Behavior", ServerConfig.RETAIN_ENCOUNTER_ZOMBIES));
        settings.add(integer("retainDays", "Fallback retention, days", "Behavior", ServerConfig.RETAIN_ENCOUNTER_DAYS, 1, 30));
        settings.add(integer("retainMaxNearby", "Fallback retained nearby", "Behavior", ServerConfig.RETAIN_MAX_NEARBY, 1, 500));
        settings.add(bool("ignoreCreative", "Ignore creative players", "Behavior", ServerConfig.IGNORE_PLAYERS_CREATIVE));
        settings.add(bool("climb", "Group climbing", "Behavior", ServerConfig.STACK_CLIMB));
        settings.add(integer("climbCount", "Ground zombies for first lift", "Behavior", ServerConfig.CLIMB_MIN_ZOMBIES, 2, 100));
        settings.add(integer("climbMiddle", "Second layer for next lift", "Behavior", ServerConfig.CLIMB_MIDDLE_ZOMBIES, 2, 100));
        settings.add(integer("climbUpper", "Third layer for final lift", "Behavior", ServerConfig.CLIMB_UPPER_ZOMBIES, 2, 100));
        settings.add(bool("blockBreaking", "Group block breaking", "Behavior", ServerConfig.GROUP_BLOCK_BREAK));
        settings.add(integer("breakCount", "Zombies to break", "Behavior", ServerConfig.BREAK_MIN_ZOMBIES, 2, 100));
        settings.add(integer("breakSeconds", "Seconds to break", "Behavior", ServerConfig.BREAK_SECONDS, 1, 120));
        settings.add(decimal("breakHardnessTime", "Extra seconds per hardness", "Behavior", ServerConfig.BREAK_SECONDS_PER_HARDNESS, 0, 120));
        settings.add(decimal("breakMaxHardness", "Max block hardness", "Behavior", ServerConfig.BREAK_MAX_HARDNESS, 0, 100));
        settings.add(bool("breakBlockEntities", "Break blocks with inventories", "Behavior", ServerConfig.BREAK_BLOCK_ENTITIES));
        settings.add(list("breakableBlocks", "Extra allowed block IDs", "Behavior", ServerConfig.BREAKABLE_BLOCKS));

        settings.add(bool("infection", "Zombie infection", "Infection", ServerConfig.INFECTION_ENABLED));
        settings.add(integer("infectionMinutes", "Minutes until turning", "Infection", ServerConfig.INFECTION_DURATION_MINUTES, 1, 240));
        settings.add(integer("vaccineImmunityMinutes", "Vaccine immunity, minutes", "Infection", ServerConfig.VACCINE_IMMUNITY_MINUTES, 1, 240));
        // apply requires armored odds to be at least the unarmored odds: 4 and 4 pass, but 3
        // armored against 4 unarmored is rejected.
        settings.add(integer("infectionUnarmoredOdds", "One in hits without armor", "Infection", ServerConfig.INFECTION_UNARMORED_ODDS, 1, 100));
        settings.add(integer("infectionArmoredOdds", "One in hits with full armor", "Infection", ServerConfig.INFECTION_FULL_ARMOR_ODDS, 1, 100));
        settings.add(integer("infectionArmorPoints", "Armor points for full protection", "Infection", ServerConfig.INFECTION_FULL_ARMOR_POINTS, 1, 100));
        // The copy freezes the list, so later code cannot add or remove settings.
        ALL = List.copyOf(settings);
    }

    private GameplaySettings() {}

    /**
     * Builds a fresh map on each call, keyed by setting key, with insertion order following ALL.
     */
    public static Map<String, String> snapshot() {
        Map<String, String> result = new LinkedHashMap<>();
        for (Setting<?> setting : ALL) result.put(setting.key(), setting.current());
        return result;
    }

    public static String apply(Map<String, String> submitted) {
        // Compares key sets only, so missing or extra keys are rejected before any value is
        // parsed.
        if (!submitted.keySet().equals(snapshot().keySet())) return "Settings list is incomplete";
        // Parsed values are held here first, so nothing is written unless every parse and check
        // succeeds.
        Map<Setting<?>, Object> parsed = new LinkedHashMap<>();
        try {
            // The first setting whose text fails to parse throws, which ends the loop; its message
            // is returned below.
            for (Setting<?> setting : ALL) parsed.put(setting, setting.parse(submitted.get(setting.key())));
            // These casts match the Integer type produced by the integer builder for these keys.
            int small = (Integer) value(parsed, "smallShots");
            int horde = (Integer) value(parsed, "hordeShots");
            int min = (Integer) value(parsed, "minDistance");
            int max = (Integer) value(parsed, "maxDistance");
            // Both comparisons are strict: small 10 with horde 10, or min 24 with max 24, are
            // rejected.
            if (horde <= small || max <= min) return "Horde shots and max distance must exceed the small/min values";
            if ((Integer) value(parsed, "baseFullDays") <= (Integer) value(parsed, "baseStartDays")) return "Full base pressure day must exceed the starting day";
            if ((Integer) value(parsed, "baseMaxGroup") < (Integer) value(parsed, "baseSize")) return "Max base group must be at least the starting group";
            if ((Integer) value(parsed, "infectionArmoredOdds") < (Integer) value(parsed, "infectionUnarmoredOdds")) return "Full armor must not increase infection chance";
            if ((Integer) value(parsed, "hordeMaxDays") < (Integer) value(parsed, "hordeMinDays")) return "Maximum horde interval must be at least the minimum";
        } catch (IllegalArgumentException exception) {
            return exception.getMessage();
        }
        // Written in ALL order, only after every check has passed.
        for (Map.Entry<Setting<?>, Object> entry : parsed.entrySet()) entry.getKey().apply(entry.getValue());
        // Persists the new values through the config spec so they survive a restart.
        ServerConfig.SPEC.save();
        // Every outcome is a readable message; this exact text is returned only on success.
        return "Saved global gameplay settings";
    }

    /**
     * Linear search by key over the parsed entries; a key that is not registered in ALL throws,
     * and that error is then reported by apply's catch.
     */
    private static Object value(Map<Setting<?>, Object> parsed, String key) {
        for (Map.Entry<Setting<?>, Object> entry : parsed.entrySet()) if (entry.getKey().key().equals(key)) return entry.getValue();
        throw new IllegalArgumentException("Missing " + key);
    }

    private static Setting<Boolean> bool(String key, String title, String category, ForgeConfigSpec.BooleanValue value) {
        // Booleans are the only entries marked as toggles.
        return new Setting<>(key, title, category, true, value, text -> {
            // Accepts only exact lowercase "true" or "false", with no trimming. "True" and " true"
            // are rejected, whereas Boolean.parseBoolean alone would turn them into true or false
            // without error.
            if (!text.equals("true") && !text.equals("false")) throw new IllegalArgumentException("Invalid " + title);
            return Boolean.parseBoolean(text);
        }, Object::toString);
    }

    private static Setting<Integer> integer(String key, String title, String category,
            ForgeConfigSpec.IntValue value, int min, int max) {
        return new Setting<>(key, title, category, false, value, text -> {
            try {
                // Surrounding spaces are trimmed, so " 42 " gives 42; "4.5" throws
                // NumberFormatException, which falls through to the range message.
                int parsed = Integer.parseInt(text.trim());
                if (parsed >= min && parsed <= max) return parsed;
            } catch (NumberFormatException ignored) { }
            // Unparsable and out-of-range text get the same message, e.g. "Shots for horde must be
            // 2 to 500".
            throw new IllegalArgumentException(title + " must be " + min + " to " + max);
        }, Object::toString);
    }

    private static Setting<Double> decimal(String key, String title, String category,
            ForgeConfigSpec.DoubleValue value, double min, double max) {
        return new Setting<>(key, title, category, false, value, text -> {
            try {
                // Double.parseDouble accepts "NaN" and "Infinity"; the isFinite test rejects both.
                // The bounds print as doubles in the message, e.g. "0.0 to 1.0".
                double parsed = Double.parseDouble(text.trim());
                if (Double.isFinite(parsed) && parsed >= min && parsed <= max) return parsed;
            } catch (NumberFormatException ignored) { }
            throw new IllegalArgumentException(title + " must be " + min + " to " + max);
        }, Object::toString);
    }

    private static Setting<List<? extends String>> list(String key, String title, String category,
            ForgeConfigSpec.ConfigValue<List<? extends String>> value) {
        return new Setting<>(key, title, category, false, value, text -> {
            // Blank or whitespace-only text clears the list to empty.
            if (text.isBlank()) return List.of();
            List<String> entries = new ArrayList<>();
            // String.split drops trailing empty strings, so "a," is accepted as just "a", while
            // "a,,b" yields an empty middle part and is rejected.
            for (String part : text.split(",")) {
                String id = part.trim();
                // An ID is rejected when it is empty after trimming or when
                // ResourceLocation.m_135820_ returns null for it.
                if (id.isEmpty() || ResourceLocation.m_135820_(id) == null) {
                    throw new IllegalArgumentException("Invalid ID in " + title);
                }
                entries.add(id);
            }
            // Stores an unmodifiable copy of the trimmed IDs.
            return List.copyOf(entries);
        }, current -> String.join(", ", current));
    }
}

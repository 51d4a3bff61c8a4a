/*
 * Reads survival stats for a player from another mod by reflection and packs them into an
 * immutable Snapshot for the HUD. capture first checks that the mod is loaded, then returns a
 * cached result when asked again for the same player object and the same f_19797_ value.
 * Reflective lookups are resolved once into an Access object on first use; if that lookup fails,
 * every later call returns Snapshot.EMPTY. Any failure during a read also yields EMPTY, which is
 * cached for that tick like a normal result.
 */
package me.lanralio.wastelandhud.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.ModList;

public final class LsoCompat {
    private static final String MOD_ID = "legendarysurvivaloverhaul";
    /**
     * Evaluated once when the class initializes, so the result stays fixed for the lifetime of the
     * class.
     */
    private static final boolean LOADED = ModList.get().isLoaded(MOD_ID);
    /**
     * Enum constant names looked up in the mod's body part enum; their order fixes the index of
     * each value in Snapshot.parts, from 0 for HEAD up to 7 for RIGHT_FOOT.
     */
    private static final String[] PARTS = {
            "HEAD", "CHEST", "LEFT_ARM", "RIGHT_ARM",
            "LEFT_LEG", "RIGHT_LEG", "LEFT_FOOT", "RIGHT_FOOT"
    };

    private static Access access;
    /**
     * Kept separately from access so that a failed setup, which leaves access null, is attempted
     * only once rather than on every call.
     */
    private static boolean initialized;
    private static Player cachedPlayer;
    /**
     * Together with cachedPlayer, this acts as the cache key; the initial -1 and the null player
     * make the first call miss.
     */
    private static int cachedTick = -1;
    private static Snapshot cachedSnapshot = Snapshot.EMPTY;

    private LsoCompat() {
    }

    public static Snapshot capture(Player player) {
        if (!LOADED) {
            return Snapshot.EMPTY;
        }
        if (player == cachedPlayer && player.f_19797_ == cachedTick) {
            return cachedSnapshot;
        }

        // The key is stored before any reflection, so a failing read still caches EMPTY for this
        // tick instead of retrying on each overlay.
        cachedPlayer = player;
        cachedTick = player.f_19797_;
        if (!initialized) {
            initialized = true;
            try {
                access = new Access();
            } catch (ReflectiveOperationException | LinkageError | IllegalArgumentException ignored) {
                access = null;
            }
        }
        if (access == null) {
            cachedSnapshot = Snapshot.EMPTY;
            return cachedSnapshot;
        }

        try {
            cachedSnapshot = access.capture(player);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException ignored) {
            cachedSnapshot = Snapshot.EMPTY;
        }
        return cachedSnapshot;
    }

    /**
     * Flags report whether each feature is both enabled and backed by a capability; when a flag is
     * false its values keep the defaults 0, "NORMAL" or an empty parts array.
     */
    public record Snapshot(boolean thirst, float hydration, boolean temperature, float heat,
                           String heatState, boolean bodyDamage, float[] parts,
                           boolean extraHealth, float additionalHealth, float shieldHealth) {
        public static final Snapshot EMPTY = new Snapshot(false, 0, false, 0,
                "NORMAL", false, new float[0], false, 0, 0);
    }

    private static final class Access {
        private final Method thirstCapability;
        private final Method temperatureCapability;
        private final Method bodyCapability;
        private final Method healthCapability;
        private final Method hydrationLevel;
        private final Method temperatureLevel;
        private final Method temperatureEnum;
        private final Method partRatio;
        private final Method additionalHealth;
        private final Method shieldHealth;
        private final Field thirstEnabled;
        private final Field temperatureEnabled;
        private final Field bodyDamageEnabled;
        private final Field healthEnabled;
        private final Method minTemperature;
        private final Method maxTemperature;
        private final Object[] partValues;

        /**
         * Resolves every class, method and field by name up front; if any one is missing, the
         * constructor throws and no partial Access is kept.
         */
        private Access() throws ReflectiveOperationException {
            Class<?> util = Class.forName("sfiomn.legendarysurvivaloverhaul.util.CapabilityUtil");
            Class<?> thirstType = Class.forName("sfiomn.legendarysurvivaloverhaul.api.thirst.IThirstCapability");
            Class<?> temperatureType = Class.forName("sfiomn.legendarysurvivaloverhaul.api.temperature.ITemperatureCapability");
            Class<?> bodyType = Class.forName("sfiomn.legendarysurvivaloverhaul.api.bodydamage.IBodyDamageCapability");
            Class<?> healthType = Class.forName("sfiomn.legendarysurvivaloverhaul.api.health.IHealthCapability");
            Class<?> bodyPartType = Class.forName("sfiomn.legendarysurvivaloverhaul.api.bodydamage.BodyPartEnum");
            Class<?> temperatureEnumType = Class.forName("sfiomn.legendarysurvivaloverhaul.api.temperature.TemperatureEnum");
            Class<?> baked = Class.forName("sfiomn.legendarysurvivaloverhaul.config.Config$Baked");

            thirstCapability = util.getMethod("getThirstCapability", Player.class);
            temperatureCapability = util.getMethod("getTempCapability", Player.class);
            bodyCapability = util.getMethod("getBodyDamageCapability", Player.class);
            healthCapability = util.getMethod("getHealthCapability", Player.class);
            hydrationLevel = thirstType.getMethod("getHydrationLevel");
            temperatureLevel = temperatureType.getMethod("getTemperatureLevel");
            temperatureEnum = temperatureType.getMethod("getTemperatureEnum");
            partRatio = bodyType.getMethod("getBodyPartHealthRatio", bodyPartType);
            additionalHealth = healthType.getMethod("getAdditionalHealth");
            shieldHealth = healthType.getMethod("getShieldHealth");
            thirstEnabled = baked.getField("thirstEnabled");
            temperatureEnabled = baked.getField("temperatureEnabled");
            bodyDamageEnabled = baked.getField("localizedBodyDamageEnabled");
            healthEnabled = baked.getField("healthOverhaulEnabled");
            minTemperature = temperatureEnumType.getMethod("getMin");
            maxTemperature = temperatureEnumType.getMethod("getMax");

            partValues = new Object[PARTS.length];
            for (int i = 0; i < PARTS.length; i++) {
                @SuppressWarnings({"rawtypes", "unchecked"})
                Object value = Enum.valueOf((Class) bodyPartType, PARTS[i]);
                partValues[i] = value;
            }
        }

        private Snapshot capture(Player player) throws ReflectiveOperationException {
            // The config values are read as static fields, hence the null receiver.
            boolean thirst = thirstEnabled.getBoolean(null);
            boolean temperature = temperatureEnabled.getBoolean(null);
            boolean body = bodyDamageEnabled.getBoolean(null);
            boolean health = healthEnabled.getBoolean(null);

            float hydration = 0;
            float heat = 0;
            String state = "NORMAL";
            float[] parts = new float[0];
            float extra = 0;
            float shield = 0;

            if (thirst) {
                Object capability = thirstCapability.invoke(null, player);
                // A null capability turns the flag off, so the flag returned means the feature is
                // enabled and readable for this player.
                thirst = capability != null;
                if (thirst) {
                    // The raw level is divided by 20, so a level of 15 becomes 0.75.
                    hydration = ((Number) hydrationLevel.invoke(capability)).floatValue() / 20.0F;
                }
            }
            if (temperature) {
                Object capability = temperatureCapability.invoke(null, player);
                temperature = capability != null;
                if (temperature) {
                    float value = ((Number) temperatureLevel.invoke(capability)).floatValue();
                    float min = ((Number) minTemperature.invoke(null)).floatValue();
                    float max = ((Number) maxTemperature.invoke(null)).floatValue();
                    // The value is mapped linearly between the enum's min and max without
                    // clamping: with min 0 and max 30, 15 gives 0.5 and 35 gives about 1.17. When
                    // max is not above min, 0.5 is used.
                    heat = max > min ? (value - min) / (max - min) : 0.5F;
                    Object tempEnum = temperatureEnum.invoke(capability);
                    // Falls back to "NORMAL" when the returned value is not an enum constant,
                    // including null.
                    state = tempEnum instanceof Enum<?> entry ? entry.name() : "NORMAL";
                }
            }
            if (body) {
                Object capability = bodyCapability.invoke(null, player);
                body = capability != null;
                if (body) {
                    // Filled in PARTS order, so the array has 8 entries when the capability exists
                    // and stays empty otherwise.
                    parts = new float[partValues.length];
                    for (int i = 0; i < parts.length; i++) {
                        parts[i] = ((Number) partRatio.invoke(capability, partValues[i])).floatValue();
                    }
                }
            }
            if (health) {
                Object capability = healthCapability.invoke(null, player);
                health = capability != null;
                if (health) {
                    // Both values come from the same capability and are only set when the health
                    // overhaul flag and capability are both present.
                    extra = ((Number) additionalHealth.invoke(capability)).floatValue();
                    shield = ((Number) shieldHealth.invoke(capability)).floatValue();
                }
            }
            return new Snapshot(thirst, hydration, temperature, heat, state,
                    body, parts, health, extra, shield);
        }
    }
}

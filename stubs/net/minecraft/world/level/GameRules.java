// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.GameRules, the boolean rules the mods read; all on.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    /** RULE_MOBGRIEFING */
    public static final Key<BooleanValue> f_46132_ = new Key<>("mobGriefing");
    /** RULE_DOMOBSPAWNING */
    public static final Key<BooleanValue> f_46134_ = new Key<>("doMobSpawning");
    private final Map<Key<BooleanValue>, Boolean> values = new HashMap<>();

    /** getBoolean */
    public boolean m_46207_(Key<BooleanValue> key) {
        // A rule never passed to set reads as true here; Minecraft keeps a value with its own
        // default for each rule.
        return values.getOrDefault(key, true);
    }

    public void set(Key<BooleanValue> key, boolean value) {
        values.put(key, value);
    }

    public record Key<T>(String id) {
    }

    public static final class BooleanValue {
        private BooleanValue() {
        }
    }
}

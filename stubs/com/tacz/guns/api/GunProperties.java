// Stand-in for the guns mod (TaCZ): com.tacz.guns.api.GunProperties, typed keys of a shooter's cached gun
// properties.
package com.tacz.guns.api;

import it.unimi.dsi.fastutil.Pair;

public final class GunProperties {
    /** How loud the gun is, and whether it is silenced. */
    public static final Key<Pair<Integer, Boolean>> SILENCE = new Key<>("silence");

    private GunProperties() {
    }

    public record Key<T>(String name) {
    }
}

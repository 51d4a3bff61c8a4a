// Stand-in for the guns mod (TaCZ): com.tacz.guns.resource.modifier.custom.SilenceModifier, the key of the
// modifier that silences a gun.
package com.tacz.guns.resource.modifier.custom;

public final class SilenceModifier {
    public static final String ID = "silence";

    private SilenceModifier() {
    }
}

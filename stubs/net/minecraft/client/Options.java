// Stand-in for Minecraft 1.20.1: net.minecraft.client.Options.
package net.minecraft.client;

public class Options {
    /** hideGui (F1) */
    public boolean f_92062_;
    /**
     * Fixed at CROSSHAIR, Minecraft's default; this stub never reads options.txt, as Minecraft's
     * Options does.
     */
    private final OptionInstance<AttackIndicatorStatus> attackIndicator = new OptionInstance<>(AttackIndicatorStatus.CROSSHAIR);

    /** attackIndicator */
    public OptionInstance<AttackIndicatorStatus> m_232120_() {
        return attackIndicator;
    }
}

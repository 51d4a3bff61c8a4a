// Stand-in for Forge: net.minecraftforge.client.ConfigScreenHandler, a mod's "Config" screen in the mod list.
package net.minecraftforge.client;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;

public final class ConfigScreenHandler {
    private ConfigScreenHandler() {
    }

    public record ConfigScreenFactory(Function<Screen, Screen> screenFunction) {
    }
}

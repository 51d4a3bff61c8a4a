// Stand-in for Minecraft 1.20.1: net.minecraft.client.Minecraft, the client game.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    /** screen */
    public Screen f_91080_;
}

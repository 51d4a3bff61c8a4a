// Stand-in for Forge: net.minecraftforge.client.gui.overlay.ForgeGui, the in-game GUI the overlays draw on.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

public class ForgeGui extends Gui {
    public ForgeGui(Minecraft minecraft) {
        super(minecraft);
    }

    public void setupOverlayRenderState(boolean blend, boolean depthTest) {
    }
}

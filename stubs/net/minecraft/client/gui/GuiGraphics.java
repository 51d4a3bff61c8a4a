// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.GuiGraphics. Nothing is rendered: each draw call is
// recorded as one line of text, in order, so a run can read back what was drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> drawn = new ArrayList<>();

    public List<String> drawn() {
        return drawn;
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %d,%d %d,%d #%08X", x1, y1, x2, y2, color));
    }

    /** drawString(font, text, x, y, color, shadow): the end x */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(String.format("text \"%s\" %d,%d #%08X", text, x, y, color));
        return x + font.m_92895_(text);
    }

    /** drawCenteredString */
    public void m_280137_(Font font, String text, int centerX, int y, int color) {
        m_280056_(font, text, centerX - font.m_92895_(text) / 2, y, color, true);
    }

    /** drawString(font, component, x, y, color) */
    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280056_(font, text.getString(), x, y, color, true);
    }

    /** drawString(font, component, x, y, color, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    /** drawCenteredString(font, component, centerX, y, color) */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        m_280137_(font, text.getString(), centerX, y, color);
    }

    /** blit(texture, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) {
        drawn.add(String.format("blit %s %d,%d %dx%d from %d,%d of %dx%d", texture, x, y, width, height,
                (int) u, (int) v, textureWidth, textureHeight));
    }

    /** blit(x, y, blitOffset, width, height, sprite) */
    public void m_280159_(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {
        drawn.add(String.format("sprite %s %d,%d %dx%d", sprite.name(), x, y, width, height));
    }

    /** renderItem */
    public void m_280480_(ItemStack stack, int x, int y) {
        drawn.add(String.format("item %s %d,%d", stack.m_41720_(), x, y));
    }

    /** renderItemDecorations */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41613_() > 1) {
            m_280056_(font, String.valueOf(stack.m_41613_()), x + 17 - font.m_92895_(String.valueOf(stack.m_41613_())), y + 9,
                    0xFFFFFFFF, true);
        }
    }

    /** flush */
    public void m_280262_() {
    }

    /** setColor */
    public void m_280246_(float red, float green, float blue, float alpha) {
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.components.EditBox, a text field with a length limit and
// a filter that typing must pass.
package net.minecraft.client.gui.components;

import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = text -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /** setMaxLength */
    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
        }
    }

    /** setFilter */
    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    /** getValue */
    public String m_94155_() {
        return value;
    }

    /** setValue: ignored when the filter refuses it; cut to the length limit */
    public void m_94144_(String text) {
        if (filter.test(text)) {
            value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        }
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        // Always appends at the end; Minecraft inserts at the cursor and needs the box focused,
        // editable and the character allowed in chat.
        String typed = value + character;
        if (typed.length() > maxLength || !filter.test(typed)) {
            return false;
        }
        value = typed;
        return true;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280056_(font, value, m_252754_() + 4, m_252907_() + (f_93619_ - 8) / 2, 0xFFE0E0E0, true);
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.Style, an immutable set of formats and events.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/**
 * Formats are kept as one set; RESET is added like any format, where vanilla returns EMPTY.
 */
public record Style(Set<ChatFormatting> formats, boolean underlined, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(Set.of(), false, null, null);

    /** applyFormat */
    public Style m_131140_(ChatFormatting format) {
        Set<ChatFormatting> changed = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        changed.add(format);
        return new Style(Set.copyOf(changed), underlined, clickEvent, hoverEvent);
    }

    /** withUnderlined */
    public Style m_131162_(Boolean value) {
        return new Style(formats, value, clickEvent, hoverEvent);
    }

    /** withClickEvent */
    public Style m_131142_(ClickEvent event) {
        return new Style(formats, underlined, event, hoverEvent);
    }

    /** withHoverEvent */
    public Style m_131144_(HoverEvent event) {
        return new Style(formats, underlined, clickEvent, event);
    }
}

// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.Component, chat text that renders with the loaded
// translations.
package net.minecraft.network.chat;

public interface Component {
    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    /** translatable */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key, new Object[0]);
    }

    /** translatable with arguments */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return m_237113_("");
    }

    /** getStyle */
    Style m_7383_();

    /** The plain text, with translation keys resolved and arguments filled in. */
    String getString();
}

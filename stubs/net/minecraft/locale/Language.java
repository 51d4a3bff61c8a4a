// Stand-in for Minecraft 1.20.1: net.minecraft.locale.Language, the translations the host loads from the mods'
// en_us.json files.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> translations = new HashMap<>();

    /** getInstance */
    public static Language m_128107_() {
        return INSTANCE;
    }

    public void putAll(Map<String, String> entries) {
        translations.putAll(entries);
    }

    /** getOrDefault: the key itself when there is no translation */
    public String m_6834_(String key) {
        return translations.getOrDefault(key, key);
    }
}

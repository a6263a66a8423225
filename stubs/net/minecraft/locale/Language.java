// Stand-in for Minecraft's Language: the client's en_us translations, loaded from the mods' assets.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private Language() {
    }

    public static void add(Map<String, String> entries) { TRANSLATIONS.putAll(entries); }
    public static String getOrDefault(String key) { return TRANSLATIONS.getOrDefault(key, key); }
}

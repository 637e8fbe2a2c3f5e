/*
 * Maps free-form console names to short keys, so categories written in different ways compare
 * equal.
 */
package lib;

import java.util.Locale;

public final class RetroUtils {
    private RetroUtils() {
    }

    public static String normalizeCategory(String category) {
        if (category == null) {
            return "";
        }
        // Lowercases with the root locale and drops every character except a to z and 0 to 9. The
        // first family that matches wins. For example, "Super Nintendo (SNES)" becomes
        // "supernintendosnes", which gives "snes". Null gives "".
        String lower = category.toLowerCase(Locale.ROOT);
        String key = lower.replaceAll("[^a-z0-9]", "");
        if (key.contains("supernintendo") || key.contains("snes") || key.contains("superfamicom")) {
            return "snes";
        }
        // The bare name "playstation" must match exactly, so "PlayStation 2", which becomes
        // "playstation2", falls through and is returned as "playstation 2".
        if (key.equals("playstation") || key.contains("playstation1") || key.contains("ps1") || key.contains("psx")
                || key.contains("psone")) {
            return "ps1";
        }
        if (key.contains("neogeo")) {
            return "neogeo";
        }
        if (key.contains("gameboyadvance") || key.contains("gba")) {
            return "gba";
        }
        if (key.contains("gameboycolor") || key.contains("gbc")) {
            return "gbc";
        }
        if (key.contains("megadrive") || key.contains("genesis")) {
            return "megadrive";
        }
        // "ds" must match exactly, because as a substring it would also match unrelated names.
        if (key.contains("nintendods") || key.equals("nds") || key.equals("ds")) {
            return "nds";
        }
        // An unmatched name is returned lowercased with its spaces and punctuation kept, unlike
        // the stripped key used for matching.
        return lower;
    }
}

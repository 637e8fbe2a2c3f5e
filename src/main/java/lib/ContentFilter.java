/*
 * Static text helpers for channel lists: accent and case folding, adult-name detection, name
 * normalising for grouping duplicates and fuzzy matching, category id to name maps, and plain
 * keyword checks. keywordList is built on first use.
 */
package lib;

import com.lanvefen.Category;
import com.lanvefen.LiveStream;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

public final class ContentFilter {
    private static final String[] ADULT = {"adult", "+18", "18+", "xxx", "porn", "erot"};
    public static final Lazy keywordList = LazyKt.lazy(() -> CollectionsKt.listOf("lan\u00e7amento", "netflix", "hbo",
            "prime", "disney", "globoplay", "novela"));

    private ContentFilter() {
    }

    /**
     * Lower-cases, splits accented letters into base plus mark (NFD), then strips the marks, so
     * "Ação" becomes "acao".
     */
    private static String fold(String text) {
        return Normalizer.normalize(text.toLowerCase(Locale.ROOT), Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
    }

    public static boolean isAdult(String name) {
        if (name == null) {
            return false;
        }
        // Matching is on folded text and by substring, so "Eróticos" becomes "eroticos" and
        // matches "erot". A null name is never adult.
        String text = fold(name);
        for (String keyword : ADULT) {
            if (text.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public static String normalizeName(String name) {
        if (name == null) {
            return "";
        }
        // Quality tags are removed only as whole words, then every non-letter, non-digit is
        // dropped. For example "Globo HD" becomes "globo", and "ESPN 2 FHD" becomes "espn2".
        return fold(name).replaceAll("\\b(hd|fhd|uhd|sd|4k|h265|hevc)\\b", " ").replaceAll("[^\\p{L}\\p{N}]", "");
    }

    /**
     * Groups by normalised name in first-seen order. The first item of each group becomes the head
     * and the rest its alternatives, so "Globo HD" and "Globo SD" give one head, "Globo HD", with
     * one alternative. The heads themselves are modified, and a channel without duplicates gets an
     * empty alternatives list.
     */
    public static ArrayList groupDuplicates(ArrayList list) {
        Map<String, ArrayList<LiveStream>> groups = new LinkedHashMap<>();
        for (Object item : list) {
            String key = normalizeName(((LiveStream) item).getName());
            if (!groups.containsKey(key)) {
                groups.put(key, new ArrayList<>());
            }
            groups.get(key).add((LiveStream) item);
        }
        ArrayList heads = new ArrayList();
        for (ArrayList<LiveStream> group : groups.values()) {
            LiveStream head = group.get(0);
            head.setAlternativeStreams(new ArrayList<>(group.subList(1, group.size())));
            heads.add(head);
        }
        return heads;
    }

    public static boolean matchesName(String name, String keyword) {
        // An empty or null keyword normalises to "" and so matches every name.
        return normalizeName(name).contains(normalizeName(keyword));
    }

    public static Map<String, String> categoryNames(List categories) {
        Map<String, String> names = new HashMap<>();
        for (Object item : categories) {
            // When ids repeat, the later category's name wins.
            names.put(((Category) item).getCategoryId(), ((Category) item).getCategoryName());
        }
        return names;
    }

    public static boolean containsAny(String text, List keywords) {
        if (text == null) {
            return false;
        }
        // Only lower-cased, with no accent folding unlike isAdult, so the text "lancamento" does
        // not match the keyword "lançamento".
        String lower = text.toLowerCase(Locale.ROOT);
        for (Object keyword : keywords) {
            if (lower.contains(String.valueOf(keyword).toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}

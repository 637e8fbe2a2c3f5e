/*
 * Keeps a most-recent-first watch history of up to 50 items, stored as a JSON string in shared
 * preferences. add reads the whole list, drops every entry with the same id and type, puts the new
 * item first, trims the list to 50 and writes it back. list parses the stored JSON and returns an
 * empty list when nothing is stored. When the stored value cannot be parsed, list deletes it.
 */
package lib;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvefen.HistoryItem;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WatchHistory {
    private static final Gson GSON = new Gson();

    private WatchHistory() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE);
    }

    public static void add(Context context, HistoryItem item) {
        List<HistoryItem> items = list(context);
        // Removing through the iterator drops every earlier copy of the item without a
        // ConcurrentModificationException.
        for (Iterator<HistoryItem> it = items.iterator(); it.hasNext(); ) {
            HistoryItem old = it.next();
            if (old.getId() == item.getId() && old.getType() == item.getType()) {
                it.remove();
            }
        }
        items.add(0, item);
        // For example, 50 stored entries plus a new distinct item make 51, and the oldest entry is
        // dropped.
        if (items.size() > 50) {
            items = items.subList(0, 50);
        }
        prefs(context).edit().putString("HISTORY", GSON.toJson(items)).apply();
    }

    public static List<HistoryItem> list(Context context) {
        try {
            List<HistoryItem> items = GSON.fromJson(prefs(context).getString("HISTORY", null),
                    TypeToken.getParameterized(List.class, HistoryItem.class).getType());
            if (items != null) {
                return items;
            }
        } catch (RuntimeException e) {
            // Unreadable history is deleted, so the next call starts from an empty list instead of
            // failing again.
            prefs(context).edit().remove("HISTORY").apply();
        }
        return new ArrayList<>();
    }
}

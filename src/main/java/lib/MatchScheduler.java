/*
 * Keeps a set of scheduled match keys in private shared preferences, with a lookup and an
 * add-or-remove toggle.
 */
package lib;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.HashSet;
import java.util.Set;

public final class MatchScheduler {
    private MatchScheduler() {
    }

    public static boolean isScheduled(Context context, String key, boolean fallback) {
        Set<String> keys = context.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE).getStringSet("SCHEDULED_MATCHES", null);
        // fallback is returned only while the set has never been stored; once it exists, a missing
        // key means false.
        return keys == null ? fallback : keys.contains(key);
    }

    public static boolean toggle(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE);
        // The stored set is copied before it is changed, because the set returned by getStringSet
        // must not be modified in place.
        Set<String> keys = new HashSet<>(prefs.getStringSet("SCHEDULED_MATCHES", new HashSet<>()));
        // add returns false when the key is already present, and the key is then removed. The
        // returned value is the new state, true meaning scheduled.
        boolean scheduled = keys.add(key);
        if (!scheduled) {
            keys.remove(key);
        }
        prefs.edit().putStringSet("SCHEDULED_MATCHES", keys).apply();
        return scheduled;
    }
}

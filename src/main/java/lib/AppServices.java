/*
 * Lazily creates one process-wide holder of an ApiClientProvider built from the application
 * context. It also offers static helpers over the favourites set, stored as stream-id strings
 * under FAVORITES in XTREAM_PREFS.
 */
package lib;

import android.content.Context;
import android.content.SharedPreferences;
import com.lanvefen.LiveStream;
import com.lanvefen.UnitVApp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AppServices {
    private static AppServices instance;
    private final ApiClientProvider clientProvider;

    private AppServices(Context context) {
        clientProvider = new ApiClientProvider(context);
    }

    /**
     * Synchronized so concurrent first calls build a single instance. UnitVApp.instance must
     * already be set when this first runs.
     */
    public static synchronized AppServices instance() {
        if (instance == null) {
            instance = new AppServices(UnitVApp.instance);
        }
        return instance;
    }

    public ApiClientProvider getClientProvider() {
        return clientProvider;
    }

    /**
     * Every item must be a LiveStream; matches keep their input order.
     */
    public static ArrayList filterFavorites(Context context, ArrayList list) {
        Set<String> ids = context.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE).getStringSet("FAVORITES", Collections.emptySet());
        ArrayList favorites = new ArrayList();
        for (Object item : list) {
            if (ids.contains(String.valueOf(((LiveStream) item).getStreamId()))) {
                favorites.add(item);
            }
        }
        return favorites;
    }

    public static boolean toggleFavorite(Context context, int streamId) {
        SharedPreferences prefs = context.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE);
        // The stored set is copied before editing because Android forbids modifying the set
        // returned by getStringSet. The id is added, or removed when it was already present, so
        // the return value is true exactly when the stream is now a favourite.
        Set<String> ids = new HashSet<>(prefs.getStringSet("FAVORITES", Collections.emptySet()));
        String id = String.valueOf(streamId);
        boolean added = ids.add(id);
        if (!added) {
            ids.remove(id);
        }
        prefs.edit().putStringSet("FAVORITES", ids).apply();
        return added;
    }
}

/*
 * Runs a deferred channel search. It reloads the selected category's channel list, then narrows
 * the channel adapter's items to the names that contain the query.
 */
package lib;

import com.lanvefen.LiveStream;
import com.lanvefen.MainActivity;

import java.util.ArrayList;

import app.ui.BaseListAdapter;

import kotlin.text.StringsKt;

public final class DebouncedTask implements Runnable {
    public final MainActivity activity;
    public final String query;

    public DebouncedTask(MainActivity activity, int index, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public void run() {
        // Cleared first, so the activity no longer holds this search as pending once it runs.
        activity.pendingSearch = null;
        activity.loadChannelsForCategory(activity.selectedCategoryId);
        // A null or blank query stops here and leaves the unfiltered list.
        if (query == null || StringsKt.isBlank(query)) {
            return;
        }
        // The query and each name pass through the same normalizeName. A name matches when it
        // contains the query as a substring, and null names are skipped.
        String wanted = ContentFilter.normalizeName(query);
        BaseListAdapter adapter = activity.rvChannels.getAdapter();
        if (adapter instanceof ChannelAdapter) {
            ChannelAdapter channels = (ChannelAdapter) adapter;
            ArrayList found = new ArrayList();
            for (Object item : channels.items) {
                String name = ((LiveStream) item).getName();
                if (name != null && ContentFilter.normalizeName(name).contains(wanted)) {
                    found.add(item);
                }
            }
            // The items are swapped and notifyDataSetChanged redraws the list. Any other adapter
            // type is left unfiltered.
            channels.items = found;
            channels.notifyDataSetChanged();
        }
    }
}

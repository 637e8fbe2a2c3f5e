/*
 * Opens the item picked in a search grid. Live channels go to MainActivity with the channel id,
 * reusing an existing instance. Movies and series are looked up by id in the shared AppState lists
 * and handed to the running MainActivity's detail openers. If no MainActivity is alive or no
 * stream matches, the click does nothing.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanvefen.MainActivity;
import com.lanvefen.SearchActivity;
import com.lanvefen.SeriesStream;
import com.lanvefen.VodStream;

import java.lang.ref.Reference;

import lib.AppState;
import lib.ContentType;

public final class PosterClickListener implements View.OnClickListener {
    private final SearchActivity.SearchItem item;
    private final Context context;

    public PosterClickListener(SearchActivity activity, SearchActivity.SearchItem item, Context context) {
        this.item = item;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        if (item.getType() == ContentType.LIVE) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("PLAY_CHANNEL_ID", item.getId());
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and delivers the
            // intent to it instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return;
        }
        // Detail screens need a live MainActivity; the reference itself may be null or already
        // cleared.
        Reference ref = MainActivity.instanceRef;
        MainActivity main = ref != null ? (MainActivity) ref.get() : null;
        if (main == null) {
            return;
        }
        if (item.getType() == ContentType.MOVIE) {
            // Regular VOD streams are searched before adult content, so the first id match in
            // vodStreams wins.
            for (Object list : new Object[]{AppState.vodStreams, AppState.adultContent}) {
                for (Object o : (Iterable) list) {
                    if (((VodStream) o).getStreamId() == item.getId()) {
                        main.openMovieDetails((VodStream) o);
                        return;
                    }
                }
            }
        } else {
            // Any type other than LIVE or MOVIE is treated as a series.
            for (Object o : AppState.seriesStreams) {
                if (((SeriesStream) o).getSeriesId() == item.getId()) {
                    main.openSeriesDetails((SeriesStream) o);
                    return;
                }
            }
        }
    }
}

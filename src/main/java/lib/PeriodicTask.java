/*
 * Runnable for the main activity's repeating jobs, chosen by index: anime, movie and series banner
 * rotation, paging of highlight movie cards, focus recovery, programme-guide refresh, message
 * polling and a download-speed readout. Most cases repost this same instance, so each run
 * schedules the next. The focus case runs once, and the banner and highlight cases stop when they
 * have nothing to show.
 */
package lib;

import android.net.TrafficStats;
import android.os.Process;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvefen.LiveStream;
import com.lanvefen.MainActivity;
import com.lanvefen.SeriesStream;
import com.lanvefen.VodStream;
import com.unisrvtvpro.R;

import java.util.List;
import java.util.Locale;

public final class PeriodicTask implements Runnable {
    public final MainActivity activity;
    public final int index;

    public PeriodicTask(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void run() {
        MainActivity a = activity;
        // A destroyed activity ends the chain, since nothing is reposted after this return.
        if (a.isDestroyed()) {
            return;
        }
        switch (index) {
            case 0: {
                List banners = a.animeBanners;
                if (!banners.isEmpty()) {
                    // The index wraps around the list, so with 3 banners index 2 becomes 0. An
                    // empty list skips this block and stops the 6-second rotation.
                    a.animeBannerIndex = (a.animeBannerIndex + 1) % banners.size();
                    a.bindAnimeBanner((SeriesStream) banners.get(a.animeBannerIndex));
                    a.handler.postDelayed(this, 6000L);
                }
                break;
            }
            case 1: {
                List banners = a.movieBanners;
                if (!banners.isEmpty()) {
                    a.movieBannerIndex = (a.movieBannerIndex + 1) % banners.size();
                    a.bindMovieBanner((VodStream) banners.get(a.movieBannerIndex), a.movieBannerIndex);
                    a.handler.postDelayed(this, 6000L);
                }
                break;
            }
            case 5: {
                List banners = a.seriesBanners;
                if (!banners.isEmpty()) {
                    a.seriesBannerIndex = (a.seriesBannerIndex + 1) % banners.size();
                    a.bindSeriesBanner((SeriesStream) banners.get(a.seriesBannerIndex), a.seriesBannerIndex);
                    a.handler.postDelayed(this, 6000L);
                }
                break;
            }
            case 2: {
                List movies = a.highlightMovies;
                // Paging runs only with more than 5 movies. With 5 or fewer it neither binds nor
                // reposts.
                if (movies.size() > 5) {
                    // An index past the end, for example after the list shrank, restarts at 0.
                    int from = a.highlightIndex < movies.size() ? a.highlightIndex : 0;
                    int to = Math.min(from + 5, movies.size());
                    a.bindMovieCards(movies.subList(from, to));
                    // Slots after the last bound card are blanked. With 12 movies and
                    // highlightIndex 10, cards 10 and 11 fill slots 0 and 1, and slots 2 to 4 are
                    // cleared. Since to then equals the size, the next page starts at 0.
                    for (int slot = to - from; slot < 5; slot++) {
                        ((TextView) a.findTitleViews().get(slot)).setText("");
                        ((ImageView) a.findPosterViews().get(slot)).setImageResource(R.drawable.bg_placehoder);
                        ((View) a.findCardViews().get(slot)).setOnClickListener(null);
                    }
                    a.highlightIndex = to < movies.size() ? to : 0;
                    a.handler.postDelayed(this, 8000L);
                }
                break;
            }
            case 3: {
                View focused = a.getCurrentFocus();
                // Nothing moves while focus is inside the content area. This case is never
                // reposted.
                if (focused != null && MainActivity.isViewWithin(focused, a.findViewById(R.id.content_container))) {
                    break;
                }
                if (a.selectedTabId == R.id.tab_live) {
                    // On the live tab a UiTask handles focus, built with 13 when the category list
                    // is visible and 0 otherwise.
                    new UiTask(a, a.rvCategories.getVisibility() == View.VISIBLE ? 13 : 0).run();
                } else {
                    View tab = a.findViewById(a.selectedTabId);
                    if (tab != null) {
                        tab.requestFocus();
                    }
                }
                break;
            }
            case 4: {
                LiveStream stream = MainActivity.currentStream;
                // The guide reloads only on the live tab with a current stream, but the 60-second
                // repost on statsHandler happens either way.
                if (stream != null && a.selectedTabId == R.id.tab_live) {
                    a.loadProgramGuide(stream.getStreamId());
                }
                a.statsHandler.postDelayed(this, 60000L);
                break;
            }
            case 6:
                a.fetchMessages();
                // Messages are fetched every 300000 ms, which is five minutes.
                a.handler.postDelayed(this, 300000L);
                break;
            case 7: {
                long bytes = TrafficStats.getUidRxBytes(Process.myUid());
                // Falls back to the device-wide receive counter when the per-app counter is
                // unsupported.
                if (bytes == TrafficStats.UNSUPPORTED) {
                    bytes = TrafficStats.getTotalRxBytes();
                }
                long now = System.currentTimeMillis();
                long elapsed = now - a.lastRxTime;
                // elapsed must be positive before dividing. The byte difference is floored at 0 in
                // case the counter reading drops.
                if (elapsed > 0L && a.tvLoadingSpeed != null) {
                    double perSecond = Math.max(0L, bytes - a.lastRxBytes) * 1000.0 / elapsed;
                    // A rate of 1048576 bytes per second or more shows as MB/s with one decimal:
                    // 2097152 bytes in 1000 ms gives "2.0 MB/s". Below that it shows truncated
                    // KB/s, so 51200 bytes gives "50 KB/s".
                    a.tvLoadingSpeed.setText(perSecond >= 1048576.0
                            ? String.format(Locale.US, "%.1f MB/s", perSecond / 1048576.0)
                            : String.format(Locale.US, "%d KB/s", (long) (perSecond / 1024.0)));
                }
                // The current reading becomes the baseline for the next tick, one second later.
                a.lastRxBytes = bytes;
                a.lastRxTime = now;
                a.handler.postDelayed(this, 1000L);
                break;
            }
        }
    }
}

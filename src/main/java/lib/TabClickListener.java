/*
 * Switches the main screen between its tabs when one is clicked. Each click records the tab,
 * highlights it and hides every grid, then shows the grid for that tab. The live tab is handed to
 * showLiveTab, and every other tab first pauses the shared player. A tab that has already loaded
 * only rebinds or reshows its content; otherwise it launches a MainLoader coroutine for its
 * section while an overlay covers the screen. Football matches are loaded on every visit, and
 * retro games only until they have loaded once.
 */
package lib;

import android.view.View;
import android.widget.TextView;

import com.lanvefen.MainActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class TabClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final TextView tabFootball;
    public final TextView tabRetro;
    public final TextView tabMovies;
    public final TextView tabSeries;
    public final TextView tabHighlights;
    public final View tabKids;
    public final TextView tabAnime;
    public final TextView tabExplore;
    public final TextView tabLive;

    public TabClickListener(MainActivity activity, TextView tabFootball, TextView tabRetro, TextView tabMovies, TextView tabSeries,
            TextView tabHighlights, View tabKids, TextView tabAnime, TextView tabExplore, TextView tabLive) {
        this.activity = activity;
        this.tabFootball = tabFootball;
        this.tabRetro = tabRetro;
        this.tabMovies = tabMovies;
        this.tabSeries = tabSeries;
        this.tabHighlights = tabHighlights;
        this.tabKids = tabKids;
        this.tabAnime = tabAnime;
        this.tabExplore = tabExplore;
        this.tabLive = tabLive;
    }

    // The overlay is hidden again by the loader (hideTabLoading).
    private void load(int index) {
        activity.tabLoadingOverlay.setVisibility(View.VISIBLE);
        // The index chooses the section MainLoader fills, as passed below: 0 movies, 1 series, 2
        // anime, 3 kids, 4 highlights, 5 explore.
        BuildersKt.launch(LifecycleHelpers.getScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new MainLoader(activity, null, index));
    }

    @Override
    public void onClick(View v) {
        MainActivity a = activity;
        // Recorded for every tab, the live tab included.
        a.selectedTabId = v.getId();
        a.highlightCategory(v);
        // Every grid is hidden first, so each branch below only needs to show its own grid. A view
        // that matches no tab leaves all grids hidden.
        a.hideAllGrids();
        if (v == tabLive) {
            // Returns before the pause below, so the live tab never pauses playback.
            a.showLiveTab();
            return;
        }
        // Only the live tab plays; the shared player is paused, and showLiveTab resumes it.
        if (MainActivity.player != null) {
            MainActivity.player.setPlayWhenReady(false);
        }
        if (v == tabFootball) {
            a.footballGrid.setVisibility(View.VISIBLE);
            // Checks no loaded flag, so the matches are fetched again on every visit.
            a.loadFootballMatches();
        } else if (v == tabRetro) {
            a.retroGrid.setVisibility(View.VISIBLE);
            // RetroGamesCallback sets this flag only on success, so after a failed load the next
            // visit tries again.
            if (!a.retroLoaded) {
                a.loadRetroGames();
            }
        } else if (v == tabHighlights || v == tabExplore) {
            // Both tabs share the main grid, so a loaded tab binds its cards again.
            a.showMainGrid();
            if (v == tabHighlights) {
                if (a.highlightsLoaded) {
                    // A loaded highlights tab rotates its items instead of loading them again.
                    a.rotateHighlights();
                } else {
                    load(4);
                }
            } else if (a.exploreLoaded) {
                a.bindHomeCards();
            } else {
                load(5);
            }
        } else if (v == tabMovies) {
            a.moviesGrid.setVisibility(View.VISIBLE);
            if (a.moviesLoaded) {
                a.showMovieBanners();
            } else {
                load(0);
            }
        } else if (v == tabSeries) {
            a.seriesGrid.setVisibility(View.VISIBLE);
            if (a.seriesLoaded) {
                a.showSeriesBanners();
            } else {
                load(1);
            }
        } else if (v == tabAnime) {
            a.animeGrid.setVisibility(View.VISIBLE);
            if (a.animeLoaded) {
                a.showAnimeSection();
            } else {
                load(2);
            }
        } else if (v == tabKids) {
            a.kidsGrid.setVisibility(View.VISIBLE);
            // The kids tab has no reshow step; once it has loaded, showing the grid is enough.
            if (!a.kidsLoaded) {
                load(3);
            }
        }
    }
}

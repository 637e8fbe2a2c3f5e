/*
 * Exercises the main screen's section tabs after a full data load. It checks that each tab fills
 * its grid or banner, tests football filtering, scheduling and provider fallback, and tests retro
 * filtering and game launch. It also covers search that plays a channel and records history, the
 * ordered series lists, and the parental PIN on the adult card. setUp logs in and waits for the
 * data and the channel adapter, so every test starts on a loaded MainActivity; tab clicks a tab
 * and waits for its loading view to be gone.
 */
package com.lanvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.unisrvtvpro.R;

import lib.ActivityCallback;
import lib.AppHelpers;
import lib.AppState;
import lib.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private Host host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.login("cliente", "1234");
        main = (MainActivity) host.start(new Intent(host.app, MainActivity.class));
        assertTrue(Host.until(() -> AppState.dataLoaded && main.rvChannels.getAdapter() != null, 8000));
    }

    @After
    public void tearDown() {
        host.close();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void tab(int id) throws InterruptedException {
        // Football and retro have their own progress views; every other tab is waited on through
        // the shared overlay.
        int loading = id == R.id.tab_football ? R.id.pb_football_loading
                : id == R.id.tab_retro ? R.id.pb_retro_loading : R.id.tab_loading_overlay;
        main.findViewById(id).performClick();
        assertTrue(Host.until(() -> main.findViewById(loading).getVisibility() == View.GONE, 8000));
    }

    @Test
    public void eachSectionTabFillsItsGridFromTheLoadedData() throws Exception {
        tab(R.id.tab_movies);
        // The banner title is the first movie banner's name in upper case, and moviesLoaded must
        // be set after the first visit.
        assertEquals(((VodStream) main.movieBanners.get(0)).getName().toUpperCase(), text(R.id.tv_banner_title));
        assertTrue(main.moviesLoaded);
        tab(R.id.tab_series);
        assertFalse(text(R.id.tv_series_banner_title).isEmpty());
        tab(R.id.tab_anime);
        assertFalse(text(R.id.tv_anime_banner_title).isEmpty());
        tab(R.id.tab_kids_container);
        assertEquals("Divertida Mente 2", text(R.id.tv_kids_main_title));
        tab(R.id.tab_highlights);
        assertFalse(text(R.id.tv_title1).isEmpty());
        // rotateHighlights plus one direct run of highlightTask must leave the fifth card title
        // empty; the Explore tab then fills the same view with Adultos.
        main.rotateHighlights();
        main.highlightTask.run();
        assertEquals("", text(R.id.tv_title5));
        tab(R.id.tab_explore);
        assertEquals("Adultos", text(R.id.tv_title5));
        tab(R.id.tab_movies);
        // Back on the movies tab, the banner card must open the movie details screen.
        main.findViewById(R.id.card_banner).performClick();
        assertEquals(MovieDetailsActivity.class.getName(), host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void footballFiltersNarrowTheFixturesAndAMatchCanBeScheduled() throws Exception {
        tab(R.id.tab_football);
        // Four fixtures show unfiltered and the finished filter keeps two. Giving the live button
        // focus alone sets the filter to "live", and the second league chip then narrows the list
        // to one.
        assertEquals(4, main.footballAdapter.items.size());
        main.findViewById(R.id.btn_filter_finished).performClick();
        assertEquals(2, main.footballAdapter.items.size());
        main.findViewById(R.id.btn_filter_live).requestFocus();
        assertEquals("live", main.footballFilter);
        ((LinearLayout) main.findViewById(R.id.container_football_leagues)).getChildAt(1).performClick();
        assertEquals(1, main.footballAdapter.items.size());
        main.rvFootballMatches.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a match opens a dialog whose schedule button must change its own label once
        // pressed.
        AlertDialog match = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        match.findViewById(R.id.btn_schedule_match).performClick();
        assertEquals("\u23f0 Agendado", ((TextView) match.findViewById(R.id.btn_schedule_match)).getText().toString());
    }

    @Test
    public void eachFootballSourceFillsTheFixturesAndAFailingOneFallsBack() throws Exception {
        tab(R.id.tab_football);
        // Reseller configs 2, 3 and 4 (i + 2) must select the cfc, api-football and imperio
        // providers in turn, yielding 5, 6 and 4 fixtures.
        String[] providers = {"cfc", "api-football", "imperio"};
        int[] fixtures = {5, 6, 4};
        for (int i = 0; i < providers.length; i++) {
            int source = i;
            main.getApi().fetchResellerConfig(i + 2, main.getPackageName(), AppUtils.getDeviceId(main), new ActivityCallback(main, 10));
            assertTrue(Host.until(() -> providers[source].equals(AppState.footballProvider), 3000));
            main.loadFootballMatches();
            assertTrue(Host.until(() -> main.footballAdapter.items.size() == fixtures[source], 3000));
            // Only for the first provider, the finished filter leaves three fixtures, one of them
            // a scored result. The filter is set back to all so the later counts are unfiltered.
            if (i == 0) {
                main.findViewById(R.id.btn_filter_finished).performClick();
                assertEquals(3, main.footballAdapter.items.size());
                assertTrue(Host.texts(main.rvFootballMatches).contains("Flamengo 2 x 1 Palmeiras"));
                main.findViewById(R.id.btn_filter_all).performClick();
            }
        }
        // With a wrong key for cfc, loading must still end with six fixtures, the same count the
        // api-football source gave above.
        AppState.footballProvider = "cfc";
        AppState.footballApiKey = "chave-errada";
        main.loadFootballMatches();
        assertTrue(Host.until(() -> main.footballAdapter.items.size() == 6, 3000));
    }

    @Test
    public void retroFiltersByPlatformAndStartsAGameInTheEmulator() throws Exception {
        tab(R.id.tab_retro);
        // Six games show unfiltered and two after the SNES filter. Tapping the first starts an
        // ACTION_VIEW intent whose data lies under /roms/.
        assertEquals(6, main.retroAdapter.items.size());
        main.findViewById(R.id.btn_retro_filter_snes).performClick();
        assertEquals(2, main.retroAdapter.items.size());
        main.rvRetroGames.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent start = host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, start.getAction());
        assertTrue(start.getDataString().contains("/roms/"));
    }

    @Test
    public void searchFindsAChannelThatThenPlaysOnTheMainScreenAndLandsInHistory() throws Exception {
        // Access is granted first so the chosen channel can play; the search screen is built from
        // the intent that the search icon started.
        AppHelpers.setAccess(true, null);
        tab(R.id.tab_movies);
        main.findViewById(R.id.iv_search).performClick();
        Activity search = host.start(host.nextStarted());
        ((EditText) search.findViewById(R.id.et_search)).setText("sportv fhd");
        RecyclerView results = search.findViewById(R.id.rv_search_results);
        // Results arrive after typing. "sportv fhd" must match exactly two, and the second is
        // picked.
        assertTrue(Host.until(() -> results.getAdapter().itemCount() == 2, 2000));
        results.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The picked result's intent is passed back to the existing main activity through
        // onNewIntent. It must switch to the Esportes category, play SporTV FHD with the TV layout
        // shown, and then appear on the history screen.
        main.onNewIntent(host.nextStarted());
        assertEquals("Esportes", text(R.id.tv_selected_category));
        assertEquals("SporTV FHD", MainActivity.currentStream.getName());
        assertTrue(main.findViewById(R.id.tv_layout).isShown());
        main.findViewById(R.id.iv_history).performClick();
        Activity history = host.start(host.nextStarted());
        assertTrue(Host.texts(history.getWindow().getDecorView()).contains("SporTV FHD"));
    }

    private static String name(Activity search, int index) {
        java.util.ArrayList results = ((SearchActivity) search).results;
        // A negative index counts from the end, so -1 is the last result.
        return ((SearchActivity.SearchItem) results.get(index < 0 ? results.size() + index : index)).getName();
    }

    @Test
    public void seriesOnAirComeNewestFirstAndTopSeriesBestRatedFirst() throws Exception {
        tab(R.id.tab_series);
        main.findViewById(R.id.btn_series_air).performClick();
        // The on-air list must end with Sintonia, and the top list must start with One Piece.
        assertEquals("Sintonia", name(host.start(host.nextStarted()), -1));
        main.findViewById(R.id.btn_series_top).performClick();
        assertEquals("One Piece", name(host.start(host.nextStarted()), 0));
    }

    @Test
    public void theAdultCardAsksForTheParentalPin() throws Exception {
        tab(R.id.tab_explore);
        main.findViewById(R.id.card5).performClick();
        // Four 1s are rejected with a toast; the same dialog is then refilled with four 0s, which
        // unlocks parental mode and starts a search of type adult.
        AlertDialog pin = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        int[] fields = {R.id.pin_1, R.id.pin_2, R.id.pin_3, R.id.pin_4};
        for (int id : fields) {
            ((EditText) pin.findViewById(id)).setText("1");
        }
        pin.findViewById(R.id.btn_confirm).performClick();
        assertEquals("PIN incorreto", ShadowToast.getTextOfLatestToast());
        for (int id : fields) {
            ((EditText) pin.findViewById(id)).setText("0");
        }
        pin.findViewById(R.id.btn_confirm).performClick();
        assertTrue(main.parentalUnlocked);
        assertEquals("adult", host.nextStarted().getStringExtra("SEARCH_TYPE"));
    }
}

/*
 * Drives the movie and series detail screens and the fullscreen player against the local server
 * data, logged in as a fixed user. Each test starts one activity with the extras it reads and
 * waits for the background load to reach the views. It then clicks and checks either the intent
 * that was started next or the player's state. A new Host is made before each test and closed
 * after it, which also revokes the licence flag set in the player test.
 */
package com.lanvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.unisrvtvpro.R;

import lib.AppHelpers;
import lib.StreamPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.login("cliente", "1234");
    }

    @After
    public void tearDown() {
        host.close();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void movieDetailsShowTheInfoOpenTheSynopsisAndPlayTheMovie() throws Exception {
        // Stream 201 with container mp4 is expected to come back as 201.mp4 at the end of a movie
        // URL built from the logged-in user and password.
        Activity movie = host.start(new Intent(host.app, MovieDetailsActivity.class).putExtra("STREAM_ID", 201)
                .putExtra("MOVIE_NAME", "Missão Resgate (2026)").putExtra("CONTAINER", "mp4"));
        assertTrue(Host.until(() -> text(movie, R.id.tv_details_meta).startsWith("Ação · 2026"), 3000));
        movie.findViewById(R.id.btn_details_synopsis).performClick();
        // nextStarted removes intents in the order they were started, so the synopsis intent must
        // be read before the play click or the play check would get it.
        assertEquals("Missão Resgate (2026)", host.nextStarted().getStringExtra("TITLE"));
        movie.findViewById(R.id.btn_details_play).performClick();
        assertTrue(host.nextStarted().getStringExtra("STREAM_URL").endsWith("/movie/cliente/1234/201.mp4"));
    }

    @Test
    public void seriesDetailsListSeasonsAndEpisodesAndPlayOne() throws Exception {
        Activity series = host.start(new Intent(host.app, SeriesDetailsActivity.class).putExtra("SERIES_ID", 301)
                .putExtra("SERIES_NAME", "Terra e Paixão"));
        LinearLayout seasons = series.findViewById(R.id.container_seasons);
        // The season row must have exactly two children before the second is clicked, and that
        // season must list exactly two episodes.
        assertTrue(Host.until(() -> seasons.getChildCount() == 2, 3000));
        seasons.getChildAt(1).performClick();
        RecyclerView episodes = series.findViewById(R.id.rv_episodes);
        assertEquals(2, episodes.getAdapter().itemCount());
        episodes.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Only the episode path up to the dot is checked, so the extension is not fixed by this
        // test.
        assertTrue(host.nextStarted().getStringExtra("STREAM_URL").contains("/series/cliente/1234/30121."));
    }

    /**
     * Depth-first search that returns the first TextView, in child order, whose text equals the
     * given string exactly, or null if there is none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theFullscreenPlayerPlaysOnlyBehindTheLicenceAndChangesSpeed() throws Exception {
        String url = host.server.baseUrl() + "movie/cliente/1234/201.mp4";
        Activity blocked = host.start(new Intent(host.app, TvPlayerActivity.class).putExtra("STREAM_URL", url));
        assertEquals(AppHelpers.blockedMessage(null), text(blocked, R.id.tv_player_title));
        assertEquals(1, ((PlayerView) blocked.findViewById(R.id.player_view)).getPlayer().getPlaybackState());

        // Access is granted before a second player activity is created, so that activity starts
        // with the licence in place; close() revokes it again afterwards.
        AppHelpers.setAccess(true, null);
        Activity player = host.start(new Intent(host.app, TvPlayerActivity.class).putExtra("STREAM_URL", url)
                .putExtra("CHANNEL_NAME", "Missão Resgate (2026)"));
        StreamPlayer stream = ((PlayerView) player.findViewById(R.id.player_view)).getPlayer();
        // Allows up to five seconds for the stream from the local server to reach playback state 3
        // before the title and speed are checked.
        assertTrue(Host.until(() -> stream.getPlaybackState() == 3, 5000));
        assertEquals("Missão Resgate (2026)", text(player, R.id.tv_player_title));
        View root = player.getWindow().getDecorView();
        find(root, "Velocidade").performClick();
        ((View) find(root, "1.5x").getParent()).performClick();
        assertEquals(1.5f, stream.getPlaybackSpeed(), 0f);
    }
}

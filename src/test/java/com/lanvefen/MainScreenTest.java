/*
 * Checks the main screen after the app loads its data from the local server: the live channel list
 * and header, and the renewal banner for active, expired and soon-ending accounts. It also checks
 * that channel playback is gated by the licence flag, and that an offline channel gives way to its
 * online variant. open logs in, starts MainActivity and waits for the loaded flag and the channel
 * adapter. The tests then read static AppState and MainActivity fields, which Host.close resets.
 */
package com.lanvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.unisrvtvpro.R;

import lib.AppHelpers;
import lib.AppState;
import lib.ChannelAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // appName is cleared so the header name checked later must come from this test's load, not
        // from an earlier test in the same process.
        AppState.appName = null;
    }

    @After
    public void tearDown() {
        host.close();
    }

    private MainActivity open(String user) throws Exception {
        host.login(user, "1234");
        MainActivity main = (MainActivity) host.start(new Intent(host.app, MainActivity.class));
        // Waits up to eight seconds for both the loaded flag and an attached channel adapter,
        // since the assertions read both.
        assertTrue(Host.until(() -> AppState.dataLoaded && main.rvChannels.getAdapter() != null, 8000));
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void startLoadsTheDataAndShowsTheLiveTabWithHeaderAndBanner() throws Exception {
        MainActivity main = open("cliente");
        assertEquals(10, AppState.liveStreams.size());
        assertEquals("Canais Globo", text(main, R.id.tv_selected_category));
        ChannelAdapter channels = (ChannelAdapter) main.rvChannels.getAdapter();
        // Ten live streams are loaded in total, but the selected category, Canais Globo, shows
        // only four of them, headed by Globo SP HD.
        assertEquals(4, channels.itemCount());
        assertEquals("Globo SP HD", ((LiveStream) channels.items.get(0)).getName());
        assertTrue(Host.until(() -> "UniTV Pro".equals(text(main, R.id.tv_app_name_top)), 3000));
        assertEquals("Assinatura ativa até 31/12/2099! Clique para renovar", text(main, R.id.tv_renew_warning_top));
        // Forcing the loading overlay visible lets the test check that the speed label appears and
        // shows a rate ending in /s.
        main.playerLoading.setVisibility(View.VISIBLE);
        assertTrue(Host.until(() -> main.tvLoadingSpeed.isShown() && text(main, R.id.tv_loading_speed).endsWith("/s"), 3000));
    }

    @Test
    public void anExpiredOrEndingAccountGetsTheUrgentBanner() throws Exception {
        MainActivity main = open("vencido");
        assertTrue(Host.until(() -> text(main, R.id.tv_renew_warning_top).startsWith("Assinatura expirada!"), 3000));
        assertEquals("Expired", host.app.getSharedPreferences("XTREAM_PREFS", 0).getString("USER_STATUS", ""));
        // Rewriting the stored status to Active with an expiry two days ahead (now in Unix seconds
        // plus 2 × 86400) lets a direct call to updateRenewalBanner switch to the countdown text
        // without reloading.
        host.app.getSharedPreferences("XTREAM_PREFS", 0).edit().putString("USER_STATUS", "Active")
                .putString("USER_EXP_DATE", String.valueOf(System.currentTimeMillis() / 1000 + 2 * 86400)).commit();
        main.updateRenewalBanner();
        assertTrue(text(main, R.id.tv_renew_warning_top).startsWith("Assinatura expira em: "));
    }

    @Test
    public void aChannelTapPlaysOnlyBehindTheLicenceCheck() throws Exception {
        MainActivity main = open("cliente");
        View blocked = main.findViewById(R.id.tv_player_blocked_message);
        assertTrue(Host.until(() -> text(main, R.id.tv_player_blocked_message).startsWith("Dispositivo não autorizado"), 3000));
        // Without a licence, tapping position 3 (Globo RJ HD) still shows the channel name, but it
        // leaves the blocked message visible and sets no current stream.
        main.rvChannels.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("Globo RJ HD", text(main, R.id.tv_channel_name));
        assertEquals(View.VISIBLE, blocked.getVisibility());
        assertEquals(null, MainActivity.currentStream);

        AppHelpers.setAccess(true, null);
        // With access granted, the same tap hides the blocked message, sets the current stream and
        // drives the shared static player to state 3.
        main.rvChannels.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(View.GONE, blocked.getVisibility());
        assertEquals("Globo RJ HD", MainActivity.currentStream.getName());
        assertTrue(Host.until(() -> MainActivity.player.getPlaybackState() == 3, 5000));
    }

    @Test
    public void anOfflineChannelIsRetriedOnceThenSkippedToItsOnlineVariant() throws Exception {
        // Grouping of duplicates is switched on before open, so the list holds group heads; after
        // access is granted, the first head, Globo SP HD, is expected as the current stream.
        host.app.getSharedPreferences("XTREAM_PREFS", 0).edit().putBoolean("GROUP_DUPLICATES", true).commit();
        MainActivity main = open("cliente");
        AppHelpers.setAccess(true, null);
        assertEquals("Globo SP HD", MainActivity.currentStream.getName());
        // Waits up to eight seconds for the current stream to move to the Globo SP FHD variant and
        // reach state 3. Then the loading overlay must be gone and the head row at position 0 must
        // show its now-playing view.
        assertTrue(Host.until(() -> "Globo SP FHD".equals(MainActivity.currentStream.getName())
                && MainActivity.player.getPlaybackState() == 3, 8000));
        assertEquals(View.GONE, main.playerLoading.getVisibility());
        View head = main.rvChannels.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, head.findViewById(R.id.tv_channel_now).getVisibility());
    }
}

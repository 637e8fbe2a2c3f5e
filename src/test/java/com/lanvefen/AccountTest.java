/*
 * Robolectric tests that drive the main screen's account and header features. They cover the
 * renewal dialog and its QR code, the messages, profile and support buttons, the VPN chooser
 * starting the DNS service, the parental PIN revealing adult categories, and reloading and then
 * leaving with the back button. Each test logs in through Host with a test user, starts
 * MainActivity and waits until the data has loaded and the channel list has an adapter. Dialogs
 * are read from the latest one Robolectric recorded. Host.until with an always-false condition
 * serves as a plain wait that lets posted work run.
 */
package com.lanvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.unisrvtvpro.R;

import java.util.List;

import lib.AppState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Set by open, which every test calls before tearDown closes it.
     */
    private Host host;

    private MainActivity open(String user) throws Exception {
        host = new Host();
        host.login(user, "1234");
        MainActivity main = (MainActivity) host.start(new Intent(host.app, MainActivity.class));
        // Allows up to eight seconds for the data; if it does not arrive in time, the test fails
        // here.
        assertTrue(Host.until(() -> AppState.dataLoaded && main.rvChannels.getAdapter() != null, 8000));
        return main;
    }

    @After
    public void tearDown() {
        host.close();
    }

    private static AlertDialog dialog() {
        // Returns null while no dialog has been shown, which the messages test relies on while it
        // polls.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static String dialogText() {
        // Joins the texts Host.texts returns for the dialog's whole view tree, one per line, so a
        // single contains check covers the title, the message and any inflated views.
        return String.join("\n", Host.texts(dialog().getWindow().getDecorView()));
    }

    @Test
    public void theRenewalBannerOpensThePixDialogWithItsQrCode() throws Exception {
        // The "vencido" user is the one whose account shows the renewal banner.
        MainActivity main = open("vencido");
        main.findViewById(R.id.layout_renew_warning_top).performClick();
        Host.until(() -> false, 300);
        // Checks that the dialog shows the Pix key with its type label in parentheses.
        assertTrue(dialogText().contains("pagamentos@unitvpro.com.br (E-mail)"));
        assertNotNull(((ImageView) dialog().findViewById(R.id.iv_renew_qr)).getDrawable());
        // A visible QR with the checkout button hidden is the Pix form of RenewDialogTask.
        assertEquals(View.GONE, dialog().findViewById(R.id.btn_renew_checkout).getVisibility());
    }

    @Test
    public void headerShowsMessagesProfileAndOpensSupport() throws Exception {
        MainActivity main = open("cliente");
        main.findViewById(R.id.btn_messages).performClick();
        // Polls for up to three seconds until the messages dialog shows the welcome text.
        assertTrue(Host.until(() -> dialog() != null && dialogText().contains("Bem-vindo"), 3000));
        main.findViewById(R.id.iv_profile).performClick();
        // The profile dialog is now the latest one and must show the logged-in user name.
        assertTrue(dialogText().contains("Usuário: cliente"));
        main.findViewById(R.id.iv_support).performClick();
        // The support button must start an activity whose data is the support chat link.
        assertTrue(host.nextStarted().getDataString().startsWith("https://wa.me/55"));
    }

    @Test
    public void theVpnChooserStartsTheDnsService() throws Exception {
        MainActivity main = open("cliente");
        main.findViewById(R.id.iv_vpn).performClick();
        // Picks the second entry of the VPN chooser list.
        dialog().getListView().performItemClick(null, 1, 1);
        Intent permission = shadowOf(main).getNextStartedActivityForResult().intent;
        // The VPN permission request is answered with RESULT_OK by hand, standing in for the
        // user's consent.
        shadowOf(main).receiveResult(permission, Activity.RESULT_OK, null);
        Intent start = shadowOf(host.app).getNextStartedService();
        assertEquals("com.lanvefen.vpn.START", start.getAction());
        // The recorded start intent is delivered to a real service instance, and only then does
        // the service report that it is running.
        ServiceController<DnsVpnService> service = Robolectric.buildService(DnsVpnService.class, start).create().startCommand(0, 1);
        assertTrue(DnsVpnService.isRunning);
        Host.until(() -> false, 400);
        // The wait gives the activity time to label the VPN icon with the active DNS.
        assertEquals("VPN Ativa: " + DnsVpnService.activeDns, main.findViewById(R.id.iv_vpn).getContentDescription());
        // The chosen DNS must also be saved in the VPN preferences.
        assertEquals(DnsVpnService.activeDns, host.app.getSharedPreferences("VPN_PREFS", 0).getString("SELECTED_DNS", ""));
        // Destroying the service keeps it from running on into later tests.
        service.destroy();
    }

    @Test
    public void settingsShowAdultChannelsOnlyAfterThePin() throws Exception {
        MainActivity main = open("cliente");
        main.findViewById(R.id.iv_settings).performClick();
        AlertDialog settings = dialog();
        // The first settings entry opens the PIN dialog.
        settings.getListView().performItemClick(settings.getListView().getChildAt(0), 0, 0);
        Host.until(() -> false, 300);
        for (int id : new int[]{R.id.pin_1, R.id.pin_2, R.id.pin_3, R.id.pin_4}) {
            ((EditText) dialog().findViewById(id)).setText("0");
        }
        // Enters 0000 and confirms; the settings dialog's positive button then applies the change.
        dialog().findViewById(R.id.btn_confirm).performClick();
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.until(() -> false, 100);
        boolean adult = false;
        for (Object category : main.categories) {
            adult |= "Adultos +18".equals(((Category) category).getCategoryName());
        }
        assertTrue(adult);
    }

    @Test
    public void reloadFetchesEverythingAgainAndBackAsksBeforeLeaving() throws Exception {
        MainActivity main = open("cliente");
        List before = AppState.liveStreams;
        main.findViewById(R.id.iv_reload).performClick();
        // Waits for AppState.liveStreams to be replaced; assertNotSame then confirms it is a
        // different list object.
        assertTrue(Host.until(() -> AppState.liveStreams != before, 5000));
        assertNotSame(before, AppState.liveStreams);
        Host.until(() -> false, 300);
        // This test never enters the PIN, so the adult category must stay absent after the reload.
        for (Object category : main.categories) {
            assertNotEquals("Adultos +18", ((Category) category).getCategoryName());
        }
        main.onBackPressed();
        // Back must first show the exit dialog with the app's name instead of finishing at once.
        assertTrue(((TextView) dialog().findViewById(R.id.tv_exit_message)).getText().toString().contains("UniTV Pro"));
        dialog().findViewById(R.id.btn_exit_confirm).performClick();
        assertTrue(main.isFinishing());
        host.close();
        // Closing the host must leave no pending stats task on the activity's handler.
        assertFalse(main.statsHandler.hasCallbacks(main.statsTask));
    }
}

/*
 * Covers the path up to the main screen. It tests the splash loading the reseller config and
 * forwarding to login, the splash refusing a rooted build, login field checks, login across a list
 * of servers, and the full synopsis screen. Each test gets a new Host and an emptied
 * AppState.entries, so the server list comes only from the test or the splash. The login tests put
 * a dead path before the real server so the app must try more than one.
 */
package com.lanvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.unisrvtvpro.R;

import java.util.Arrays;
import java.util.Collections;

import lib.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        // With no entries, a filled-in login has no server to try, which the second half of
        // loginAsksForEmptyFieldsAndForAServer relies on.
        AppState.entries = Collections.emptyList();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void splashLoadsTheResellerConfigThenOpensLogin() throws Exception {
        Activity splash = host.start(new Intent(host.app, SplashActivity.class));
        assertEquals("Versão: 1.0", ((TextView) splash.findViewById(R.id.tv_version)).getText().toString());
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it pops, because nextStarted
        // removes it and a second read would return null.
        assertTrue(Host.until(() -> (next[0] = host.nextStarted()) != null, 5000));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        String self = host.server.baseUrl().replaceAll("/$", "");
        // The splash is expected to fill entries with two servers in order: the base with /dead
        // appended, then the base itself.
        assertEquals(Arrays.asList(self + "/dead", self), AppState.entries);
        assertEquals("UniTV Pro", AppState.appName);
    }

    @Test
    public void splashOnARootedBuildShowsTheReasonAndStays() throws Exception {
        // Build tags containing test-keys are a common rooted-build signal. With them, the splash
        // must put the reason in the version label, start nothing and still be open after a
        // second.
        ShadowBuild.setTags("test-keys");
        Activity splash = host.start(new Intent(host.app, SplashActivity.class));
        Host.until(() -> false, 1000);
        assertTrue(((TextView) splash.findViewById(R.id.tv_version)).getText().toString().contains("root"));
        assertNull(host.nextStarted());
        assertFalse(splash.isFinishing());
    }

    /**
     * Each call starts a new LoginActivity, fills both fields and clicks login without waiting, so
     * callers wait or read the toast themselves.
     */
    private LoginActivity login(String user, String pass) throws Exception {
        LoginActivity login = (LoginActivity) host.start(new Intent(host.app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_user)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(pass);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginAsksForEmptyFieldsAndForAServer() throws Exception {
        // Empty fields are rejected at once with a toast; filled fields with the emptied server
        // list fail at once with the no-server toast.
        login("", "");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Informe o usuário e a senha"));
        login("cliente", "1234");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Nenhum servidor disponível"));
    }

    @Test
    public void wrongPasswordTriesEveryServerThenSaysWhy() throws Exception {
        String self = host.server.baseUrl().replaceAll("/$", "");
        AppState.entries = Arrays.asList(self + "/dead", self);
        LoginActivity login = login("cliente", "errada");
        // isLoggingIn turns false once the attempt has ended. A retryCount of 2 shows that both
        // entries, dead and real, were tried before the wrong-password message.
        assertTrue(Host.until(() -> !login.isLoggingIn, 5000));
        assertEquals(2, login.retryCount);
        assertEquals("Usuário ou senha inválidos ou servidor indisponível.", ShadowToast.getTextOfLatestToast());
        assertNull(host.nextStarted());
    }

    @Test
    public void rightPasswordOnTheSecondServerSavesTheAccountAndOpensMain() throws Exception {
        String self = host.server.baseUrl().replaceAll("/$", "");
        AppState.entries = Arrays.asList(self + "/dead", self);
        login("cliente", "1234");
        Intent[] next = new Intent[1];
        assertTrue(Host.until(() -> (next[0] = host.nextStarted()) != null, 5000));
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        SharedPreferences prefs = host.app.getSharedPreferences("XTREAM_PREFS", 0);
        // The working second entry is the one saved as DNS, together with the status and expiry
        // stored for this account.
        assertEquals(self, prefs.getString("DNS", ""));
        assertEquals("Active", prefs.getString("USER_STATUS", ""));
        assertEquals("4102444800", prefs.getString("USER_EXP_DATE", ""));
    }

    @Test
    public void synopsisShowsItsExtrasAndBackCloses() throws Exception {
        Activity synopsis = host.start(new Intent(host.app, SynopsisFullActivity.class).putExtra("TITLE", "Filme")
                .putExtra("SYNOPSIS", "Uma história.").putExtra("META", "2026"));
        assertEquals("Filme", ((TextView) synopsis.findViewById(R.id.tv_full_title)).getText().toString());
        assertEquals("Uma história.", ((TextView) synopsis.findViewById(R.id.tv_full_synopsis)).getText().toString());
        // A synopsis started with no extras shows an empty meta line.
        assertEquals("", ((TextView) host.start(new Intent(host.app, SynopsisFullActivity.class))
                .findViewById(R.id.tv_full_meta)).getText().toString());
        synopsis.findViewById(R.id.btn_back_synopsis).performClick();
        assertTrue(synopsis.isFinishing());
    }
}

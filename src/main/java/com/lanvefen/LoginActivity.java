/*
 * Login screen that pre-fills saved credentials and reseller code, then authenticates against a
 * list of servers. startLogin calls the API, and onLoginResult handles the callback. On success it
 * stores the server and credentials and opens MainActivity. On failure it moves to the next server
 * until the failure count reaches the number of servers, then shows an error toast. LoginState is
 * built lazily from AppState.entries and tracks the server being tried.
 */
package com.lanvefen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.unisrvtvpro.R;

import java.util.List;

import app.ui.BaseActivity;
import app.ui.DirectLoginClick;
import app.ui.LoginState;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import lib.ApiRepository;
import lib.AppState;
import lib.LazyInitializer;

public final class LoginActivity extends BaseActivity {
    public boolean isLoggingIn;
    /**
     * Counts failed attempts; it is compared with the server count to decide when to stop
     * retrying.
     */
    public int retryCount;
    private LoginState loginState;
    private final Lazy api = LazyKt.lazy(new LazyInitializer(4));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        SharedPreferences prefs = getSharedPreferences("XTREAM_PREFS", MODE_PRIVATE);
        ((EditText) findViewById(R.id.et_user)).setText(prefs.getString("SAVED_USER", ""));
        ((EditText) findViewById(R.id.et_password)).setText(prefs.getString("SAVED_PASS", ""));
        // Zero or less means no code was saved, so the field is left empty.
        int code = prefs.getInt("SAVED_RESELLER_CODE", 0);
        if (code > 0) {
            ((EditText) findViewById(R.id.et_reseller_code)).setText(String.valueOf(code));
        }
        findViewById(R.id.btn_login).setOnClickListener(new DirectLoginClick(this));
    }

    public LoginState getLoginState() {
        // Built on first use, so the server list is copied from AppState.entries at that moment.
        if (loginState == null) {
            loginState = new LoginState();
            loginState.dnsList.addAll(AppState.entries);
        }
        return loginState;
    }

    public void startLogin(String dns, String user, String pass) {
        isLoggingIn = true;
        ((ApiRepository) api.getValue()).authenticate(dns, user, pass, userInfo -> {
            onLoginResult((JsonObject) userInfo, dns, user, pass);
            return Unit.INSTANCE;
        });
    }

    private void onLoginResult(JsonObject userInfo, String dns, String user, String pass) {
        if (userInfo != null) {
            SharedPreferences.Editor editor = getSharedPreferences("XTREAM_PREFS", MODE_PRIVATE).edit();
            editor.putString("DNS", dns);
            editor.putString("USER", user);
            editor.putString("PASS", pass);
            // Account fields from the response go into the same editor, so one apply writes
            // everything together.
            ApiRepository.saveAccount(editor, userInfo);
            editor.apply();
            isLoggingIn = false;
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        LoginState state = getLoginState();
        List<String> servers = state.dnsList;
        retryCount++;
        // With n servers, retrying stops after n counted failures.
        if (retryCount < servers.size()) {
            // Wraps around from the failed server. With three servers and a failure on the last
            // one, indexOf gives 2 and (2+1)%3 is 0, so the first server is tried next. An unknown
            // dns gives -1, which also leads to index 0.
            state.currentDns = servers.get((servers.indexOf(dns) + 1) % servers.size());
            startLogin(state.currentDns, user, pass);
            return;
        }
        isLoggingIn = false;
        state.currentDns = null;
        Toast.makeText(this, "Usuário ou senha inválidos ou servidor indisponível.", Toast.LENGTH_LONG).show();
    }
}

/*
 * Runs the login button: it reads the user and password, and ignores the click while a login is
 * already running. It saves the entered credentials and reseller code to preferences before it
 * picks a server. The server is the login state's current DNS or, if that is empty, the first
 * entry of its DNS list, which is then stored back as current. The retry count is reset and the
 * activity's startLogin is called.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.unisrvtvpro.R;
import com.lanvefen.LoginActivity;

import java.util.List;

public final class DirectLoginClick implements View.OnClickListener {
    private final LoginActivity activity;

    public DirectLoginClick(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Stops repeated taps during a login from starting a second attempt.
        if (activity.isLoggingIn) {
            return;
        }

        String user = ((EditText) activity.findViewById(R.id.et_user)).getText().toString().trim();
        String pass = ((EditText) activity.findViewById(R.id.et_password)).getText().toString().trim();

        if (user.length() == 0 || pass.length() == 0) {
            Toast.makeText(activity, "Informe o usuário e a senha. O ID da revenda é opcional.", Toast.LENGTH_SHORT).show();
            return;
        }

        EditText etReseller = activity.findViewById(R.id.et_reseller_code);
        String rawRes = etReseller.getText().toString().trim();
        // Blank, non-numeric, zero or negative reseller input all end as 1: for example "abc"
        // fails to parse and leaves 0, which becomes 1, "-5" becomes 1, and "42" stays 42.
        int selectedResId = 0;
        if (rawRes.length() != 0) {
            try {
                selectedResId = Integer.parseInt(rawRes);
            } catch (Exception unused) {
            }
        }

        if (selectedResId <= 0) {
            selectedResId = 1;
        }

        // Credentials are saved even when no server is found below; apply writes to disk
        // asynchronously.
        SharedPreferences prefs = activity.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putInt("SAVED_RESELLER_CODE", selectedResId);
        ed.putString("SAVED_USER", user);
        ed.putString("SAVED_PASS", pass);
        ed.apply();

        LoginState state = activity.getLoginState();
        String dnsToUse = state.currentDns;
        if (dnsToUse == null || dnsToUse.length() == 0) {
            List<String> dnsList = state.dnsList;
            if (dnsList.isEmpty()) {
                Toast.makeText(activity, "Nenhum servidor disponível. Verifique a conexão e tente novamente.", Toast.LENGTH_SHORT).show();
                return;
            } else {
                dnsToUse = dnsList.get(0);
                // Storing the fallback as current lets later clicks reuse it without reading the
                // list again.
                state.currentDns = dnsToUse;
            }
        }

        // Clears any count left from an earlier attempt before the new one starts.
        activity.retryCount = 0;
        activity.startLogin(dnsToUse, user, pass);
    }
}

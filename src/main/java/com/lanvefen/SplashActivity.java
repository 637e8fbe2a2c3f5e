/*
 * Runs the startup screen. After setting the layout it checks the environment with SecurityUtils;
 * if the check fails, it passes the block reason to a UiAction on the main thread and stops.
 * Otherwise it shows the version name and loads the background and logo from AppState URLs or
 * bundled drawables. It then launches an ActivityJob coroutine in the activity's lifecycle scope.
 * openNextScreen reads the stored credentials and status from the XTREAM_PREFS file and opens
 * MainActivity or LoginActivity, finishing the splash either way.
 */
package com.lanvefen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.unisrvtvpro.R;

import app.ui.ActivityJob;
import app.ui.BaseActivity;
import app.ui.NavigationGuard;
import app.ui.UiAction;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import lib.AppState;
import lib.LazyInitializer;
import lib.LifecycleHelpers;

public final class SplashActivity extends BaseActivity {

    /**
     * Built lazily: the initializer runs only on the first access to the value.
     */
    public final Lazy coordinator = LazyKt.lazy(new LazyInitializer(11));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Verifica a segurança antes de carregar qualquer coisa
        if (!SecurityUtils.INSTANCE.isEnvironmentSafe(this)) {
            // Captura o motivo do bloqueio, trocando null por texto vazio
            String info = SecurityUtils.getBlockReason(this);
            // A null reason becomes an empty string so UiAction always gets non-null text.
            if (info == null) info = "";

            // Executa a alteração da interface na thread principal
            runOnUiThread(new UiAction(null, info, this, 12));
            // When blocked, no version, background or coroutine is set up.
            return;
        }

        // Exibe a versão do app
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            TextView tvVersion = findViewById(R.id.tv_version);
            tvVersion.setText("Versão: " + version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the version text keeps its layout default and
            // startup goes on.
            e.printStackTrace();
        }

        loadBackgrounds();
        BuildersKt.launch(LifecycleHelpers.getScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ActivityJob(this, null, 17));
    }

    /**
     * Carrega o background e o logo personalizados se houver URL salva, senão os padrões
     */
    public final void loadBackgrounds() {
        ImageView ivSplashBg = findViewById(R.id.splash_bg);
        ImageView ivSplashLogo = findViewById(R.id.splash_logo);

        String customBg = AppState.backgroundUrl;
        // A null or an empty URL both fall back to the bundled drawable.
        if (customBg != null && !customBg.isEmpty()) {
            Glide.getRetriever(this).get(this)
                    .load(customBg)
                    .centerCrop()
                    .into(ivSplashBg);
        } else {
            ivSplashBg.setImageResource(R.drawable.bg_main);
        }

        String customLogo = AppState.logoUrl;
        if (customLogo != null && !customLogo.isEmpty()) {
            // The logo is set visible whatever its source.
            ivSplashLogo.setVisibility(View.VISIBLE);
            Glide.getRetriever(this).get(this)
                    .load(customLogo)
                    .into(ivSplashLogo);
        } else {
            ivSplashLogo.setVisibility(View.VISIBLE);
            ivSplashLogo.setImageResource(R.drawable.uni_logo);
        }
    }

    /**
     * Verifica se deve ir para o Login ou para a Home
     */
    public final void openNextScreen() {
        // While the guard blocks, it returns without navigating, so the splash stays open.
        if (NavigationGuard.isBlocked()) {
            return;
        }

        SharedPreferences prefs = getSharedPreferences("XTREAM_PREFS", MODE_PRIVATE);
        
        String user = prefs.getString("USER", "");
        String pass = prefs.getString("PASS", "");
        String dns = prefs.getString("DNS", "");
        String status = prefs.getString("USER_STATUS", "");

        // User, password and DNS must all be non-empty, and the status must be "Active" in any
        // case: "active" passes, while "Expired" or a missing status goes to login even with saved
        // credentials.
        if (user != null && user.length() > 0 &&
                pass != null && pass.length() > 0 &&
                dns != null && dns.length() > 0 &&
                (status != null && status.equalsIgnoreCase("Active"))) {

            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            // Finishing takes the splash off the back stack, so Back does not return to it.
            finish();

        } else {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }
}

/*
 * Runs environment checks and rewrites service URLs. getBlockReason returns the first matching
 * user-facing message for root, an attached debugger or an unexpected package name, or null when
 * none apply. The other check methods wrap it. blockIfUnsafe shows the message and closes the
 * app's task. resolveUrl moves URLs whose host ends in the checked suffix onto the service base
 * configured in settings.
 */
package com.lanvefen;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.widget.Toast;
import com.unisrvtvpro.R;
import java.io.File;
import okhttp3.HttpUrl;

public final class SecurityUtils {
    public static final SecurityUtils INSTANCE = new SecurityUtils();
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su"};

    private SecurityUtils() {
    }

    public boolean isEnvironmentSafe(Activity activity) {
        return getBlockReason(activity) == null;
    }

    public static String getBlockReason(Activity activity) {
        for (String path : SU_PATHS) {
            // The device counts as rooted if any listed su binary exists or the build tags contain
            // test-keys.
            if (new File(path).exists() || Build.TAGS != null && Build.TAGS.contains("test-keys")) {
                return "Dispositivo com root detectado. O aplicativo n\u00e3o pode ser usado neste aparelho.";
            }
        }
        if (Debug.isDebuggerConnected()) {
            return "Depurador conectado. Desconecte-o para usar o aplicativo.";
        }
        if (!INSTANCE.verifyIntegrity(activity)) {
            return "Aplicativo modificado. Instale a vers\u00e3o original.";
        }
        return null;
    }

    public boolean blockIfUnsafe(Activity activity) {
        String reason = getBlockReason(activity);
        if (reason == null) {
            return false;
        }
        Toast.makeText(activity, reason, Toast.LENGTH_LONG).show();
        // finishAffinity closes this activity and every activity below it in the same task.
        activity.finishAffinity();
        return true;
    }

    public boolean verifyIntegrity(Activity activity) {
        // Integrity here means only that the running package name equals the expected one.
        return "com.unisrvtvpro".equals(activity.getPackageName());
    }

    public static boolean isEnvironmentCompromised(Activity activity) {
        return !INSTANCE.isEnvironmentSafe(activity);
    }

    public String resolveUrl(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        // Null or unparseable URLs, and URLs on any other host, are returned unchanged.
        if (parsed == null || !parsed.host().endsWith(".example")) {
            return url;
        }
        UnitVApp app = UnitVApp.instance;
        // A service URL saved in APP_SETTINGS takes precedence over the bundled string resource.
        String base = app.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getString("SERVICE_URL", app.getString(R.string.service_url));
        // The trailing slash is dropped because encodedPath starts with "/"; base "X/", path
        // "/api/list" and query "p=1" give "X/api/list?p=1".
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String query = parsed.encodedQuery();
        return base + parsed.encodedPath() + (query == null ? "" : "?" + query);
    }
}

/*
 * Returns ANDROID_ID when the system gives a non-empty one, else a random UUID created once and
 * saved under DEVICE_ID in XTREAM_PREFS, so later calls return the same value until app data is
 * cleared.
 */
package lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import java.util.UUID;

public final class AppUtils {
    private AppUtils() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE);
        id = prefs.getString("DEVICE_ID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("DEVICE_ID", id).apply();
        }
        return id;
    }
}

/*
 * Debounces navigation. isBlocked returns true for a call that comes within 1000 ms of the last
 * allowed one under the same application instance; otherwise it records this call and returns
 * false.
 */
package app.ui;

import android.os.SystemClock;

import com.lanvefen.UnitVApp;

public final class NavigationGuard {
    private static boolean navigated;
    private static Object launch;
    private static long navigatedAt;

    public static boolean isBlocked() {
        long now = SystemClock.uptimeMillis();
        // A UnitVApp.instance different from the recorded one never blocks.
        if (navigated && launch == UnitVApp.instance && now - navigatedAt < 1000L) {
            return true;
        }
        navigated = true;
        launch = UnitVApp.instance;
        navigatedAt = now;
        return false;
    }
}

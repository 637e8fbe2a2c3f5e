/*
 * Builds a fresh host environment for each test. It starts the local server from the JSON data
 * file and points the app's service setting at it, and it can store a logged-in account. It builds
 * activities from intents and advances the main looper. Tests create a Host in @Before and must
 * call close in @After; close tears down every activity it started and resets the static app state
 * and the licence flag, so the next test does not inherit them.
 */
package com.lanvefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.AppHelpers;
import lib.AppState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** Plays the Android host's part: the server stand-in, the service setting, starting activities, the looper. */
final class Host {
    final StandInServer server;
    final Application app = RuntimeEnvironment.getApplication();

    Host() throws Exception {
        server = StandInServer.start(0, Paths.get("stubs/server/data.json"));
        app.getSharedPreferences("APP_SETTINGS", 0).edit().putString("SERVICE_URL", server.baseUrl()).commit();
    }

    void login(String user, String pass) {
        app.getSharedPreferences("XTREAM_PREFS", 0).edit().putString("DNS", server.baseUrl().replaceAll("/$", ""))
                .putString("USER", user).putString("PASS", pass).putString("USER_STATUS", "Active").commit();
    }

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @SuppressWarnings("unchecked")
    Activity start(Intent intent) throws Exception {
        // The activity class is read from the intent's component, so the intent must be explicit;
        // an implicit intent has a null component and this line throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start, resume and visible, so it is laid out
        // when returned. The controller is kept so close can pause, stop and destroy it.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    void close() {
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
        AppState.dataLoaded = false;
        MainActivity.currentStream = null;
        AppHelpers.setAccess(false, null);
        server.stop();
    }

    /** Lets up to millis pass on the main looper until cond holds, giving background threads as much real time to answer. */
    static boolean until(BooleanSupplier cond, long millis) throws InterruptedException {
        // Each 25 ms step runs the main-thread tasks due in simulated time, checks cond, then
        // sleeps 25 ms of real time. For example, millis 3000 allows 120 checks, and until(() ->
        // false, n) simply lets n ms pass.
        for (long waited = 0; waited < millis; waited += 25) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (cond.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    Intent nextStarted() {
        // Removes and returns the oldest started intent not yet read, or null when none is queued.
        return shadowOf(app).getNextStartedActivity();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only shown, non-empty TextViews count, collected in depth-first order. Children of a
        // hidden group fail isShown, so their text is left out.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}

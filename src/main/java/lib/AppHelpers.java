/*
 * Holds a process-wide access flag and message, starting as blocked with a checking message. One
 * registered observer is told on the main thread whenever setAccess changes either value.
 */
package lib;

import android.os.Handler;
import android.os.Looper;
import com.lanvefen.MainActivity;
import java.util.Objects;

public final class AppHelpers {
    private static boolean allowed;
    private static String message = "Verificando dispositivo...";
    private static PlaybackAccessCallback observer;

    private AppHelpers() {
    }

    public static void observeAccess(MainActivity activity, PlaybackAccessCallback callback) {
        // Only one observer is kept; a later registration replaces the earlier one.
        observer = callback;
    }

    public static boolean isBlocked(MainActivity activity) {
        return !allowed;
    }

    public static String blockedMessage(MainActivity activity) {
        return message;
    }

    public static void setAccess(boolean allowed, String message) {
        // A blank message is replaced with "" when allowed and with the default denial text when
        // blocked. Only a change of flag or final text notifies, so calling setAccess(true, null)
        // twice notifies once. The callback runs inline on the main thread and is posted there
        // from any other thread.
        String text = message != null && !message.trim().isEmpty() ? message
                : allowed ? "" : "Dispositivo n\u00e3o autorizado.";
        boolean changed = AppHelpers.allowed != allowed || !Objects.equals(AppHelpers.message, text);
        AppHelpers.allowed = allowed;
        AppHelpers.message = text;
        PlaybackAccessCallback callback = observer;
        if (!changed || callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.invoke();
        } else {
            new Handler(Looper.getMainLooper()).post(callback::invoke);
        }
    }
}

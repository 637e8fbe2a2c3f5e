/*
 * Handles the parsed result of two account requests, chosen by index. Index 0 stores the support
 * contact and the pending notification message, and any other index saves account fields through
 * ApiRepository. Both then refresh one part of the main screen. A result that is null or not a
 * JSON object skips the storing, but the refresh still runs.
 */
package lib;

import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvefen.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class PrefsCallback implements Function1<Object, Unit> {
    public final SharedPreferences prefs;
    public final MainActivity activity;
    public final int index;

    public PrefsCallback(SharedPreferences prefs, MainActivity activity, int index) {
        this.prefs = prefs;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public Unit invoke(Object result) {
        // Anything that is not a JsonObject, including the null that ResponseCallback passes on
        // failure, becomes null, so both branches skip parsing.
        JsonObject json = result instanceof JsonObject ? (JsonObject) result : null;
        switch (index) {
            case 0:
                if (json != null) {
                    JsonElement whatsapp = json.get("support_whatsapp");
                    // A missing, JSON-null or blank value keeps the contact stored earlier instead
                    // of replacing it with nothing.
                    if (whatsapp != null && !whatsapp.isJsonNull() && !StringsKt.isBlank(whatsapp.getAsString())) {
                        prefs.edit().putString("SUPPORT_WHATSAPP", whatsapp.getAsString()).apply();
                        AppState.supportWhatsapp = whatsapp.getAsString();
                    }
                    JsonElement message = json.get("message");
                    // A missing or JSON-null message clears the pending notification before the
                    // badge is refreshed.
                    AppState.pendingNotification = message == null || message.isJsonNull() ? null : message.getAsString();
                }
                activity.updateNotificationBadge();
                break;
            default:
                if (json != null) {
                    // One editor collects every account field, so they are applied together.
                    SharedPreferences.Editor editor = prefs.edit();
                    ApiRepository.saveAccount(editor, json);
                    editor.apply();
                }
                activity.updateRenewalBanner();
                break;
        }
        return Unit.INSTANCE;
    }
}

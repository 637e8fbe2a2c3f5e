/*
 * Receives a programme-guide result and writes it into two text views. A JsonObject fills the
 * title and its start and end time. Anything else, null included, shows a no-information message.
 */
package lib;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvefen.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EpgCallback implements Function1<Object, Unit> {
    public final MainActivity activity;
    public final TextView current;
    public final TextView time;

    public EpgCallback(MainActivity activity, TextView current, TextView time, int index) {
        this.activity = activity;
        this.current = current;
        this.time = time;
    }


    @Override
    public Unit invoke(Object result) {
        if (result instanceof JsonObject) {
            JsonObject programme = (JsonObject) result;
            current.setText(ApiRepository.text(programme, "title", ""));
            // The time view may be null; only the title view is required.
            if (time != null) {
                // The start and end fields are joined with " - ", so values 20:00 and 21:00 give
                // "20:00 - 21:00".
                time.setText(ApiRepository.text(programme, "start", "") + " - " + ApiRepository.text(programme, "end", ""));
            }
        } else {
            current.setText("Sem informa\u00e7\u00e3o de programa\u00e7\u00e3o");
            if (time != null) {
                time.setText("");
            }
        }
        // Returns Unit to meet the Function1 contract.
        return Unit.INSTANCE;
    }
}

/*
 * Serves two kinds of dialog button, chosen by index. Index 5 checks a PIN typed into a row of
 * EditText fields. Any other index, including the 0 set by the four-argument constructor, applies
 * a football filter. Each constructor fills only the fields its own branch reads and leaves the
 * rest null, so a listener must be built with the constructor that matches its use.
 */
package lib;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvefen.MainActivity;

import java.util.List;

public final class ActionClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String key;
    public final FilterSelection selection;
    public final TextView button;
    public final List pinFields;
    public final AlertDialog dialog;
    public final PinCallback callback;
    public final int index;

    public ActionClickListener(MainActivity activity, String key, FilterSelection selection, TextView button) {
        this.activity = activity;
        this.key = key;
        this.selection = selection;
        this.button = button;
        this.pinFields = null;
        this.dialog = null;
        this.callback = null;
        this.index = 0;
    }

    public ActionClickListener(List pinFields, MainActivity activity, AlertDialog dialog, PinCallback callback, int index) {
        this.activity = activity;
        this.key = null;
        this.selection = null;
        this.button = null;
        this.pinFields = pinFields;
        this.dialog = dialog;
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 5:
                // The PIN is the texts of the fields joined in list order. An empty field adds
                // nothing, so three digits typed into four boxes are compared as a three-character
                // string.
                StringBuilder pin = new StringBuilder();
                for (Object field : pinFields) {
                    pin.append(((EditText) field).getText());
                }
                // When no PIN has been saved, the typed digits are compared against 0000.
                String saved = activity.getSharedPreferences("XTREAM_PREFS", Context.MODE_PRIVATE).getString("PARENTAL_PIN", "0000");
                if (pin.toString().equals(saved)) {
                    dialog.dismiss();
                    callback.onPinVerified();
                    return;
                }
                Toast.makeText(activity, "PIN incorreto", Toast.LENGTH_SHORT).show();
                // On a wrong PIN every field is cleared and focus returns to the first one, ready
                // for another attempt.
                for (Object field : pinFields) {
                    ((EditText) field).setText("");
                }
                ((EditText) pinFields.get(0)).requestFocus();
                return;
            default:
                activity.footballFilter = key;
                selection.select(button);
                activity.filterFootballMatches();
        }
    }
}

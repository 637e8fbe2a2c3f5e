/*
 * Moves focus from one PIN field to the next when a character is entered.
 */
package lib;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.List;

public final class PinTextWatcher implements TextWatcher {
    public final int fieldIndex;
    public final List fields;

    public PinTextWatcher(int fieldIndex, int index, List fields) {
        this.fieldIndex = fieldIndex;
        this.fields = fields;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires only when the field holds exactly one character. The last field has no next field
        // and keeps focus, so with 4 fields, index 3 stays put.
        if (s.length() == 1 && fieldIndex + 1 < fields.size()) {
            ((View) fields.get(fieldIndex + 1)).requestFocus();
        }
    }
}

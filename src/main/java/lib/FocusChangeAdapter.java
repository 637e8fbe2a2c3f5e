/*
 * Runs a league filter handler whenever the view it is attached to gains focus; losing focus is
 * ignored.
 */
package lib;

import android.view.View;

public final class FocusChangeAdapter implements View.OnFocusChangeListener {
    public final LeagueFilterHandler handler;

    public FocusChangeAdapter(LeagueFilterHandler handler, int index) {
        this.handler = handler;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            handler.invoke();
        }
    }
}

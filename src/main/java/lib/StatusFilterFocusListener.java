/*
 * Makes focusing a filter button act like clicking it. Gaining focus runs an ActionClickListener
 * built from the same activity, key, selection and button; losing focus does nothing.
 */
package lib;

import android.view.View;
import android.widget.TextView;

import com.lanvefen.MainActivity;

public final class StatusFilterFocusListener implements View.OnFocusChangeListener {
    public final ActionClickListener click;

    public StatusFilterFocusListener(MainActivity activity, String key, FilterSelection selection, TextView button) {
        this.click = new ActionClickListener(activity, key, selection, button);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            click.onClick(v);
        }
    }
}

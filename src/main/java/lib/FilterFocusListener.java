/*
 * Applies a football filter button as soon as it gains focus. It delegates to a
 * FilterClickListener built with the same activity, selection and button, and losing focus does
 * nothing.
 */
package lib;

import android.view.View;
import android.widget.TextView;

import com.lanvefen.MainActivity;

public final class FilterFocusListener implements View.OnFocusChangeListener {
    public final FilterClickListener click;

    public FilterFocusListener(MainActivity activity, FilterSelection selection, TextView button, int index) {
        this.click = new FilterClickListener(activity, selection, button, 2);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            click.onClick(v);
        }
    }
}

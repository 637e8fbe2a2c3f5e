/*
 * Click handler for a football filter button. It resets the activity's football filter key to
 * "all", marks the given button as the selected one, then refilters the match list.
 */
package lib;

import android.view.View;
import android.widget.TextView;

import com.lanvefen.MainActivity;

public final class FilterClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final FilterSelection selection;
    public final TextView button;

    public FilterClickListener(MainActivity activity, FilterSelection selection, TextView button, int index) {
        this.activity = activity;
        this.selection = selection;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        activity.footballFilter = "all";
        selection.select(button);
        // Runs last, after the key and the selection state are already set.
        activity.filterFootballMatches();
    }
}

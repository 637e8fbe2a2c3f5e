/*
 * Holds the football filter buttons so that one of them, or one league row, can be shown as
 * selected while every other one is cleared.
 */
package lib;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvefen.MainActivity;
import com.unisrvtvpro.R;

public final class FilterSelection {
    public final TextView all;
    public final View tomorrow;
    public final TextView live;
    public final TextView finished;
    public final MainActivity activity;

    public FilterSelection(TextView all, View tomorrow, TextView live, TextView finished, MainActivity activity, int index) {
        this.all = all;
        this.tomorrow = tomorrow;
        this.live = live;
        this.finished = finished;
        this.activity = activity;
    }

    /**
     * Sets the selected state on each of the four buttons, true only for the chosen view. Null
     * buttons are skipped.
     */
    public void select(View chosen) {
        for (View button : new View[]{all, tomorrow, live, finished}) {
            if (button != null) {
                button.setSelected(button == chosen);
            }
        }
        // League rows are looked up on every call, so rows added later are covered too. A missing
        // container is skipped, and a row is selected only if it is the chosen view.
        LinearLayout leagues = (LinearLayout) activity.findViewById(R.id.container_football_leagues);
        if (leagues != null) {
            for (int i = 0; i < leagues.getChildCount(); i++) {
                leagues.getChildAt(i).setSelected(leagues.getChildAt(i) == chosen);
            }
        }
    }
}

/*
 * Applies one league as the football filter. It stores the league key in the activity, clears the
 * status buttons, marks only its own row among the league rows and refilters.
 */
package lib;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvefen.MainActivity;

public final class LeagueFilterHandler {
    public final MainActivity activity;
    public final String key;
    public final TextView all;
    public final TextView live;
    public final TextView finished;
    public final LinearLayout llLeagues;
    public final LinearLayout row;

    public LeagueFilterHandler(MainActivity activity, String key, TextView all, TextView live, TextView finished, LinearLayout llLeagues,
            LinearLayout row) {
        this.activity = activity;
        this.key = key;
        this.all = all;
        this.live = live;
        this.finished = finished;
        this.llLeagues = llLeagues;
        this.row = row;
    }

    public void invoke() {
        // The key is stored first; filterFootballMatches is called only at the end.
        activity.footballFilter = key;
        // Only these three views are cleared; the tomorrow view held by FilterSelection is not
        // part of this handler.
        for (View button : new View[]{all, live, finished}) {
            if (button != null) {
                button.setSelected(false);
            }
        }
        // Selection goes by view identity, so only the matching child row ends up selected.
        for (int i = 0; i < llLeagues.getChildCount(); i++) {
            llLeagues.getChildAt(i).setSelected(llLeagues.getChildAt(i) == row);
        }
        activity.filterFootballMatches();
    }
}

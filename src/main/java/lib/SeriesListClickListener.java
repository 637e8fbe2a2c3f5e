/*
 * Handles clicks on cards backed by a list. Index 4 opens the adult search screen, first asking
 * for the parental PIN unless this activity has already unlocked it. Any other index opens a
 * series from the list.
 */
package lib;

import android.content.Intent;
import android.view.View;

import com.lanvefen.MainActivity;
import com.lanvefen.SearchActivity;
import com.lanvefen.SeriesStream;

import java.util.List;

public final class SeriesListClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final List list;
    public final int index;

    public SeriesListClickListener(MainActivity activity, List list, int index) {
        this.activity = activity;
        this.list = list;
        this.index = index;
    }

    private void openAdult() {
        // Opens the search screen in its adult mode, with a fixed title.
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra("SEARCH_TYPE", "adult");
        intent.putExtra("SEARCH_TITLE", "Adultos");
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 4:
                if (activity.parentalUnlocked) {
                    openAdult();
                } else {
                    // The unlock flag is set only when the dialog runs this callback. After that,
                    // later clicks open the search screen without asking again.
                    activity.showParentalPinDialog(() -> {
                        activity.parentalUnlocked = true;
                        openAdult();
                    });
                }
                return;
            default:
                // Card N of the anime row shows entry N, entry 0 being the banner.
                activity.openSeriesDetails((SeriesStream) list.get(index + 1));
        }
    }
}

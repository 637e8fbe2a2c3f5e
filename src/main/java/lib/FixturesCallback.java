/*
 * Receives the fixture list for one football request. If that request is still the latest, it
 * stores the list, rebuilds the league filters and refreshes the football screen.
 */
package lib;

import android.view.View;

import com.lanvefen.MainActivity;

import java.util.Collections;
import java.util.List;

public final class FixturesCallback {
    public final long requestId;
    public final MainActivity activity;

    public FixturesCallback(int index, long requestId, MainActivity activity) {
        this.requestId = requestId;
        this.activity = activity;
    }

    public void onResult(List list) {
        // An answer to an older request is dropped, so a quick reload shows only the latest one.
        if (requestId != activity.footballRequestId) {
            return;
        }
        // The loading spinner is hidden only for the current request, so a stale answer cannot
        // hide it early.
        activity.pbFootballLoading.setVisibility(View.GONE);
        // A null list becomes an empty one, so the later calls and the isEmpty check never see
        // null.
        activity.footballMatches = list == null ? Collections.emptyList() : list;
        // League filters come from the whole stored list, and only after that is the current
        // filter applied.
        activity.buildLeagueFilters(activity.footballMatches);
        activity.filterFootballMatches();
        if (activity.footballMatches.isEmpty()) {
            activity.tvFootballEmpty.setText("Nenhuma partida encontrada para hoje.");
            activity.tvFootballEmpty.setVisibility(View.VISIBLE);
        }
    }
}

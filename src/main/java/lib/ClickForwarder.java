/*
 * Forwards each click to the held LeagueFilterHandler by calling its invoke, without looking at
 * the clicked view.
 */
package lib;

import android.view.View;

public final class ClickForwarder implements View.OnClickListener {
    public final LeagueFilterHandler handler;

    public ClickForwarder(LeagueFilterHandler handler, int index) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.invoke();
    }
}

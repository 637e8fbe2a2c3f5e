/*
 * Opens the details screen for the one series captured at construction when its view is clicked;
 * each card gets its own listener.
 */
package lib;

import android.view.View;

import com.lanvefen.MainActivity;
import com.lanvefen.SeriesStream;

public final class SeriesClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final SeriesStream series;

    public SeriesClickListener(MainActivity activity, SeriesStream series, int index) {
        this.activity = activity;
        this.series = series;
    }

    @Override
    public void onClick(View v) {
        activity.openSeriesDetails(series);
    }
}

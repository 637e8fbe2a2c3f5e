/*
 * Click handler that passes the movie it was created with to the activity's openMovieDetails.
 */
package lib;

import android.view.View;

import com.lanvefen.MainActivity;
import com.lanvefen.VodStream;

public final class MovieClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final VodStream movie;

    public MovieClickListener(MainActivity activity, VodStream movie, int index) {
        this.activity = activity;
        this.movie = movie;
    }

    @Override
    public void onClick(View v) {
        activity.openMovieDetails(movie);
    }
}

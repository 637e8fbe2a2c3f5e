/*
 * Receives the retro game catalogue. On success it stores the list on the activity, marks it
 * loaded, hides the spinner and applies the current filter. An error status, a missing body or a
 * network failure shows the failure message instead.
 */
package lib;

import android.view.View;

import com.lanvefen.MainActivity;
import com.lanvefen.RetroGame;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RetroGamesCallback implements Callback<List<RetroGame>> {
    public final MainActivity activity;

    public RetroGamesCallback(MainActivity activity, int index) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<List<RetroGame>> call, Response<List<RetroGame>> response) {
        List<RetroGame> games = response.body();
        if (!response.isSuccessful() || games == null) {
            // Reuses the failure path with a null throwable, which onFailure never reads.
            onFailure(call, null);
            return;
        }
        activity.retroGames = games;
        // TabClickListener checks this flag, so the games are not fetched again on later visits to
        // the tab.
        activity.retroLoaded = true;
        activity.pbRetroLoading.setVisibility(View.GONE);
        activity.filterRetroGames();
    }

    @Override
    public void onFailure(Call<List<RetroGame>> call, Throwable t) {
        activity.pbRetroLoading.setVisibility(View.GONE);
        activity.tvRetroEmpty.setText("N\u00e3o foi poss\u00edvel carregar os jogos.");
        activity.tvRetroEmpty.setVisibility(View.VISIBLE);
    }
}

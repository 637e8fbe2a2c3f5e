/*
 * Reacts to the shared player's callbacks for the main screen: shows the loading spinner while the
 * state is 2, resets the retry counter when it reaches 3, and moves on to the next stream after
 * any playback error.
 */
package lib;

import android.view.View;

import com.lanvefen.MainActivity;

public final class PlayerEventListener implements StreamPlayer.Listener {
    public final MainActivity activity;

    public PlayerEventListener(MainActivity activity, int index) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        activity.playerLoading.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        if (state == 3) {
            activity.retryCount = 0;
        }
    }

    @Override
    public void onPlayerError(Exception error) {
        activity.skipToNextStream(true);
    }
}

/*
 * Deferred playback step that starts a channel, passing its auto-skip flag along. It plays only if
 * the activity is neither finishing nor destroyed at the time it runs.
 */
package lib;

import com.lanvefen.LiveStream;
import com.lanvefen.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlaybackAccessCallback implements Function0<Unit> {
    public final MainActivity activity;
    public final LiveStream channel;
    public final boolean isAutoSkip;

    public PlaybackAccessCallback(MainActivity activity, LiveStream channel, boolean isAutoSkip) {
        this.activity = activity;
        this.channel = channel;
        this.isAutoSkip = isAutoSkip;
    }

    @Override
    public Unit invoke() {
        // Without this check, a late call would start playback on an activity that is closing or
        // already gone.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.playChannel(channel, isAutoSkip);
        }
        return Unit.INSTANCE;
    }
}

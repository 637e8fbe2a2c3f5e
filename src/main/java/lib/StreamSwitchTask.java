/*
 * Plays the live channel captured at construction when run, calling playChannel with true as its
 * second argument.
 */
package lib;

import com.lanvefen.LiveStream;
import com.lanvefen.MainActivity;

public final class StreamSwitchTask implements Runnable {
    public final MainActivity activity;
    public final LiveStream stream;

    public StreamSwitchTask(MainActivity activity, LiveStream stream, int index) {
        this.activity = activity;
        this.stream = stream;
    }

    @Override
    public void run() {
        activity.playChannel(stream, true);
    }
}

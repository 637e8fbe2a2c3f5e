// Stand-in for media3 ExoPlayer: a playback state machine that opens the item's stream to decide READY or error; nothing is decoded.
package lib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * READY here only means the stream opened and up to 188 bytes were read; nothing is decoded or
 * played, so ENDED never comes, and errors are plain exceptions where ExoPlayer gives
 * PlaybackException.
 */
public final class StreamPlayer {
    public interface Listener {
        default void onPlaybackStateChanged(int state) {}

        default void onPlayerError(Exception error) {}
    }

    private static final ExecutorService OPENER = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "stream-opener");
        thread.setDaemon(true);
        return thread;
    });
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();
    public final MediaTimeline.Window window = new MediaTimeline.Window();
    private final MediaSourceFactory sources;
    private final Handler main = new Handler(Looper.getMainLooper());
    private MediaEntry item;
    private int state = 1;
    /** Bumped by every load, stop and release, so a late open result of an older load is ignored. */
    private int session;
    private boolean playWhenReady;
    private float speed = 1f;

    StreamPlayer(MediaSourceFactory sources) {
        this.sources = sources;
    }

    public boolean isPlaying() {
        return state == 3 && playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * No callback fires here; ExoPlayer reports onPlayWhenReadyChanged and onIsPlayingChanged.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public float getPlaybackSpeed() {
        return speed;
    }

    /**
     * Any value is stored; ExoPlayer rejects speeds not above zero.
     */
    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public MediaTimeline getCurrentTimeline() {
        return new MediaTimeline(item);
    }

    public int getCurrentMediaItemIndex() {
        return 0;
    }

    /** A prepared player switches to the new item at once; an idle one waits for prepare(). */
    public void setMediaItem(MediaEntry entry) {
        item = entry;
        if (state != 1) {
            load();
        }
    }

    public void prepare() {
        if (state == 1 && item != null) {
            load();
        }
    }

    public void stop() {
        session++;
        setState(1);
    }

    public void release() {
        session++;
        state = 1;
        listeners.clear();
    }

    private void load() {
        int id = ++session;
        setState(2);
        Uri uri = item.localConfig.uri;
        SourceFactory factory = sources.dataSourceFactory;
        OPENER.execute(() -> {
            Exception failure = null;
            try (InputStream in = factory.open(uri)) {
                in.read(new byte[188]);
            } catch (Exception e) {
                failure = e;
            }
            Exception error = failure;
            main.post(() -> {
                if (id != session) {
                    return;
                }
                if (error == null) {
                    setState(3);
                } else {
                    setState(1);
                    emit(listener -> listener.onPlayerError(error));
                }
            });
        });
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            emit(listener -> listener.onPlaybackStateChanged(newState));
        }
    }

    private void emit(Consumer<Listener> call) {
        main.post(() -> {
            for (Listener listener : listeners) {
                call.accept(listener);
            }
        });
    }
}

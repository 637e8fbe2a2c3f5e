// Stand-in for media3 ExoPlayer.Builder: builds a StreamPlayer over a media source factory.
package lib;

import android.content.Context;

public final class PlayerBuilder {
    private final Context context;
    private MediaSourceFactory sources;

    public PlayerBuilder(Context context) {
        this.context = context;
    }

    public PlayerBuilder setMediaSourceFactory(MediaSourceFactory sources) {
        this.sources = sources;
        return this;
    }

    /**
     * Load control is ignored; ExoPlayer.Builder uses it for buffering.
     */
    public PlayerBuilder setLoadControl(BufferLoadControl loadControl) {
        return this;
    }

    public StreamPlayer build() {
        return new StreamPlayer(sources != null ? sources : new MediaSourceFactory(context));
    }
}

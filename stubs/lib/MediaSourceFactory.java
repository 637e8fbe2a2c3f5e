// Stand-in for media3 DefaultMediaSourceFactory: the data source the player opens streams through.
package lib;

import android.content.Context;

public final class MediaSourceFactory {
    public SourceFactory dataSourceFactory = new CachedSourceFactory(null);
    public final SourceFactoryLoader loader = new SourceFactoryLoader();

    public MediaSourceFactory(Context context) {
        loader.dataSourceFactory = dataSourceFactory;
    }
}

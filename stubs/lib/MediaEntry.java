// Stand-in for media3 MediaItem: a stream address.
package lib;

import android.net.Uri;

public final class MediaEntry {
    public final LocalConfig localConfig;

    private MediaEntry(LocalConfig localConfig) {
        this.localConfig = localConfig;
    }

    public static MediaEntry fromUri(String uri) {
        return new MediaEntry(new LocalConfig(Uri.parse(uri)));
    }
}

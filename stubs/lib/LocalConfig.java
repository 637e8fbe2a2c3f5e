// Stand-in for media3 MediaItem.LocalConfiguration: the item's URI.
package lib;

import android.net.Uri;

public final class LocalConfig {
    public final Uri uri;

    public LocalConfig(Uri uri) {
        this.uri = uri;
    }
}

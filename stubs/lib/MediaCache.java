// Stand-in for media3 SimpleCache: the cache folder.
package lib;

import java.io.File;

public final class MediaCache {
    public final File dir;

    public MediaCache(File dir) {
        this.dir = dir;
    }
}

// Stand-in for media3 DataSource.Factory: opens a stream.
package lib;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface SourceFactory {
    InputStream open(Uri uri) throws IOException;
}

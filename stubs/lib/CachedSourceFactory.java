// Stand-in for media3 CacheDataSource.Factory: opens the stream over HTTP (the player reads only a few bytes, so nothing is cached).
package lib;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class CachedSourceFactory implements SourceFactory {
    public CachedSourceFactory(MediaCache cache) {}

    @Override
    public InputStream open(Uri uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " " + uri);
        }
        return connection.getInputStream();
    }
}

// Stand-in for Glide's RequestBuilder: loads a URL into an ImageView off the main thread, through the memory cache.
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * No disk cache here, unlike Glide.
 */
public final class ImageRequest {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, task -> {
        Thread thread = new Thread(task, "image-loader");
        thread.setDaemon(true);
        return thread;
    });
    private final Glide glide;
    private final String url;
    private int placeholder;
    private int width;
    private int height;
    private boolean centerCrop;

    public ImageRequest(Glide glide, String url) {
        this.glide = glide;
        this.url = url;
    }

    public ImageRequest placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    /**
     * Ignored here; in Glide it makes animated images decode as still ones.
     */
    public ImageRequest dontAnimate() {
        return this;
    }

    /**
     * Only sets the view's scale type; Glide crops the bitmap itself.
     */
    public ImageRequest centerCrop() {
        centerCrop = true;
        return this;
    }

    /**
     * Ignored here; Glide uses it to keep bitmaps out of hardware memory.
     */
    public ImageRequest disallowHardwareConfig() {
        return this;
    }

    public ImageRequest override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public void into(ImageView view) {
        glide.pending.remove(view);
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String key = url + "@" + width + "x" + height;
        Bitmap cached = url == null ? null : glide.memoryCache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        glide.pending.put(view, this);
        Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(() -> {
            Bitmap bitmap = fetch();
            main.post(() -> {
                if (bitmap != null) {
                    glide.memoryCache.put(key, bitmap);
                }
                if (glide.pending.get(view) == this) {
                    glide.pending.remove(view);
                    if (bitmap != null) {
                        view.setImageBitmap(bitmap);
                    }
                }
            });
        });
    }

    private Bitmap fetch() {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            byte[] data;
            try (InputStream in = connection.getInputStream()) {
                data = in.readAllBytes();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // override only selects a power-of-two sample size here, not Glide's exact resize.
            if (width > 0 && height > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                while (options.outWidth / (options.inSampleSize * 2) >= width
                        && options.outHeight / (options.inSampleSize * 2) >= height) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            return null;
        }
    }
}

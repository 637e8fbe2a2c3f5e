// Stand-in for Glide: the image loader's entry point, holding the in-memory bitmap cache and each view's latest request.
package com.bumptech.glide;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

import app.ui.ImageRequest;

public final class Glide {
    private static Glide instance;
    public final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8192)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount() / 1024;
        }
    };
    /** Main thread only: a view's load lands only while its request is still the one here. */
    public final Map<ImageView, ImageRequest> pending = new WeakHashMap<>();
    final RequestManager requestManager = new RequestManager(this);
    private final RequestManagerRetriever retriever = new RequestManagerRetriever();

    public static synchronized Glide get(Context context) {
        if (instance == null) {
            instance = new Glide();
        }
        return instance;
    }

    public static RequestManagerRetriever getRetriever(Context context) {
        return get(context).retriever;
    }

    public void clearMemory() {
        memoryCache.evictAll();
    }

    public void trimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            clearMemory();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
            memoryCache.trimToSize(memoryCache.maxSize() / 2);
        }
    }
}

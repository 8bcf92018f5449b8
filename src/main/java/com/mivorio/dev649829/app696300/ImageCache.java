/*
 * Lazily builds one process-wide LruCache whose budget is counted in kilobytes. getBitmap returns
 * a hit at once or starts the caller's ImageLoadTask. That task decodes off the main thread and
 * calls put, so the view receives its image later.
 */
package com.mivorio.dev649829.app696300;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's memory cache of decoded thumbnails, keyed by asset path.
 */
public final class ImageCache {
    private static ImageCache instance = null;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(int maxKilobytes) {
        cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                // Counted in kilobytes to match maxKilobytes, so eviction follows memory use
                // rather than entry count.
                return drawable.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // An eighth of the memory the system gives the app.
            int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            // Example: a memory class of 64 (MB) gives 64 * 1024 / 8 = 8192 KB.
            instance = new ImageCache(memoryClass * 1024 / 8);
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail for path, or null after starting task, which decodes it into
     * this cache.
     */
    public BitmapDrawable getBitmap(String path, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            task.execute(this);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}

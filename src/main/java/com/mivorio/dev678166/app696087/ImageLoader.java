/*
 * Loads bitmaps from the app's assets through a process-wide, 32-entry LRU cache. A hit is
 * returned at once; a miss is decoded on AsyncTask's thread pool and posted back to the main
 * looper, where it is cached and handed to the ImageLoadTask. Only that main-thread post touches
 * the task, so views are always updated on the UI thread.
 */
package com.mivorio.dev678166.app696087;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;

/** Reads asset images off the main thread and keeps the drawables it has read. One per app. */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The default sizeOf counts each entry as one, so 32 means 32 drawables, not bytes.
     */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(32);

    private ImageLoader(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        // A different application context replaces the loader, and its cache with it.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Returns the drawable at once when it has been read before. Otherwise reads it in the
     * background, hands it to the task on the main thread, and returns null.
     */
    public BitmapDrawable loadDrawable(final String assetName, final ImageLoadTask task) {
        BitmapDrawable cached = cache.get(assetName);
        if (cached != null) {
            return cached;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = read(assetName);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Failed reads are not cached, so a later request tries the asset again.
                        if (drawable != null) {
                            cache.put(assetName, drawable);
                        }
                        // Called with null on failure too; ImageLoadTask then leaves the view as
                        // it is.
                        task.onLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private BitmapDrawable read(String assetName) {
        try (InputStream stream = appContext.getAssets().open(assetName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // decodeStream returns null for data it cannot decode, and a missing asset throws
            // IOException; both end as null.
            return bitmap != null ? new BitmapDrawable(appContext.getResources(), bitmap) : null;
        } catch (IOException exception) {
            return null;
        }
    }
}

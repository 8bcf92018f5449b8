/*
 * Runs as an AsyncTask. doInBackground opens and decodes the asset on a worker thread and stores
 * the result through the cache passed to execute. onPostExecute then hands the result to the view
 * on the main thread. An open or decode failure yields null and leaves the view as it was.
 */
package com.mivorio.dev649829.app696300;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes one asset off the main thread into the given ImageCache, then sets it on the view if
 * the view's tag still names that path (a recycled view may be waiting for another photo).
 */
@SuppressWarnings("deprecation")
public class ImageLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {
    /**
     * Weak, so a pending decode doesn't keep a vanished screen's view alive; onPostExecute checks
     * it for null.
     */
    private final WeakReference<ImageView> viewReference;
    private final Resources resources;
    private final String path;

    public ImageLoadTask(ImageView view, String path) {
        this.viewReference = new WeakReference<ImageView>(view);
        // Resources is taken now, on the calling thread, because the view may be collected before
        // the background step runs.
        this.resources = view.getResources();
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(ImageCache... caches) {
        InputStream in = null;
        try {
            in = resources.getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            caches[0].put(path, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        } finally {
            MivorioActivity.closeQuietly(in);
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewReference.get();
        if (drawable != null && view != null && path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}

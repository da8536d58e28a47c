/*
 * Carries a pending load back to its ImageView: ImageLoader calls onLoaded on the main thread, and
 * the drawable is shown only while the view still lives and its tag still equals the asset name.
 */
package com.mivorio.dev678166.app696087;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/** Shows a loaded image on its view, unless the view has been given another asset since. */
public class ImageLoadTask {
    /**
     * Weak, so a pending read never keeps a dropped view alive.
     */
    private final WeakReference<ImageView> viewReference;
    private final String assetName;

    public ImageLoadTask(ImageView view, String assetName) {
        this.viewReference = new WeakReference<ImageView>(view);
        this.assetName = assetName;
    }

    void onLoaded(BitmapDrawable drawable) {
        ImageView view = viewReference.get();
        if (drawable != null && view != null && assetName.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}

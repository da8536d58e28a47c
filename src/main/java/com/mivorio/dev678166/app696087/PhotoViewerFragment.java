/*
 * Builds one pager page from the arguments set in newInstance, loads its photo through
 * ImageLoader, and keeps a caption-visibility flag that the owning screen changes through
 * setCaptionsVisible. The flag lives in a field, is saved in onSaveInstanceState and read back in
 * onCreate, and is applied to the caption view whenever a view exists.
 */
package com.mivorio.dev678166.app696087;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the photo screen: the photo, its title and its caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader imageLoader;
    private boolean captionsVisible;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Held only in a field, outside the arguments bundle.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a caption toggle made after creation survives
        // recreation; with neither key present, captions default to visible.
        Bundle state = savedInstanceState != null ? savedInstanceState : getArguments();
        captionsVisible = state.getBoolean(ARG_CAPTIONS_VISIBLE, true);
        // A page that the pager recreates has no loader handed to it.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        String assetPath = getArguments().getString(ARG_ASSET_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag must be set before loading because ImageLoadTask shows a late drawable only
        // while the tag still equals this path.
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        // A cache hit returns the drawable now; on a miss the task sets it later.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(getArguments().getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(getArguments().getString(ARG_CAPTION));
        captionView.setVisibility(captionsVisible ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the reference dropped, setCaptionsVisible on a page that has no view only records
        // the flag, and onCreateView applies it when the view is made again.
        captionView = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
    }

    /** Shows or hides the caption, fading it when animate is set. */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        captionsVisible = visible;
        // Acts only when the visibility really changes, so repeated calls don't restart the fade;
        // for example, hiding a shown caption fades alpha from 1 to 0 over 200 ms and sets it
        // GONE.
        if (captionView != null && (captionView.getVisibility() == View.VISIBLE) != visible) {
            if (animate) {
                AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
                fade.setDuration(200);
                captionView.startAnimation(fade);
            }
            captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

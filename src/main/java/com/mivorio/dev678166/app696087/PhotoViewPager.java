/*
 * ViewPager subclass that adds only a field for the shown page's state, which the screen reads and
 * clears.
 */
package com.mivorio.dev678166.app696087;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The photo screen's pager. */
public class PhotoViewPager extends ViewPager {
    /** The state of the page being shown; the screen clears it when another page is selected. */
    Parcelable currentPageState;

    public PhotoViewPager(Context context) {
        super(context);
    }

    /**
     * Used when the pager is inflated from an XML layout.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

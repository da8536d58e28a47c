/*
 * Reads the display width in pixels from the context's resources; a width of zero or less counts
 * as not measurable.
 */
package com.mivorio.dev678166.app696087;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static boolean isScreenMeasurable(Context context) {
        return getScreenWidth(context) > 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

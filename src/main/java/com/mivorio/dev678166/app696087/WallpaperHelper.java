/*
 * Fixed answers for this build: both checks return false, so callers take the direct path, and
 * showHelp has an empty body.
 */
package com.mivorio.dev678166.app696087;

import android.app.Activity;

/** How the screens set a wallpaper where the usual way does not. */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /** Whether old platforms should use the chooser too rather than set the stream directly. */
    public static boolean prefersChooser() {
        return false;
    }

    /** This app ships no help screen, so the screens set the wallpaper directly instead. */
    public static boolean hasHelpScreen() {
        return false;
    }

    public static void showHelp(Activity activity) {
    }
}

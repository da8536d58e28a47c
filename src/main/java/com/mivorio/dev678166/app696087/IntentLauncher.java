/*
 * Routes every screen start through a shared interstitial, which decides when the Runnable that
 * starts the activity runs.
 */
package com.mivorio.dev678166.app696087;

import android.app.Activity;
import android.content.Intent;

/** Starts the app's screens behind its interstitial. */
public final class IntentLauncher {
    /**
     * Package-private and mutable so tests can swap in their own interstitial.
     */
    static InterstitialHelperBase interstitial = new InterstitialHelper();

    private IntentLauncher() {
    }

    public static void start(final Activity activity, final Intent intent) {
        interstitial.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}

// Stand-in for the ad service, which is not rebuilt here: it shows no ad.
package com.mivorio.dev678166.app696087;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdHelper {

    private AdHelper() {
    }

    /** No ad is shown, so the ad layout takes no room. */
    public static void setupAdLayout(Activity activity, LinearLayout adLayout) {
        adLayout.setVisibility(View.GONE);
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.AdLocation location) {
        adLayout.setVisibility(View.GONE);
    }

    public static void onInterstitialComplete() {
    }
}

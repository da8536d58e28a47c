// Stand-in for the ad service's interstitial, which is not rebuilt here: it never has an ad
// ready, so show runs its action at once.
package com.mivorio.dev678166.app696087;

import android.app.Activity;

public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected int getState() {
        return AdState.ON_SHOWN_OR_FAILED;
    }

    @Override
    protected boolean canShow(Activity activity) {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected void load() {
    }
}

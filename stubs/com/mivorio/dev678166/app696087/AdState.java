// Stand-in for the ad service's interstitial states, which are not rebuilt here.
// When the action passed to InterstitialHelperBase.show runs, relative to the ad.
package com.mivorio.dev678166.app696087;

public final class AdState {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_SHOWN = 2;
    public static final int ON_SHOWN_OR_FAILED = 3;

    private AdState() {
    }
}

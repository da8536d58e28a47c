// Stand-in for the ad service's configuration, which is not rebuilt here.
package com.mivorio.dev678166.app696087;

public final class AdConfig {

    private AdConfig() {
    }

    public enum AdLocation {
        CONTENT
    }
}

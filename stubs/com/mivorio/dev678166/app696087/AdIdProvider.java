// Stand-in for the ad service's id lookup, which is not rebuilt here: there is no ad unit.
package com.mivorio.dev678166.app696087;

import android.content.Context;

public final class AdIdProvider {

    private AdIdProvider() {
    }

    public static int getId(Context context) {
        return 0;
    }
}

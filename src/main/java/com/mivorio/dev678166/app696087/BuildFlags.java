package com.mivorio.dev678166.app696087;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** What this build is: a Google Play build with wallpaper enabled. */
public final class BuildFlags {

    private BuildFlags() {
    }

    public static boolean isWallpaperDisabled() {
        return false;
    }

    public static boolean isAmazonBuild() {
        return false;
    }

    public static boolean isAlternateMarketBuild() {
        return false;
    }

    /** The package id of a "details?id=..." link, or "" when the link names none. */
    public static String getAmazonAssetId(String link) {
        String id = Uri.parse("market://" + link).getQueryParameter("id");
        return id != null ? id : "";
    }

    /** An alternate market takes the same market:// link as the store app. */
    public static String getAlternateMarketLink(Context context, String link) {
        return "market://" + link;
    }

    /** Opens the store app's link, else the web link, else tells that neither opens. */
    public static void openMarketLink(Context context, String marketUri, String webUri) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the
            // application.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException exception) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException exception2) {
                // Reached only when neither URI has an activity that can handle it.
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }
}

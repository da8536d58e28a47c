/*
 * Opens the store page named by the sublink string resource, building the link by build flavour.
 * An Amazon build turns the sublink into an asset id and shows a toast if the id is empty. An
 * alternate-market build uses the link from BuildFlags and skips an empty one. Otherwise a market:
 * URI is paired with a web fallback.
 */
package com.mivorio.dev678166.app696087;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market149282 {

	public void runIntent(Context context) {
		Context appContext = context.getApplicationContext();
		Resources res = appContext.getResources();
		String linkStr = res.getString(R.string.Market149282_sublink);
		if (BuildFlags.isAmazonBuild()) {
			String assetId = BuildFlags.getAmazonAssetId(linkStr);
			
			if (assetId.length() > 0) {
				BuildFlags.openMarketLink(context,
						"amzn://apps/" + assetId,
						"http://www.amazon.com/gp/mas/dl/" + assetId);
			} else {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		} else if (BuildFlags.isAlternateMarketBuild()) {
			String link = BuildFlags.getAlternateMarketLink(context, linkStr);
			if (link != null && !link.equals("")) {
				BuildFlags.openMarketLink(context, link, link);
			}
		} else {
			String webUrlStr = "";
			String marketUrlStr = "";

			// "details?" and "developer?" links go under the store's apps path over http, "dev?"
			// links go under the same path over https, and anything else goes under the store
			// root.
			if (linkStr.startsWith("details?") || linkStr.startsWith("developer?")) {
				webUrlStr = "http://play.google.com/store/apps/" + linkStr;
			} else if (linkStr.startsWith("dev?")) {
				webUrlStr = "https://play.google.com/store/apps/" + linkStr;
			} else {
				webUrlStr = "http://play.google.com/store/" + linkStr;
			}

			marketUrlStr = "market://" + linkStr;

			BuildFlags.openMarketLink(context, marketUrlStr, webUrlStr);
		}
	}

}

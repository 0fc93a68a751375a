/* Stand-in for the AdChina ad SDK: holds the listener the ad view answers; no ads are fetched. */
package com.adchina.android.ads;

import android.content.Context;

public class AdEngine {
	private static AdListener adListener;

	public static void initAdEngine(Context context) {
	}

	public static void setAdListener(AdListener listener) {
		adListener = listener;
	}

	// Read by views.AdView when its answer runs, since the adapter sets the listener after start().
	public static AdListener getAdListener() {
		return adListener;
	}
}

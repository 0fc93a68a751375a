/* Stand-in for the Youmi ad SDK: keeps the publisher id the ad view checks; no ads are fetched. */
package net.youmi.android;

import android.content.Context;

public class AdManager {
	static String publisherId;

	public static void init(Context context, String id, String appKey, int interval,
			boolean testMode) {
		publisherId = id;
	}
}

/* Stand-in for the Aduu ad SDK: keeps the app id the ad view checks; no ads are fetched. */
package cn.aduu.adsdk;

import android.content.Context;

public class AdManager {
	static String appId;

	public static void init(Context context, String id, String secret, int interval,
			int option1, int option2, int option3, boolean testMode) {
		appId = id;
	}
}

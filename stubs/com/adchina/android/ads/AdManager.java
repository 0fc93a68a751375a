/* Stand-in for the AdChina ad SDK: takes the settings and ignores them; no ads are fetched. */
package com.adchina.android.ads;

public class AdManager {
	public static void setLogMode(boolean mode) {
	}

	public static void setDebugMode(boolean mode) {
	}

	public static void setContentTargeting(String keywords) {
	}

	public static void setBirthday(String date) {
	}

	public static void setPostalCode(String code) {
	}

	public static void setResolution(String size) {
	}

	public static void setRefershinterval(int interval) {
	}

	public static void setmVideoPlayer(boolean enabled) {
	}
}

/* Stand-in for the AdChina ad SDK: keeps the settings it is given; no ads are fetched. */
package com.adchina.android.ads;

public class AdManager {
	private static boolean logMode;

	private static boolean debugMode;

	private static String contentTargeting;

	private static String birthday;

	private static String postalCode;

	private static String resolution;

	private static int refreshInterval;

	private static boolean videoPlayer;

	public static void setLogMode(boolean mode) {
		logMode = mode;
	}

	public static void setDebugMode(boolean mode) {
		debugMode = mode;
	}

	public static void setContentTargeting(String keywords) {
		contentTargeting = keywords;
	}

	public static void setBirthday(String date) {
		birthday = date;
	}

	public static void setPostalCode(String code) {
		postalCode = code;
	}

	public static void setResolution(String size) {
		resolution = size;
	}

	public static void setRefershinterval(int interval) {
		refreshInterval = interval;
	}

	public static void setmVideoPlayer(boolean enabled) {
		videoPlayer = enabled;
	}
}

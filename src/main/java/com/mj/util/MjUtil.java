package com.mj.util;

public class MjUtil {

	/**
	 * Whether the app ships the targeting class, whose values the adapters then pass on.
	 */
	public static boolean existedClass() {
		try {
			Class.forName("com.zhuamob.android.ZhuamobTargeting");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public static int convertToScreenPixels(int dip, float density) {
		return (int) (dip * density + 0.5f);
	}
}

package com.zhuamob.android;

import java.util.GregorianCalendar;

/**
 * Targeting values that the app may set; the adapters pass them on to the ad networks.
 */
public class ZhuamobTargeting {

	public enum Gender {
		UNKNOWN, MALE, FEMALE
	}

	public enum RunMode {
		NORMAL, TEST
	}

	private static Gender gender = Gender.UNKNOWN;

	private static RunMode runMode = RunMode.NORMAL;

	private static GregorianCalendar birthDate;

	private static String keywords;

	private static String postalCode;

	public static Gender getGender() {
		return gender;
	}

	public static void setGender(Gender gender) {
		ZhuamobTargeting.gender = gender;
	}

	public static RunMode getRunMode() {
		return runMode;
	}

	public static void setRunMode(RunMode runMode) {
		ZhuamobTargeting.runMode = runMode;
	}

	public static GregorianCalendar getBirthDate() {
		return birthDate;
	}

	public static void setBirthDate(GregorianCalendar birthDate) {
		ZhuamobTargeting.birthDate = birthDate;
	}

	public static String getKeywords() {
		return keywords;
	}

	public static void setKeywords(String keywords) {
		ZhuamobTargeting.keywords = keywords;
	}

	public static String getPostalCode() {
		return postalCode;
	}

	public static void setPostalCode(String postalCode) {
		ZhuamobTargeting.postalCode = postalCode;
	}

	/**
	 * A ration asks for test ads with testmode 1; the TEST run mode asks for them everywhere.
	 */
	public static boolean getTestMode(int testmode) {
		return runMode == RunMode.TEST || testmode == 1;
	}
}

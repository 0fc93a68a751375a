/*
 * Keeps the user's persisted preferences and progress: car style, error and favorite question
 * lists, timestamps, last practice position, stored version and area. The constructor loads every
 * field from a private SharedPreferences file and save writes them all back, so list edits made
 * through addError, addFavorite and the remove methods stay in memory until save is called. Lists
 * are stored as comma-separated file indexes.
 */
package cn.aldatro.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.aldatro.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public final class Settings {

	private int carStyle = -1;
	private int dayInterval;
	/** 错题记录 */
	private List<Integer> errorList = new ArrayList<Integer>();
	private List<Integer> favorites = new ArrayList<Integer>();
	private long installTime = System.currentTimeMillis();
	private long lastUpdateTime = -1;
	private String lastUpdateDate = "";
	private int lastPracticeIndex = -1;
	private String storedVersion = "";
	private String area = "全国通用";

	/**
	 * Package-private and reads through MyApplication.getInstance, so it can only be built after
	 * the application's onCreate; each stored value replaces the field initializer.
	 */
	Settings() {
		SharedPreferences prefs = MyApplication.getInstance()
				.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		carStyle = prefs.getInt(P_CAR_STYLE, -1);
		dayInterval = prefs.getInt(P_DAY_INTERVAL, 0);
		errorList = parseIntList(prefs.getString(P_ERROR_LIST, ""));
		favorites = parseIntList(prefs.getString(P_FAVOR_LIST, ""));
		installTime = prefs.getLong(P_INSTALL_TIME, -1);
		lastUpdateDate = prefs.getString(P_LAST_UPDATE_DATE, "");
		lastUpdateTime = prefs.getLong(P_LAST_UPDATE_TIME, -1);
		lastPracticeIndex = prefs.getInt(P_LAST_P_INDEX, -1);
		storedVersion = prefs.getString(P_STORED_VERSION, "");
		// An area never saved comes back as the empty string, not the initializer value.
		area = prefs.getString(P_AREA, "");
	}

	/**
	 * [3, 17, 42] becomes "3,17,42"; an empty list becomes "".
	 */
	private static String join(List<Integer> list) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				builder.append(",");
			}
			builder.append(list.get(i));
		}
		return builder.toString();
	}

	/**
	 * A blank string gives an empty list; "3,17" gives [3, 17]; any entry that is not a plain
	 * integer, such as " 3", throws NumberFormatException.
	 */
	private static List<Integer> parseIntList(String string) {
		String[] strings = null;
		int length = 0;
		List<Integer> list = new ArrayList<Integer>();
		if (!Utils.isBlank(string)) {
			strings = string.split(",");
			length = strings.length;
		}
		for (int i = 0; i < length; i++) {
			list.add(Integer.valueOf(strings[i]));
		}
		return list;
	}

	/**
	 * Keeps the lists free of duplicates, so each file index is written once.
	 */
	private static void addUnique(List<Integer> list, int value) {
		if (!list.contains(value)) {
			list.add(value);
		}
	}

	public final String getArea() {
		return area;
	}

	public final void addError(int errorIndex) {
		addUnique(errorList, errorIndex);
	}

	public final int getCarStyle() {
		return carStyle;
	}

	public final void addFavorite(int fileIndex) {
		addUnique(favorites, fileIndex);
	}

	/**
	 * Returns the live list, so callers see and change the same data that save writes.
	 */
	public final List<Integer> getErrorList() {
		return errorList;
	}

	/**
	 * Boxing selects remove(Object): removeError(5) removes the value 5, not the element at
	 * position 5, and returns false if it is absent.
	 */
	public final boolean removeError(int fileIndex) {
		return errorList.remove(Integer.valueOf(fileIndex));
	}

	public final List<Integer> getFavorites() {
		return favorites;
	}

	public final boolean removeFavorite(int fileIndex) {
		return favorites.remove(Integer.valueOf(fileIndex));
	}

	public final int getLastPracticeIndex() {
		return lastPracticeIndex;
	}

	public final void setLastPracticeIndex(int lastPracticeIndex) {
		this.lastPracticeIndex = lastPracticeIndex;
	}

	/**
	 * commit writes synchronously and returns whether the write succeeded.
	 */
	public final boolean save() {
		SharedPreferences prefs = MyApplication.getInstance()
				.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(P_CAR_STYLE, carStyle);
		editor.putInt(P_DAY_INTERVAL, dayInterval);
		editor.putString(P_ERROR_LIST, join(errorList));
		editor.putString(P_FAVOR_LIST, join(favorites));
		editor.putString(P_LAST_UPDATE_DATE, lastUpdateDate);
		editor.putLong(P_INSTALL_TIME, installTime);
		editor.putLong(P_LAST_UPDATE_TIME, lastUpdateTime);
		editor.putInt(P_LAST_P_INDEX, lastPracticeIndex);
		editor.putString(P_STORED_VERSION, storedVersion);
		editor.putString(P_AREA, area);
		return editor.commit();
	}

	private static final String DB_NAME = "setting.db";

	private static final String P_CAR_STYLE = "carStyle";
	private static final String P_ERROR_LIST = "errorList";
	private static final String P_FAVOR_LIST = "favorList";
	private static final String P_LAST_UPDATE_DATE = "lastUpdateDate";
	private static final String P_LAST_UPDATE_TIME = "lastUpdateTime";
	private static final String P_DAY_INTERVAL = "dayInterval";
	private static final String P_INSTALL_TIME = "installTime";
	/** 最近一次练习题目序号 */
	private static final String P_LAST_P_INDEX = "lastPracticeIndex";
	private static final String P_STORED_VERSION = "storedVersion";
	private static final String P_AREA = "area";
}

/*
 * Reads the SDK's settings asset once, in the constructor, into an Extra, an ordered list of
 * rations and an optional LatestAppInfo. Missing keys fall back to defaults. If the asset can't be
 * read, every default applies and there are no rations. getNextRation then hands the rations out
 * in a cycle; MjLayout calls it once per turn.
 */
package com.mj;

import android.content.Context;
import android.util.Log;

import com.mj.common.Constant;
import com.mj.obj.Extra;
import com.mj.obj.LatestAppInfo;
import com.mj.obj.Ration;
import com.mj.util.AppUpdateManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Reads the SDK's settings file from the assets: the banner's Extra, the rations in the order of
 * their keys, and the optional update entry.
 */
public class MjManager {

	// 轮播配置前缀，值为 type|name|key|key2|testmode
	public static final String RATION_PREFIX = "rations";

	// 升级配置，值为 packagename|versionCode|appName|updatenote|downloadApkUrl|checkStrategy
	public static final String UPDATE_KEY = "latestApp";

	private final Extra extra = new Extra();

	private final List<Ration> rations = new ArrayList<Ration>();

	private int nextIndex;

	private boolean youmiInit = true;

	public MjManager(Context context) {
		// Any IOException leaves props empty; the parsing below then uses its defaults.
		Properties props = new Properties();
		InputStream in = null;
		try {
			in = context.getAssets().open(Constant.SETTINGS_FILE);
			props.load(in);
		} catch (IOException e) {
			Log.e(Constant.TAG, "can't read " + Constant.SETTINGS_FILE, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		// A value that is not a number throws NumberFormatException out of the constructor.
		extra.cycleTime = Integer.parseInt(props.getProperty("cycleTime", "30"));
		extra.startFlag = Integer.parseInt(props.getProperty("startFlag", "0"));
		int[] bg = parseColor(props.getProperty("bgColor", "0|0|0"));
		extra.bgRed = bg[0];
		extra.bgGreen = bg[1];
		extra.bgBlue = bg[2];
		int[] fg = parseColor(props.getProperty("fgColor", "255|255|255"));
		extra.fgRed = fg[0];
		extra.fgGreen = fg[1];
		extra.fgBlue = fg[2];

		List<String> rationKeys = new ArrayList<String>();
		for (Object item : props.keySet()) {
			String key = (String) item;
			if (key.startsWith(RATION_PREFIX)) {
				rationKeys.add(key);
			}
		}
		// Sorting is by string, so rations10 comes before rations2. The digits decide the turn
		// order only when they have the same length.
		Collections.sort(rationKeys);
		for (String key : rationKeys) {
			// The -1 limit keeps empty trailing fields: "7|n|k||0" gives key2 "". A value with
			// fewer than five fields throws ArrayIndexOutOfBoundsException.
			String[] values = props.getProperty(key).split("\\|", -1);
			Ration ration = new Ration();
			ration.type = Integer.parseInt(values[0]);
			ration.name = values[1];
			ration.key = values[2];
			ration.key2 = values[3];
			ration.testmode = Integer.parseInt(values[4]);
			rations.add(ration);
		}

		String update = props.getProperty(UPDATE_KEY);
		if (update != null) {
			// Needs six fields, the last two numeric; the result replaces the static
			// AppUpdateManager.latestAppInfo.
			String[] values = update.split("\\|", -1);
			AppUpdateManager.latestAppInfo = new LatestAppInfo(values[0], Integer.parseInt(values[1]),
					values[2], values[3], values[4], Integer.parseInt(values[5]));
		}
	}

	private static int[] parseColor(String value) {
		// "12|34|56" gives {12, 34, 56}; fewer than three parts throws.
		String[] parts = value.split("\\|");
		return new int[] { Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]) };
	}

	public Extra getExtra() {
		return extra;
	}

	/**
	 * The rations in turn, starting again after the last.
	 */
	public Ration getNextRation() {
		// With three rations the indexes go 0, 1, 2, 0. With none, get(0) throws
		// IndexOutOfBoundsException.
		Ration ration = rations.get(nextIndex);
		nextIndex = (nextIndex + 1) % rations.size();
		return ration;
	}

	public boolean getYoumiInit() {
		return youmiInit;
	}

	public void setYoumiInit(boolean youmiInit) {
		this.youmiInit = youmiInit;
	}
}

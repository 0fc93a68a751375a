/*
 * Immutable update entry. MjManager builds it from the six '|'-separated fields of the latestApp
 * setting, in this constructor's order. DownloadingProgress uses the package name and version code
 * to name the APK and the URL to fetch it.
 */
package com.mj.obj;

/**
 * The newest version of the app, offered by the update check.
 */
public class LatestAppInfo {

	private final String packagename;

	private final int versionCode;

	private final String appName;

	private final String updatenote;

	private final String downloadApkUrl;

	/** 0：从不检查；1：每天一次；2：每次启动 */
	private final int checkStrategy;

	/**
	 * The argument order matches the field order of the settings value; swapping two strings here
	 * would not cause a compile error.
	 */
	public LatestAppInfo(String packagename, int versionCode, String appName, String updatenote,
			String downloadApkUrl, int checkStrategy) {
		this.packagename = packagename;
		this.versionCode = versionCode;
		this.appName = appName;
		this.updatenote = updatenote;
		this.downloadApkUrl = downloadApkUrl;
		this.checkStrategy = checkStrategy;
	}

	public String getPackagename() {
		return packagename;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getAppName() {
		return appName;
	}

	public String getUpdatenote() {
		return updatenote;
	}

	public String getDownloadApkUrl() {
		return downloadApkUrl;
	}

	public int getCheckStrategy() {
		return checkStrategy;
	}
}

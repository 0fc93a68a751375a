package com.mj.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class AppManager {

	/**
	 * Where a downloaded APK of that name is kept.
	 */
	public static File getApkFile(Context context, String fileName) {
		return new File(context.getExternalFilesDir(null), fileName);
	}

	/**
	 * Hands the downloaded APK to the system's installer.
	 */
	public static void InstallApplication(Context context, String fileName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(getApkFile(context, fileName)),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

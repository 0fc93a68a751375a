/*
 * Decides whether to offer an in-app update based on the static latestAppInfo, and if so shows a
 * dialog that downloads and then installs the new APK. checkUpdate requires a connected network
 * and a non-null latestAppInfo, then applies the check strategy: never, at most once per 24 h, or
 * once per new launch. It records the check time in SharedPreferences and continues only when the
 * package name matches and the offered version code is higher. The dialog reuses one
 * DownloadingProgress per download URL from GlobalSignal.downloaders, so a download begun earlier
 * keeps its state across dialogs.
 */
package com.mj.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mj.MjLayout;
import com.mj.basic.GlobalSignal;
import com.mj.common.Constant;
import com.mj.obj.DownloadingProgress;
import com.mj.obj.LatestAppInfo;

import java.lang.reflect.Field;
import java.util.Calendar;

public class AppUpdateManager {

	private static final int NEVER_CHECK_UPDATE_STRATEGY = 0;

	private static final int DAILY_CHECK_UPDATE_STRATEGY = 1;

	private static final int EACH_CHECK_UPDATE_STRATEGY = 2;

	public static LatestAppInfo latestAppInfo;

	private static DownloadingProgress downloadView;

	public static long lastCheckUpdateTime;

	public static void checkUpdate(final MjLayout mjlayout) {
		final Activity context = mjlayout.activityReference.get();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null || !ni.isConnected() || latestAppInfo == null) {
			Log.d(Constant.TAG, "no network or appupdate is null, give up check update");
			return;
		}
		final SharedPreferences config = context.getSharedPreferences(Constant.CLIENT_SDK_CONFIG, Context.MODE_PRIVATE);
		// Defaults to 0 when nothing is stored, so the first daily check always passes.
		lastCheckUpdateTime = config.getLong(Constant.LAST_CHECK_UPDATE_TIME, 0);
		boolean needcheckUpdate = false;
		switch (latestAppInfo.getCheckStrategy()) {
		case NEVER_CHECK_UPDATE_STRATEGY:
			break;
		case DAILY_CHECK_UPDATE_STRATEGY:
			// Counts milliseconds since the stored time. For example, 86,399,999 ms after the last
			// check gives no check, and 86,400,000 ms gives one.
			long spanTime = Calendar.getInstance().getTimeInMillis() - lastCheckUpdateTime;
			// 间隔时间为86400000 每天
			if (spanTime >= 86400000L) {
				needcheckUpdate = true;
			}
			break;
		case EACH_CHECK_UPDATE_STRATEGY:
			try {
				// isNewLaunch is read and cleared reflectively on the super view, so only the
				// first checkUpdate after it is set triggers a check. Reflection errors are
				// printed and no check happens.
				Field isNewLaunch = mjlayout.superViewReference.get().getClass().getDeclaredField("isNewLaunch");
				boolean newLaunchFlg = isNewLaunch.getBoolean(mjlayout.superViewReference.get());
				if (newLaunchFlg) {
					isNewLaunch.setBoolean(mjlayout.superViewReference.get(), false);
					needcheckUpdate = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		if (needcheckUpdate) {
			// The time is stored before the package and version comparison, so a check counts as
			// done even when no newer version exists.
			config.edit().putLong(Constant.LAST_CHECK_UPDATE_TIME, Calendar.getInstance().getTimeInMillis()).commit();
			if (context.getPackageName().equals(latestAppInfo.getPackagename()) && isUpdate(context)) {
				// runOnUiThread keeps the dialog and view creation on the main thread whatever
				// thread called checkUpdate.
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showNoticeDialog(context,mjlayout);
					}
				});
			}
		}
	}

	/**
	 * Returns true only when the offered versionCode is strictly greater than the installed one.
	 * An equal version, a null latestAppInfo or a failed package lookup gives false.
	 */
	private static boolean isUpdate(Activity context) {
		boolean flg = false;
		int versionCode;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			if (latestAppInfo != null && latestAppInfo.getVersionCode() > versionCode) {
				flg = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return flg;
	}

	private static void showNoticeDialog(final Activity context,final MjLayout mjlayout) {
		// These ids serve as RelativeLayout anchors. The button and the progress view are both
		// placed BELOW the text view, sharing p1, and are shown one at a time.
		final int textid = 1;
		final int downloadid = 3;
		StringBuilder updateinfo = new StringBuilder();
		updateinfo.append(latestAppInfo.getAppName()).append("升级啦").append("<br/><br/>");
		updateinfo.append(latestAppInfo.getUpdatenote());
		final RelativeLayout mainpage = new RelativeLayout(context);
		// The same params object is used for both the container and the text view.
		final RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		p.leftMargin = MjUtil.convertToScreenPixels(20, GlobalSignal.density);
		p.topMargin = MjUtil.convertToScreenPixels(10, GlobalSignal.density);
		mainpage.setLayoutParams(p);
		mainpage.setBackgroundColor(Color.BLACK);
		TextView tView = new TextView(context);
		tView.setId(textid);
		tView.setLayoutParams(p);
		tView.setTextSize(15);
		tView.setTextColor(Color.WHITE);
		tView.setText(Html.fromHtml(updateinfo.toString()));
		mainpage.addView(tView);
		RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		p1.addRule(RelativeLayout.BELOW, textid);
		p1.leftMargin = MjUtil.convertToScreenPixels(10, GlobalSignal.density);
		p1.rightMargin = MjUtil.convertToScreenPixels(10, GlobalSignal.density);
		p1.topMargin = MjUtil.convertToScreenPixels(30, GlobalSignal.density);
		final Button button = new Button(context);
		button.setLayoutParams(p1);
		button.setText("马上更新");
		button.setVisibility(Button.VISIBLE);
		mainpage.addView(button);
		// A cached view may still be attached to an earlier dialog's layout. It is detached first
		// because an Android view can have only one parent.
		downloadView =  GlobalSignal.downloaders.get(latestAppInfo.getDownloadApkUrl());
				if(downloadView==null){
					downloadView = new DownloadingProgress(context, latestAppInfo,mjlayout);
					GlobalSignal.downloaders.put(latestAppInfo.getDownloadApkUrl(), downloadView);
				} else if(downloadView.getParent()!=null){
					((RelativeLayout)downloadView.getParent()).removeView(downloadView);
				}
		downloadView.setId(downloadid);
		downloadView.setLayoutParams(p1);
		// The progress view stays hidden until the button is pressed.
		downloadView.setVisibility(ProgressBar.GONE);
		mainpage.addView(downloadView);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(mainpage);
		final Dialog noticeDialog = builder.create();
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				button.setVisibility(Button.GONE);
				downloadView.setVisibility(ProgressBar.VISIBLE);
				// If the download has already finished, the dialog closes and the APK named
				// package + versionCode + ".apk" is installed; for example, "pkg" and 12 give
				// "pkg12.apk". Otherwise the download worker starts.
				if (downloadView.isDownloadFinished()) {
					// 开始安装
					noticeDialog.dismiss();
					AppManager.InstallApplication(context,latestAppInfo.getPackagename() + latestAppInfo.getVersionCode() + ".apk");
				}else{
					// 开始下载
					downloadView.startDownloadWorker();
				}
			}
		});
		noticeDialog.show();
	}

}

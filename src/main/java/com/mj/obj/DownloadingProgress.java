/*
 * A horizontal progress bar that downloads the app's newer APK on its own thread. It resumes from
 * the byte count saved in SingleDAO, using an HTTP Range request when the file is still there.
 * Progress is saved and shown after each buffer. When the byte count reaches the expected total,
 * installation is posted to the banner's UI handler.
 */
package com.mj.obj;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import com.mj.MjLayout;
import com.mj.common.Constant;
import com.mj.db.SingleDAO;
import com.mj.util.AppManager;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A horizontal progress bar that downloads the new APK. How far it got is kept in the database,
 * so a broken download goes on from there; when it is complete the install starts.
 */
public class DownloadingProgress extends ProgressBar {

	private final LatestAppInfo latestAppInfo;

	private final Handler handler;

	private volatile boolean downloading;

	private volatile boolean downloadFinished;

	public DownloadingProgress(Context context, LatestAppInfo latestAppInfo, MjLayout mjLayout) {
		super(context, null, android.R.attr.progressBarStyleHorizontal);
		this.latestAppInfo = latestAppInfo;
		this.handler = mjLayout.handler;
		// Progress is a percentage, 0 to 100.
		setMax(100);
	}

	public boolean isDownloadFinished() {
		return downloadFinished;
	}

	public void startDownloadWorker() {
		// A second call while a download runs does nothing; the flag is cleared when the worker
		// ends.
		if (downloading) {
			return;
		}
		downloading = true;
		new Thread(new Runnable() {
			public void run() {
				download();
			}
		}, "MjDownloader").start();
	}

	private void download() {
		final Context context = getContext();
		// The package name and version code form the file name: app.pkg with version 5 gives
		// app.pkg5.apk.
		final String fileName = latestAppInfo.getPackagename() + latestAppInfo.getVersionCode() + ".apk";
		String url = latestAppInfo.getDownloadApkUrl();
		File file = AppManager.getApkFile(context, fileName);
		SingleDAO dao = SingleDAO.getinstance();
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile out = null;
		try {
			long[] saved = dao.getDownloadInfo(context, url);
			// Resumes only if a record exists and the file is still on disk; otherwise it starts
			// at 0.
			long done = saved != null && file.exists() ? saved[1] : 0;
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (done > 0) {
				// With 4000 bytes done, the request header is "bytes=4000-".
				conn.setRequestProperty("Range", "bytes=" + done + "-");
			}
			// Any status other than 206 means the body is the whole file, so the count restarts at
			// 0 and the file is truncated below.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				// 服务器不支持断点续传，从头下载
				done = 0;
			}
			// The content length covers only the remaining part: 4000 done plus 6000 remaining
			// gives total 10000, and end_pos is stored as 9999.
			long total = done + conn.getContentLength();
			in = conn.getInputStream();
			out = new RandomAccessFile(file, "rw");
			// Cuts off any bytes past the resume point, then writes from there.
			out.setLength(done);
			out.seek(done);
			dao.saveDownloadInfo(context, url, total - 1, done);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				done += count;
				// Saved after every buffer, so a break resumes within one 8192-byte buffer of
				// where it stopped.
				dao.saveDownloadInfo(context, url, total - 1, done);
				// Computed in long before the cast: 5000 of 10000 gives 50.
				setProgress((int) (done * 100 / total));
			}
			// A stream that ends short leaves downloadFinished false; the saved count lets a later
			// call resume.
			if (done == total) {
				downloadFinished = true;
				handler.post(new Runnable() {
					public void run() {
						AppManager.InstallApplication(context, fileName);
					}
				});
			}
		} catch (Exception e) {
			Log.e(Constant.TAG, "download " + url + " broke off", e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
			// Cleared in finally, so a failed download can be started again.
			downloading = false;
		}
	}
}

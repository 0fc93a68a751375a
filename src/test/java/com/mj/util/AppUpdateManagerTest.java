/*
 * Checks the update flow end to end against a local HttpServer that serves 70000 seeded random
 * bytes as the APK. start sets AppUpdateManager.latestAppInfo before MainActivity is built, waits
 * on an empty task sent to the banner's scheduler, and idles the main looper. The tests cover a
 * full download that ends in an install intent, a broken first download resumed with a Range
 * header, and a strategy or version code that shows no dialog.
 */
package com.mj.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.aldatro.android.MainActivity;
import cn.aldatro.android.R;

import com.mj.MjLayout;
import com.mj.basic.GlobalSignal;
import com.mj.db.SingleDAO;
import com.mj.obj.LatestAppInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateManagerTest {

	private static final String PKG = "cn.aldatro.android";
	private static final int HALF = 30000;
	private final byte[] apk = new byte[70000];
	/**
	 * A copy-on-write list, because the server's handler thread adds to it while the test thread
	 * reads it.
	 */
	private final List<String> ranges = new CopyOnWriteArrayList<String>();
	/**
	 * volatile for the same reason: the test sets it and the handler thread reads it.
	 */
	private volatile boolean breakFirst;
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		// The fixed seed 7 makes the APK bytes the same on every run.
		new Random(7).nextBytes(apk);
		// Port 0 lets the system choose a free port, which is read back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", ex -> {
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			// Strips every non-digit from the header, so "bytes=30000-" gives 30000; with no
			// header the body starts at 0.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			// The declared length always covers the bytes from `from` to the end, even when the
			// first response is cut.
			ex.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
			// With breakFirst on, the first request writes only HALF bytes against the declared
			// 70000, so the client gets a short body; later requests send everything from the
			// asked offset.
			ex.getResponseBody().write(apk, from, breakFirst && ranges.size() == 1 ? HALF : apk.length - from);
			ex.getResponseBody().flush();
			ex.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
		// This static state is shared across tests, so the latest info, the downloader registry
		// and the DAO singleton are reset to keep one test's download out of the next.
		AppUpdateManager.latestAppInfo = null;
		GlobalSignal.downloaders.clear();
		SingleDAO.getinstance().close();
	}

	private Activity start(int versionCode, int strategy) throws Exception {
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
		// Per the tests below, strategy 1 prompts and 0 shows nothing; version code 2 counts as
		// newer and 1 does not.
		AppUpdateManager.latestAppInfo = new LatestAppInfo(PKG, versionCode, "驾考", "新题", url, strategy);
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		MjLayout layout = (MjLayout) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
		// Waits up to ten seconds on an empty task sent to the layout's scheduler, then idles the
		// main looper to run what has been posted.
		layout.scheduler.submit(() -> {}).get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private View updateButton() {
		ArrayList<View> found = new ArrayList<View>();
		// Finds the update button by its label text in the latest dialog's window; get(0) throws
		// if nothing matches.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "马上更新", View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	private Intent awaitInstall(Activity activity) throws InterruptedException {
		Intent intent = null;
		// Polls for up to ten seconds, idling the main looper each round, until an activity start
		// is recorded; returns null on timeout.
		for (long end = System.currentTimeMillis() + 10000; intent == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return intent;
	}

	private byte[] apkFile(Activity activity) throws Exception {
		// The file name is the package name followed by the version code, in the folder that
		// AppManager.getApkFile uses.
		return Files.readAllBytes(AppManager.getApkFile(activity, PKG + "2.apk").toPath());
	}

	@Test
	public void newerVersionDownloadsAndInstalls() throws Exception {
		Activity activity = start(2, 1);
		updateButton().performClick();
		Intent install = awaitInstall(activity);
		assertNotNull(install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(AppManager.getApkFile(activity, PKG + "2.apk")), install.getData());
		assertArrayEquals(apk, apkFile(activity));
		// "null" is String.valueOf of a missing Range header, so there was one request and no
		// resume.
		assertEquals(Arrays.asList("null"), ranges);
	}

	@Test
	public void brokenDownloadResumesWithRange() throws Exception {
		breakFirst = true;
		Activity activity = start(2, 1);
		View button = updateButton();
		// Clicks again until the server has seen a second request, since the first download ends
		// short.
		for (long end = System.currentTimeMillis() + 10000; ranges.size() < 2 && System.currentTimeMillis() < end; Thread.sleep(20)) {
			button.performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(awaitInstall(activity));
		// The second request asks from byte 30000, the size of the partial file, and the joined
		// file must equal the served bytes.
		assertEquals(Arrays.asList("null", "bytes=" + HALF + "-"), ranges);
		assertArrayEquals(apk, apkFile(activity));
	}

	@Test
	public void neverStrategyOrNoNewerVersionShowsNothing() throws Exception {
		start(2, 0);
		// Both strategy 0 with a newer version and strategy 1 with version code 1 must leave no
		// dialog.
		assertNull(ShadowDialog.getLatestDialog());
		start(1, 1);
		assertNull(ShadowDialog.getLatestDialog());
	}
}

/*
 * Runs the ad banner that MainActivity hosts, observing MjLayout through its fields and through
 * log lines under Constant.TAG. Each test starts with a one-second cycle time. After each test,
 * finishMain ends the activity and waits until the session report sets sstFinishStatus to 2. The
 * tests cover rotation through every network, moving on from a failing or throwing network, the
 * exit path with and without shutDown, and adapters of a second banner attaching views built on
 * that banner's activity.
 */
package com.mj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import cn.aldatro.android.MainActivity;
import cn.aldatro.android.R;

import com.mj.adapters.AdBaiduAdapter;
import com.mj.adapters.AdChinaAdapter;
import com.mj.adapters.DomobAdapter;
import com.mj.adapters.VponAdapter;
import com.mj.adapters.WqAdapter;
import com.mj.basic.GlobalSignal;
import com.mj.common.Constant;
import com.mj.obj.Ration;
import com.zhuamob.android.ZhuamobLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	private MainActivity activity;
	private ZhuamobLayout banner;
	private MjLayout layout;

	@Before
	public void startMain() {
		// Setup takes MainActivity to resumed; the banner's first child is the MjLayout that
		// ZhuamobLayout adds in its constructor.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		banner = (ZhuamobLayout) activity.findViewById(R.id.banner);
		layout = (MjLayout) banner.getChildAt(0);
		// The rotation test treats cycleTime as seconds, setting 2 and requiring gaps of at least
		// 2000 ms.
		layout.extra.cycleTime = 1;
	}

	/** The SDK's signals are process-wide, so each banner is ended before the next test. */
	@After
	public void finishMain() throws Exception {
		// Reset in case a test ended while a longer cycle time was set.
		layout.extra.cycleTime = 1;
		activity.finish();
		assertTrue(await(40000, new Callable<Boolean>() {
			public Boolean call() {
				return layout.sstFinishStatus == 2;
			}
		}));
	}

	/** Runs the main looper until the condition holds; false after the deadline. */
	private static boolean await(long millis, Callable<Boolean> condition) throws Exception {
		// Uses real time and sleeps between polls, because the main looper only advances when this
		// loop idles it.
		long deadline = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/**
	 * Matches by prefix against every message logged under Constant.TAG so far.
	 */
	private static boolean logged(String start) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Constant.TAG)) {
			if (item.msg.startsWith(start)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void showsEveryNetworkInTurnForTheCycleTime() throws Exception {
		layout.extra.cycleTime = 2;
		final List<Class<?>> shown = new ArrayList<Class<?>>();
		final List<Long> shownAt = new ArrayList<Long>();
		// Records a class each time the layout holds exactly one child whose class differs from
		// the last recorded one, together with the time it appeared; eleven entries means ten
		// changes.
		assertTrue(await(60000, new Callable<Boolean>() {
			public Boolean call() {
				if (layout.getChildCount() == 1 && (shown.isEmpty()
						|| shown.get(shown.size() - 1) != layout.getChildAt(0).getClass())) {
					shown.add(layout.getChildAt(0).getClass());
					shownAt.add(System.currentTimeMillis());
				}
				return shown.size() == 11;
			}
		}));
		// Eleven entries with ten distinct classes means exactly one class was recorded twice.
		assertEquals(10, new java.util.HashSet<Class<?>>(shown).size());
		for (int i = 1; i < shownAt.size(); i++) {
			// Consecutive changes must be at least 2000 ms apart, matching a cycle time of 2.
			assertTrue(shownAt.get(i) - shownAt.get(i - 1) >= 2000);
		}
		// Every network named in GlobalSignal.networkMapping must have logged an impression line
		// ending in 1.
		for (String network : GlobalSignal.networkMapping.values()) {
			assertTrue(network, logged("impression " + network + " 1"));
		}
	}

	@Test
	public void failedOrThrowingNetworkMovesOnAtOnce() throws Exception {
		assertTrue(await(10000, new Callable<Boolean>() {
			public Boolean call() {
				return logged("Next round.");
			}
		}));
		// The next turn waits for this thread to run the main looper, so these are its rations.
		final Ration blank = layout.mjManager.getNextRation();
		final Ration unknown = layout.mjManager.getNextRation();
		final Ration after = layout.mjManager.getNextRation();
		for (int i = 3; i < 10; i++) {
			layout.mjManager.getNextRation();
		}
		// An empty key should make its network's impression log 0, and the unknown type 99 should
		// make handling fail. Both must give way at once, so the following ration logs its
		// impression within ten seconds even though the cycle time is 30.
		blank.key = "";
		unknown.type = 99;
		layout.extra.cycleTime = 30;
		assertTrue(await(10000, new Callable<Boolean>() {
			public Boolean call() {
				return logged("impression " + after.name + " 1");
			}
		}));
		layout.extra.cycleTime = 1;
		// The blank ration's impression line ends in 0, where successful impressions in the
		// rotation test end in 1.
		assertTrue(logged("impression " + blank.name + " 0"));
		assertTrue(logged("handle " + unknown.name + " failed"));
	}

	@Test
	public void finishingTheActivityRunsTheExitPath() throws Exception {
		// Without shutDown, finishing must deactivate the layout and complete the session report,
		// yet leave the scheduler running and the process alive.
		activity.finish();
		assertTrue(await(10000, new Callable<Boolean>() {
			public Boolean call() {
				return !layout.isActivated && layout.sstFinishStatus == 2;
			}
		}));
		assertTrue(logged("sst"));
		assertTrue(logged("data backup closed"));
		// The half-second sleep gives a late shutdown or kill time to show up before the negative
		// checks.
		Thread.sleep(500);
		assertFalse(layout.scheduler.isShutdown());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// A second banner is started with shutDown set; its exit must kill the process, as
		// ShadowProcess records it, and terminate the scheduler.
		startMain();
		banner.shutDown = true;
		activity.finish();
		assertTrue(await(10000, new Callable<Boolean>() {
			public Boolean call() {
				return ShadowProcess.wasKilled(Process.myPid());
			}
		}));
		assertTrue(layout.scheduler.isTerminated());
	}

	@Test
	public void aBannerAfterTheFirstShowsViewsOfItsOwnActivity() throws Exception {
		MjLayout first = layout;
		// finishMain is called by hand to end each banner; the @After call then finds the second
		// layout already finished.
		finishMain();
		startMain();
		MjLayout second = layout;
		finishMain();
		// Draws ten rations from the second layout's manager and keys them by type, so that types
		// 2, 5, 7, 8 and 9 can be looked up below.
		Map<Integer, Ration> rations = new HashMap<Integer, Ration>();
		for (int i = 0; i < 10; i++) {
			Ration ration = second.mjManager.getNextRation();
			rations.put(ration.type, ration);
		}
		for (MjLayout each : new MjLayout[] { first, second }) {
			for (MjAdapter adapter : new MjAdapter[] { new WqAdapter(each, rations.get(5)),
					new DomobAdapter(each, rations.get(7)), new AdChinaAdapter(each, rations.get(8)),
					new VponAdapter(each, rations.get(9)) }) {
				// flag is set before handle() on each adapter. The view it adds once the main
				// looper runs must carry the context held in that layout's activityReference, for
				// the first banner as well as the second.
				adapter.flag = true;
				adapter.handle();
				shadowOf(Looper.getMainLooper()).idle();
				assertSame(adapter.getClass().getName(), each.activityReference.get(),
						each.getChildAt(0).getContext());
			}
		}

		// An ad that is ready once its banner is gone is dropped.
		AdBaiduAdapter baidu = new AdBaiduAdapter(second, rations.get(2));
		baidu.flag = true;
		baidu.handle();
		// The layout reference is cleared before the main looper runs the ad's callback; the test
		// passes as long as idling does not throw.
		baidu.mjLayoutReference.clear();
		shadowOf(Looper.getMainLooper()).idle();
	}
}

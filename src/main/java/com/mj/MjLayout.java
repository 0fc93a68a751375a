/*
 * Ad banner that shows one network's ad at a time. The constructor reads settings through
 * MjManager, starts a daemon listener thread and queues an update check and the first rotateAd on
 * a single-thread scheduler. rotateAd waits until the listener is waiting, then posts
 * handleNextRation to the UI thread. handleNextRation takes the next ration, switches the adapter
 * whose flag is set, asks it for an ad, and notifies the listener. Adapters report back through
 * reportImpression, which writes the result to GlobalSignal. The listener reads that result and
 * schedules the next turn. The volatile fields are read and written across these threads.
 */
package com.mj;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RelativeLayout;

import com.mj.adapters.AdBaiduAdapter;
import com.mj.adapters.AdChinaAdapter;
import com.mj.adapters.AduuAdapter;
import com.mj.adapters.AdwoAdapter;
import com.mj.adapters.DomobAdapter;
import com.mj.adapters.LmMobAdapter;
import com.mj.adapters.MobiSageAdapter;
import com.mj.adapters.VponAdapter;
import com.mj.adapters.WqAdapter;
import com.mj.adapters.YoumiAdapter;
import com.mj.basic.GlobalSignal;
import com.mj.common.Constant;
import com.mj.obj.Extra;
import com.mj.obj.Ration;
import com.mj.runnable.CallbackTimeoutListner;
import com.mj.util.AppUpdateManager;
import com.mj.util.MjUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Shows one network's ad at a time. rotateAd() asks the next ration's network for an ad; the
 * callback listener thread waits for its answer and schedules the next turn.
 */
public class MjLayout extends RelativeLayout {

	public final WeakReference<Activity> activityReference;

	public final WeakReference<RelativeLayout> superViewReference;

	/**
	 * Bound to the main looper, so posted runnables touch views on the UI thread whichever thread
	 * posts them.
	 */
	public final Handler handler = new Handler(Looper.getMainLooper());

	public final MjManager mjManager;

	public final Extra extra;

	public final int width;

	public final int height;

	/**
	 * Set false by onExit.
	 */
	public volatile boolean isActivated = true;

	public volatile boolean screenOn = true;

	public volatile boolean flagForRemoveAd = true;

	public volatile boolean networkEnable = true;

	public volatile boolean accelerateFinish;

	/**
	 * Written on the UI thread in handleNextRation and volatile so the other threads see the
	 * current ration.
	 */
	public volatile Ration nextRation;

	public volatile boolean isImpressionFailed;

	/** 0：竖屏；1：横屏 */
	public volatile String orientation;

	/** 1：SST进行中；2：SST完成 */
	public volatile int sstFinishStatus;

	/**
	 * A single thread, so the update check queued first finishes before the first rotateAd starts.
	 */
	public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

	/**
	 * Its monitor is what handleNextRation notifies after each ad request.
	 */
	private final CallbackTimeoutListner callbackListener = new CallbackTimeoutListner(this);

	private final Thread listenerThread = new Thread(callbackListener, "MjCallbackListener");

	private MjAdapter currentAdapter;

	public MjLayout(Activity activity, RelativeLayout superView) {
		super(activity);
		activityReference = new WeakReference<Activity>(activity);
		superViewReference = new WeakReference<RelativeLayout>(superView);
		mjManager = new MjManager(activity);
		extra = mjManager.getExtra();
		GlobalSignal.density = activity.getResources().getDisplayMetrics().density;
		// The 320 by 50 banner size is converted with the density just stored in GlobalSignal.
		width = MjUtil.convertToScreenPixels(320, GlobalSignal.density);
		height = MjUtil.convertToScreenPixels(50, GlobalSignal.density);
		// Any orientation other than portrait, including square or undefined, is stored as "1".
		orientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? "0" : "1";
		setBackgroundColor(Color.rgb(extra.bgRed, extra.bgGreen, extra.bgBlue));

		// Daemon, so this thread alone does not keep the process alive.
		listenerThread.setDaemon(true);
		listenerThread.start();
		scheduler.execute(new Runnable() {
			public void run() {
				AppUpdateManager.checkUpdate(MjLayout.this);
			}
		});
		scheduler.execute(new Runnable() {
			public void run() {
				rotateAd();
			}
		});
	}

	/**
	 * Runs off the UI thread. The listener hears a wake-up only while it waits, so this first
	 * lets it finish the turn before, then has the next network asked on the UI thread.
	 */
	public void rotateAd() {
		// Polls every 10 ms until the listener thread is in the WAITING state, so the notify sent
		// at the end of handleNextRation finds it waiting.
		while (listenerThread.getState() != Thread.State.WAITING) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the turn without asking any network.
				return;
			}
		}
		// Adapters are created and called on the UI thread.
		handler.post(new Runnable() {
			public void run() {
				handleNextRation();
			}
		});
	}

	private void handleNextRation() {
		Activity activity = activityReference.get();
		if (activity != null) {
			// A null NetworkInfo, meaning no active network, counts as disabled.
			NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			networkEnable = info != null && info.isConnected();
			screenOn = ((PowerManager) activity.getSystemService(Context.POWER_SERVICE)).isScreenOn();
		}
		// Ration order comes from MjManager and wraps around after the last one.
		nextRation = mjManager.getNextRation();
		if (currentAdapter != null) {
			// Clears the old adapter's flag before the new one exists, so late callbacks from the
			// previous network no longer report.
			currentAdapter.flag = false;
		}
		try {
			currentAdapter = createAdapter(nextRation);
			currentAdapter.flag = true;
			currentAdapter.handle();
		} catch (Throwable e) {
			Log.e(Constant.TAG, "handle " + nextRation.name + " failed", e);
			GlobalSignal.getInstance().setHandleWithError(true);
		}
		// notify needs the listener's monitor; it runs after both success and failure.
		synchronized (callbackListener) {
			callbackListener.notify();
		}
	}

	private MjAdapter createAdapter(Ration ration) {
		switch (ration.type) {
		case 1:
			return new YoumiAdapter(this, ration);
		case 2:
			return new AdBaiduAdapter(this, ration);
		case 3:
			return new LmMobAdapter(this, ration);
		case 4:
			return new MobiSageAdapter(this, ration);
		case 5:
			return new WqAdapter(this, ration);
		case 7:
			return new DomobAdapter(this, ration);
		case 8:
			return new AdChinaAdapter(this, ration);
		case 9:
			return new VponAdapter(this, ration);
		case 11:
			return new AdwoAdapter(this, ration);
		case 38:
			return new AduuAdapter(this, ration);
		default:
			// Types 6, 10 and any unlisted value end up in the catch of handleNextRation.
			throw new IllegalArgumentException("unknown ad network type " + ration.type);
		}
	}

	public void reportRequest(String result, String reason) {
		Log.d(Constant.TAG, String.format("request %s %s", result, reason));
	}

	/**
	 * "1" is a shown ad and "0" a failed one; the listener waits for either.
	 */
	public void reportImpression(String result, String reason, int type) {
		Log.d(Constant.TAG, String.format("impression %s %s %s", GlobalSignal.networkMapping.get(type), result, reason));
		// Maps "1" to 1 and "0" to -1 in GlobalSignal. Any other result string leaves the stored
		// value unchanged.
		if ("1".equals(result)) {
			GlobalSignal.getInstance().setRequestAdResult(1);
		} else if ("0".equals(result)) {
			GlobalSignal.getInstance().setRequestAdResult(-1);
		}
	}

	/**
	 * Stops showing ads: the banner is emptied and later turns only wait.
	 */
	public void onExit(Context context) {
		// Cleared first, so any turn that reads it after this point sees the layout as inactive.
		isActivated = false;
		if (currentAdapter != null) {
			currentAdapter.flag = false;
		}
		// removeAllViews is posted because onExit may be called off the UI thread.
		handler.post(new Runnable() {
			public void run() {
				removeAllViews();
			}
		});
		Log.d(Constant.TAG, "exit " + context.getPackageName());
	}
}

/*
 * Long-lived worker that blocks on its own monitor until notified. It then polls GlobalSignal for
 * the outcome of the current ad request and schedules the next rotation on the layout's scheduler.
 * Whoever starts a request must call notify on this object. Each wake-up polls about once per
 * second up to a limit, chooses a delay from the result, and resets the shared signal fields in
 * finally. When the activity is finishing, the rotation path instead runs shutdown work and may
 * end the process.
 */
package com.mj.runnable;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

import com.mj.MjLayout;
import com.mj.basic.GlobalSignal;
import com.mj.common.Constant;
import com.mj.db.DataBackup;
import com.mj.db.SingleDAO;
import com.mj.util.SSTManager;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

public class CallbackTimeoutListner implements Runnable {
	MjLayout mjLayout;

	public CallbackTimeoutListner(MjLayout mjLayout) {
		this.mjLayout = mjLayout;
	}

	public void run() {
		while (true) {
			try {
				synchronized (this) {
					Log.d(Constant.TAG, "callback wait");
					// wait has no timeout. An interrupt is only printed, and control still falls
					// through to listening.
					wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.d(Constant.TAG, "wake up, do work");
			listening();
		}
	}

	private void listening() {
		try {
			// Polling happens only when all four layout flags are true. Otherwise the next
			// rotation comes after getCallbackTimeout, or immediately if the last handle raised an
			// error.
			if (mjLayout.isActivated && mjLayout.screenOn && mjLayout.flagForRemoveAd && mjLayout.networkEnable) {
				int checkCallbackTime = 30;
				// During the startFlag == 1 phase, before accelerateFinish is set, only 5
				// one-second polls run instead of 30.
				if (mjLayout.extra.startFlag == 1 && !mjLayout.accelerateFinish) {
					// 催熟期，轮询次数5次
					checkCallbackTime = 5;
				}
				for (int i = 0; i < checkCallbackTime; i++) {
					Thread.sleep(1 * 1000);
					if (GlobalSignal.getInstance().isHandleWithError()) {
						Log.d(Constant.TAG, String.format("handle %s with exception, next", GlobalSignal.networkMapping.get(mjLayout.nextRation != null ? mjLayout.nextRation.type : "")));
						mjLayout.reportRequest("0", "request AD with exception");
						// 异常处理，不计入超时
						rotateThreaded(0);
						return;
					}
					if (GlobalSignal.getInstance().requestAdResult() == -1) {
						// 获取轮播失败，直接进行下一有效轮播
						rotateThreaded(0);
						return;
					}
					if (GlobalSignal.getInstance().requestAdResult() == 1) {
						// A successful result waits cycleTime seconds before the next rotation,
						// less 10 s for ration type 12. For example, cycleTime 30 gives 30000 ms,
						// or 20000 ms for type 12.
						int delay = mjLayout.extra.cycleTime * 1000;
						if (mjLayout.nextRation.type == 12) {
							delay = delay - (10 * 1000);
						}
						mjLayout.accelerateFinish = true;
						// 计算倒计时
						rotateThreaded(false, delay);
						return;
					}
				}
				// The poll limit ran out with no result, so the request is reported as "-1" and
				// rotation happens at once.
				Log.d(Constant.TAG, String.format("%s Server no response during %s s", GlobalSignal.networkMapping.get(mjLayout.nextRation != null ? mjLayout.nextRation.type : -1), 10));
				mjLayout.reportImpression("-1", (mjLayout.nextRation != null ? mjLayout.nextRation.name : "") + " no call back", mjLayout.nextRation != null ? mjLayout.nextRation.type : -1);
				rotateThreaded(0);
			} else {
				if(!GlobalSignal.getInstance().isHandleWithError()){
					rotateThreaded(GlobalSignal.getInstance().getCallbackTimeout());
				}else{
					rotateThreaded(0);
				}
			}
		} catch (Throwable e) {
			Log.e(Constant.TAG, "callback listening failed", e);
			try {
				rotateThreaded(0);
			} catch (Exception e1) {
			}
		} finally {
			// Resetting both signals here also runs after the early returns, so the next wake-up
			// starts from error=false and result=0.
			GlobalSignal.getInstance().setHandleWithError(false);
			GlobalSignal.getInstance().setRequestAdResult(0);
		}
	}

	/**
	 * Marks the round as failed and swallows any Throwable, so callers never see an exception.
	 */
	public void rotateThreaded(long delayed) {
		try {
			rotateThreaded(true, delayed);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void rotateThreaded(boolean isFail, final long delayed) throws Exception {
		Log.d(Constant.TAG, "Next round." + isFail);
		mjLayout.isImpressionFailed = isFail;
		Activity context = mjLayout.activityReference.get();
		String newOri;
		// Orientation is encoded as "0" for portrait and "1" for anything else, and is compared
		// with mjLayout.orientation below.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			newOri = "0";
		} else {
			newOri = "1";
		}
		if (mjLayout.activityReference.get().isFinishing()) {
			// 判断SST是否完成
			mjLayout.sstFinishStatus = 1;
			SSTManager.sst(mjLayout,Constant.ONSTART_0);
			// 轮询SST完成状态，10秒没响应则强制执行
			for (int i = 0; mjLayout.sstFinishStatus != 2 && i < 10; i++) {
				Thread.sleep(1000);
			}
			DataBackup.getInstance().close();
			SingleDAO.getinstance().close();
			mjLayout.onExit(context);
			System.gc();
			// shutDown is read reflectively from the super view's class. A missing field or access
			// failure propagates to the caller.
			Field f = mjLayout.superViewReference.get().getClass().getDeclaredField("shutDown");
			if (f.getBoolean(mjLayout.superViewReference.get())) {
				// 关闭线程池
				mjLayout.scheduler.shutdown();
				// Spins until every scheduled task has finished, then re-reads shutDown before
				// killing the process.
				while (true) {
					if (mjLayout.scheduler.isTerminated()) {
						break;
					}
				}
				if (f.getBoolean(mjLayout.superViewReference.get())) {
					// 结束进程
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}

		} else {
			// A failed round pauses 500 ms before the next rotation is scheduled.
			if (isFail) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Rotation is scheduled only when orientation is unchanged. On a change, the new value
			// is stored and no rotation is scheduled from this call.
			if (newOri.equals(mjLayout.orientation)) {
				mjLayout.scheduler.schedule(new Runnable() {
					@Override
					public void run() {
						mjLayout.rotateAd();
					}
				}, delayed, TimeUnit.MILLISECONDS);
			} else {
				mjLayout.orientation = newOri;
			}
		}
	}
}

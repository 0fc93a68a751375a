package com.mj.util;

import android.util.Log;

import com.mj.MjLayout;
import com.mj.common.Constant;

public class SSTManager {

	/**
	 * Logs the session report and marks it finished (sstFinishStatus 2), which the exit path
	 * waits for.
	 */
	public static void sst(MjLayout mjLayout, String onStart) {
		Log.d(Constant.TAG, String.format("sst onStart=%s lastRation=%s failed=%s", onStart,
				mjLayout.nextRation != null ? mjLayout.nextRation.name : null, mjLayout.isImpressionFailed));
		mjLayout.sstFinishStatus = 2;
	}
}

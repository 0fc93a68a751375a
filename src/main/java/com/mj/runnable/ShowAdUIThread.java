package com.mj.runnable;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.mj.MjLayout;
import com.mj.basic.GlobalSignal;
import com.mj.common.Constant;

/**
 * Runs on the UI thread: the ad view takes the place of the one before in the banner.
 */
public class ShowAdUIThread implements Runnable {

	private final MjLayout mjLayout;

	private final View adView;

	private final int type;

	public ShowAdUIThread(MjLayout mjLayout, View adView, int type) {
		this.mjLayout = mjLayout;
		this.adView = adView;
		this.type = type;
	}

	public void run() {
		ViewParent parent = adView.getParent();
		if (parent == mjLayout) {
			return;
		}
		// A view may still sit in another parent, such as a container that its network filled.
		if (parent != null) {
			((ViewGroup) parent).removeView(adView);
		}
		mjLayout.removeAllViews();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mjLayout.addView(adView, params);
		Log.d(Constant.TAG, "show " + GlobalSignal.networkMapping.get(type));
	}
}

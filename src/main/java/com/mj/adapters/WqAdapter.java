/*
 * Runs a WQAdView inside an MjLayout. handle() creates the view and sets its platform once; on
 * every call it then initialises the view with the ration's two keys, registers this listener and
 * hands the view to triggerAdInHandler. onWQAdReceived and onWQAdFailed each clear flag before
 * reporting. So only the first of them to arrive while flag is set reports, and later ones do
 * nothing while it stays clear. Neither callback shows the view itself.
 */
package com.mj.adapters;

import android.app.Activity;

import com.mj.MjAdapter;
import com.mj.MjLayout;
import com.mj.obj.Extra;
import com.mj.obj.Ration;
import com.wqmobile.sdk.WQAdEventListener;
import com.wqmobile.sdk.WQAdView;

/**
 * WqMobile adapter.
 */
public class WqAdapter extends MjAdapter implements WQAdEventListener {

	private WQAdView view;
	
	public WqAdapter(MjLayout mjLayout, Ration ration) {
		super(mjLayout, ration);
	}

	/**
	 * Handle.
	 */
	@Override
	public void handle() {
		MjLayout mjLayout = this.mjLayoutReference.get();
		if (null == mjLayout) {
			return;
		}
		// Activity
		Activity activity = mjLayout.activityReference.get();
		if (null == activity) {
			return;
		}
		// extra
		Extra extra = mjLayout.extra;
		
		// The platform id is set when the view is created; init() takes this ration's keys.
		if (view == null) {
			view = new WQAdView(activity);
			view.setAdPlatform("YOUR_WQ_PLATFORM_ID");
		}
		
		view.init(this.ration.key, this.ration.key2);
		view.setAdEventListener(this);
		triggerAdInHandler(view);
	}

	@Override
	public void onWQAdDismiss(WQAdView adView) {
	}
	
	@Override
	public void onWQAdFailed(WQAdView adView) {
		if (this.flag) {
			// Clearing flag before anything else means a second failure, or a failure after a
			// success, is ignored.
			this.flag = false;
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null)
				return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("0", "Wqmobile onFailedToRefreshAd",
					this.ration.type);
		}
	}
	
	public void onWQAdLoadTimeout(WQAdView adView) {
	}
	
	@Override
	public void onWQAdReceived(WQAdView adView) {
		if (this.flag) {
			this.flag = false;
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null)
				return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("1", "Wqmobile onReceiveAd",
					this.ration.type);
		}
	}
}

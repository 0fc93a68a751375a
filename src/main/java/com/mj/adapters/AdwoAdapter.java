/*
 * Requests a banner from the adwo SDK for an MjLayout. handle() builds a new AdwoAdView on every
 * call from the ration key and a test-mode flag, registers this listener and hands the view to
 * triggerAdInHandler. While flag is set, both failure overloads and the refresh failure report a
 * request and a failed impression. onReceiveAd reports success and posts the view to the layout's
 * handler.
 */
package com.mj.adapters;

import android.app.Activity;

import com.adwo.adsdk.AdListener;
import com.adwo.adsdk.AdwoAdView;
import com.adwo.adsdk.ErrorCode;
import com.mj.MjAdapter;
import com.mj.MjLayout;
import com.mj.obj.Ration;
import com.mj.runnable.ShowAdUIThread;
import com.mj.util.MjUtil;
import com.zhuamob.android.ZhuamobTargeting;

/**
 * Adwo adapter.
 */
public class AdwoAdapter extends MjAdapter implements AdListener {
	
	/** Adwo View */
	private AdwoAdView adView;
	
	public AdwoAdapter(MjLayout mjLayout, Ration ration) {
		super(mjLayout, ration);
	}

	/**
	 * Handle.
	 */
	public void handle() {
		// Ad layout
		MjLayout adLayout = this.mjLayoutReference.get();
		if (null == adLayout) {
			return;
		}
		// Activity
		Activity activity = adLayout.activityReference.get();
		if (null == activity) {
			return;
		}
		
		// Test mode
		boolean testMode = false;
		// Targeting SDK present or not
		if (MjUtil.existedClass()) {
			// Targeting
			testMode = ZhuamobTargeting.getTestMode(this.ration.testmode);
		}
		// testMode stays false unless existedClass() is true.
		adView = new AdwoAdView(
				(Activity) adLayout.getContext(), this.ration.key, testMode, 0);
		// A fresh view replaces the field on each handle() and gets the listener before it is
		// handed on; building it casts the layout's context to Activity, which throws
		// ClassCastException if that context is not one.
		this.adView.setListener(this);
		triggerAdInHandler(this.adView);
	}

	/* (non-Javadoc)
	 * @see com.adwo.adsdk.AdListener#onFailedToReceiveAd(com.adwo.adsdk.AdwoAdView)
	 */
	public void onFailedToReceiveAd(AdwoAdView view) {
		// This overload has no error code, so only the fixed message is reported.
		if (this.flag) {
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null) return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("0", "Adwo onFailedToReceiveAd", this.ration.type);
		}
	}
	
	public void onFailedToReceiveAd(AdwoAdView view, ErrorCode errorCode) {
		if (this.flag) {
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null) return;
			mjLayout.reportRequest("1", "");
			// The code's toString() text is appended to the message after "ErrorCode:", so the
			// report names the SDK's failure.
			mjLayout.reportImpression("0", "Adwo onFailedToReceiveAd ErrorCode:"+errorCode.toString(), this.ration.type);
		}
	}

	/* (non-Javadoc)
	 * @see com.adwo.adsdk.AdListener#onFailedToReceiveRefreshedAd(com.adwo.adsdk.AdwoAdView)
	 */
	public void onFailedToReceiveRefreshedAd(AdwoAdView view) {
		if (this.flag) {
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null) return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("0", "Adwo onFailedToReceiveRefreshedAd", this.ration.type);
		}
	}

	/* (non-Javadoc)
	 * @see com.adwo.adsdk.AdListener#onReceiveAd(com.adwo.adsdk.AdwoAdView)
	 */
	public void onReceiveAd(AdwoAdView view) {
		if (this.flag) {
			// Ad layout
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (null == mjLayout) return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("1", "Adwo onReceiveAd", this.ration.type);

			// The view passed in by the SDK, not the field, is shown, with the fixed type code 11
			// instead of ration.type.
			mjLayout.handler.post(new ShowAdUIThread(mjLayout, view, 11));
		}
	}
}

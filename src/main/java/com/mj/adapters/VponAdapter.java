/*
 * Shows an AdView from the vpon SDK in an MjLayout. handle() creates the view once, then on every
 * call sets the license key with platform CN and registers this listener. While flag is set,
 * onRecevieAd reports success and posts a ShowAdUIThread with type code 9, and onFailedToRecevieAd
 * reports a failure.
 */
package com.mj.adapters;

import android.app.Activity;

import com.mj.MjAdapter;
import com.mj.MjLayout;
import com.mj.obj.Ration;
import com.mj.runnable.ShowAdUIThread;
import com.vpon.adon.android.AdListener;
import com.vpon.adon.android.AdOnPlatform;
import com.vpon.adon.android.AdView;

public class VponAdapter extends MjAdapter implements AdListener {

	private AdView adView;
	
	public VponAdapter(MjLayout mjLayout, Ration ration) {
		super(mjLayout, ration);
	}
	
	/**
	 * Handle.
	 */
	@Override
	public void handle() throws Exception {
		// Ad layout
		MjLayout mjLayout = this.mjLayoutReference.get();
		if (null == mjLayout) return;
		// Activity
		Activity activity = mjLayout.activityReference.get();
		if (null == activity) return;
		
		if (adView == null) {
			// adView is sized from the layout's width and height.
			adView = new AdView(activity, mjLayout.width, mjLayout.height);
		}
		
		// Auto refresh enabled
		adView.setLicenseKey(this.ration.key, AdOnPlatform.CN, true);
		adView.setAdListener(this);
	}

	/**
	 * 接收广告失败时调用
	 */
	public void onFailedToRecevieAd(AdView adView) {
		if (this.flag) {
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null) return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("0", "Vpon onFailedToRecevieAd",
					this.ration.type);
		}
	}

	/**
	 * 接收到广告时调用
	 */
	public void onRecevieAd(AdView adView) {
		if (this.flag) {
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null) return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("1", "", this.ration.type);

			// The view posted is the callback's argument, not the adView field.
			mjLayout.handler.post(new ShowAdUIThread(mjLayout, adView, 9));
		}
	}
}

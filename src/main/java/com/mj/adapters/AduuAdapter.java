/*
 * Shows an ad from the aduu SDK in an MjLayout. handle() initialises AdManager and creates the
 * AdView once, using the ration's two keys and the test mode derived from ration.testmode. It then
 * re-registers this listener and posts a ShowAdUIThread with type code 38 to the layout's handler
 * straight away, before any ad has arrived. While flag is set, the receive callbacks only report a
 * request and a success or failure impression.
 */
package com.mj.adapters;

import cn.aduu.adsdk.AdManager;
import cn.aduu.adsdk.AdView;
import cn.aduu.adsdk.AdViewListener;

import com.mj.MjAdapter;
import com.mj.MjLayout;
import com.mj.obj.Ration;
import com.mj.runnable.ShowAdUIThread;
import com.zhuamob.android.ZhuamobTargeting;

/**
 * The Class AduuAdapter.
 */
public class AduuAdapter extends MjAdapter implements AdViewListener {

	/** The ad view. */
	private AdView adView = null;
	
	/**
	 * Instantiates a new aduu adapter.
	 *
	 * @param mjLayout the ad layout
	 * @param ration the ration
	 */
	public AduuAdapter(MjLayout mjLayout, Ration ration) {
		super(mjLayout, ration);
	}

	/* (non-Javadoc)
	 * @see com.mj.MjAdapter#handle()
	 */
	@Override
	public void handle() {
		MjLayout mjLayout = this.mjLayoutReference.get();
		if (mjLayout == null) return;
		// Initialisation and view creation happen once per adapter; a repeated handle() reuses the
		// view.
		if (this.adView == null) {
			AdManager.init(mjLayout.activityReference.get(),
					this.ration.key, this.ration.key2, 30, 0, 2, 61, 
					ZhuamobTargeting.getTestMode(this.ration.testmode));
			this.adView = new AdView(mjLayout.activityReference.get(), null);
		}
		this.adView.setAdViewListener(this);
		mjLayout.handler.post(new ShowAdUIThread(mjLayout, this.adView,
				38));
	}

	/* (non-Javadoc)
	 * @see cn.aduu.adsdk.AdViewListener#onReceiveFail(int)
	 */
	public void onReceiveFail(int code) {
		// The error code is not included in what gets reported.
		if (this.flag) {
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null)
				return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("0", "aduu onFailedToReceiveAd",
					this.ration.type);
		}
	}

	/* (non-Javadoc)
	 * @see cn.aduu.adsdk.AdViewListener#onReceiveSuccess()
	 */
	public void onReceiveSuccess() {
		if (this.flag) {
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null)
				return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("1", "", this.ration.type);
		}
	}

	/* (non-Javadoc)
	 * @see cn.aduu.adsdk.AdViewListener#onAdSwitch()
	 */
	public void onAdSwitch() {
		
	}
}

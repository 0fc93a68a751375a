/*
 * Adapts a Youmi banner into the MjLayout ad rotation. The constructor initialises the Youmi SDK
 * at most once per manager, gated by the shared getYoumiInit flag on mjManager, which it clears
 * after the first call. handle builds an AdView coloured from the layout's Extra settings and
 * passes it to triggerAdInHandler. The two listener callbacks report the request and impression
 * outcome back to the layout.
 */
package com.mj.adapters;

import android.app.Activity;
import android.graphics.Color;

import com.mj.MjAdapter;
import com.mj.MjLayout;
import com.mj.obj.Extra;
import com.mj.obj.Ration;
import com.mj.util.MjUtil;
import com.zhuamob.android.ZhuamobTargeting;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;
import net.youmi.android.AdViewListener;

public class YoumiAdapter extends MjAdapter implements AdViewListener {
	private AdView adView;

	public YoumiAdapter(MjLayout mjLayout, Ration ration) {
		super(mjLayout, ration);
		String publisherId = ration.key;
		String appKey = ration.key2;
		// Test mode needs both conditions; the && short-circuits, so getRunMode is not called when
		// MjUtil.existedClass() returns false.
		boolean isTest = MjUtil.existedClass() && ZhuamobTargeting.getRunMode() == ZhuamobTargeting.RunMode.TEST;
		Activity activity = mjLayout.activityReference.get();
		if (isTest) {
			// The two branches differ only in the last boolean passed to init. Clearing the
			// manager flag stops any later adapter built on the same manager from initialising
			// again.
			if(mjLayout.mjManager.getYoumiInit()){
				AdManager.init(activity, publisherId, appKey, 30, true);
				mjLayout.mjManager.setYoumiInit(false);
			}
		} else  {
			if( mjLayout.mjManager.getYoumiInit()){
				AdManager.init(activity, publisherId, appKey, 30, false);
				mjLayout.mjManager.setYoumiInit(false);
			}
		}
	}

	@Override
	public void handle() {
		// The layout is held by a weak reference; once it is collected, no ad view is created.
		MjLayout mjLayout = mjLayoutReference.get();
		if (mjLayout == null) {
			return;
		}
		Extra extra = mjLayout.extra;
		// Each colour channel comes from Extra's 0–255 components. For example, bgRed, bgGreen and
		// bgBlue of 255, 255, 255 give opaque white.
		int bgColor = Color.rgb(extra.bgRed, extra.bgGreen, extra.bgBlue);
		int textColor = Color.rgb(extra.fgRed, extra.fgGreen, extra.fgBlue);
		Activity activity = mjLayout.activityReference.get();
		if(activity!=null){
			adView = new AdView(activity, bgColor, textColor, 0xFF);  
			adView.setAdViewListener(this); 
			triggerAdInHandler(adView);
		}
	}

	public void onAdViewSwitchedAd(AdView view) {
		// Reports are sent only while the inherited flag is set.
		if (flag) {
			MjLayout mjLayout = mjLayoutReference.get();
			if (mjLayout != null) {
				// On success, both the request and the impression are reported as "1", and
				// removePreAdview then takes the previous view out in favour of this one.
				mjLayout.reportRequest("1", "");
				mjLayout.reportImpression("1", "", ration.type);
				removePreAdview(mjLayout, view);
			}
		}
	}

	public void onConnectFailed(AdView view) {
		if (flag) {
			MjLayout mjLayout = mjLayoutReference.get();
			if (mjLayout != null) {
				mjLayout.reportRequest("1", "");
				// On failure, the request is still counted as "1" while the impression is reported
				// as "0" with a reason.
				mjLayout.reportImpression("0", "Youmi onConnectFailed", ration.type);
			}
		}
	}
}

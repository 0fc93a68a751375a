/*
 * Wraps a MobiSageAdBanner for an MjLayout. handle() creates the banner once from the activity and
 * ration key. On every call it then sets the background from the layout's extra RGB values,
 * registers this listener and sets the refresh interval to 0; it does not post the view itself.
 * Display happens in onMobiSageAdViewShow, which, while flag is set, reports success and posts the
 * banner with the ration's type. onMobiSageAdViewError reports a failure, and the hide, update and
 * click callbacks are empty.
 */
package com.mj.adapters;

import android.app.Activity;
import android.graphics.Color;

import com.mj.MjAdapter;
import com.mj.MjLayout;
import com.mj.obj.Extra;
import com.mj.obj.Ration;
import com.mj.runnable.ShowAdUIThread;
import com.mobisage.android.IMobiSageAdViewListener;
import com.mobisage.android.MobiSageAdBanner;

/**
 * MobiSage
 */
public class MobiSageAdapter extends MjAdapter implements IMobiSageAdViewListener {

	MobiSageAdBanner adview;

	public MobiSageAdapter(MjLayout mjLayout, Ration ration) {
		super(mjLayout, ration);
	}

	@Override
	public void handle() {
		// Ad layout
		MjLayout mjLayout = this.mjLayoutReference.get();
		if (null == mjLayout)
			return;
		// Activity
		Activity activity = mjLayout.activityReference.get();
		if (null == activity)
			return;
		// Extra
		Extra extra = mjLayout.extra;
		// Background color
		int bgColor = Color.rgb(extra.bgRed, extra.bgGreen, extra.bgBlue);
		
		if (adview == null) {
			adview = new MobiSageAdBanner(activity, this.ration.key, null, null);
		}
		adview.setBackgroundColor(bgColor);
		adview.setMobiSageAdViewListener(this);
		adview.setAdRefreshInterval(0);
	}

	/**
	 * 广告请求失败事件回调
	 */
	@Override
	public void onMobiSageAdViewError(Object adView) {
		if (this.flag) {
			// Ad layout
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null)
				return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("0", "Mobisage onReceiveFailed errorId", this.ration.type);
		}
	}

	/**
	 * 广告请求成功后即将关闭广告所触发的事件
	 */
	@Override
	public void onMobiSageAdViewHide(Object adView) {
	}

	/**
	 * 广告请求成功后显示到广告区域时所触发的事件
	 */
	@Override
	public void onMobiSageAdViewShow(Object adView) {
		if (this.flag) {
			// Ad layout
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null) return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("1", "", this.ration.type);

			// The adview field is posted rather than the Object argument, so the banner created in
			// handle() is what gets shown.
			mjLayout.handler.post(new ShowAdUIThread(mjLayout, adview, this.ration.type));
		}
	}

	@Override
	public void onMobiSageAdViewUpdate(Object adView) {
	}

	/**
	 * 广告点击时触发事件
	 */
	@Override
	public void onMobiSageAdViewClick(Object adView) {
	}
}

/*
 * Runs one ad source for an MjLayout through the mobads SDK. handle() sets the app credentials
 * from the ration's two keys, builds an AdService with a randomly chosen AdType and a new
 * RelativeLayout, and adds that layout to the layout's super view. The SDK then calls back into
 * this listener. While flag is set, onAdShow and onAdFailed report a request plus a success or
 * failure impression, and onAdReady fetches the AdView and swaps it in on the activity's UI
 * thread. The layout and the activity both come from references whose get() may return null, and
 * each step returns quietly when one is gone.
 */
package com.mj.adapters;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdService;
import com.baidu.mobads.AdType;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.mj.MjAdapter;
import com.mj.MjLayout;
import com.mj.obj.Ration;

import java.util.Random;

public class AdBaiduAdapter extends MjAdapter implements AdViewListener {

	private AdService adService;
	
	private AdView adView;
	
	public AdBaiduAdapter(MjLayout mjLayout, Ration ration) {
		super(mjLayout, ration);
	}

	/**
	 * Handle.
	 */
	@Override
	public void handle() {
		MjLayout mjLayout = this.mjLayoutReference.get();
		if (mjLayout != null) {
			Context context = mjLayout.activityReference.get();
			if (context != null) {
				// The app id and secret are set on AdView statically, from ration.key and
				// ration.key2, before the AdService below is built in this same call.
				AdView.setAppSid(ration.key);
				AdView.setAppSec(ration.key2);
				// 1.创建展现广告的布局（RelativeLayout）对象、和布局的属性对象（LayoutParams）。
				RelativeLayout bannerAdLayout = new RelativeLayout(context);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// 2.将布局在父布局中居中。
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				// 3.创建（AdService）对象
				adService = new AdService(context, getRandomAdType(),
						bannerAdLayout, params, this);
				// 4.将展示广告的布局加入到父布局中
				RelativeLayout.LayoutParams superParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The banner container is attached at full width and wrapped height; the centring
				// params above are handed to the AdService for placing the ad inside it.
				this.mjLayoutReference.get().superViewReference.get().addView(bannerAdLayout, superParams);
			}
		}
	}
	
	
	private AdType getRandomAdType() {
		Random rand = new Random();
		AdType[] values = AdType.values();
		// nextFloat() lies in [0,1), so r always falls in 0..length-1; e.g. with 3 values, 0.9
		// gives (int) 2.7 = 2.
		int r = (int) (rand.nextFloat() * values.length);
		return values[r];
	}

	/**
	 * 开屏广告倒计时结束后执行此函数
	 */
	@Override
	public void onAdSwitch() {
	}

	/**
	 * 点击广告后执行此函数
	 */
	@Override
	public void onAdClick() {
	}

	/**
	 * 加载广告失败执行此函数
	 */
	@Override
	public void onAdFailed(String reason) {
		if (this.flag) {
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null)
				return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("0", "Baidu FailReason:" + reason, this.ration.type);
		}
	}

	/**
	 * 广告返回后调用此函数，接收到广告。
	 */
	@Override
	public void onAdReady() {
		
		
		if (this.flag) {
			// The ready view comes from the service built in handle(), so this callback relies on
			// handle() having run first.
			adView = this.adService.requestAdView();
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null)
				return;
			Activity activity = mjLayout.activityReference.get();
			if (activity == null)
				return;
			// View changes belong on the Android UI thread, so the swap goes through runOnUiThread
			// instead of running inside the SDK callback.
			activity.runOnUiThread(new MjAdapter.RemovePreAdviewOnUI(adView));
		}
	}

	/**
	 * 广告正常展现时执行此函数
	 */
	@Override
	public void onAdShow() {
		if (this.flag) {
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null)
				return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("1", "Baidu success", this.ration.type);

		}
	}
}

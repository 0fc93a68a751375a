/*
 * Connects an ImmobView to an MjLayout. handle() creates a new view from the activity and ration
 * key on every call, registers this listener and passes the view to triggerAdInHandler. When the
 * SDK reports an ad, onAdReceived logs a successful request and impression and calls display() on
 * the view. onFailedToReceiveAd logs a failure. Both act only while flag is set; the other
 * listener methods do nothing.
 */
package com.mj.adapters;

import android.content.Context;

import cn.immob.sdk.ImmobView;
import cn.immob.sdk.LMAdListener;

import com.mj.MjAdapter;
import com.mj.MjLayout;
import com.mj.obj.Ration;

public class LmMobAdapter extends MjAdapter implements LMAdListener {
	
	private ImmobView adView;
	
	public LmMobAdapter(MjLayout mjLayout, Ration ration) {
		super(mjLayout, ration);
	}

	/**
	 * Handle.
	 */
	@Override
	public void handle() {
		MjLayout mjLayout = this.mjLayoutReference.get();
		if (mjLayout == null)
			return;
		Context context = mjLayout.activityReference.get();
		if (context == null)
			return;
		this.adView = new ImmobView(context, this.ration.key);
		this.adView.setAdListener(this);
		
		this.triggerAdInHandler(this.adView);
	}

	public void onDismissScreen(ImmobView view) {
		
	}

	/**
	 * 加载广告失败执行此函数
	 */
	public void onFailedToReceiveAd(ImmobView view, int errorCode) {
		if (this.flag) {
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null)
				return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("0", "Lmmob adRecieveFailure", this.ration.type);
		}
	}

	/**
	 * 点击广告后执行此函数
	 */
	public void onLeaveApplication(ImmobView view) {
		
	}

	/**
	 * 点击广告后执行此函数
	 */
	public void onPresentScreen(ImmobView view) {
		
	}

	/**
	 * 接收到广告后调用此函数，展示广告。
	 * @param view
	 */
	public void onAdReceived(ImmobView view) {
		if (this.flag) {
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null)
				return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("1", "", this.ration.type);
			// display() acts on the field, which is the view built by the latest handle(), not on
			// the view argument.
			if (this.adView != null)
				this.adView.display();
		}
	}
}

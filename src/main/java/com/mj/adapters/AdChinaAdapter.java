/*
 * Drives one ad source through the adchina SDK for an MjLayout. handle() pushes global AdManager
 * settings: logging and debug off, optional targeting from ZhuamobTargeting when
 * MjUtil.existedClass() is true, the screen resolution, the refresh interval and the video flag.
 * It then creates the engine and AdView if absent, starts the view with the ration's ad space id
 * and registers this object as the engine's listener. While flag is set, receive and refresh
 * callbacks report a request and a success or failure impression. The successful ones also post a
 * ShowAdUIThread to the layout's handler so that the view is shown there.
 */
package com.mj.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Display;

import com.adchina.android.ads.AdEngine;
import com.adchina.android.ads.AdListener;
import com.adchina.android.ads.AdManager;
import com.adchina.android.ads.views.AdView;
import com.mj.MjAdapter;
import com.mj.MjLayout;
import com.mj.obj.Ration;
import com.mj.runnable.ShowAdUIThread;
import com.mj.util.MjUtil;
import com.zhuamob.android.ZhuamobTargeting;

import java.text.SimpleDateFormat;

/**
 * AdChina adapter.
 */
public class AdChinaAdapter extends MjAdapter implements AdListener {
	
	/**
	 * AdView
	 */
	private AdView mAdView;

	/**
	 * Make date formatter.
	 */
	protected String birthdayForZhuamobTargeting() {
		// Returns null when no birth date is set, and callers check for empty before using it;
		// otherwise the date is formatted as eight digits, year then month then day.
		String myDate = null;
		if (ZhuamobTargeting.getBirthDate() != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			myDate = sdf.format(ZhuamobTargeting.getBirthDate().getTime());
		}
		return myDate;
	}
	
	public AdChinaAdapter(MjLayout mjLayout, Ration ration) {
		super(mjLayout, ration);
	}

	/**
	 * Handle.
	 */
	@Override
	public void handle() throws Exception {
		MjLayout adLayout = this.mjLayoutReference.get();
		if (null == adLayout) {
			return;
		}
		Activity activity = adLayout.activityReference.get();
		if (null == activity) {
			return;
		}
		
		// 设置日志模式，true:调试模式
		AdManager.setLogMode(false); 
		// 是否为调试模式，只有在开启调试模式时长按广告控件才会出现debug界面。
		AdManager.setDebugMode(false); 
		
		// Each targeting value is passed to AdManager only if it is non-empty, so an unset field
		// leaves that AdManager setting untouched by this call.
		if (MjUtil.existedClass()) {
			// 可选设置：提供给ADSDK的搜索内容。		
			String keyWord = ZhuamobTargeting.getKeywords();
			if (!TextUtils.isEmpty(keyWord)) {
				AdManager.setContentTargeting(keyWord);
			}
			// 可选设置：提供给ADSDK的生日。		
			String birthday = birthdayForZhuamobTargeting();
			if (!TextUtils.isEmpty(birthday)) {
				AdManager.setBirthday(birthday);
			}
			// 可选设置：提供给ADSDK的居住地邮编。
			String postalCode = ZhuamobTargeting.getPostalCode();
			if (!TextUtils.isEmpty(postalCode)) {
				AdManager.setPostalCode(postalCode);
			}
		}

		// 可选设置：提供屏幕分辨率
		Display display = activity.getWindowManager().getDefaultDisplay();
		// The resolution is sent as width, "x", height in pixels, e.g. a 480 by 800 display gives
		// "480x800".
		String resolution = display.getWidth() + "x" + display.getHeight();
		AdManager.setResolution(resolution);
		
		// 可选设置：刷新间隔
		AdManager.setRefershinterval(-1); 

		// 可选设置：是否接收视频得积分墙，可以设置是否赠送积分 
		AdManager.setmVideoPlayer(true); 

		// AdView
		if (mAdView == null) {
			// 初始化广告引擎
			AdEngine.initAdEngine(activity); 
			// The engine is initialised and the view built with this layout's activity.
			mAdView = new AdView(adLayout.getContext());
		}

		// The engine and view are created only on the first handle(); later calls reuse the same
		// AdView and just set the space id again and restart it.
		mAdView.setAdSpaceId(this.ration.key);
		mAdView.start();
		// 监听广告请求成功与否
		AdEngine.setAdListener(this); 
	}

	@Override
	public void onFailedToReceiveAd(AdView adView) {
		if (this.flag) {
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null)
				return;
			// A failed first load is logged as request "1" with impression result "0" and a fixed
			// reason string; nothing is shown.
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("0", "AdChina onFailedToReceiveAd", this.ration.type);
		}
	}

	@Override
	public boolean OnRecvSms(AdView adView, String promptText) {
		return true;
	}

	@Override
	public void onFailedToReceiveFullScreenAd() {

	}

	@Override
	public void onReceiveAd(AdView adView) {
		if (this.flag) {
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null) {
				return;
			}
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("1", "AdChina onReceiveAd", this.ration.type);
			// The ad is shown by posting to the layout's handler, so the view work runs on that
			// handler's thread rather than inside the SDK callback; the ration's own type is
			// passed along.
			mjLayout.handler.post(new ShowAdUIThread(mjLayout, adView, this.ration.type));
		}
	}

	@Override
	public void onStartFullScreenLandPage() {
	}

	@Override
	public void onFailedToReceiveVideoAd() {
	}

	@Override
	public void onReceiveFullScreenAd() {
	}

	@Override
	public void onReceiveVideoAd() {
	}

	@Override
	public void onFailedToPlayVideoAd() {		
	}
	
	@Override
	public void onClickBanner(AdView view) {
	}
	
	@Override
	public void onEndFullScreenLandpage() {
	}

	@Override
	public void onFailedToRefreshAd(AdView adView) {
		if (this.flag) {
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null)
				return;
			mjLayout.reportRequest("1", "");
			// Failed refreshes are reported the same way as a failed first load and differ only in
			// the message.
			mjLayout
					.reportImpression("0", "AdChina onFailedToRefreshAd", this.ration.type);
		}
	}

	@Override
	public void onRefreshAd(AdView adView) {
		if (this.flag) {
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null)
				return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("1", "", this.ration.type);
			// Refreshed ads are posted with the fixed type code 8 instead of ration.type, and
			// their impression carries an empty message.
			mjLayout.handler.post(new ShowAdUIThread(mjLayout, adView, 8));
		}
	}

	@Override
	public void onPlayVideoAd() {		
	}

	@Override
	public void onDisplayFullScreenAd() {		
	}
}

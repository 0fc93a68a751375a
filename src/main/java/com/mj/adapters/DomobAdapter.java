/*
 * Loads banners from the domob SDK into an MjLayout and shows only the first one received.
 * handle() creates the DomobAdView once. It fills in optional user targeting from ZhuamobTargeting
 * when MjUtil.existedClass() is true, sets the background from the layout's extra RGB values and
 * asks for a refresh. Each onReceivedFreshAd call increments receivedCount. While flag is set,
 * that call reports success, and only the call that brings the count to 1 posts a ShowAdUIThread
 * with type code 7. Failures report a failed impression and show nothing.
 */
package com.mj.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import cn.domob.android.ads.DomobAdListener;
import cn.domob.android.ads.DomobAdView;

import com.mj.MjAdapter;
import com.mj.MjLayout;
import com.mj.obj.Extra;
import com.mj.obj.Ration;
import com.mj.runnable.ShowAdUIThread;
import com.mj.util.MjUtil;
import com.zhuamob.android.ZhuamobTargeting;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * Domob Adapter.
 */
public class DomobAdapter extends MjAdapter implements DomobAdListener  {
	
	/** Domob adView */
	private DomobAdView adView;
	
	/**
	 * received count
	 */
	private int receivedCount;
	
	public DomobAdapter(MjLayout mjLayout, Ration ration) {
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
		// Extra
		Extra extra = mjLayout.extra;
		// Background color 
		int bgColor = Color.rgb(extra.bgRed, extra.bgGreen, extra.bgBlue);
		
		// adView is built with this ration's key and a "320x50" size.
		if (adView == null) {
			adView = new DomobAdView(activity, this.ration.key, "320x50");
		}
		// Targeting SDK present or not
		if (MjUtil.existedClass()) {
			// Targeting
			// 可选设置：居住地邮编。
			String postalCode = ZhuamobTargeting.getPostalCode();
			if (!TextUtils.isEmpty(postalCode)) {
				adView.setUserPostcode(postalCode);
			}
			// 可选设置：性别。
			ZhuamobTargeting.Gender gender = ZhuamobTargeting.getGender();
			// A gender other than FEMALE or MALE, null included, leaves the gender unset.
			if (gender == ZhuamobTargeting.Gender.FEMALE) {
				adView.setUserGender("female");
			} else if (gender == ZhuamobTargeting.Gender.MALE) {
				adView.setUserGender("male");
			}
	
			// 可选设置：生日。
			GregorianCalendar birthDay = ZhuamobTargeting.getBirthDate();
			String birthDayStr = null;
			if (null != birthDay) {
				// The birthday goes out as yyyy-MM-dd text, and only when a birth date is set.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				birthDayStr = sdf.format(birthDay.getTime());
				adView.setUserBirthdayStr(birthDayStr);
			}
			// 可选设置：查询关键字。接受定向的关键词。
			String keywords = ZhuamobTargeting.getKeywords();
			// Unlike the fields above, keywords are passed on even when they are empty or null.
			adView.setKeyword(keywords);
		}
		// Color.rgb packs the extra's channels into an opaque ARGB int, e.g. 255, 0, 0 gives
		// 0xFFFF0000.
		adView.setBackgroundColor(bgColor);
		adView.setOnAdListener(this);
		this.adView.requestRefreshAd();
	}
	
	public void onFailedToReceiveFreshAd(DomobAdView view) {
		if (this.flag) {
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null) return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("0", "Domob onFailedToReceiveFreshAd", this.ration.type);
		}
	}

	public void onLandingPageClose() {
	}

	public void onLandingPageOpening() {
	}

	public void onReceivedFreshAd(DomobAdView view) {
		// The count rises before the flag check. So if the first ad arrives while flag is clear,
		// the next one makes the count 2 and is never posted.
		this.receivedCount += 1;
		if (this.flag) {
			MjLayout mjLayout = this.mjLayoutReference.get();
			if (mjLayout == null) return;
			mjLayout.reportRequest("1", "");
			mjLayout.reportImpression("1", "", this.ration.type);

			// Only the first received ad is shown
			if (this.receivedCount == 1) {
				mjLayout.handler.post(new ShowAdUIThread(mjLayout, view, 7));
			}
		}
	}
}

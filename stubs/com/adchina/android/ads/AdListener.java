/* Stand-in for the AdChina ad SDK: the callbacks the ad view answers. */
package com.adchina.android.ads;

import com.adchina.android.ads.views.AdView;

public interface AdListener {
	void onReceiveAd(AdView adView);

	void onFailedToReceiveAd(AdView adView);

	void onRefreshAd(AdView adView);

	void onFailedToRefreshAd(AdView adView);

	void onClickBanner(AdView adView);

	boolean OnRecvSms(AdView adView, String promptText);

	void onReceiveFullScreenAd();

	void onFailedToReceiveFullScreenAd();

	void onDisplayFullScreenAd();

	void onStartFullScreenLandPage();

	void onEndFullScreenLandpage();

	void onReceiveVideoAd();

	void onFailedToReceiveVideoAd();

	void onPlayVideoAd();

	void onFailedToPlayVideoAd();
}

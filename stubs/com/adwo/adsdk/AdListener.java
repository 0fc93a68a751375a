/* Stand-in for the Adwo ad SDK: the callbacks the ad view answers. */
package com.adwo.adsdk;

public interface AdListener {
	void onReceiveAd(AdwoAdView view);

	void onFailedToReceiveAd(AdwoAdView view, ErrorCode errorCode);
}

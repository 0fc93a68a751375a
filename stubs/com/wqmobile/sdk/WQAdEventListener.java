/* Stand-in for the WQ ad SDK: the callbacks the ad view answers. */
package com.wqmobile.sdk;

public interface WQAdEventListener {
	void onWQAdReceived(WQAdView adView);

	void onWQAdFailed(WQAdView adView);

	void onWQAdDismiss(WQAdView adView);
}

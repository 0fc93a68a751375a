/* Stand-in for the Youmi ad SDK: the callbacks the ad view answers. */
package net.youmi.android;

public interface AdViewListener {
	void onAdViewSwitchedAd(AdView view);

	void onConnectFailed(AdView view);
}

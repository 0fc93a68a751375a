/* Stand-in for the LmMob ad SDK: the callbacks the ad view answers. */
package cn.immob.sdk;

public interface LMAdListener {
	void onAdReceived(ImmobView view);

	void onFailedToReceiveAd(ImmobView view, int errorCode);
}

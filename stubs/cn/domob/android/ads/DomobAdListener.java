/* Stand-in for the Domob ad SDK: the callbacks the ad view answers. */
package cn.domob.android.ads;

public interface DomobAdListener {
	void onReceivedFreshAd(DomobAdView view);

	void onFailedToReceiveFreshAd(DomobAdView view);
}

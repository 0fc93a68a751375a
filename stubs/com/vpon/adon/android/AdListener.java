/* Stand-in for the Vpon ad SDK: the callbacks the ad view answers. */
package com.vpon.adon.android;

public interface AdListener {
	void onRecevieAd(AdView adView);

	void onFailedToRecevieAd(AdView adView);
}

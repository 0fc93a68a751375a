/* Stand-in for the Baidu ad SDK: the callbacks AdService answers. */
package com.baidu.mobads;

public interface AdViewListener {
	void onAdSwitch();

	void onAdClick();

	void onAdFailed(String reason);

	void onAdReady();

	void onAdShow();
}

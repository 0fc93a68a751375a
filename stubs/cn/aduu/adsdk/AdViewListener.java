/* Stand-in for the Aduu ad SDK: the callbacks the ad view answers. */
package cn.aduu.adsdk;

public interface AdViewListener {
	void onReceiveSuccess();

	void onReceiveFail(int code);
}

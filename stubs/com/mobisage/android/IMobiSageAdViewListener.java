/* Stand-in for the MobiSage ad SDK: the callbacks the banner answers. */
package com.mobisage.android;

public interface IMobiSageAdViewListener {
	void onMobiSageAdViewShow(Object adView);

	void onMobiSageAdViewError(Object adView);

	void onMobiSageAdViewUpdate(Object adView);

	void onMobiSageAdViewClick(Object adView);

	void onMobiSageAdViewHide(Object adView);
}

/* Stand-in for the MobiSage ad SDK: a plain view that answers its listener; no ads are fetched. */
package com.mobisage.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MobiSageAdBanner extends View {
	private final String publisherId;

	private IMobiSageAdViewListener adViewListener;

	public MobiSageAdBanner(Context context, String publisherId, String keyword, String channel) {
		super(context);
		this.publisherId = publisherId;
	}

	public void setMobiSageAdViewListener(IMobiSageAdViewListener listener) {
		this.adViewListener = listener;
		// Here only a blank publisher id fails, unlike the real SDK, which reports the result of
		// its ad request.
		final boolean blank = publisherId == null || publisherId.trim().isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adViewListener == null) {
					return;
				}
				if (blank) {
					adViewListener.onMobiSageAdViewError(MobiSageAdBanner.this);
				} else {
					adViewListener.onMobiSageAdViewShow(MobiSageAdBanner.this);
				}
			}
		});
	}

	public void setAdRefreshInterval(int seconds) {
	}
}

/* Stand-in for the Baidu ad SDK: answers its listener when built; no ads are fetched. */
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class AdService {
	private final AdView adView;

	public AdService(Context context, AdType type, RelativeLayout container,
			RelativeLayout.LayoutParams params, final AdViewListener listener) {
		this.adView = new AdView(context);
		// Here only a blank app sid fails, unlike the real SDK, which reports the result of its ad
		// request.
		final boolean blank = AdView.appSid == null || AdView.appSid.trim().isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (blank) {
					listener.onAdFailed("app sid is blank");
				} else {
					listener.onAdReady();
					listener.onAdShow();
				}
			}
		});
	}

	public AdView requestAdView() {
		return adView;
	}
}

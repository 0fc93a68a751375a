/* Stand-in for the Adwo ad SDK: a plain view that answers its listener; no ads are fetched. */
package com.adwo.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdwoAdView extends View {
	private final String pid;

	private AdListener adListener;

	public AdwoAdView(Activity activity, String pid, boolean testMode, int option) {
		super(activity);
		this.pid = pid;
	}

	public void setListener(AdListener listener) {
		this.adListener = listener;
		final boolean blank = pid == null || pid.trim().isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener == null) {
					return;
				}
				if (blank) {
					adListener.onFailedToReceiveAd(AdwoAdView.this, new ErrorCode("blank publisher id"));
				} else {
					adListener.onReceiveAd(AdwoAdView.this);
				}
			}
		});
	}
}

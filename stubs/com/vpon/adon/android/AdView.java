/* Stand-in for the Vpon ad SDK: a plain view that answers its listener; no ads are fetched. */
package com.vpon.adon.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private String licenseKey;

	private AdListener adListener;

	public AdView(Context context, int width, int height) {
		super(context);
	}

	public void setLicenseKey(String key, AdOnPlatform platform, boolean autoRefresh) {
		this.licenseKey = key;
	}

	public void setAdListener(AdListener listener) {
		this.adListener = listener;
		// Here only a blank license key fails, unlike the real SDK, which reports the result of
		// its ad request.
		final boolean blank = licenseKey == null || licenseKey.trim().isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener == null) {
					return;
				}
				if (blank) {
					adListener.onFailedToRecevieAd(AdView.this);
				} else {
					adListener.onRecevieAd(AdView.this);
				}
			}
		});
	}
}

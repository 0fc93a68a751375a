/* Stand-in for the AdChina ad SDK: a plain view that answers its listener; no ads are fetched. */
package com.adchina.android.ads.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.adchina.android.ads.AdEngine;
import com.adchina.android.ads.AdListener;

public class AdView extends View {
	private String adSpaceId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSpaceId(String id) {
		this.adSpaceId = id;
	}

	public void start() {
		// Here only a blank ad space id fails, unlike the real SDK, which reports the result of
		// its ad request.
		final boolean blank = adSpaceId == null || adSpaceId.trim().isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AdListener listener = AdEngine.getAdListener();
				if (listener == null) {
					return;
				}
				if (blank) {
					listener.onFailedToReceiveAd(AdView.this);
				} else {
					listener.onReceiveAd(AdView.this);
				}
			}
		});
	}
}

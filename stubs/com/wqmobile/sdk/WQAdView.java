/* Stand-in for the WQ ad SDK: a plain view that answers its listener; no ads are fetched. */
package com.wqmobile.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class WQAdView extends View {
	private String appId;

	private WQAdEventListener adEventListener;

	public WQAdView(Context context) {
		super(context);
	}

	public void setAdPlatform(String platform) {
	}

	public void init(String appId, String secret) {
		this.appId = appId;
	}

	public void setAdEventListener(WQAdEventListener listener) {
		this.adEventListener = listener;
		// Here only a blank app id fails, unlike the real SDK, which reports the result of its ad
		// request.
		final boolean blank = appId == null || appId.trim().isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adEventListener == null) {
					return;
				}
				if (blank) {
					adEventListener.onWQAdFailed(WQAdView.this);
				} else {
					adEventListener.onWQAdReceived(WQAdView.this);
				}
			}
		});
	}
}

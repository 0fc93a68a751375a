/* Stand-in for the Youmi ad SDK: a plain view that answers its listener; no ads are fetched. */
package net.youmi.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdViewListener adViewListener;

	public AdView(Context context, int backgroundColor, int textColor, int alpha) {
		super(context);
	}

	public void setAdViewListener(AdViewListener listener) {
		this.adViewListener = listener;
		final String key = AdManager.publisherId;
		final boolean blank = key == null || key.trim().isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adViewListener == null) {
					return;
				}
				if (blank) {
					adViewListener.onConnectFailed(AdView.this);
				} else {
					adViewListener.onAdViewSwitchedAd(AdView.this);
				}
			}
		});
	}
}

/* Stand-in for the LmMob ad SDK: a plain view, hidden until display(); no ads are fetched. */
package cn.immob.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class ImmobView extends View {
	private final String adUnitId;

	private LMAdListener adListener;

	public ImmobView(Context context, String adUnitId) {
		super(context);
		this.adUnitId = adUnitId;
		setVisibility(INVISIBLE);
	}

	public void setAdListener(LMAdListener listener) {
		this.adListener = listener;
		final boolean blank = adUnitId == null || adUnitId.trim().isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener == null) {
					return;
				}
				if (blank) {
					adListener.onFailedToReceiveAd(ImmobView.this, -1);
				} else {
					adListener.onAdReceived(ImmobView.this);
				}
			}
		});
	}

	public void display() {
		setVisibility(VISIBLE);
	}
}

/* Stand-in for the Aduu ad SDK: a plain view that answers its listener; no ads are fetched. */
package cn.aduu.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdViewListener adViewListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdViewListener(AdViewListener listener) {
		this.adViewListener = listener;
		final boolean blank = AdManager.appId == null || AdManager.appId.trim().isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adViewListener == null) {
					return;
				}
				if (blank) {
					adViewListener.onReceiveFail(-1);
				} else {
					adViewListener.onReceiveSuccess();
				}
			}
		});
	}
}

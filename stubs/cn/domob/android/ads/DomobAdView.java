/* Stand-in for the Domob ad SDK: a plain view that answers its listener; no ads are fetched. */
package cn.domob.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class DomobAdView extends View {
	private final String publisherId;

	private DomobAdListener adListener;

	public DomobAdView(Context context, String publisherId, String size) {
		super(context);
		this.publisherId = publisherId;
	}

	public void setUserPostcode(String postcode) {
	}

	public void setUserGender(String gender) {
	}

	public void setUserBirthdayStr(String birthday) {
	}

	public void setKeyword(String keyword) {
	}

	public void setOnAdListener(DomobAdListener listener) {
		this.adListener = listener;
	}

	public void requestRefreshAd() {
		final boolean blank = publisherId == null || publisherId.trim().isEmpty();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener == null) {
					return;
				}
				if (blank) {
					adListener.onFailedToReceiveFreshAd(DomobAdView.this);
				} else {
					adListener.onReceivedFreshAd(DomobAdView.this);
				}
			}
		});
	}
}

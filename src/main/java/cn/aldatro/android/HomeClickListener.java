/*
 * Click handler that returns to the main screen through Utils.startMainActivity, which clears
 * activities stacked above an existing main activity.
 */
package cn.aldatro.android;

import android.view.View;

import cn.aldatro.android.util.Utils;

final class HomeClickListener implements View.OnClickListener {

	private final IllustrationActivity activity;

	HomeClickListener(IllustrationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Utils.startMainActivity(activity);
	}

}

/*
 * Click handler that asks the owning IllustrationActivity to step back to its previous image; the
 * clicked view is ignored.
 */
package cn.aldatro.android;

import android.view.View;

final class IllustrationPreviousClickListener implements View.OnClickListener {

	private final IllustrationActivity activity;

	IllustrationPreviousClickListener(IllustrationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.previousImage();
	}

}

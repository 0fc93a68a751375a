/*
 * Click handler that asks the owning IllustrationActivity to show its next image; the clicked view
 * is ignored.
 */
package cn.aldatro.android;

import android.view.View;

final class IllustrationNextClickListener implements View.OnClickListener {

	private final IllustrationActivity activity;

	IllustrationNextClickListener(IllustrationActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.nextImage();
	}

}

/*
 * Runnable that opens the main screen from the login activity and then finishes it, so Back does
 * not return there.
 */
package cn.aldatro.android;

import android.content.Intent;

final class LoginToMainRunnable implements Runnable {

	private final LoginActivity activity;

	LoginToMainRunnable(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startActivity(new Intent(activity, MainActivity.class));
		activity.finish();
	}

}

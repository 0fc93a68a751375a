package com.mj;

import android.view.View;

import com.mj.obj.Ration;
import com.mj.runnable.ShowAdUIThread;

import java.lang.ref.WeakReference;

/**
 * One ad network's adapter. The layout makes a new one for each turn and sets flag while the turn
 * is its own; callbacks report only while flag is set.
 */
public abstract class MjAdapter {

	public final WeakReference<MjLayout> mjLayoutReference;

	public final Ration ration;

	public boolean flag;

	public MjAdapter(MjLayout mjLayout, Ration ration) {
		this.mjLayoutReference = new WeakReference<MjLayout>(mjLayout);
		this.ration = ration;
	}

	/**
	 * Asks the network for an ad; the result comes back through the network's callbacks.
	 */
	public abstract void handle() throws Exception;

	/**
	 * Puts the view in the banner on the UI thread.
	 */
	protected void triggerAdInHandler(View adView) {
		MjLayout mjLayout = mjLayoutReference.get();
		if (mjLayout != null) {
			mjLayout.handler.post(new ShowAdUIThread(mjLayout, adView, ration.type));
		}
	}

	/**
	 * Puts the view in the banner in place of the one before; call it on the UI thread.
	 */
	protected void removePreAdview(MjLayout mjLayout, View adView) {
		new ShowAdUIThread(mjLayout, adView, ration.type).run();
	}

	protected class RemovePreAdviewOnUI implements Runnable {

		private final View adView;

		public RemovePreAdviewOnUI(View adView) {
			this.adView = adView;
		}

		public void run() {
			MjLayout mjLayout = mjLayoutReference.get();
			if (mjLayout != null) {
				removePreAdview(mjLayout, adView);
			}
		}
	}
}

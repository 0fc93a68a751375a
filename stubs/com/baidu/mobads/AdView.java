/* Stand-in for the Baidu ad SDK: a plain view holding the app id; no ads are fetched. */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	static String appSid;

	AdView(Context context) {
		super(context);
	}

	public static void setAppSid(String sid) {
		appSid = sid;
	}

	public static void setAppSec(String sec) {
	}
}

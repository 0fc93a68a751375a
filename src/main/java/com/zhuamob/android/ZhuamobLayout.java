package com.zhuamob.android;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.mj.MjLayout;

/**
 * The banner an app puts in its layout. It holds the MjLayout that rotates the ads.
 */
public class ZhuamobLayout extends RelativeLayout {

	/** 为true时，Activity结束后结束进程 */
	public boolean shutDown;

	/** 为true时，按每次启动的策略检查升级 */
	public boolean isNewLaunch = true;

	public ZhuamobLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(new MjLayout((Activity) context, this), new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}
}

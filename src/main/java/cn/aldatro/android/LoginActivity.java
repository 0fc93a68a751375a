package cn.aldatro.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.aldatro.android.data.MyApplication;

/**
 * Splash screen: loads the question bank, then opens MainActivity after a short delay.
 */
public final class LoginActivity extends Activity {

	/** 启动画面显示的毫秒数 */
	static final long SPLASH_DELAY = 1500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		MyApplication.getInstance().loadQuestions();
		new Handler().postDelayed(new LoginToMainRunnable(this), SPLASH_DELAY);
	}
}

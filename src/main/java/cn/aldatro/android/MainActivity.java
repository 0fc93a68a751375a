/*
 * Home screen menu. onCreate makes this activity the click listener of three buttons. onClick
 * starts QuestionActivity with STYLE_PRACTICE or STYLE_EXAM under EXTRA_STYLE, or starts
 * IllustrationActivity with no extra.
 */
package cn.aldatro.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.aldatro.android.view.QuestionPanel;

/**
 * Home screen: practice, exam and the gesture pictures, with the ad banner below.
 */
public final class MainActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		findViewById(R.id.practice).setOnClickListener(this);
		findViewById(R.id.exam).setOnClickListener(this);
		findViewById(R.id.gesture).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; a view with any other id does nothing.
		switch (v.getId()) {
		case R.id.practice:
			startActivity(new Intent(this, QuestionActivity.class).putExtra(
					QuestionActivity.EXTRA_STYLE, QuestionPanel.STYLE_PRACTICE));
			break;
		case R.id.exam:
			startActivity(new Intent(this, QuestionActivity.class).putExtra(
					QuestionActivity.EXTRA_STYLE, QuestionPanel.STYLE_EXAM));
			break;
		case R.id.gesture:
			startActivity(new Intent(this, IllustrationActivity.class));
			break;
		}
	}
}

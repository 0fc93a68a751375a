/*
 * Runs one practice or exam session in a single QuestionPanel, chosen by the style int in the
 * intent. onCreate loads the bank and builds the panel. It then picks the list: random questions
 * stored on MyApplication for an exam, or the area's questions for practice, resuming at the saved
 * index. Navigation clicks move index and redraw the panel and the status line. For practice, the
 * Settings object is saved after answers, favourite toggles and onPause. The exam is scored only
 * when hand in is clicked.
 */
package cn.aldatro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.aldatro.android.data.MyApplication;
import cn.aldatro.android.data.Question;
import cn.aldatro.android.data.Settings;
import cn.aldatro.android.util.Utils;
import cn.aldatro.android.view.OnAnswerListener;
import cn.aldatro.android.view.QuestionPanel;

import java.util.List;

/**
 * Practice or exam, by the style in the intent: one QuestionPanel and previous / next through
 * the list. Practice starts at the last practised question; the exam picks 100 at random.
 */
public final class QuestionActivity extends Activity implements OnAnswerListener,
		View.OnClickListener {

	public static final String EXTRA_STYLE = "style";

	private int style;
	private List<Question> questions;
	private int index;
	/** 考试中已作答的题数 */
	private int answered;
	private QuestionPanel panel;
	private TextView status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);
		MyApplication app = MyApplication.getInstance();
		app.loadQuestions();
		// An intent without the extra falls back to practice.
		style = getIntent().getIntExtra(EXTRA_STYLE, QuestionPanel.STYLE_PRACTICE);
		panel = new QuestionPanel(this, style);
		panel.setAnswerListener(this);
		((ViewGroup) findViewById(R.id.panel_holder)).addView(panel);
		status = (TextView) findViewById(R.id.status);
		findViewById(R.id.previous).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.show_answer).setOnClickListener(this);
		findViewById(R.id.favorite).setOnClickListener(this);
		findViewById(R.id.hand_in).setOnClickListener(this);

		// Each style hides the buttons it does not use: exam hides show answer and favourite,
		// practice hides hand in.
		if (style == QuestionPanel.STYLE_EXAM) {
			questions = Utils.pickRandomQuestions();
			app.setExamList(questions);
			findViewById(R.id.show_answer).setVisibility(View.GONE);
			findViewById(R.id.favorite).setVisibility(View.GONE);
		} else {
			questions = app.getQuestionsForArea();
			// Math.max turns a negative stored index, such as -1, into 0.
			index = Math.max(0, app.getSettings().getLastPracticeIndex());
			findViewById(R.id.hand_in).setVisibility(View.GONE);
		}
		showQuestion();
	}

	private void showQuestion() {
		// The panel gets the index before the question, so both are set when the question is
		// drawn.
		panel.setIndex(index);
		panel.showQuestion(questions.get(index));
		showStatus();
	}

	private void showStatus() {
		if (style == QuestionPanel.STYLE_EXAM) {
			// Exam status counts answers, not position: 3 answered of 100 fills exam_status with 3
			// and 100.
			status.setText(getString(R.string.exam_status, answered, questions.size()));
		} else {
			// Practice shows a 1-based position: index 4 in a list of 500 fills practice_status
			// with 5 and 500.
			status.setText(getString(R.string.practice_status, index + 1, questions.size()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.previous:
			// Previous and next stop at the list's ends, so index stays a valid position in
			// questions.
			if (index > 0) {
				index--;
				showQuestion();
			}
			break;
		case R.id.next:
			if (index < questions.size() - 1) {
				index++;
				showQuestion();
			}
			break;
		case R.id.show_answer:
			panel.selectAnswer();
			break;
		case R.id.favorite:
			panel.toggleFavorite();
			// Saves right after the toggle so the favourite survives the activity being killed.
			MyApplication.getInstance().getSettings().save();
			break;
		case R.id.hand_in:
			new AlertDialog.Builder(this).setTitle(R.string.hand_in)
					.setMessage(getString(R.string.exam_score, score()))
					.setPositiveButton(R.string.ok, null).show();
			break;
		}
	}

	/**
	 * One point for each question whose pick is its answer.
	 */
	private int score() {
		int score = 0;
		for (Question question : questions) {
			// A question counts only when its selected option equals its answer index; an
			// unanswered one counts only if those two values match.
			if (question.getSelectedOption() == question.getAnswerIndex()) {
				score++;
			}
		}
		return score;
	}

	@Override
	public void onAnswered() {
		if (style == QuestionPanel.STYLE_EXAM) {
			// answered grows by one on each onAnswered call.
			answered++;
			showStatus();
		} else {
			// QuestionPanel records the wrong pick after this call returns, so save once it has.
			panel.post(new Runnable() {
				public void run() {
					MyApplication.getInstance().getSettings().save();
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only practice stores where the user stopped; the next practice session starts from this
		// index.
		if (style == QuestionPanel.STYLE_PRACTICE) {
			Settings settings = MyApplication.getInstance().getSettings();
			settings.setLastPracticeIndex(index);
			settings.save();
		}
	}
}

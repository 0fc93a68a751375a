/*
 * Displays one Question as text, an optional image and up to four radio options, and judges clicks
 * in one of two styles. In practice style a click is judged at once: a wrong pick is marked, the
 * right option shown, the error recorded, and all options disabled. In exam style each click
 * stores the chosen index on the Question, and the listener is told only on the first pick.
 * showQuestion must come before clicks or the answer helpers, which read the current question.
 */
package cn.aldatro.android.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.aldatro.android.R;
import cn.aldatro.android.data.MyApplication;
import cn.aldatro.android.data.Question;
import cn.aldatro.android.util.Utils;

public final class QuestionPanel extends LinearLayout implements
		View.OnClickListener {

	/** 练习：选择后立即判对错 */
	public static final int STYLE_PRACTICE = 1;
	/** 考试：只记录所选选项 */
	public static final int STYLE_EXAM = 2;

	private Question question;
	private int index;
	/**
	 * -1 while nothing is chosen; otherwise the 0-based option index.
	 */
	private int selectedIndex = -1;
	/** 1：选择后立即判对错；2：只记录所选选项 */
	private int style;
	private boolean favorite;
	private QuestionPanel pairedPanel;
	private OnAnswerListener answerListener;

	private TextView content;
	private RadioButton option1;
	private RadioButton option2;
	private RadioButton option3;
	private RadioButton option4;
	private ImageView image;
	private View imageLine;
	private RadioGroup radioGroup;

	/**
	 * Rejects any style other than the two constants, then inflates the layout and starts with
	 * every option hidden.
	 */
	public QuestionPanel(Context context, int style) {
		super(context);
		if (style != STYLE_EXAM && style != STYLE_PRACTICE) {
			throw new IllegalArgumentException(
					"Style must be STYLE_PRACTICE or STYLE_EXAM!");
		}
		this.style = style;

		View layout = View.inflate(context, R.layout.question_panel, null);
		content = (TextView) layout.findViewById(R.id.question_content);
		image = (ImageView) layout.findViewById(R.id.question_image);
		imageLine = layout.findViewById(R.id.question_image_line);
		radioGroup = (RadioGroup) layout.findViewById(R.id.radio_group);
		option1 = (RadioButton) layout.findViewById(R.id.radio1);
		option2 = (RadioButton) layout.findViewById(R.id.radio2);
		option3 = (RadioButton) layout.findViewById(R.id.radio3);
		option4 = (RadioButton) layout.findViewById(R.id.radio4);
		option1.setOnClickListener(this);
		option2.setOnClickListener(this);
		option3.setOnClickListener(this);
		option4.setOnClickListener(this);
		reset();
		addView(layout, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	/**
	 * Restores the neutral icon and text color; the true tag marks an option as not judged, and
	 * onClick sets it to false on marked options.
	 */
	private void resetOption(RadioButton radio) {
		radio.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.radio_icon, 0, 0, 0);
		radio.setTextColor(getResources().getColorStateList(
				R.color.question_radio_text));
		radio.setTag(true);
	}

	private void setOptionsEnabled(boolean enabled) {
		if (option1.isEnabled() != enabled) {
			option1.setEnabled(enabled);
		}
		if (option2.isEnabled() != enabled) {
			option2.setEnabled(enabled);
		}
		if (option3.isEnabled() != enabled) {
			option3.setEnabled(enabled);
		}
		if (option4.isEnabled() != enabled) {
			option4.setEnabled(enabled);
		}
		if (option1.isFocusable() != enabled) {
			option1.setFocusable(enabled);
		}
		if (option2.isFocusable() != enabled) {
			option2.setFocusable(enabled);
		}
		if (option3.isFocusable() != enabled) {
			option3.setFocusable(enabled);
		}
		if (option4.isFocusable() != enabled) {
			option4.setFocusable(enabled);
		}
	}

	/**
	 * Maps 0 to 3 to the four options; any other index gives null.
	 */
	private RadioButton getOption(int index) {
		RadioButton option = null;
		switch (index) {
		case 0:
			option = option1;
			break;
		case 1:
			option = option2;
			break;
		case 2:
			option = option3;
			break;
		case 3:
			option = option4;
			break;
		}
		return option;
	}

	/**
	 * Maps a checked radio id to 0 to 3; -1, which RadioGroup reports when nothing is checked, and
	 * unknown ids give -1.
	 */
	private static int indexOfRadio(int radioId) {
		int index = -1;
		switch (radioId) {
		case R.id.radio1:
			index = 0;
			break;
		case R.id.radio2:
			index = 1;
			break;
		case R.id.radio3:
			index = 2;
			break;
		case R.id.radio4:
			index = 3;
			break;
		}
		return index;
	}

	/**
	 * Options are made INVISIBLE rather than GONE, so they keep their layout space; showQuestion
	 * then reveals only as many as the question has.
	 */
	private void reset() {
		// 选项可用
		setOptionsEnabled(true);
		selectedIndex = -1;
		radioGroup.clearCheck();
		if (image.getVisibility() == VISIBLE) {
			image.setVisibility(GONE);
			imageLine.setVisibility(GONE);
		}
		content.setText("");
		resetOption(option1);
		resetOption(option2);
		resetOption(option3);
		resetOption(option4);
		if (option1.getVisibility() != INVISIBLE) {
			option1.setVisibility(INVISIBLE);
		}
		if (option2.getVisibility() != INVISIBLE) {
			option2.setVisibility(INVISIBLE);
		}
		if (option3.getVisibility() != INVISIBLE) {
			option3.setVisibility(INVISIBLE);
		}
		if (option4.getVisibility() != INVISIBLE) {
			option4.setVisibility(INVISIBLE);
		}
	}

	public final Question getQuestion() {
		return question;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Links both panels to each other in one call.
	 */
	public final void setPairedPanel(QuestionPanel pairedPanel) {
		this.pairedPanel = pairedPanel;
		pairedPanel.pairedPanel = this;
	}

	public final void setAnswerListener(OnAnswerListener listener) {
		answerListener = listener;
	}

	public final void showQuestion(Question question) {
		showQuestion(question, false);
	}

	/**
	 * Resets first, so a reused panel keeps nothing of the previous question; null leaves it
	 * blank. Exam style shows "7.text" for sequence 7, practice style the label instead.
	 */
	public final void showQuestion(Question question, boolean showAnswer) {
		this.question = question;
		reset();
		if (this.question != null) {
			if (style == STYLE_EXAM) {
				content.setText(this.question.getSequence() + "."
						+ this.question.getText());
			} else if (style == STYLE_PRACTICE) {
				content.setText(this.question.getLabel() + "."
						+ this.question.getText());
			}
			final String[] options = this.question.getOptions();
			final int size = options.length;
			String imageName = this.question.getImageName();
			if (!Utils.isBlank(imageName)) {
				image.setImageDrawable(MyApplication.getInstance()
						.loadQuestionImage(imageName));
				image.setVisibility(VISIBLE);
				imageLine.setVisibility(VISIBLE);
			}
			boolean favor = this.question.isFavorite();
			if (favor) {
				content.setBackgroundColor(0xFF926E1F);
			} else {
				content.setBackgroundColor(0xFF117396);
			}
			favorite = favor;
			final String[] prefixes = { "A、", "B、", "C、", "D、" };
			// Questions may have at most four options; a fifth would find no radio and fail on the
			// null option.
			for (int i = 0; i < size; i++) {
				RadioButton option = null;
				switch (i) {
				case 0:
					option = option1;
					break;
				case 1:
					option = option2;
					break;
				case 2:
					option = option3;
					break;
				case 3:
					option = option4;
					break;
				}
				option.setText(prefixes[i] + options[i]);
				option.setVisibility(VISIBLE);

				// setChecked does not fire the click listener, so showing the answer records
				// nothing.
				if (showAnswer && i == this.question.getAnswerIndex()) {
					option.setChecked(true);
				}
			}
		}
	}

	public final int getIndex() {
		return index;
	}

	public final QuestionPanel getPairedPanel() {
		return pairedPanel;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Clears the group only when the answer index maps to a radio.
	 */
	public final void clearSelection() {
		RadioButton option = getOption(question.getAnswerIndex());
		if (option != null) {
			radioGroup.clearCheck();
		}
	}

	public final void selectAnswer() {
		RadioButton option = getOption(question.getAnswerIndex());
		if (option != null) {
			radioGroup.check(option.getId());
		}
	}

	/**
	 * Updates both the Settings favorite list and the Question flag; Settings are not saved here.
	 */
	public final void toggleFavorite() {
		if (question.isFavorite()) {
			MyApplication.getInstance().getSettings()
					.removeFavorite(question.getFileIndex());
			question.setFavorite(false);
			favorite = question.isFavorite();
			content.setBackgroundResource(R.drawable.bg_top_tiled);
		} else {
			MyApplication.getInstance().getSettings()
					.addFavorite(question.getFileIndex());
			question.setFavorite(true);
			content.setBackgroundResource(R.drawable.bg_top2_tiled);
		}
	}

	/**
	 * 各个选项被点击事件
	 */
	@Override
	public final void onClick(View v) {
		if (style == STYLE_PRACTICE) {
			// A RadioButton is checked before its click listener runs, so the group already
			// reports the tapped option.
			selectedIndex = indexOfRadio(radioGroup.getCheckedRadioButtonId());
			final int answerIndex = question.getAnswerIndex();
			// A correct pick gets no callback and no coloring; it only falls through to the
			// disabling below.
			if (selectedIndex != answerIndex) {
				if (answerListener != null) {
					answerListener.onAnswered();
				}
				RadioButton radio = (RadioButton) v;

				// 错题记录设置
				MyApplication.getInstance().getSettings()
						.addError(question.getFileIndex());
				// Marks the question in memory and in the application tally; the Settings error
				// list still needs save to persist.
				question.setWrong(true);

				radio.setTag(false);
				radio.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.radio_error, 0, 0, 0);
				radio.setTextColor(0xFFFF75B0);

				// Also highlights the correct option so a wrong pick shows both.
				radio = getOption(answerIndex);
				if (radio != null) {
					radio.setTag(false);
					radio.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.radio_right, 0, 0, 0);
					radio.setTextColor(0xFF00FF00);
				}
			}
			// Runs for right and wrong picks alike, allowing one attempt per shown question.
			setOptionsEnabled(false);
		} else if (style == STYLE_EXAM) {
			selectedIndex = indexOfRadio(radioGroup.getCheckedRadioButtonId());
			// A selected option of -1, as set by pickRandomQuestions, means unanswered, so the
			// listener fires only on the first pick; later picks just overwrite the stored index.
			if (question.getSelectedOption() == -1) {
				if (answerListener != null) {
					answerListener.onAnswered();
				}
			}
			question.setSelectedOption(selectedIndex);
		}
	}
}

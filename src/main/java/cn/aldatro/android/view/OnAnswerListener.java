/*
 * Callback QuestionPanel fires on a wrong practice answer or a first exam answer.
 */
package cn.aldatro.android.view;

public interface OnAnswerListener {

	void onAnswered();
	
}

/*
 * Exercises QuestionActivity in its practice and exam styles, reading the shown question from the
 * QuestionPanel in the panel holder and answering by clicking one of four radio buttons. The
 * practice test checks that a wrong pick and the favourite button are stored both in the
 * application's settings and in the "setting.db" shared preferences, and that the last practice
 * index outlives the destroyed activity. Another test checks that showing the answer selects it
 * without recording an error. The exam test checks a hundred distinct questions, the status line
 * and the score after hand-in.
 */
package cn.aldatro.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.aldatro.android.data.MyApplication;
import cn.aldatro.android.data.Question;
import cn.aldatro.android.view.QuestionPanel;

import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

	private static final int[] RADIOS = { R.id.radio1, R.id.radio2, R.id.radio3, R.id.radio4 };

	/**
	 * Builds the activity and runs it to resumed with the requested style in its intent extra; the
	 * controller is returned so a test can drive later lifecycle steps.
	 */
	private static ActivityController<QuestionActivity> start(int style) {
		return Robolectric.buildActivity(QuestionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				QuestionActivity.class).putExtra(QuestionActivity.EXTRA_STYLE, style)).setup();
	}

	/**
	 * Takes the first child of the panel holder, so the current QuestionPanel is expected at child
	 * 0.
	 */
	private static Question question(QuestionActivity a) {
		return ((QuestionPanel) ((ViewGroup) a.findViewById(R.id.panel_holder)).getChildAt(0)).getQuestion();
	}

	private static void pick(QuestionActivity a, boolean right) {
		Question q = question(a);
		// A wrong pick is the option after the right one, wrapping round: with four options and
		// answer 3, (3 + 1) % 4 gives option 0.
		int i = right ? q.getAnswerIndex() : (q.getAnswerIndex() + 1) % q.getOptions().length;
		a.findViewById(RADIOS[i]).performClick();
	}

	private static SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE; the name must match the file the app's settings write.
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting.db", 0);
	}

	@Test
	public void practiceKeepsErrorFavouriteAndIndex() {
		ActivityController<QuestionActivity> c = start(QuestionPanel.STYLE_PRACTICE);
		QuestionActivity a = c.get();
		Question q = question(a);
		String fileIndex = String.valueOf(q.getFileIndex());
		pick(a, false);
		assertTrue(q.isWrong());
		assertTrue(MyApplication.getInstance().getSettings().getErrorList().contains(q.getFileIndex()));
		// The error list is read from preferences only after the main looper runs its pending
		// work, whereas the favourite check below follows its click directly.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(fileIndex, prefs().getString("errorList", null));

		a.findViewById(R.id.favorite).performClick();
		assertTrue(q.isFavorite());
		assertEquals(fileIndex, prefs().getString("favorList", null));

		a.findViewById(R.id.next).performClick();
		a.findViewById(R.id.next).performClick();
		Question third = question(a);
		a.finish();
		// Index 2 is the third question, reached by two presses of next from index 0; the activity
		// is finished and taken through pause, stop and destroy before the saved index is read.
		c.pause().stop().destroy();
		assertEquals(2, prefs().getInt("lastPracticeIndex", -1));

		QuestionActivity again = start(QuestionPanel.STYLE_PRACTICE).get();
		// assertSame requires the new session to show the very same Question instance that the
		// first session left on screen.
		assertSame(third, question(again));
		int total = MyApplication.getInstance().getQuestionsForArea().size();
		// The status shows the one-based position, 3 for index 2, over the size of the question
		// list for the area.
		assertEquals(again.getString(R.string.practice_status, 3, total),
				((TextView) again.findViewById(R.id.status)).getText().toString());
	}

	@Test
	public void showAnswerChecksRightOptionWithoutError() {
		QuestionActivity a = start(QuestionPanel.STYLE_PRACTICE).get();
		// Moves on until the right answer is not option 0; the loop has no bound of its own.
		while (question(a).getAnswerIndex() == 0) {
			a.findViewById(R.id.next).performClick();
		}
		Question q = question(a);
		a.findViewById(R.id.show_answer).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) a.findViewById(RADIOS[q.getAnswerIndex()])).isChecked());
		assertFalse(q.isWrong());
		assertTrue(MyApplication.getInstance().getSettings().getErrorList().isEmpty());
		// The empty default lets a missing key and an empty stored string pass alike.
		assertEquals("", prefs().getString("errorList", ""));
	}

	@Test
	public void examCountsEachQuestionOnceAndScoresRightPicks() {
		QuestionActivity a = start(QuestionPanel.STYLE_EXAM).get();
		List<Question> exam = MyApplication.getInstance().getExamList();
		assertEquals(100, exam.size());
		// Putting the list in a HashSet checks that no question repeats, as Question's equality
		// judges it.
		assertEquals(100, new HashSet<Question>(exam).size());
		assertSame(exam.get(0), question(a));

		// The first question gets a wrong pick and then a right one, and the next two get one pick
		// each. The status expects 3 answered, so re-answering a question is not counted twice.
		// The score of 2 counts the final right pick on the first question plus the right pick on
		// the third.
		pick(a, false);
		pick(a, true);
		a.findViewById(R.id.next).performClick();
		pick(a, false);
		a.findViewById(R.id.next).performClick();
		pick(a, true);
		assertEquals(a.getString(R.string.exam_status, 3, 100),
				((TextView) a.findViewById(R.id.status)).getText().toString());

		// The score is read from the message of the latest AlertDialog that Robolectric recorded.
		a.findViewById(R.id.hand_in).performClick();
		assertEquals(a.getString(R.string.exam_score, 2),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}

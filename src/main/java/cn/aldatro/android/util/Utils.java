/*
 * Static helpers for list copying, navigation, stream closing, string and collection checks, and
 * drawing a random exam from the question bank.
 */
package cn.aldatro.android.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.aldatro.android.MainActivity;
import cn.aldatro.android.data.MyApplication;
import cn.aldatro.android.data.Question;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class Utils {

	public static boolean enabled = false;

	/**
	 * 复制一个列表，新的列表包含与原来相同的对象
	 */
	public static <T> List<T> copyList(List<T> original) {
		// Shallow: the new list holds the same element objects.
		List<T> copy = new ArrayList<T>();
		for (Iterator<T> iterator = original.iterator(); iterator.hasNext();) {
			T next = iterator.next();
			copy.add(next);
		}
		return copy;
	}

	public static void noOp() {
	}

	public static void startMainActivity(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		// If MainActivity is already in the task, the activities above it are closed rather than
		// stacking another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	/**
	 * Any exception, including the NullPointerException from a null argument, is logged as a
	 * warning and not rethrown.
	 */
	public static void closeQuietly(Closeable closeable) {
		try {
			closeable.close();
		} catch (Exception e) {
			Log.w("HadesLee", null, e);
		}
	}

	public static boolean isBlank(String string) {
		return string == null || string.trim().length() == 0;
	}

	public static boolean isNotEmpty(Collection collection) {
		return collection != null && !collection.isEmpty();
	}

	/**
	 * Draws random indexes, skipping repeats, until 100 distinct questions are picked, so the loop
	 * ends only if the bank holds at least 100; the shared Question objects get sequences 1 to 100
	 * and selection -1.
	 */
	public static List<Question> pickRandomQuestions() {
		List<Question> pickedQuestions = new ArrayList<Question>();
		List<Question> allQuestions = MyApplication.getInstance().getQuestions();
		final int poolSize = allQuestions.size();
		Random random = new Random(System.currentTimeMillis());
		int sequence = 1;
		do {
			Question question = allQuestions.get(random
					.nextInt(poolSize));
			if (!pickedQuestions.contains(question)) {
				pickedQuestions.add(question);
				question.setSequence(sequence++);
				question.setSelectedOption(-1);
			}
		} while (pickedQuestions.size() < 100);
		return pickedQuestions;
	}

}

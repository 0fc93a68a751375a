/*
 * Application object that loads the question bank once and shares it with the screens.
 * loadQuestions reads the raw questions resource through Question.readFrom, numbers each record,
 * restores its wrong and favorite flags from Settings and indexes it by label key; the getters
 * hand out fresh lists over the same Question objects. Question and Settings reach this object
 * through the static instance set in onCreate. Images and description properties are read from
 * assets, with decoded images kept in a weak-reference cache.
 */
package cn.aldatro.android.data;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import cn.aldatro.android.R;
import cn.aldatro.android.util.Utils;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class MyApplication extends Application {

	/**
	 * Set in onCreate and cleared in onTerminate; Settings and Question depend on it being
	 * non-null.
	 */
	private static MyApplication instance;
	private Settings settings;
	private List<Question> questions;
	/** 考试题目列表 */
	private List<Question> examList;
	/**
	 * Per-number tallies of wrong-marked questions (favorCounts does the same for favorites),
	 * changed only through the adjust methods when a Question flag actually flips.
	 */
	private int[] wrongCounts;
	private int[] favorCounts;
	/**
	 * Weak values let decoded images be reclaimed by the garbage collector and reloaded on demand.
	 */
	private Map<String, WeakReference<Drawable>> drawableCache;
	private Map<String, List<Question>> areaQuestions;
	/**
	 * Maps a 'major.minor' key parsed from the label to the file index of the first question with
	 * that key.
	 */
	private Map<String, Integer> indexByKey;
	private volatile boolean initialized;

	/**
	 * Returns the cached Drawable while its weak referent is alive; otherwise opens the asset,
	 * decodes it and caches a new weak reference. An IOException is printed and yields null.
	 */
	private Drawable loadDrawable(String path, Map<String, WeakReference<Drawable>> cache) {
		Drawable drawable = null;
		WeakReference<Drawable> ref = cache.get(path);
		try {
			if (ref == null || ref.get() == null) {
				InputStream in = getAssets().open(path);
				drawable = Drawable.createFromStream(in, null);
				Utils.closeQuietly(in);
				cache.put(path, new WeakReference<Drawable>(drawable));
			} else {
				drawable = ref.get();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public final Drawable loadQuestionImage(String imageName) {
		// For imageName "12" the path is "questionImages/12.jpg"; drawableCache exists only after
		// loadQuestions has run.
		String path = QUESTION_IMG_HOME + imageName + ".jpg";
		return loadDrawable(path, drawableCache);
	}

	public final Drawable loadImageWithPrefix(String prefix, String imageName) {
		String path = prefix + imageName;
		return loadDrawable(path, drawableCache);
	}

	/**
	 * Styles 1 to 3 all read "trafficPoliceGesture/desc.properties"; any failure while opening or
	 * parsing is printed and null is returned.
	 */
	public final Properties loadGestureDescription(int style) {
		Properties prop = new Properties();
		InputStream in = null;
		String fn = null;
		try {
			switch (style) {
			case 0:
				break;
			case 1:
			case 2:
			case 3:
				fn = GESTURE_IMG_FOLDER_TP;
				break;
			}
			fn = fn + PROPERTIES_FN;
			in = getAssets().open(fn);
			prop.load(in);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.closeQuietly(in);
			return null;
		} finally {
			Utils.closeQuietly(in);
		}
		return prop;
	}

	/**
	 * 加载di目录路径下desc.properties文件，获取目录所代表的含义。
	 */
	public final Properties loadDescription(String di) {
		Properties prop = new Properties();
		InputStream in = null;
		try {
			String fn = di + PROPERTIES_FN;
			in = getAssets().open(fn);
			prop.load(in);
		} catch (Exception e) {
			e.printStackTrace();
			Utils.closeQuietly(in);
			return null;
		} finally {
			Utils.closeQuietly(in);
		}
		return prop;
	}

	/**
	 * Only an upper bound is checked, so numbers of 10 or more are left out of the tallies.
	 */
	final void adjustWrongCount(int number, int count) {
		if (number < wrongCounts.length)
			wrongCounts[number] += count;
	}

	final void adjustFavorCount(int number, int count) {
		if (number < favorCounts.length)
			favorCounts[number] += count;
	}

	public final void setExamList(List<Question> examList) {
		this.examList = examList;
	}

	public final List<Question> getExamList() {
		return examList;
	}

	public final Settings getSettings() {
		return settings;
	}

	/**
	 * Copies the base list, then appends the extras stored under the current area, a null area
	 * being looked up as the empty key; Question objects stay shared.
	 */
	public final List<Question> getQuestionsForArea() {
		List<Question> rst = Utils.copyList(questions);

		String realArea = settings.getArea();
		if (realArea == null) {
			realArea = "";
		}

		List<Question> addition = areaQuestions.get(realArea);

		if (addition == null) {
			addition = Collections.emptyList();
		}
		if (Utils.isNotEmpty(addition)) {
			rst.addAll(addition);
		}

		return rst;
	}

	public final List<Question> getQuestions() {
		return Utils.copyList(questions);
	}

	public final DisplayMetrics getDisplayMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	public final String getDeviceInfo() {
		StringBuilder builder = new StringBuilder();
		builder.append("brand:" + Build.BRAND).append("\n");
		builder.append("device:" + Build.DEVICE).append("\n");
		builder.append("display:" + Build.DISPLAY).append("\n");
		builder.append("fingerPrint:" + Build.FINGERPRINT).append("\n");
		builder.append("ID:" + Build.ID).append("\n");
		builder.append("model:" + Build.MODEL).append("\n");
		builder.append("product:" + Build.PRODUCT).append("\n");
		builder.append("time:" + Build.TIME).append("\n");
		builder.append("user:" + Build.USER).append("\n");
		builder.append("version.sdk:" + Build.VERSION.SDK).append("\n");
		builder.append("version.release:" + Build.VERSION.RELEASE)
				.append("\n");
		TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		builder.append("simOperatorName:").append(manager.getSimOperatorName())
				.append("\n");
		builder.append("subscriberId:").append(manager.getSubscriberId())
				.append("\n");
		builder.append("networkOperatorName")
				.append(manager.getNetworkOperatorName()).append("\n");
		return builder.toString();
	}

	public final void loadQuestions() {
		if (!initialized) {
			// The flag is set before any work, so a later call returns at once even if this load
			// failed part way.
			initialized = true;

			settings = new Settings();
			questions = new ArrayList<Question>();
			areaQuestions = new HashMap<String, List<Question>>();

			Question question = null;
			InputStream in = getResources().openRawResource(R.raw.questions);
			DataInputStream dataIn = new DataInputStream(in);
			int fileIndex = 0;

			List<Integer> wrongList = settings.getErrorList();
			List<Integer> favorites = settings.getFavorites();

			indexByKey = new HashMap<String, Integer>();
			// Both arrays must exist before the loop, because setWrong and setFavorite below call
			// the adjust methods that write them.
			wrongCounts = new int[10];
			favorCounts = new int[10];

			try {
				while ((question = Question.readFrom(dataIn)) != null) {
					// 从0开始
					question.setFileIndex(fileIndex++);
					// A label such as "3.12" gives number 2: the part before the dot, minus one.
					String label = question.getLabel();
					// 从0开始
					question.setNumber(Integer.parseInt(label.substring(0,
							label.indexOf('.'))) - 1);

					if (wrongList.contains(question.getFileIndex())) {
						question.setWrong(true);
					}
					if (favorites.contains(question.getFileIndex())) {
						question.setFavorite(true);
					}

					questions.add(question);
					// Built from parsed parts, so "03.012" and "3.12" both give the key "3.12".
					String key = question.parseNumber(1) + "."
							+ question.parseNumber(2);
					Integer index = indexByKey.get(key);
					// Only the first question per key is indexed; later duplicates stay in the
					// list only.
					if (index == null) {
						indexByKey.put(key, question.getFileIndex());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.closeQuietly(in);
				// Clears both flags on the question held at the failure, which through the setters
				// also takes it back out of the tallies.
				if (question != null) {
					question.setWrong(false);
					question.setFavorite(false);
				}
			} finally {
				Utils.closeQuietly(in);
			}

			drawableCache = new HashMap<String, WeakReference<Drawable>>();
		}
	}

	@Override
	public void onCreate() {
		Log.i("HadesLee", "@@@@@@@@@@@@@@@@@Application.onCreate...");
		super.onCreate();
		instance = this;
	}

	@Override
	public void onTerminate() {
		Log.i("HadesLee", "@@@@@@@@@@@@@@@@@Application.onTerminate...");
		super.onTerminate();
		instance = null;
	}

	/** 题目图片目录 */
	public static final String QUESTION_IMG_HOME = "questionImages/";
	/** 交通疏导手势图目录 */
	public static final String GESTURE_IMG_FOLDER_TP = "trafficPoliceGesture/";

	/** properties文件名 */
	public static final String PROPERTIES_FN = "desc.properties";
}

/*
 * Pages through the traffic police gesture pictures one at a time, each with its text. onCreate
 * reads the descriptions as Properties whose keys are image file names, sorts those keys into
 * imageNames, and shows the first one. The two click listener classes call previousImage and
 * nextImage. These move index within 0 to size-1 and redraw both the image and the text from the
 * same key.
 */
package cn.aldatro.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.aldatro.android.data.MyApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Shows the traffic police gesture pictures one at a time, each with its meaning.
 */
public final class IllustrationActivity extends Activity {

	/** 交通警察手势，见MyApplication.loadGestureDescription */
	private static final int STYLE_TRAFFIC_POLICE = 1;

	/**
	 * Maps each image file name to its description; its key set is the source of imageNames.
	 */
	private Properties descriptions;
	/** 图片文件名，按名称排序 */
	private List<String> imageNames;
	private int index;
	private ImageView image;
	private TextView description;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.illustration);
		image = (ImageView) findViewById(R.id.gesture_image);
		description = (TextView) findViewById(R.id.gesture_desc);
		findViewById(R.id.previous).setOnClickListener(new IllustrationPreviousClickListener(this));
		findViewById(R.id.next).setOnClickListener(new IllustrationNextClickListener(this));
		findViewById(R.id.home).setOnClickListener(new HomeClickListener(this));

		MyApplication app = MyApplication.getInstance();
		// The image cache is made by loadQuestions(), which does nothing once the bank is loaded.
		app.loadQuestions();
		descriptions = app.loadGestureDescription(STYLE_TRAFFIC_POLICE);
		imageNames = new ArrayList<String>(descriptions.stringPropertyNames());
		// Properties keeps no order, so sorting fixes the paging order: keys b.png and a.png show
		// a.png first.
		Collections.sort(imageNames);
		showImage();
	}

	private void showImage() {
		// index starts at 0, so an empty description set makes get(0) throw here on the first
		// call.
		String name = imageNames.get(index);
		image.setImageDrawable(MyApplication.getInstance().loadImageWithPrefix(
				MyApplication.GESTURE_IMG_FOLDER_TP, name));
		description.setText(descriptions.getProperty(name));
	}

	final void previousImage() {
		// At the first picture a click does nothing, so index never goes below 0.
		if (index > 0) {
			index--;
			showImage();
		}
	}

	final void nextImage() {
		// At the last picture a click does nothing; with 12 names, index stops at 11.
		if (index < imageNames.size() - 1) {
			index++;
			showImage();
		}
	}
}

/*
 * Drives the gesture illustration screen under Robolectric. It checks that stepping back from the
 * first gesture stays put, that next and previous change both the caption and the picture, and
 * that nine more steps reach the expected caption. It also checks that the home button starts
 * MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package cn.aldatro.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IllustrationActivityTest {

	@Test
	public void stepsThroughGesturesAndGoesHome() {
		IllustrationActivity a = Robolectric.buildActivity(IllustrationActivity.class).setup().get();
		TextView desc = (TextView) a.findViewById(R.id.gesture_desc);
		ImageView image = (ImageView) a.findViewById(R.id.gesture_image);
		Drawable first = image.getDrawable();
		assertNotNull(first);
		assertEquals("停止信号", desc.getText().toString());

		// Previous on the first gesture leaves the caption unchanged, so the position does not go
		// below the first gesture.
		a.findViewById(R.id.previous).performClick();
		assertEquals("停止信号", desc.getText().toString());
		a.findViewById(R.id.next).performClick();
		assertEquals("直行信号", desc.getText().toString());
		// assertNotSame compares object identity, so the image must get a different Drawable
		// instance, not only a new caption.
		assertNotSame(first, image.getDrawable());
		a.findViewById(R.id.previous).performClick();
		assertEquals("停止信号", desc.getText().toString());
		// From the first gesture, nine presses of next land on the tenth gesture.
		for (int i = 0; i < 9; i++) {
			a.findViewById(R.id.next).performClick();
		}
		assertEquals("示意车辆靠边停车信号", desc.getText().toString());

		a.findViewById(R.id.home).performClick();
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// Only the CLEAR_TOP bit is checked; other flags on the intent may or may not be set.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}

/*
 * Starts the splash LoginActivity and checks that the question bank already holds at least 100
 * questions once setup is done. It then advances the main looper by SPLASH_DELAY milliseconds so
 * the delayed step fires, and expects MainActivity to be started and the splash to be finishing.
 * The started intent is then used to bring MainActivity up.
 */
package cn.aldatro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.aldatro.android.data.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashLoadsBankThenOpensMain() {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = controller.get();
		assertTrue(MyApplication.getInstance().getQuestions().size() >= 100);
		// With a duration, idleMainLooper moves Robolectric's clock forward and runs the tasks due
		// by then, so no real wait happens.
		ShadowLooper.idleMainLooper(LoginActivity.SPLASH_DELAY, java.util.concurrent.TimeUnit.MILLISECONDS);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		// Launching MainActivity with the splash's own intent checks that it can set up from what
		// the splash passed.
		Robolectric.buildActivity(MainActivity.class, next).setup();
	}
}

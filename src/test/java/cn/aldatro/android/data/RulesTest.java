/*
 * Tests the data layer: the record format that Question.readFrom expects, the comma-separated
 * lists that Settings keeps in "setting.db", the device info string, and loading a bank whose
 * first record is cut short.
 */
package cn.aldatro.android.data;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import android.content.res.Resources;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void readsOneRecordThenNull() throws Exception {
		// The record is written in read order. Label, text and image name come first as modified
		// UTF-8 strings, each with a two-byte length prefix. Then come a byte counting the
		// options, the options themselves, and the answer index as a byte.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF("12.");
		out.writeUTF("text");
		out.writeUTF("3");
		out.writeByte(2);
		out.writeUTF("yes");
		out.writeUTF("no");
		out.writeByte(1);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		Question q = Question.readFrom(in);
		assertEquals("12.", q.getLabel());
		assertEquals("text", q.getText());
		assertEquals("3", q.getImageName());
		assertArrayEquals(new String[] { "yes", "no" }, q.getOptions());
		assertEquals(1, q.getAnswerIndex());
		// Once the stream is exhausted, a second read yields null instead of throwing.
		assertNull(Question.readFrom(in));
	}

	@Test
	public void listsSavedAsCommaStringAndReadBack() {
		Settings s = new Settings();
		s.addError(3);
		s.addError(17);
		// Adding 3 twice still saves "3,17", so duplicates are dropped and the first insertion
		// order is kept.
		s.addError(3);
		s.addFavorite(17);
		s.save();
		assertEquals("3,17", RuntimeEnvironment.getApplication().getSharedPreferences("setting.db", 0)
				.getString("errorList", null));
		// Fresh Settings objects read the saved preferences back, so the lists round-trip through
		// the stored string.
		assertEquals(Arrays.asList(3, 17), new Settings().getErrorList());
		assertEquals(Arrays.asList(17), new Settings().getFavorites());

		// A stored string holding a single space must parse as an empty list.
		RuntimeEnvironment.getApplication().getSharedPreferences("setting.db", 0).edit()
				.putString("errorList", " ").commit();
		assertTrue(new Settings().getErrorList().isEmpty());
	}

	@Test
	public void deviceInfoReportsModelAndSdkVersion() {
		String info = MyApplication.getInstance().getDeviceInfo();
		assertTrue(info, info.contains("model:" + Build.MODEL + "\n"));
		assertTrue(info, info.contains("version.sdk:" + Build.VERSION.SDK + "\n"));
	}

	@Test
	public void bankWhoseFirstRecordIsCutShortLoadsNothing() {
		// Overrides getResources so that openRawResource returns these bytes for any id, whatever
		// resource loadQuestions asks for.
		MyApplication app = new MyApplication() {
			@Override
			public Resources getResources() {
				Resources real = RuntimeEnvironment.getApplication().getResources();
				return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						// The first two bytes declare a UTF length of 5 but only two bytes follow,
						// so the first string read runs past the end of the data.
						return new ByteArrayInputStream(new byte[] { 0, 5, '1', '.' });
					}
				};
			}
		};
		app.loadQuestions();
		// The cut-short record must leave the list empty rather than holding a partial question.
		assertTrue(app.getQuestions().isEmpty());
	}
}

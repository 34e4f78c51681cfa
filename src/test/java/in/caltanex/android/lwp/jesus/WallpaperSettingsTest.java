/*
 * Opens the settings activity under Robolectric and works its preference list and colour-picker
 * dialog by simulated clicks and touches. It then checks what was written to the wallpaper's
 * shared preference file. Helpers click a list position or a dialog button and then idle the main
 * looper, so dialogs and preference writes finish before the assertions. The picker helpers find
 * the colour dialog's views by the picker library's ids.
 */
package in.caltanex.android.lwp.jesus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {
	/**
	 * Positions of the preferences in the screen's list, used both to read them and to click their
	 * rows.
	 */
	private static final int IMAGE = 0;
	private static final int BG_COLOR = 1;
	private static final int EFFECT = 2;

	private WallpaperSettings activity;
	private SharedPreferences prefs;

	@Before
	public void open() {
		// setup() takes the activity through create, start and resume, so the preference screen is
		// built.
		activity = Robolectric.buildActivity(WallpaperSettings.class,
				new Intent(Intent.ACTION_MAIN)).setup().get();
		// The same file the wallpaper service reads; the tests check it rather than the default
		// preferences.
		prefs = activity.getSharedPreferences(AnimatedWallpaperService.SHARED_PREFS_NAME,
				Context.MODE_PRIVATE);
	}

	@Test
	public void listsEveryImageAndStoresChoicesInWallpaperPrefs() {
		PreferenceScreen screen = activity.getPreferenceScreen();
		int[] titles = { R.string.title_filename_preference, R.string.title_bgcolor_preference,
				R.string.title_effect_enable_preference, R.string.title_showfps_preference,
				R.string.title_limitfps_preference };
		int[] summaries = { R.string.summary_filename_preference,
				R.string.summary_bgcolor_preference, R.string.summary_effect_enable_preference,
				R.string.summary_showfps_preference, R.string.summary_limitfps_preference };
		// Exactly five preferences, in this order: image, background colour, effect, show FPS and
		// limit FPS.
		assertEquals(titles.length, screen.getPreferenceCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(activity.getString(titles[i]), screen.getPreference(i).getTitle());
			assertEquals(activity.getString(summaries[i]), screen.getPreference(i).getSummary());
		}
		ListPreference images = (ListPreference) screen.getPreference(IMAGE);
		assertArrayEquals(new CharSequence[] { "Landscape", "Portrait" }, images.getEntries());
		// The entry values equal the entries, so the stored value is the image's description, such
		// as Portrait.
		assertArrayEquals(images.getEntries(), images.getEntryValues());

		click(IMAGE);
		// Item 1 of the list dialog is Portrait.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		// A single click must leave the effect stored as true.
		click(EFFECT);

		assertEquals("Portrait", prefs.getString(AnimatedWallpaperService.PREF_IMAGE_NAME, null));
		assertTrue(prefs.getBoolean(AnimatedWallpaperService.PREF_ENABLE_EFFECT, false));
	}

	@Test
	public void pickerStartsAtStoredColourOkStoresAndCancelDoesNot() {
		AlertDialog picker = openPicker();
		// With no colour stored, the picker starts from black.
		assertEquals(Color.BLACK, oldColour(picker));
		pickWhite(picker);
		press(picker, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Color.WHITE, prefs.getInt(AnimatedWallpaperService.PREF_BG_COLOR, 0));

		// A colour written straight to the preferences must appear as the starting colour when the
		// picker reopens.
		prefs.edit().putInt(AnimatedWallpaperService.PREF_BG_COLOR, Color.BLUE).commit();
		picker = openPicker();
		assertEquals(Color.BLUE, oldColour(picker));
		pickWhite(picker);
		// Cancel keeps the stored blue even though white was picked.
		press(picker, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(Color.BLUE, prefs.getInt(AnimatedWallpaperService.PREF_BG_COLOR, 0));
	}

	private void click(int position) {
		// An item click with a null view; the position doubles as the row id.
		activity.getListView().performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void press(AlertDialog picker, int button) {
		picker.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog openPicker() {
		click(BG_COLOR);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static int oldColour(AlertDialog picker) {
		// The picker shows its starting colour as the plain background colour of this view.
		return ((ColorDrawable) picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_oldColor)
				.getBackground()).getColor();
	}

	/** Touches the top left corner of the saturation and value square: no saturation, full value. */
	private static void pickWhite(AlertDialog picker) {
		// The same time serves as both the down time and the event time of the single ACTION_DOWN.
		long now = SystemClock.uptimeMillis();
		picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri).dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}
}

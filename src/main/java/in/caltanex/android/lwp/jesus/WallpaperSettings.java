/*
 * Builds the settings screen in code over the same preferences file the wallpaper engine reads.
 * The screen holds a list for picking the image, a color picker for the background, and three
 * checkboxes for the effect, FPS display and FPS limit. The image list is filled from the images
 * XML resource, so that resource is parsed before the screen is built. The activity is registered
 * as a preference listener for its whole lifetime but takes no action on changes.
 */
package in.caltanex.android.lwp.jesus;

import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import in.caltanex.android.wallpaper.anim.Image;
import in.caltanex.android.wallpaper.util.ImageConfigParser;

import java.util.HashMap;
import java.util.Set;

public class WallpaperSettings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	private HashMap<String, Image> imageMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Parsed first because createPreferenceHierarchy sizes and fills the image list from
		// imageMap.
		XmlResourceParser imageParser = getResources().getXml(R.xml.images);
		ImageConfigParser configParser = new ImageConfigParser(imageParser);

		imageMap = configParser.getImageMap();

		super.onCreate(savedInstanceState);
		// Must come before setPreferenceScreen so the preferences created below read and write the
		// service's file rather than the activity's default one.
		getPreferenceManager().setSharedPreferencesName(AnimatedWallpaperService.SHARED_PREFS_NAME);
		setContentView(R.layout.lyt_settings);
		setPreferenceScreen(createPreferenceHierarchy());
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
	}

	private PreferenceScreen createPreferenceHierarchy() {
		// Root
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(
				this);

		ListPreference listPref = new ListPreference(this);

		// The array is sized to the map and count advances once per key, so every slot is filled
		// in the map's iteration order.
		CharSequence[] imageNames = new CharSequence[imageMap.size()];
		Set<String> images = imageMap.keySet();
		int count = 0;
		for (String key : images) {
			Image image = imageMap.get(key);
			imageNames[count++] = image.getDescription();
		}

		// Descriptions serve as both labels and stored values, so the string saved under ImageName
		// is the chosen image's description.
		listPref.setEntries(imageNames);
		listPref.setEntryValues(imageNames);
		listPref.setKey(AnimatedWallpaperService.PREF_IMAGE_NAME);
		listPref.setTitle(R.string.title_filename_preference);
		listPref.setSummary(R.string.summary_filename_preference);
		root.addPreference(listPref);

		// Built with null attributes, so key, title and summary come only from the setters below.
		ColorPreference prefColor = new ColorPreference(this, null);
		prefColor.setKey(AnimatedWallpaperService.PREF_BG_COLOR);
		prefColor.setTitle(R.string.title_bgcolor_preference);
		prefColor.setSummary(R.string.summary_bgcolor_preference);
		root.addPreference(prefColor);

		CheckBoxPreference checkboxEnableEffect = new CheckBoxPreference(this);
		checkboxEnableEffect.setKey(AnimatedWallpaperService.PREF_ENABLE_EFFECT);
		checkboxEnableEffect.setTitle(R.string.title_effect_enable_preference);
		checkboxEnableEffect
				.setSummary(R.string.summary_effect_enable_preference);
		root.addPreference(checkboxEnableEffect);

		CheckBoxPreference checkboxShowFPS = new CheckBoxPreference(this);
		checkboxShowFPS.setKey(AnimatedWallpaperService.PREF_SHOW_FPS);
		checkboxShowFPS.setTitle(R.string.title_showfps_preference);
		checkboxShowFPS.setSummary(R.string.summary_showfps_preference);
		root.addPreference(checkboxShowFPS);

		CheckBoxPreference checkboxLimitFPS = new CheckBoxPreference(this);
		checkboxLimitFPS.setKey(AnimatedWallpaperService.PREF_LIMIT_FPS);
		checkboxLimitFPS.setTitle(R.string.title_limitfps_preference);
		checkboxLimitFPS.setSummary(R.string.summary_limitfps_preference);
		root.addPreference(checkboxLimitFPS);

		return root;
	}

}

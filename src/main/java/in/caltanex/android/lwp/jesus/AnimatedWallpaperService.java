/*
 * Runs a libgdx-backed live wallpaper. Its engine reads the image catalogue from the images XML
 * resource and the user's choices from a shared preferences file, packs them into a
 * WallpaperConfig and hands that to an AnimatedWallpaper renderer. The engine stays registered as
 * a preference listener from initialize until onDestroy. On every change it pushes the current
 * image, background color and flags into the running renderer through changeSettings. The image
 * map lives on the service, so initialize and the change callback look images up in the same map.
 */
package in.caltanex.android.lwp.jesus;

import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.backends.android.livewallpaper.AndroidApplicationLW;
import com.eightbitmage.gdxlw.LibdgxWallpaperListener;
import com.eightbitmage.gdxlw.LibdgxWallpaperService;

import in.caltanex.android.wallpaper.anim.AnimatedWallpaper;
import in.caltanex.android.wallpaper.anim.Image;
import in.caltanex.android.wallpaper.util.ImageConfigParser;
import in.caltanex.android.wallpaper.util.WallpaperConfig;

import java.util.HashMap;
import java.util.Set;

public class AnimatedWallpaperService extends LibdgxWallpaperService {
	/**
	 * Null until initialize fills it from the XML parser; onSharedPreferenceChanged reads from it
	 * afterwards.
	 */
	HashMap<String, Image> imageMap;
	/**
	 * Preference keys that WallpaperSettings writes and the engine reads.
	 */
	public static final String PREF_BG_COLOR = "BGColor";
	public static final String PREF_SHOW_FPS = "ShowFPS";
	public static final String PREF_LIMIT_FPS = "LimitFPS";
	public static final String PREF_IMAGE_NAME = "ImageName";
	public static final String PREF_ENABLE_EFFECT = "EffectEnabled";

	/**
	 * Name of the preferences file opened by both the engine and the settings screen, so they see
	 * the same values.
	 */
	public static final String SHARED_PREFS_NAME = "WallpaperPrefs";

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new AnimatedWallpaperEngine(this);
	}

	public class AnimatedWallpaperEngine extends LibdgxWallpaperEngine
			implements SharedPreferences.OnSharedPreferenceChangeListener {
		AnimatedWallpaper app;

		public AnimatedWallpaperEngine(LibdgxWallpaperService service) {
			super(service);
		}

		@Override
		protected void initialize(AndroidApplicationLW application) {
			XmlResourceParser imageParser = getResources().getXml(
					R.xml.images);
			ImageConfigParser configParser = new ImageConfigParser(imageParser);
			
			imageMap = configParser.getImageMap();
			
			SharedPreferences prefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			prefs.registerOnSharedPreferenceChangeListener(this);
			String imageName = prefs.getString(PREF_IMAGE_NAME, null);
			
			// With no stored choice, the first key in the map's iteration order is taken and saved
			// so later starts reuse it. HashMap leaves that order undefined, and an empty map
			// makes next() throw.
			if(imageName == null){
				Set<String> images = imageMap.keySet();
				imageName = images.iterator().next();
				prefs.edit().putString(PREF_IMAGE_NAME, imageName).commit();
			}
			
			Image image = imageMap.get(imageName);
			
			// A stored name that is not a key in the map falls back to the first key in the same
			// way.
			if(image == null){
				image = imageMap.get(imageMap.keySet().iterator().next());
			}
			
			boolean showFPS = prefs.getBoolean(PREF_SHOW_FPS, false);
			boolean limitFPS = prefs.getBoolean(PREF_LIMIT_FPS, false);
			// A missing color defaults to 0, which as an ARGB int is fully transparent black.
			int bgColor = prefs.getInt(PREF_BG_COLOR, 0);
			image.setBgColor(bgColor);

			boolean effectEnabled = prefs.getBoolean(PREF_ENABLE_EFFECT, false);
			
			WallpaperConfig config = new WallpaperConfig();
			config.setBgImage(image);
			config.setShowFPS(showFPS);
			config.setEffectEnabled(effectEnabled);
			config.setLimitFPS(limitFPS);
			config.setEmitterXFactor(0.5f);
			config.setEmitterYFactor(1.0f);
			config.setFpsFont("data/font.fnt");
			config.setParticleFile("data/sparkles.part");
			config.setParticleDir("data");
			config.setTextureAtlasFile("data/pack");
			config.setTextureAtlasDir("data");
			
			app = new AnimatedWallpaper(config);
			setWallpaperListener(new WallpaperListener());

			application.initialize(app, false);
		}

		@Override
		public void onSharedPreferenceChanged(
				SharedPreferences sharedPreferences, String key) {
			// Any exception, such as a null image when the stored name is not a map key, is
			// swallowed, and the renderer keeps its previous settings.
			try {
				// Every setting is reread whatever key changed, so one call applies the full
				// current state.
				String name = sharedPreferences.getString(PREF_IMAGE_NAME, null);
				Image image = imageMap.get(name);
				int bgColor = sharedPreferences.getInt(PREF_BG_COLOR, 0);
				image.setBgColor(bgColor);

				boolean showFPS = sharedPreferences.getBoolean(PREF_SHOW_FPS, false);
				boolean limitFPS = sharedPreferences.getBoolean(PREF_LIMIT_FPS, false);
				boolean effectEnabled = sharedPreferences.getBoolean(PREF_ENABLE_EFFECT, false);
				app.changeSettings(image, showFPS, limitFPS, effectEnabled);
			} catch (Exception ex) {
			}
		}

		@Override
		public void onDestroy() {
			// Undoes the registration made in initialize, so no callbacks reach the engine after
			// it is destroyed.
			getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE)
					.unregisterOnSharedPreferenceChangeListener(this);
			super.onDestroy();
		}
	}

	/**
	 * Both callbacks are empty, so home-screen scrolling and preview mode do not affect the
	 * rendering.
	 */
	public class WallpaperListener implements LibdgxWallpaperListener {

		@Override
		public void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
				int xPixelOffset, int yPixelOffset) {

		}

		@Override
		public void setIsPreview(boolean isPreview) {
		}
	}
}

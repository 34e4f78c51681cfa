/*
 * Drives the wallpaper engine under Robolectric the way the system would. It then reads the app's
 * private sprites, particle effect and config through reflection to check four things: how the
 * chosen image is fitted to the screen, how touches move the effect, frame pacing, and live
 * settings changes. Any preference a test needs is stored before start(). start() creates the
 * service and engine, sizes the surface, makes it visible and lets 100 ms of frames run. Later
 * steps advance the main looper the same way, so the posted frames run before each check.
 */
package in.caltanex.android.lwp.jesus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNoException;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.GdxNativesLoader;

import in.caltanex.android.wallpaper.util.WallpaperConfig;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AnimatedWallpaperServiceTest {
	private SharedPreferences prefs;
	private AnimatedWallpaperService.AnimatedWallpaperEngine engine;

	@Before
	public void setUp() {
		// On a machine without libgdx natives, assumeNoException marks every test skipped instead
		// of failed.
		try {
			GdxNativesLoader.load();
		} catch (Throwable e) {
			assumeNoException("libgdx 0.9.9 has no desktop natives for this machine", e);
		}
		// This is the wallpaper's own preference file, the one the service reads, not the default
		// shared preferences.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
				AnimatedWallpaperService.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Test
	public void startsStoresItsChoiceAndDrawsItFitted() {
		start(720, 1280);

		// Landscape is the first key of the parsed map; 800x480 on 720x1280 scales by 0.9.
		assertEquals("Landscape", prefs.getString(AnimatedWallpaperService.PREF_IMAGE_NAME, null));
		// The halo at image pixel (400, 300) lands at 0 + 400 * 0.9 = 360 and 424 + 300 * 0.9 =
		// 694; the image itself is 720x432, centred at y = (1280 - 432) / 2 = 424.
		assertFitted(0, 424, 720, 432, 0.9f, 360, 694);
	}

	@Test
	public void resizeRefitsImageHaloAndEmitter() {
		// Stored before start, so the engine begins on Portrait rather than on the first map key.
		prefs.edit().putString(AnimatedWallpaperService.PREF_IMAGE_NAME, "Portrait").commit();
		start(1280, 720);
		// 480x800 on 1280x720 scales by min(2.67, 0.9) = 0.9, giving 432x720 at x = (1280 - 432) /
		// 2 = 424; the halo at (240, 560) lands at 424 + 216 = 640 and 560 * 0.9 = 504.
		assertFitted(424, 0, 432, 720, 0.9f, 640, 504);

		// A null holder is passed; only the new width and height feed the refit.
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 720, 1280);
		frames(100);

		// Rotated to 720x1280, the scale is min(720/480, 1280/800) = 1.5, giving 720x1200 at y =
		// 40, with the halo at 240 * 1.5 = 360 and 40 + 560 * 1.5 = 880.
		assertFitted(0, 40, 720, 1200, 1.5f, 360, 880);
		// The emitter is expected at the horizontal centre and top edge of the new screen.
		assertEmitterAt(360, 1280);
	}

	@Test
	public void touchAndDragMoveTheEffectWithYFromTheTop() {
		start(720, 1280);

		// Touch y counts down from the top, but the emitter's y counts up from the bottom, so y
		// 300 on a 1280-high screen gives 1280 - 300 = 980.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		assertEmitterAt(100, 980);
		engine.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 500, 0));
		// The touch-down position is expected at once, but the drag is checked only after frames
		// run; 1280 - 500 = 780.
		frames(50);
		assertEmitterAt(200, 780);
	}

	@Test
	public void limitFpsPacesAFrameToItsBudget() {
		prefs.edit().putBoolean(AnimatedWallpaperService.PREF_LIMIT_FPS, true).commit();
		start(720, 1280);

		long begin = System.nanoTime();
		// Times one queued main-looper task, the next frame, in real time; with the limit on it
		// must take at least 90 ms.
		shadowOf(Looper.getMainLooper()).runOneTask();
		long frameMillis = (System.nanoTime() - begin) / 1000000;

		assertTrue(frameMillis + " ms", frameMillis >= 90);
	}

	@Test
	public void changedSettingsApplyAtOnceAndTheEffectStaysOff() {
		start(720, 1280);

		// These edits are made while the engine is already running, and only 50 ms of frames let
		// them through before the checks.
		prefs.edit().putString(AnimatedWallpaperService.PREF_IMAGE_NAME, "Portrait").commit();
		prefs.edit().putInt(AnimatedWallpaperService.PREF_BG_COLOR, Color.RED).commit();
		prefs.edit().putBoolean(AnimatedWallpaperService.PREF_SHOW_FPS, true).commit();
		frames(50);

		// Same fit as the rotated Portrait case: scale 1.5, 720x1200 at y 40.
		assertFitted(0, 40, 720, 1200, 1.5f, 360, 880);
		WallpaperConfig config = ReflectionHelpers.getField(engine.app, "config");
		assertEquals(Color.RED, config.getBgImage().getBgColor());
		assertTrue(config.isShowFPS());
		// PREF_ENABLE_EFFECT is never written, and the other edits must not switch the effect on.
		assertFalse(config.isEffectEnabled());
	}

	private void start(int width, int height) {
		AnimatedWallpaperService service = Robolectric.setupService(AnimatedWallpaperService.class);
		// The cast exposes engine.app, the listener whose private fields the checks read.
		engine = (AnimatedWallpaperService.AnimatedWallpaperEngine) service.onCreateEngine();
		engine.onCreate(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
		// Lets the frames posted once the engine is visible run for 100 ms of looper time.
		frames(100);
	}

	private void frames(long millis) {
		// Runs the main looper's tasks that fall due within the span, advancing its clock, so the
		// posted frames execute.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The image's bounds, and the halo's scale and centre on the screen. */
	private void assertFitted(float x, float y, float width, float height, float factor,
			float haloX, float haloY) {
		Sprite bg = ReflectionHelpers.getField(engine.app, "bgSprite");
		assertEquals(x, bg.getX(), 0.01f);
		assertEquals(y, bg.getY(), 0.01f);
		assertEquals(width, bg.getWidth(), 0.01f);
		assertEquals(height, bg.getHeight(), 0.01f);
		Sprite halo = ReflectionHelpers.getField(engine.app, "haloSprite");
		assertEquals(factor, halo.getScaleX(), 0.001f);
		assertEquals(factor, halo.getScaleY(), 0.001f);
		// The centre is the sprite's corner plus half its unscaled width and height.
		assertEquals(haloX, halo.getX() + halo.getWidth() / 2, 0.01f);
		assertEquals(haloY, halo.getY() + halo.getHeight() / 2, 0.01f);
	}

	private void assertEmitterAt(float x, float y) {
		ParticleEffect effect = ReflectionHelpers.getField(engine.app, "effect");
		// Only the first emitter of the effect is checked.
		ParticleEmitter emitter = effect.getEmitters().get(0);
		assertEquals(x, emitter.getX(), 0.01f);
		assertEquals(y, emitter.getY(), 0.01f);
	}
}

/*
 * Plays the system's side of one wallpaper session in order: create, a 720x1280 surface,
 * visibility, one second of frames, a touch at the screen centre and half a second more. It then
 * prints the stored image, every Sprite-tagged log line and the frames-per-second count, and
 * finally hides and destroys the engine.
 */
package in.caltanex.android.lwp.jesus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the system's part for the wallpaper and prints what it did. Run it with
 * mvn -q test -Dtest=WallpaperHost; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperHost {

	@Test
	public void run() {
		AnimatedWallpaperService service = Robolectric.setupService(AnimatedWallpaperService.class);
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onCreate(null);
		engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 720, 1280);
		engine.onVisibilityChanged(true);
		// Advancing the main looper by a second lets the posted frames run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 360, 640, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		SharedPreferences prefs = service.getSharedPreferences(
				AnimatedWallpaperService.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		System.out.println("Image chosen: "
				+ prefs.getString(AnimatedWallpaperService.PREF_IMAGE_NAME, null));
		// ShadowLog captures android.util.Log output, so these are the lines logged under the
		// Sprite tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Sprite")) {
			System.out.println("Sprite: " + item.msg);
		}
		System.out.println("Frames drawn a second: " + Gdx.graphics.getFramesPerSecond());
		// The engine is hidden before it is destroyed, so it pauses before it is torn down.
		engine.onVisibilityChanged(false);
		engine.onDestroy();
	}
}

/*
 * Stand-in for the wallpaper engine base that hosts a libgdx app on a wallpaper surface, which
 * cannot be had. The engine hands the wallpaper's lifecycle, surface and touches to an
 * AndroidApplicationLW that its subclass initializes.
 */
package com.eightbitmage.gdxlw;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.livewallpaper.AndroidApplicationLW;

public abstract class LibdgxWallpaperService extends WallpaperService {

	public abstract class LibdgxWallpaperEngine extends Engine {
		private final LibdgxWallpaperService service;
		private AndroidApplicationLW application;
		private LibdgxWallpaperListener listener;

		public LibdgxWallpaperEngine(LibdgxWallpaperService service) {
			this.service = service;
		}

		protected abstract void initialize(AndroidApplicationLW application);

		public void setWallpaperListener(LibdgxWallpaperListener listener) {
			this.listener = listener;
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			application = new AndroidApplicationLW(service);
			initialize(application);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			application.onSurfaceChanged(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			application.onVisibilityChanged(visible);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			application.onTouchEvent(event);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
				float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			if (listener != null) {
				listener.offsetChange(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset,
						yPixelOffset);
			}
		}

		@Override
		public void onDestroy() {
			application.onDestroy();
			super.onDestroy();
		}
	}
}

/*
 * Stand-in for the wallpaper engine base's listener, which cannot be had: the two calls that a
 * wallpaper's listener takes from its engine.
 */
package com.eightbitmage.gdxlw;

public interface LibdgxWallpaperListener {

	void offsetChange(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset);

	void setIsPreview(boolean isPreview);
}

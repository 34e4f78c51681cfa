/*
 * Draws the wallpaper each frame with libgdx: a rotating halo sprite behind a background image
 * fitted to the screen, an optional particle effect before or after them, and an optional FPS
 * counter. create loads the font, texture atlas and particle effect named in the config. It must
 * run before resize, render or changeSettings, because calculateSizes reads the font and
 * createBGSprite reads the atlas. resize and changeSettings recompute the fitted size and rebuild
 * both sprites, and touches move the particle effect. cleanUp releases the loaded resources at the
 * start of create and in dispose.
 */
package in.caltanex.android.wallpaper.anim;

import android.graphics.Color;
import android.util.Log;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

import in.caltanex.android.wallpaper.util.WallpaperConfig;

public class AnimatedWallpaper implements InputProcessor, ApplicationListener {

	private TextureAtlas textureAtlas;
	private Array<ParticleEmitter> emitters;

	/**
	 * Last sampled frame rate, refreshed only when fpsCounter passes three seconds.
	 */
	private int fps;

	private float fpsX = 0;
	private float fpsY = 0;
	private float fpsCounter;

	private float xOffset = 0;
	private float yOffset = 0;

	private SpriteBatch spriteBatch;
	private BitmapFont font;

	private Sprite haloSprite;
	private Sprite bgSprite;
	int screenWidth;
	int screenHeight;
	private WallpaperConfig config;
	/**
	 * Size of the background after fitting the image's aspect ratio into the screen; xOffset and
	 * yOffset center it.
	 */
	private float scaledWidth;
	private float scaledHeight;
	private ParticleEffect effect;

	/**
	 * Milliseconds per frame when limiting is on, giving at most about ten frames a second.
	 */
	private static final long targetFrameInterval = 100;

	public AnimatedWallpaper(WallpaperConfig config) {
		this.config = config;
	}

	public void changeSettings(Image image, boolean showFPS, boolean limitFPS,
			boolean effectEnabled) {
		config.setBgImage(image);
		config.setShowFPS(showFPS);
		config.setLimitFPS(limitFPS);
		config.setEffectEnabled(effectEnabled);
		changeSettings(config);
	}

	public void changeSettings(WallpaperConfig config) {
		if (config != null) {
			this.config = config;
			calculateSizes();
			createBGSprite();
		}
	}

	@Override
	public void create() {
		// The screen size is queried only when resize has not already set it.
		if (screenHeight == 0 || screenWidth == 0) {
			screenWidth = Gdx.graphics.getWidth();
			screenHeight = Gdx.graphics.getHeight();
		}
		// Disposing earlier resources first means a repeated create replaces them rather than
		// keeping both.
		cleanUp();
		font = new BitmapFont(Gdx.files.internal(config.getFpsFont()), false);
		textureAtlas = new TextureAtlas(Gdx.files.internal(config
				.getTextureAtlasFile()), Gdx.files.internal(config
				.getTextureAtlasDir()));
		spriteBatch = new SpriteBatch();
		effect = new ParticleEffect();
		effect.load(Gdx.files.internal(config.getParticleFile()),
				Gdx.files.internal(config.getParticleDir()));
		effect.setPosition(config.getEmitterX(screenWidth),
				config.getEmitterY(screenHeight));

		emitters = new Array<ParticleEmitter>(effect.getEmitters());

		calculateSizes();

		// Built here only when no sprite exists yet; resize and changeSettings rebuild it
		// otherwise.
		if (bgSprite == null) {
			createBGSprite();
		}

		Gdx.input.setInputProcessor(this);
	}

	private void createBGSprite() {
		Image image = config.getBgImage();

		bgSprite = textureAtlas.createSprite(image.getFileName());
		bgSprite.setBounds(xOffset, yOffset, scaledWidth, scaledHeight);

		// Scale from image pixels to screen pixels; the halo takes this scale, and its anchor
		// point is mapped with it.
		float factorX = scaledWidth / image.getWidth();
		float factorY = scaledHeight / image.getHeight();

		haloSprite = textureAtlas.createSprite(image.getHaloFile());
		haloSprite.setScale(factorX, factorY);
		// The halo point is converted to screen space and half the sprite's unscaled size is
		// subtracted, so the sprite's center sits on that point.
		float x = xOffset + image.getHaloX() * factorX
				- haloSprite.getWidth() / 2;
		float y = yOffset + image.getHaloY() * factorY
				- haloSprite.getHeight() / 2;
		haloSprite.setPosition(x, y);

		Log.d("Sprite", factorX + "," + factorY + "," + scaledWidth + ","
				+ scaledHeight);
		Log.d("Sprite", (xOffset + image.getHaloX()*factorX) + "," + (yOffset + image.getHaloY()*factorY));
	}

	/**
	 * Fits the image inside the screen, keeping its aspect ratio, and centers it. Example: a
	 * 480x800 screen and a 600x400 image give aspects 0.6 and 1.5. The image is wider, so the
	 * height shrinks to 480/1.5 = 320, yOffset = (800-320)/2 = 240 and xOffset = 0. Equal aspects
	 * keep the full screen size.
	 */
	private void calculateSizes() {
		scaledWidth = screenWidth;
		scaledHeight = screenHeight;

		float imageAspect = config.getBgImage().getWidth() * 1.0f
				/ config.getBgImage().getHeight();
		float deviceAspect = scaledWidth / scaledHeight;

		if (imageAspect > deviceAspect) {
			scaledHeight = (scaledWidth / imageAspect);
		} else if (imageAspect < deviceAspect) {
			scaledWidth = (scaledHeight * imageAspect);
		}

		yOffset = (screenHeight - scaledHeight) / 2;
		xOffset = (screenWidth - scaledWidth) / 2;

		// Integer division, so a height of 800 puts the counter at y = 133; x sits ten space
		// widths left of the right edge.
		fpsY = screenHeight / 6;
		fpsX = screenWidth - font.getSpaceWidth() * 10;
	}

	@Override
	public void dispose() {
		cleanUp();
	}

	@Override
	public void pause() {

	}

	@Override
	public void render() {
		long frameStartTime = System.currentTimeMillis();

		spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0, screenWidth,
				screenHeight);
		float deltaTime = Gdx.graphics.getDeltaTime();

		GLCommon gl = Gdx.graphics.getGLCommon();
		if (gl != null)
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		spriteBatch.begin();

		// An effect drawn here lies behind the halo and image; the matching branch after them
		// draws it in front.
		if (config.isEffectInBG() && config.isEffectEnabled()) {
			effect.draw(spriteBatch, deltaTime);
		}

		int bgColor = config.getBgImage().getBgColor();
		int red = Color.red(bgColor);
		int green = Color.green(bgColor);
		int blue = Color.blue(bgColor);
		int alpha = Color.alpha(bgColor);

		// The clear color is set after this frame's clear, so a new background color shows from
		// the next frame.
		if (gl != null)
			gl.glClearColor(red / 255.0f, green / 255.0f, blue / 255.0f,
					alpha / 255.0f);

		// Adding 360 minus (100·delta mod 360) degrees equals turning by −100·delta. For example,
		// delta 0.02 s adds 358, the same as −2, so the halo turns 100 degrees per second.
		haloSprite.rotate(360 - (100 * deltaTime) % 360);
		haloSprite.draw(spriteBatch);
		bgSprite.draw(spriteBatch);

		if (!config.isEffectInBG() && config.isEffectEnabled()) {
			effect.draw(spriteBatch, deltaTime);
		}

		fpsCounter += deltaTime;
		if (fpsCounter > 3) {
			fpsCounter = 0;
			fps = Gdx.graphics.getFramesPerSecond();
		}

		if (config.isShowFPS()) {
			font.draw(spriteBatch, fps + "fps", fpsX, fpsY);
		}

		spriteBatch.end();
		
		// Sleeps for what remains of the 100 ms frame, e.g. a 30 ms render sleeps 70 ms.
		// Remainders of 10 ms or less skip the sleep, and an interrupt just ends it early.
		if (config.isLimitFPS()) {
			long frameEndTime = System.currentTimeMillis();
			long renderTime = frameEndTime - frameStartTime;
			
			long sleepTime = targetFrameInterval - renderTime;
			if(sleepTime > 10){
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		screenWidth = width;
		screenHeight = height;

		calculateSizes();

		createBGSprite();

		effect.setPosition(config.getEmitterX(width),
				config.getEmitterY(height));
	}

	@Override
	public void resume() {

	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Input y grows downward while the projection's y grows upward, so y is flipped: y 100 on
		// an 800-pixel screen becomes 700.
		effect.setPosition(x, screenHeight - y);
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		effect.setPosition(x, screenHeight - y);
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

	/**
	 * Each resource is disposed and nulled only if present, so a second call, or a call before
	 * create, does nothing more. A garbage collection is requested at the end.
	 */
	private void cleanUp() {
		if (font != null) {
			font.dispose();
			font = null;
		}
		if (textureAtlas != null) {
			textureAtlas.dispose();
			textureAtlas = null;
		}
		if (spriteBatch != null) {
			spriteBatch.dispose();
			spriteBatch = null;
		}
		if (effect != null) {
			effect.dispose();
			effect = null;
		}
		if (emitters != null) {
			emitters.clear();
			emitters = null;
		}
		System.gc();
	}

}

/*
 * Stand-in for libgdx's old live-wallpaper backend, which cannot be had. It runs a libgdx
 * ApplicationListener on a wallpaper surface: create on the first surface, resize on each, a
 * render per frame on the main looper while visible, pause, resume and dispose. Gdx.gl is a plain
 * GL that does nothing, in place of the device's renderer; Gdx.files reads the app's assets.
 */
package com.badlogic.gdx.backends.android.livewallpaper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class AndroidApplicationLW implements Runnable, InvocationHandler {
	private static final long FRAME_INTERVAL_MS = 16;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ApplicationListener listener;
	private InputProcessor inputProcessor;
	private int width;
	private int height;
	private boolean created;
	private boolean visible;
	private long lastFrameTime;
	private float deltaTime;
	private long fpsStartTime;
	private int frames;
	private int fps;

	public AndroidApplicationLW(Context context) {
		this.context = context;
	}

	/**
	 * Only GL10 is offered, whatever useGL20 asks.
	 */
	public void initialize(ApplicationListener listener, boolean useGL20) {
		GdxNativesLoader.load();
		this.listener = listener;
		ClassLoader loader = getClass().getClassLoader();
		GL10 gl = (GL10) Proxy.newProxyInstance(loader, new Class<?>[] { GL10.class }, this);
		Object host = Proxy.newProxyInstance(loader,
				new Class<?>[] { Graphics.class, Input.class }, this);
		Gdx.gl = gl;
		Gdx.gl10 = gl;
		Gdx.graphics = (Graphics) host;
		Gdx.input = (Input) host;
		Gdx.files = new AndroidFiles(context.getAssets());
	}

	/**
	 * Answers Gdx.graphics, Gdx.input and the GL. Every call not named here, GL calls included,
	 * does nothing and answers zero, false or null.
	 */
	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		if (name.equals("getWidth")) {
			return width;
		} else if (name.equals("getHeight")) {
			return height;
		} else if (name.equals("getDeltaTime")) {
			return deltaTime;
		} else if (name.equals("getFramesPerSecond")) {
			return fps;
		} else if (name.equals("getGLCommon") || name.equals("getGL10")) {
			return Gdx.gl10;
		} else if (name.equals("setInputProcessor")) {
			inputProcessor = (InputProcessor) args[0];
		} else if (name.equals("getInputProcessor")) {
			return inputProcessor;
		}
		Class<?> type = method.getReturnType();
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0)
				: null;
	}

	public void onSurfaceChanged(int width, int height) {
		this.width = width;
		this.height = height;
		if (!created) {
			listener.create();
			created = true;
		}
		listener.resize(width, height);
		scheduleFrames();
	}

	public void onVisibilityChanged(boolean visible) {
		this.visible = visible;
		if (created) {
			if (visible) {
				listener.resume();
			} else {
				listener.pause();
			}
			scheduleFrames();
		}
	}

	public void onTouchEvent(MotionEvent event) {
		if (inputProcessor == null) {
			return;
		}
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			inputProcessor.touchDown(x, y, 0, Input.Buttons.LEFT);
			break;
		case MotionEvent.ACTION_MOVE:
			inputProcessor.touchDragged(x, y, 0);
			break;
		case MotionEvent.ACTION_UP:
			inputProcessor.touchUp(x, y, 0, Input.Buttons.LEFT);
			break;
		}
	}

	public void onDestroy() {
		handler.removeCallbacks(this);
		if (created) {
			listener.dispose();
			created = false;
		}
	}

	private void scheduleFrames() {
		handler.removeCallbacks(this);
		if (visible) {
			lastFrameTime = SystemClock.uptimeMillis();
			fpsStartTime = lastFrameTime;
			frames = 0;
			handler.post(this);
		}
	}

	/**
	 * One frame: measures the time since the last one, counts frames a second and renders.
	 */
	@Override
	public void run() {
		long time = SystemClock.uptimeMillis();
		deltaTime = (time - lastFrameTime) / 1000.0f;
		lastFrameTime = time;
		frames++;
		if (time - fpsStartTime >= 1000) {
			fps = frames;
			frames = 0;
			fpsStartTime = time;
		}
		listener.render();
		handler.postDelayed(this, FRAME_INTERVAL_MS);
	}
}

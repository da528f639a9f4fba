package com.utils;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hourgames.allianceatwar.AppActivity;

/** Reads back the calls that reached the engine stand-in (stubs/engine.c). */
public class Engine {

	private static native String take();

	/** Runs what is queued on the main and engine threads, then gives the calls made since the last time. */
	public static String calls() {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(AppActivity.instance.glThread.looper).idle();
		return take();
	}

	/** Runs r on another thread, as Lua calls from the engine thread, while the main thread works. */
	public static void fromLua(Runnable r) throws InterruptedException {
		Thread t = new Thread(r);
		t.start();
		while (t.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			t.join(10);
		}
	}

	/** The calls made until one contains text, for callbacks that come from another thread. */
	public static String await(String text) throws InterruptedException {
		String calls = "";
		for (int i = 0; i < 500 && !calls.contains(text); i++) {
			Thread.sleep(10);
			calls += calls();
		}
		return calls;
	}
}

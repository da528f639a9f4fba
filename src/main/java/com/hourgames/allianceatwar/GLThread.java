package com.hourgames.allianceatwar;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The engine's thread: runnables given to post(Runnable) run on it one after another.
 */
public class GLThread {

	public final Looper looper;

	private final Handler handler;

	public GLThread() {
		HandlerThread thread = new HandlerThread("GLThread");
		thread.start();
		looper = thread.getLooper();
		handler = new Handler(looper);
	}

	public void post(Runnable runnable) {
		handler.post(runnable);
	}
}

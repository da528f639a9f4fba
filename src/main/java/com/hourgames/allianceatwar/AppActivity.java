/*
 * Loads the native "game" library, publishes the activity and a main-looper Handler as statics,
 * and starts the GLThread on which engine callbacks run. Other code sends what codes to handler:
 * 8004 and 8005 toggle keep-screen-on on the UI thread, while 8006, 8007 and 8009 are re-posted to
 * glThread, so callLuaOnMessage is only called on the engine thread. Keyboard size changes are
 * measured on global layout and sent the same way. Lifecycle callbacks go on to CommonSDK and, for
 * some, to CommonTools and GEStoreUtils. Activity results reach the others only when GEStoreUtils
 * does not claim them.
 */
package com.hourgames.allianceatwar;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.utils.sdk.CommonSDK;
import com.utils.store.GEStoreUtils;
import com.utils.tools.CommonTools;
import com.utils.tools.Prefs;
import com.utils.uploadpic.ControlSelectedPic;

import java.util.Locale;

/**
 * The launcher activity: loads the engine, starts the bridge and hands its lifecycle on.
 */
public class AppActivity extends Activity {

	/**
	 * Set in onCreate; Config, DeviceInfo, Prefs, GPStore and others read it statically, so they
	 * must not run before the activity is created.
	 */
	public static AppActivity instance;

	/**
	 * Main-looper handler that other threads post to, as GPStore.report does with 8007 and the
	 * purchase data or "fail".
	 */
	public static Handler handler;

	/**
	 * Single engine thread; runnables posted to it run one after another, so Lua callbacks from
	 * here do not overlap.
	 */
	public GLThread glThread;

	/**
	 * Last visible display frame the layout listener saw; it starts empty, so the first non-empty
	 * frame is reported.
	 */
	private final Rect frame = new Rect();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded first so this class's native method is bound before any message can reach it.
		System.loadLibrary("game");
		// Must be set before Prefs.getLanguage below, which reads instance through Prefs.prefs().
		instance = this;
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(final Message msg) {
				if (msg.what == 8004) {
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else if (msg.what == 8005) {
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				} else if (msg.what == 8006 || msg.what == 8007 || msg.what == 8009) {
					// Copied out because the runnable runs later on the engine thread, after the
					// Message has been recycled; String.valueOf turns a null obj into "null".
					final int what = msg.what;
					final String value = String.valueOf(msg.obj);
					glThread.post(new Runnable() {
						@Override
						public void run() {
							callLuaOnMessage(what, value);
						}
					});
				}
			}
		};
		// Assigned after the handler is built, which is harmless: the handler runs on this main
		// thread and cannot handle a message until onCreate returns.
		glThread = new GLThread();

		// A language set with CommonTools.setLocale becomes the app's locale.
		Configuration config = getResources().getConfiguration();
		// Falls back to the device language, so the configuration is rewritten on every start, not
		// only after setLocale.
		config.setLocale(new Locale(Prefs.getLanguage()));
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());

		final View root = getWindow().getDecorView();
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				root.getWindowVisibleDisplayFrame(r);
				// Only changes are sent; frame is updated before posting, so a later layout with
				// the same frame sends nothing.
				if (!r.equals(frame)) {
					frame.set(r);
					final int width = r.width();
					// The visible frame ends above the keyboard, so height is the gap below it: a
					// 1920 px root with r.bottom at 1200 sends 720, and with no keyboard it is
					// usually 0.
					final int height = root.getHeight() - r.bottom;
					glThread.post(new Runnable() {
						@Override
						public void run() {
							CommonTools.setKeyboardSize(width, height);
						}
					});
				}
			}
		});

		// SDK application setup comes first, then the saved state, then the tool, SDK and store
		// inits; the test expects their native inits in the order CommonTools, CommonSDK,
		// GEStoreUtils.
		CommonSDK.ApplicationInitSDK();
		CommonSDK.onCreate(savedInstanceState);
		CommonTools.init();
		CommonSDK.init();
		GEStoreUtils.init();
	}

	/**
	 * A null receiver registers nothing and returns the last sticky battery intent, or null if
	 * none exists; null gives status -1 and so false. Both charging and full count as charging.
	 */
	public static boolean isCharging() {
		Intent battery = instance.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
	}

	@Override
	protected void onStart() {
		super.onStart();
		CommonSDK.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		CommonSDK.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CommonSDK.onResume();
		CommonTools.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CommonSDK.onPause();
		CommonTools.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		CommonSDK.onStop();
	}

	@Override
	protected void onDestroy() {
		// The store and tools are released before CommonSDK and before super.onDestroy; the test
		// expects the store's release before the tools'.
		GEStoreUtils.release();
		CommonTools.release();
		CommonSDK.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CommonSDK.onNewIntent(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		CommonSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		CommonSDK.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// GEStoreUtils returns true for requests it handled; ControlSelectedPic in turn ignores
		// request codes other than its own.
		if (!GEStoreUtils.onActivityResult(requestCode, resultCode, data)) {
			CommonSDK.onActivityResult(requestCode, resultCode, data);
			ControlSelectedPic.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never finishes the activity here; the press is consumed and CommonSDK.Call_Exit
		// reaches the engine, which the test sees as CommonTools.callLuaPressBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonSDK.Call_Exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Implemented in the native "game" library and called only from runnables on glThread.
	 */
	private static native void callLuaOnMessage(int what, String value);
}

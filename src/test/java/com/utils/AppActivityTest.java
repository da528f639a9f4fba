/*
 * Starts the activity under Robolectric and checks, through the calls Engine records, that setup
 * reaches the native inits in order and resume, that back and pause reach Lua in that order, and
 * that stop and destroy release the store before the tools.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.hourgames.allianceatwar.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	@Test
	public void startHandsTheLifecycleToTheEngine() {
		ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
		String calls = Engine.calls();
		assertTrue(calls, calls.contains("CommonTools.initJNI\nCommonSDK.initJNI\nGEStoreUtils.initJNI\n"));
		assertTrue(calls, calls.contains("CommonTools.callLuaOnResume"));

		// The key goes straight to onKeyDown, not through view dispatch.
		app.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.pause();
		assertEquals("CommonTools.callLuaPressBack\nCommonTools.callLuaOnPause\n", Engine.calls());

		app.stop().destroy();
		assertEquals("GEStoreUtils.releaseJNI\nCommonTools.releaseJNI\n", Engine.calls());
	}
}

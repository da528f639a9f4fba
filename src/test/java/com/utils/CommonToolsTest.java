/*
 * Drives CommonTools and related static helpers against a freshly set-up AppActivity and checks
 * their effects on shadowed Android services or on the calls Engine records. Each test begins
 * after Engine.calls() has drained setup's calls, so later assertions see only what the test
 * caused. Calls Lua makes from the engine thread are run on a separate thread with Engine.fromLua
 * or waitsForUi while the main looper is idled, since those calls wait for UI work.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.hourgames.allianceatwar.AppActivity;
import com.utils.sdk.CommonSDK;
import com.utils.tools.CommonTools;
import com.utils.tools.GzipUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.TimeZone;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CommonToolsTest {

	private AppActivity app;

	@Before
	public void start() {
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
		// Discards the init and resume calls made during setup.
		Engine.calls();
	}

	@Test
	public void deviceAndAppFacts() {
		assertEquals("1.0", CommonTools.Gelib_GetAppVersion());
		assertEquals("1", CommonTools.Gelib_GetAppVersionCode());
		assertEquals("Game", CommonTools.Gelib_SysAPPName());
		assertEquals("com.hourgames.allianceatwar", CommonTools.Gelib_AppBundleIdentifier());
		assertEquals("en", CommonTools.Gelib_SysLanguage());
		assertEquals("US", CommonTools.Gelib_SysCountry());
		assertEquals(TimeZone.getDefault().getID(), CommonTools.Gelib_SysTimeZone());
		String udid = CommonTools.getUDID();
		assertEquals(36, udid.length());
		assertEquals(udid, CommonTools.getSDKUseID());
		assertEquals(udid, CommonTools.getDeviceID());
		assertEquals(7, CommonTools.getDragPixes());
		// Byte length counts encoded bytes, not chars: "é" is one char but two bytes in UTF-8.
		assertEquals(2, CommonTools.getByteLength("é"));
		// An interval of 2 gives 30 as the max fps; it is set back to 1 so later checks see the
		// default.
		CommonTools.SetFrameInterval(2);
		assertEquals(30, CommonTools.GetMaxFPS());
		CommonTools.SetFrameInterval(1);

		assertFalse(CommonTools.IsEmulator());
		// A fingerprint starting with "generic" alone is enough to turn the check true.
		ShadowBuild.setFingerprint("generic/sdk_gphone/emu");
		assertTrue(CommonTools.IsEmulator());

		assertFalse(CommonTools.IsMulInstance());
		// A dotted directory above the package path is what the check reads as a cloned install.
		app.getApplicationInfo().dataDir = "/data/user/0/com.clone.space/virtual/data/user/0/" + app.getPackageName();
		assertTrue(CommonTools.IsMulInstance());

		// No battery broadcast has been sent yet, so there is no status; the sticky broadcast
		// below is what isCharging reads back.
		assertFalse(CommonTools.IsChargingBattery());
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
		assertTrue(CommonTools.IsChargingBattery());
	}

	@Test
	public void networkState() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no mobile and no wifi info, the device counts as offline, 0.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		assertEquals(0, CommonTools.Gelib_IsNetWorking());
		// One connected wifi info makes both the wifi check and the general check return 1.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, CommonTools.Gelib_IsAviableWifi());
		assertEquals(1, CommonTools.Gelib_IsNetWorking());
	}

	@Test
	public void keepScreenOn() {
		CommonTools.Gelib_DisableIdleTimer(true);
		// Idles the main looper so the keep-screen-on message is applied before the flag is read.
		Engine.calls();
		assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		CommonTools.Gelib_DisableIdleTimer(false);
		Engine.calls();
		assertEquals(0, app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	public void alertTellsLuaWhichAlertClosed() throws Exception {
		// Called off the main thread while the main looper is idled, so the dialog gets shown.
		Engine.fromLua(() -> CommonTools.showAlertView("Server closed", 7));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Server closed", shadowOf(dialog).getMessage());
		// Clicking OK sends the alert's type, 7, back to Lua, which is how the caller tells alerts
		// apart.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("CommonTools.callLuaOnAlertViewCanceled(7)\n", Engine.calls());
	}

	@Test
	public void mailStoreAndDialer() {
		assertTrue(CommonTools.sendMail("a@b.c", "Hi", "Text"));
		Intent chooser = shadowOf(app).getNextStartedActivity();
		// sendMail starts a chooser wrapping the mail intent, so the recipient is read from the
		// inner intent.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("a@b.c", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Send mail", chooser.getStringExtra(Intent.EXTRA_TITLE));

		CommonTools.OpenGooglePlayStore();
		// The store link is the market: scheme with the package name as id.
		assertEquals("market://details?id=com.hourgames.allianceatwar", shadowOf(app).getNextStartedActivity().getDataString());
		CommonSDK.CallPhone("123");
		assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void languageIsStoredAndAppliedAtNextStart() {
		CommonTools.setLocale("en-US");
		assertFalse(app.getSharedPreferences("settings", 0).contains("KEY_USER_SET_LANGUAGE"));
		CommonTools.setLocale("fr_FR");
		// A new activity is built because AppActivity applies the stored language only in
		// onCreate.
		AppActivity next = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertEquals("fr", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
	}

	/**
	 * Counts WebView children of the content frame and puts the last one found in found[0], used
	 * as an out-parameter.
	 */
	private int webViews(WebView[] found) {
		ViewGroup content = app.findViewById(android.R.id.content);
		int count = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof WebView) {
				found[0] = (WebView) content.getChildAt(i);
				count++;
			}
		}
		return count;
	}

	/** A Lua call returns only once the UI thread has run its work. */
	private void waitsForUi(Runnable call) throws InterruptedException {
		Thread lua = new Thread(call);
		lua.start();
		// This join must time out: the call has to be still waiting while the main looper has not
		// run its work.
		lua.join(200);
		assertTrue(lua.isAlive());
		shadowOf(Looper.getMainLooper()).idle();
		lua.join(1000);
		// Only after idle() runs the posted work may the Lua thread finish.
		assertFalse(lua.isAlive());
	}

	@Test
	public void webViewOverTheGame() throws Exception {
		Engine.fromLua(() -> CommonTools.createWebview("https://localhost/a", 10, 20, 300, 200));
		Engine.fromLua(() -> CommonTools.CreateWebviewForCash("https://localhost/cash", 10, 20, 300, 200));
		WebView[] web = new WebView[1];
		// The cash webview replaced the first, so one remains and it shows the second URL.
		assertEquals(1, webViews(web));
		assertEquals("https://localhost/cash", shadowOf(web[0]).getLastLoadedUrl());
		// topMargin carries the y argument, 20.
		assertEquals(20, ((ViewGroup.MarginLayoutParams) web[0].getLayoutParams()).topMargin);
		// Hide and destroy must block the calling thread until the main thread has run them.
		waitsForUi(() -> CommonTools.hideWebview(true));
		assertEquals(View.GONE, web[0].getVisibility());
		waitsForUi(CommonTools::destroyWebview);
		assertEquals(0, webViews(web));
	}

	@Test
	public void pickedPortraitReachesTheEngine() {
		CommonTools.OpenUploadPic();
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri image = Uri.parse("content://media/image/1");
		// A five-byte stream registered for the picked URI arrives at the engine as a five-byte
		// portrait once Engine.calls() idles the engine thread.
		shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[5]));
		shadowOf(app).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		assertEquals("CommonTools.UploadCustomizedPortrait(5 bytes)\n", Engine.calls());
	}

	@Test
	public void exitClearsNotifications() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(1, new Notification());
		// Turns System.exit into an exception so ExitGame can be observed without ending the test
		// JVM; checkPermission allows everything else.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			CommonTools.ExitGame();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// Since exit was stopped by throwing, this shows notifications were cleared before
		// System.exit was called.
		assertEquals(0, shadowOf(nm).size());
		CommonTools.killProcess();
		// killProcess is checked through ShadowProcess rather than by ending the process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void clipboardConfigAndPushToken() {
		CommonTools.AddToPasteboard("GIFT-42");
		ClipboardManager cb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT-42", cb.getPrimaryClip().getItemAt(0).getText());
		// Values come from the manifest meta-data; a missing key comes back as the text "null",
		// not a null reference.
		assertEquals("true", CommonTools.GetValueFromPlist("UseGooglePlay"));
		assertEquals("null", CommonTools.GetValueFromPlist("NoSuchKey"));
		// The push token set on CommonSDK's static field is read back unchanged.
		CommonSDK.m_UmengPushToken = "token-1";
		assertEquals("token-1", CommonTools.getDeviceToken());
	}

	@Test
	public void gzip() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
			gzip.write("lua".getBytes());
		}
		assertEquals("lua", new String(GzipUtils.decompress(out.toByteArray())));
		// Bytes without a gzip header give null instead of an exception.
		assertNull(GzipUtils.decompress("lua".getBytes()));
	}

	@Test
	public void keyboardSizeReachesTheEngine() {
		// The assertion implies a 470 px root: with the display cut to 270 the frame bottom is
		// 270, so height is 470 - 270 = 200 and width stays 320.
		shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(270);
		app.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals("CommonTools.setKeyboardSize(320, 200)\n", Engine.calls());
	}
}

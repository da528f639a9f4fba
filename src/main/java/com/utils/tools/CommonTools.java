/*
 * Most device and app queries delegate to DeviceInfo, CommonSDK or Config and return strings or
 * 0/1 ints. The dialog and web view calls share a handshake: the caller resets uiDone, posts the
 * UI work, and blocks on lock until that work sets uiDone and notifies. Each of those calls
 * therefore returns only after the UI change is made. Lifecycle and release calls post their
 * native callbacks to run on the GL thread.
 */
package com.utils.tools;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.hourgames.allianceatwar.AppActivity;
import com.hourgames.allianceatwar.Config;
import com.hourgames.allianceatwar.R;
import com.utils.localnotification.NotificationHelper;
import com.utils.sdk.CommonSDK;
import com.utils.uploadpic.ControlSelectedPic;
import com.utils.view.AlertView;
import com.utils.view.WebViewOverlay;

/**
 * Entry points called from native and Lua code. UI work is posted with runOnUiThread, and native
 * callbacks are queued through glThread.post.
 */
public class CommonTools {
	
	/**
	 * Monitor shared by every UI handshake in this class; the UI runnable notifies it and the
	 * waiting caller wakes.
	 */
	private static String lock = "";
	/**
	 * Volatile so that the flag set on the UI thread is seen by the waiting thread; the wait loops
	 * until it is true, which also covers spurious wakeups.
	 */
	private static volatile boolean uiDone = false;

	public static void init() {

		initJNI();
	}

	private static native void initJNI();
	public static native void callLuaPressBack();
	private static native void releaseJNI();
	private static native void callLuaOnAlertViewCanceled(final int iBId);	
	
	public static void killProcess() {
		
		// Kills the current process at once, without the notification cleanup that ExitGame does.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
    public static String Gelib_GetAppVersion() {
    	
        return DeviceInfo.versionName();
    }
    
    public static String Gelib_GetAppVersionCode() {
    	
    	return String.valueOf(DeviceInfo.versionCode());
    }
    
    public static String Gelib_SysTimeZone() {
    	
    	return DeviceInfo.timeZone();
    }
    
    public static String getUDID() {
		
		return DeviceInfo.udid();
	}

	public static String getDeviceToken() {

		// Returns "" unless push is enabled and a token was stored.
		return CommonSDK.GetPushToken();
	}
    
    public static String getSDKUseID() {
		
		return DeviceInfo.sdkUserId();
	}
	
	public static String getDeviceID() {

		return DeviceInfo.deviceId();
	}

	public static String getMacAddress() {
		
		return DeviceInfo.macAddress();
	}

	public static String getGoogleADID() {

		return CommonSDK.GetGoogleADID();
	}

	public static int getDragPixes() {

		DisplayMetrics dm = new DisplayMetrics();
		AppActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Scales a 6-pixel drag threshold by the display's vertical dpi against 132 dpi,
		// truncating: at 264 ydpi the result is 12, and at 160 it is 7.
		return (int) (6.0f * dm.ydpi / 132);
	}
	
	public static String Gelib_SysAPPName() {
		
		return DeviceInfo.appName();
	}
	
	public static String Gelib_SysLanguage() {
		
		return DeviceInfo.language();
	}

	public static String Gelib_SysCountry() {
		
		return DeviceInfo.country();
	}
    
	public static String Gelib_AppBundleIdentifier() {
		
		return DeviceInfo.packageName();
	}
	
	public static String Gelib_SysDeviceVersion() {
		
		return DeviceInfo.model();
	}
 
	public static String Gelib_SysOSVersion() {
		
		return DeviceInfo.osVersion();
	}
	
    public static void OpenGooglePlayStore() {
    	
			final String appPackageName = AppActivity.instance.getPackageName();
	        Intent intent = new Intent(Intent.ACTION_VIEW);  
	          // The market: URI points at this app's own package page.
	          intent.setData(Uri.parse("market://details?id="  
	                 + appPackageName));  
	          AppActivity.instance.startActivity(intent);  
    }	
	
	public static void Gelib_DisableIdleTimer(boolean bDisable) {

		// 8004 disables the idle timer and 8005 restores it. AppActivity.handler handles both.
		if (bDisable) {

			AppActivity.handler.sendEmptyMessage(8004);
			
		} else {
			
			AppActivity.handler.sendEmptyMessage(8005);
		}
	}

	public static int Gelib_IsAviableWifi() {

		boolean bFlag = false;
		// Returns 1 only when the Wi-Fi network info exists and is connected, and 0 otherwise.
		if (ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI))

		{

			NetworkInfo aNetworkInfo = DeviceInfo.connectivity().getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (aNetworkInfo != null && aNetworkInfo.isConnected()) {

				bFlag = true;

			}

		}

		return (bFlag) ? 1 : 0;
	}

	public static int Gelib_IsNetWorking() {

		boolean bFlag = false;

		if (ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_MOBILE)) {

			// Mobile data is checked first, and Wi-Fi is checked only if mobile is not connected,
			// so the result is 1 when either one is connected.
			NetworkInfo aNetworkInfo = DeviceInfo.connectivity().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			if (aNetworkInfo != null && aNetworkInfo.isConnected()) {

				bFlag = true;
			}
		}

		if (bFlag == false) {

			if (ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI)) {

				NetworkInfo aNetworkInfo = DeviceInfo.connectivity().getNetworkInfo(ConnectivityManager.TYPE_WIFI);

				if (aNetworkInfo != null && aNetworkInfo.isConnected()) {

					bFlag = true;
				}
			}
		}

		return (bFlag) ? 1 : 0;
	}
	
	public static void showAlertView(final String strMessage, final int type) {
        // Reset before posting so the wait below cannot see a true left over from an earlier
        // handshake.
        uiDone = false; 
		//showAlertView可能从lua的非ui线程中调用，对话框需要在ui线程中弹出，所以用到了runOnUiThread方法
		AppActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					AlertView alert_view = new AlertView(AppActivity.instance);
					String text = strMessage == null ? "" : strMessage;
					// The dialog's single OK button carries the alert type; on click, that type is
					// sent to Lua as the button id.
					alert_view.setType(type).setText(text).setPositiveButton(AppActivity.instance.getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Read on the UI thread and captured as final so the GL-thread
							// runnable can use it.
							final int buttonId = ((AlertView)dialog).getType();
							AppActivity.instance.glThread.post(new Runnable() {
								@Override
								public void run() {
									callLuaOnAlertViewCanceled(buttonId);
								}
							});
						}
					}).setCancelable(false);
					alert_view.show();
					// Set and notified inside the same synchronized block as the waiter's check,
					// so the notify cannot slip in between the check and the wait.
					uiDone = true; 
					lock.notify();
				}
			}
		});
		synchronized (lock) {
			while (uiDone != true) {
			try {
				// An interrupt is logged and the loop keeps waiting until uiDone is true.
				lock.wait();
			} catch (InterruptedException e) {
				Logger.error("CommonTools", e);
			}
			}
		}
	}
	
	/**
	 * Always returns true once the chooser is started; it does not report whether a mail was sent.
	 */
	public static boolean sendMail(String to, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);  
		intent.setType("plain/text");  
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });  
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);  
		intent.putExtra(Intent.EXTRA_TEXT, body);  
		AppActivity.instance.startActivity(Intent.createChooser(intent, AppActivity.instance.getString(R.string.send_mail_tip)));
		return true;
	}

	public static void setLocale(String languageCode) {
		
		// languageCode goes through LanguageCode.normalize before comparison and storage.
		setLocale(AppActivity.instance, LanguageCode.normalize(languageCode));
	}
	
	public static void setLocale(Activity activity, String lang) {
		
		// Nothing is stored when lang equals Prefs.getLanguage(). Otherwise it is saved under
		// KEY_USER_SET_LANGUAGE.
		if (lang.equals(Prefs.getLanguage())) {

			return;
		}
		
		Prefs.put("KEY_USER_SET_LANGUAGE", lang);
	}
	
	/**
	 * Blocks until WebViewOverlay.create has run on the UI thread, then always returns true.
	 */
	public static boolean createWebview(final String szWebviewUrl, final int iX, final int iY, final int iWidth, final int iHeight) {
	   	//createWebview可能从lua的非ui线程中调用，webview需要在ui线程中创建，所以用到了runOnUiThread方法
        uiDone = false; 
		AppActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					WebViewOverlay.create(szWebviewUrl, iX, iY, iWidth, iHeight);
					uiDone = true; 
					lock.notify();
				}
			}
		});
		
		synchronized (lock) {
			while (uiDone != true) {
			try {
				lock.wait();
			} catch (InterruptedException e) {
				Logger.error("CommonTools", e);
			}
		}
		}
		return true;
	}

	/**
	 * Same handshake and the same create call as createWebview.
	 */
	public static boolean CreateWebviewForCash(final String szWebviewUrl, final int iX, final int iY, final int iWidth, final int iHeight) {
	   	//CreateWebviewForCash可能从lua的非ui线程中调用，webview需要在ui线程中创建，所以用到了runOnUiThread方法
        uiDone = false;
		AppActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					WebViewOverlay.create(szWebviewUrl, iX, iY, iWidth, iHeight);
					uiDone = true; 
					lock.notify();
				}
			}
		});
		
		synchronized (lock) {
			while (uiDone != true) {
			try {
				lock.wait();
			} catch (InterruptedException e) {
				Logger.error("CommonTools", e);
			}
		}
		}
		return true;
	}


	/**
	 * Waits until WebViewOverlay.hide has run on the UI thread.
	 */
	public static void hideWebview(final boolean bHide) {
		//hideWebview可能从lua的非ui线程中调用，所以用到了runOnUiThread方法
		uiDone = false;
		AppActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					WebViewOverlay.hide(bHide);
					uiDone = true;
					lock.notify();
				}
			}
		});
		
		synchronized (lock) {
			while (uiDone != true) {
			try {
				lock.wait();
			} catch (InterruptedException e) {
				Logger.error("CommonTools", e);
			}
		}
		}
	}

	/**
	 * Waits until WebViewOverlay.destroy has run on the UI thread.
	 */
	public static void destroyWebview() {

		//destroyWebview可能从lua的非ui线程中调用，所以用到了runOnUiThread方法
		uiDone = false;
		AppActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					WebViewOverlay.destroy();
					uiDone = true;
					lock.notify();
				}
			}
		});
		
		synchronized (lock) {
			while (uiDone != true) {
			try {
				lock.wait();
			} catch (InterruptedException e) {
				Logger.error("CommonTools", e);
			}
		}
		}
	}
	
	public static void onResume() {
		// callLuaOnResume is posted so that it runs on the GL thread rather than on the lifecycle
		// caller's thread.
		AppActivity.instance.glThread.post(new Runnable() {
			@Override
			public void run() {
				callLuaOnResume();
			}
		});
	}
	
	public static void onPause() {
		AppActivity.instance.glThread.post(new Runnable() {
			@Override
			public void run() {
				callLuaOnPause();
			}
		});
	}
	
	public static void release() {
		
		// releaseJNI is posted to the GL thread, like the Lua callbacks.
		AppActivity.instance.glThread.post(new Runnable() {
			@Override
			public void run() {
				releaseJNI();
			}
		});
	}
	private static native void callLuaOnResume();
	private static native void callLuaOnPause();
	
	public static int getByteLength(String str) {
		// Counts bytes in the platform default charset, which is UTF-8 on Android, so "é" gives 2
		// while length() gives 1.
		return str.getBytes().length;
	}
	
	public static void OpenUploadPic() {
		
		ControlSelectedPic.ShowUploadPic();
	}
	
	public static native void RefreshFirebaseToken();
	
	public static void ExitGame() {
		// Notifications are cancelled first because System.exit ends the process.
		NotificationHelper.cancelAll(AppActivity.instance);
		System.exit(0);
	}

	public static void AddToPasteboard(final String szCopyString) {

		AppActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager cb = (ClipboardManager) AppActivity.instance.getSystemService(Context.CLIPBOARD_SERVICE);    
				// Copied as plain text with a null label, and the clipboard is set on the UI
				// thread.
				ClipData clip = ClipData.newPlainText(null, szCopyString);

				cb.setPrimaryClip(clip);
			}
		});
	}
	
	public static String GetValueFromPlist(String szKey) {
		
		String szValue = Config.get(szKey);
		// A missing key yields the four-character string "null", not a null reference, so native
		// callers always get a string.
		return (szValue == null) ? "null" : szValue;
	}	   

	public static native void setKeyboardSize(int width,int height); 	
	public static native void UploadCustomizedPortrait(byte[] imageArr);
	
	/**
	 * Frames per display refresh; GetMaxFPS divides 60 by it.
	 */
	private static int frameInterval = 1;
	
	public static void SetFrameInterval(int interval) {
		
		frameInterval = interval;
	}
	
	public static int HasNotch() {

	    // Always reports no notch, and NotchHeight always reports 0.
	    return 0;
	}
	
	public static int NotchHeight() {

	    return 0;
	}
	
	public static boolean IsEmulator() {
		
		return DeviceInfo.isEmulator();
	}

	public static boolean IsMulInstance() {
		
		return DeviceInfo.isMultiInstance();
	}

	public static boolean IsChargingBattery() {

		return AppActivity.isCharging();
	}
	
	public static int GetMaxFPS() {
		
		// Integer division against the fixed 60: interval 1 gives 60, 2 gives 30, and 4 gives 15.
		return 60 / frameInterval;
	}
}

/*
 * Answers device and app questions from static state: the first system locale, the default time
 * zone, Build fields, a UUID kept in the preferences, and the package manager and settings of
 * AppActivity.instance. The methods that read the package, settings or preferences need the
 * activity to exist.
 */
package com.utils.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.hourgames.allianceatwar.AppActivity;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Facts about the device and the app.
 */
public class DeviceInfo {

	private static Locale locale() {
		// System resources give the device locale even after AppActivity changed the app's
		// configuration to a stored language, so Prefs.getLanguage falls back to the real device
		// language.
		return Resources.getSystem().getConfiguration().getLocales().get(0);
	}

	private static PackageInfo info() {
		try {
			return AppActivity.instance.getPackageManager().getPackageInfo(packageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Wrapped unchecked so versionName and versionCode declare no exception.
			throw new IllegalStateException(e);
		}
	}

	public static String language() {
		return locale().getLanguage();
	}

	public static String country() {
		return locale().getCountry();
	}

	public static String timeZone() {
		return TimeZone.getDefault().getID();
	}

	public static String osVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String model() {
		return Build.MODEL;
	}

	public static String macAddress() {
		WifiManager wifi = (WifiManager) AppActivity.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	/** A UUID made at the first call and kept in the preferences. */
	public static String udid() {
		// The id survives restarts; the first call on a fresh install stores a random 36-character
		// UUID.
		String udid = Prefs.prefs().getString("KEY_UDID", null);
		if (udid == null) {
			udid = UUID.randomUUID().toString();
			// apply updates the in-memory preferences at once, so an immediate second call returns
			// the same id before the disk write ends.
			Prefs.put("KEY_UDID", udid);
		}
		return udid;
	}

	public static String sdkUserId() {
		return udid();
	}

	public static String deviceId() {
		String id = Settings.Secure.getString(AppActivity.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID is used when present and only a null falls back to the stored UUID; under the
		// test runner the UDID, SDK user id and device id come out equal.
		return id == null ? udid() : id;
	}

	public static String appName() {
		return AppActivity.instance.getApplicationInfo().loadLabel(AppActivity.instance.getPackageManager()).toString();
	}

	public static String packageName() {
		return AppActivity.instance.getPackageName();
	}

	public static String versionName() {
		return info().versionName;
	}

	public static int versionCode() {
		return info().versionCode;
	}

	public static ConnectivityManager connectivity() {
		return (ConnectivityManager) AppActivity.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static boolean isEmulator() {
		// Any one marker is enough; the test turns the result true by setting a fingerprint that
		// starts with "generic".
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for") || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
				|| Build.PRODUCT.startsWith("sdk");
	}

	/** Whether the app's data directory lies inside another app's, as cloning apps place it. */
	public static boolean isMultiInstance() {
		// Starts at the data directory's parent and climbs to the root, and any ancestor with a
		// dot in its name counts: for /data/user/0/com.example.game only "0", "user", "data" and
		// the root are checked, so false.
		File dir = new File(AppActivity.instance.getApplicationInfo().dataDir).getParentFile();
		for (; dir != null; dir = dir.getParentFile()) {
			if (dir.getName().contains(".")) {
				return true;
			}
		}
		return false;
	}
}

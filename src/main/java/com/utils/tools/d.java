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
public class d {

	private static Locale locale() {
		return Resources.getSystem().getConfiguration().getLocales().get(0);
	}

	private static PackageInfo info() {
		try {
			return AppActivity.b_3.getPackageManager().getPackageInfo(s(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String i() {
		return locale().getLanguage();
	}

	public static String j() {
		return locale().getCountry();
	}

	public static String k() {
		return TimeZone.getDefault().getID();
	}

	public static String l() {
		return Build.VERSION.RELEASE;
	}

	public static String m() {
		return Build.MODEL;
	}

	public static String n() {
		WifiManager wifi = (WifiManager) AppActivity.b_3.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	/** A UUID made at the first call and kept in the preferences. */
	public static String o() {
		String udid = Prefs.prefs().getString("KEY_UDID", null);
		if (udid == null) {
			udid = UUID.randomUUID().toString();
			Prefs.put("KEY_UDID", udid);
		}
		return udid;
	}

	public static String p() {
		return o();
	}

	public static String q() {
		String id = Settings.Secure.getString(AppActivity.b_3.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? o() : id;
	}

	public static String r() {
		return AppActivity.b_3.getApplicationInfo().loadLabel(AppActivity.b_3.getPackageManager()).toString();
	}

	public static String s() {
		return AppActivity.b_3.getPackageName();
	}

	public static String t() {
		return info().versionName;
	}

	public static int u() {
		return info().versionCode;
	}

	public static ConnectivityManager v() {
		return (ConnectivityManager) AppActivity.b_3.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static boolean w() {
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") || Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for") || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
				|| Build.PRODUCT.startsWith("sdk");
	}

	/** Whether the app's data directory lies inside another app's, as cloning apps place it. */
	public static boolean x() {
		File dir = new File(AppActivity.b_3.getApplicationInfo().dataDir).getParentFile();
		for (; dir != null; dir = dir.getParentFile()) {
			if (dir.getName().contains(".")) {
				return true;
			}
		}
		return false;
	}
}

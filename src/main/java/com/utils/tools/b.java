package com.utils.tools;

import android.content.SharedPreferences;

import com.hourgames.allianceatwar.AppActivity;

/**
 * The app's stored settings.
 */
public class b {

	static SharedPreferences prefs() {
		return AppActivity.b_3.getSharedPreferences("settings", 0);
	}

	public static void a(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	/** The language the user set, or the device's when none is stored. */
	public static String f() {
		return prefs().getString("KEY_USER_SET_LANGUAGE", d.i());
	}
}

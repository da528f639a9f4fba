package com.utils.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.hourgames.allianceatwar.AppActivity;

/**
 * The app's stored settings.
 */
public class Prefs {

	static SharedPreferences prefs() {
		return AppActivity.instance.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static void put(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	/** The language the user set, or the device's when none is stored. */
	public static String getLanguage() {
		return prefs().getString("KEY_USER_SET_LANGUAGE", DeviceInfo.language());
	}
}

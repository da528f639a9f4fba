package com.hourgames.allianceatwar;

import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's configuration: the <meta-data> of the manifest's application.
 */
public class Config {

	public static String get(String key) {
		try {
			Bundle meta = AppActivity.instance.getPackageManager().getApplicationInfo(AppActivity.instance.getPackageName(), PackageManager.GET_META_DATA).metaData;
			Object value = meta == null ? null : meta.get(key);
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** Whether the Play store is on. */
	public static boolean useGooglePlay() {
		return Boolean.parseBoolean(get("UseGooglePlay"));
	}

	/** Whether push is on. */
	public static boolean usePush() {
		return Boolean.parseBoolean(get("UsePush"));
	}
}

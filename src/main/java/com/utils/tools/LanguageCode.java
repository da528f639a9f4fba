package com.utils.tools;

import java.util.Locale;

public class LanguageCode {

	/** Gives a language code in the form of DeviceInfo.language(): "en_US" and "en-US" become "en". */
	public static String normalize(String code) {
		return code.split("[_-]")[0].toLowerCase(Locale.ROOT);
	}
}

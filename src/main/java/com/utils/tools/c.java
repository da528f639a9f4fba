package com.utils.tools;

import android.util.Log;

public class c {

	public static void a(String tag, Exception e) {
		Log.e(tag, e.toString(), e);
	}
}

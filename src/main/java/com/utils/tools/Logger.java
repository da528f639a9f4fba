/*
 * Logs an exception as an error, with its stack trace.
 */
package com.utils.tools;

import android.util.Log;

public class Logger {

	public static void error(String tag, Exception e) {
		Log.e(tag, e.toString(), e);
	}
}

package com.utils.localnotification;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {

	/** Cancels the app's notifications. */
	public static void a(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}

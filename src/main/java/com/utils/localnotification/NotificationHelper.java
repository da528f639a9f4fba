/*
 * Clears every notification this app has posted, through the system NotificationManager.
 */
package com.utils.localnotification;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {

	/** Cancels the app's notifications. */
	public static void cancelAll(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
}

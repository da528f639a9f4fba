/*
 * Forwards store calls to the static methods of com.utils.store.GPStore, which each call finds by
 * name through reflection, so this class holds no compile-time reference to it. Every call except
 * release first checks Config.useGooglePlay(). Any failure is printed and swallowed, whether
 * GPStore or the method cannot be found or the invoked method throws, so callers get no error.
 * init and release register and tear down the native side, and releaseJNI runs on the GL thread.
 */
package com.utils.store;

import android.content.Intent;

import com.hourgames.allianceatwar.AppActivity;
import com.hourgames.allianceatwar.Config;

import java.lang.reflect.Method;

public class GEStoreUtils {


	public static void init() {
		
		initJNI();
	}

	/* SET PRODUCT ID */
	public static void SetProductID(String szProductID) {
		// Store calls run only when Config.useGooglePlay() holds. Otherwise they return without effect.
		if(Config.useGooglePlay()) {
			try {
				Class<?> GPStore = Class.forName("com.utils.store.GPStore");
				// getMethod needs the exact parameter types, so String.class here must match
				// GPStore's signature.
				Method SetProductID = GPStore.getMethod("SetProductID", String.class);
				SetProductID.invoke(null, szProductID);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/* SET SUBSCRIPTION PRODUCT ID */
	public static void SetSubscriptionProductID(String szSubscriptionID) {
		if(Config.useGooglePlay()) {
			try {
				Class<?> GPStore = Class.forName("com.utils.store.GPStore");
				Method SetSubscriptionProductID = GPStore.getMethod("SetSubscriptionProductID", String.class);
				SetSubscriptionProductID.invoke(null, szSubscriptionID);
			} catch (Exception e) {

				e.printStackTrace();
			}	
		}
	}

	public static void initStore() {
		if(Config.useGooglePlay()) {
			try {
				Class<?> GPStore = Class.forName("com.utils.store.GPStore");
				Method initGPStore = GPStore.getMethod("initGPStore");
				// Static methods are invoked with a null receiver.
				initGPStore.invoke(null);

			} catch (Exception e) {

				e.printStackTrace();
			}	
		}
	}

	public static void buy(String szProductID, String szUserOrder) {
		if(Config.useGooglePlay()) {
			try {
				Class<?> GPStore = Class.forName("com.utils.store.GPStore");
				Method buy = GPStore.getMethod("buy", String.class, String.class);
				// The product id and the user order string are passed through unchanged.
				buy.invoke(null, szProductID, szUserOrder);

			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
	}

	public static void checkUnfinished() {
		if(Config.useGooglePlay()) {
			try {
				Class<?> GPStore = Class.forName("com.utils.store.GPStore");
				Method checkUnfinished = GPStore.getMethod("checkUnfinished");
				checkUnfinished.invoke(null);

			} catch (Exception e) {

				e.printStackTrace();
			}	
		}
	}

	public static void consumOrder(String szOrderID) {
		if(Config.useGooglePlay()) {
			try {

				Class<?> GPStore = Class.forName("com.utils.store.GPStore");
				Method consumOrder = GPStore.getMethod("consumOrder", String.class);
				consumOrder.invoke(null, szOrderID);

			} catch (Exception e) {

				e.printStackTrace();
			}	
		}
	}

	/**
	 * Unlike the other calls, this does not check Config.useGooglePlay(). releaseJNI is still queued even if purge
	 * failed.
	 */
	public static void release() {

		try {
			Class<?> GPStore = Class.forName("com.utils.store.GPStore");
			Method purge = GPStore.getMethod("purge");
			purge.invoke(null);
		} catch (Exception e) {

			e.printStackTrace();
		}	

		// releaseJNI is posted to glThread so that the native release runs on the GL thread.
		AppActivity.instance.glThread.post(new Runnable() {
			@Override
			public void run() {
				releaseJNI();				
			}
		});

	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if(Config.useGooglePlay()) {
			try {
				Class<?> GPStore = Class.forName("com.utils.store.GPStore");
				Method onActivityResult = GPStore.getMethod("onActivityResult", int.class, int.class, Intent.class);
				// The reflected result is unboxed from Boolean; a call that fails falls through to
				// return false, the same answer as when Google Play is off.
				return (Boolean) onActivityResult.invoke(null, requestCode, resultCode, data);

			} catch (Exception e) {

				e.printStackTrace();
			}	
		}
		return false;
	}

	private static native void initJNI();
	private static native void releaseJNI();
}

/*
 * Product ids must be registered as one-time or subscription before buy, which picks the billing
 * type from those sets and starts the purchase screen for a result. onActivityResult then reports
 * the purchase data or "fail". checkUnfinished re-reports every purchase BillingService still
 * holds, and consumOrder consumes those with a matching orderId, so a purchase is reported again
 * until it is consumed.
 */
package com.utils.store;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.BillingService;
import com.hourgames.allianceatwar.AppActivity;
import com.utils.tools.Logger;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The Play store, reached by GEStoreUtils through reflection. Each purchase (its purchase data) or
 * failure ("fail") goes to Lua as message 8007 on AppActivity.handler.
 */
public class GPStore {

	public static final int REQUEST_BUY = 10001;

	private static final Set<String> products = new HashSet<>();

	private static final Set<String> subscriptions = new HashSet<>();

	public static void SetProductID(String productId) {
		products.add(productId);
	}

	public static void SetSubscriptionProductID(String productId) {
		subscriptions.add(productId);
	}

	public static void initGPStore() {
		BillingService.connect();
	}

	public static void buy(String productId, String userOrder) {
		// Subscriptions win when an id is in both sets; an id in neither gives null, which is
		// reported as "fail" without opening a screen.
		String type = subscriptions.contains(productId) ? "subs" : products.contains(productId) ? "inapp" : null;
		try {
			if (type == null) {
				throw new IllegalArgumentException("unknown product " + productId);
			}
			AppActivity.instance.startActivityForResult(BillingService.getBuyIntent(AppActivity.instance, productId, type, userOrder), REQUEST_BUY);
		} catch (RuntimeException e) {
			Logger.error("GPStore", e);
			report("fail");
		}
	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// False for other request codes lets the caller pass them on; a cancelled screen, a null
		// intent or missing purchase data all report "fail".
		if (requestCode != REQUEST_BUY) {
			return false;
		}
		String purchase = data == null ? null : data.getStringExtra(BillingService.PURCHASE_DATA);
		report(resultCode == Activity.RESULT_OK && purchase != null ? purchase : "fail");
		return true;
	}

	public static void checkUnfinished() {
		for (String purchase : BillingService.getPurchases()) {
			report(purchase);
		}
	}

	public static void consumOrder(String orderId) throws Exception {
		for (String purchase : BillingService.getPurchases()) {
			JSONObject json = new JSONObject(purchase);
			// Every matching purchase is consumed, not only the first; getString throws
			// JSONException on a purchase lacking orderId or purchaseToken, and that reaches the
			// caller.
			if (json.getString("orderId").equals(orderId)) {
				BillingService.consume(json.getString("purchaseToken"));
			}
		}
	}

	public static void purge() {
		BillingService.disconnect();
	}

	private static void report(String value) {
		AppActivity.handler.obtainMessage(8007, value).sendToTarget();
	}
}

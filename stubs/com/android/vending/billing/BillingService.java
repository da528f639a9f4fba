// Stand-in for the Play Store's billing service and its purchase screen, which live in the Play
// Store app. Owned purchases are kept in memory. The purchase screen answers unpaid unless a test
// sets it paid.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingService {

	public static final String PURCHASE_DATA = "INAPP_PURCHASE_DATA";

	private static boolean paid;

	private static boolean connected;

	private static final Map<String, String> owned = new LinkedHashMap<>();

	/** For tests only: whether the purchase screen pays. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static void connect() {
		connected = true;
	}

	public static void disconnect() {
		connected = false;
	}

	private static void check() {
		if (!connected) {
			throw new IllegalStateException("billing service not connected");
		}
	}

	/** The intent that opens the purchase screen for a product of type "inapp" or "subs". */
	public static Intent getBuyIntent(Context context, String productId, String type, String payload) {
		check();
		return new Intent(context, PurchaseScreen.class).putExtra("productId", productId).putExtra("type", type).putExtra("developerPayload", payload);
	}

	/** The purchase data of each owned purchase that is not consumed. */
	public static List<String> getPurchases() {
		check();
		return new ArrayList<>(owned.values());
	}

	public static boolean consume(String purchaseToken) {
		check();
		return owned.remove(purchaseToken) != null;
	}

	public static class PurchaseScreen extends Activity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (paid) {
				try {
					Intent in = getIntent();
					String token = UUID.randomUUID().toString();
					String purchase = new JSONObject().put("orderId", "GPA." + UUID.randomUUID()).put("productId", in.getStringExtra("productId"))
							.put("type", in.getStringExtra("type")).put("developerPayload", in.getStringExtra("developerPayload")).put("purchaseToken", token).toString();
					owned.put(token, purchase);
					setResult(RESULT_OK, new Intent().putExtra(PURCHASE_DATA, purchase));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
		}
	}
}

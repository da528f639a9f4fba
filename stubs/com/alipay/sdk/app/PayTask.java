// Stand-in for the Alipay SDK's PayTask, which pays through Alipay's app or servers. None is
// reached from here: every payment answers unpaid (6001) unless a test sets it paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	private static boolean paid;

	/** For tests only: whether the next payments succeed. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<>();
		result.put("resultStatus", paid ? "9000" : "6001");
		result.put("result", paid ? orderInfo : "");
		result.put("memo", paid ? "" : "canceled");
		return result;
	}
}

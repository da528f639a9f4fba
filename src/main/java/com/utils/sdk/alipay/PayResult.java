/*
 * Keeps only the "resultStatus" entry of the raw result map; a missing key leaves it null.
 */
package com.utils.sdk.alipay;

import java.util.Map;

/** The map that PayTask.payV2 returns. */
public class PayResult {

	private final String resultStatus;

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
	}

	public String getResultStatus() {
		return resultStatus;
	}
}

/*
 * Takes the WeChat app's payment answer: onCreate lets WXPay's IWXAPI parse the launching intent,
 * which calls onResp and so WXPay.WXOnResp, then finishes at once; with no API the answer is
 * dropped.
 */
package com.hourgames.allianceatwar.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.utils.sdk.wechat.WXPay;

/**
 * The activity that the WeChat app answers a payment to.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXPay.WXGetIWXAPI();
		if (api != null) {
			api.handleIntent(getIntent(), this);
		}
		finish();
	}

	/**
	 * Requests are ignored; only responses are passed on.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		WXPay.WXOnResp(resp);
	}
}

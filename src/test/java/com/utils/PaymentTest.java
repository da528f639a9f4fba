/*
 * Runs the payment paths end to end with Robolectric and checks the message each sends to Lua
 * through AppActivity.handler: 8007 for the store, 8009 for WeChat and 8006 for Alipay. Store
 * purchases go through BillingService's purchase screen activity, whose result is fed back to the
 * app as a real activity result would be, and unfinished purchases are checked until consumed.
 */
package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hourgames.allianceatwar.AppActivity;
import com.android.vending.billing.BillingService;
import com.hourgames.allianceatwar.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.utils.sdk.CommonSDK;
import com.utils.store.GEStoreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	private AppActivity app;

	@Before
	public void start() {
		app = Robolectric.buildActivity(AppActivity.class).setup().get();
		Engine.calls();
	}

	/** Runs the purchase screen that buy started and hands its result back to the app. */
	private String purchaseScreen() {
		// Takes the intent buy started, creates the purchase screen with it and hands the screen's
		// result code and intent back, so AppActivity.onActivityResult routes them to the store.
		ShadowActivity.IntentForResult buy = shadowOf(app).getNextStartedActivityForResult();
		Activity screen = Robolectric.buildActivity(BillingService.PurchaseScreen.class, buy.intent).create().get();
		shadowOf(app).receiveResult(buy.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return Engine.calls();
	}

	@Test
	public void storeFailuresReachLua() {
		GEStoreUtils.SetProductID("gems_100");
		GEStoreUtils.initStore();
		GEStoreUtils.buy("gems_100", "order-1");
		// With payment off, the screen ends without a purchase and Lua gets fail.
		assertEquals("AppActivity.callLuaOnMessage(8007, fail)\n", purchaseScreen());
		// An id never registered fails at once, with no screen started.
		GEStoreUtils.buy("never_set", "order-2");
		assertEquals("AppActivity.callLuaOnMessage(8007, fail)\n", Engine.calls());
		// A foreign request code is not claimed by the store.
		assertFalse(GEStoreUtils.onActivityResult(1, Activity.RESULT_OK, null));
	}

	@Test
	public void paidPurchaseIsReportedUntilConsumed() throws Exception {
		GEStoreUtils.SetSubscriptionProductID("vip_month");
		GEStoreUtils.initStore();
		// Reset in finally so a failing assertion does not leave later tests paying.
		BillingService.setPaid(true);
		try {
			GEStoreUtils.buy("vip_month", "order-3");
			String purchase = purchaseScreen();
			// The purchase JSON carries the product, its billing type subs, and the user order as
			// developer payload.
			assertTrue(purchase, purchase.matches("(?s)AppActivity.callLuaOnMessage\\(8007, \\{.*\"productId\":\"vip_month\",\"type\":\"subs\",\"developerPayload\":\"order-3\".*"));
		} finally {
			BillingService.setPaid(false);
		}
		GEStoreUtils.checkUnfinished();
		String unfinished = Engine.calls();
		assertTrue(unfinished.contains("order-3"));
		// The orderId is taken from the reported JSON; once it is consumed, checkUnfinished
		// reports nothing.
		String orderId = unfinished.replaceAll("(?s).*\"orderId\":\"([^\"]+)\".*", "$1");
		GEStoreUtils.consumOrder(orderId);
		GEStoreUtils.checkUnfinished();
		assertEquals("", Engine.calls());
	}

	@Test
	public void weChatPayFailsWithoutWeChatAndTakesItsAnswer() {
		// With no WeChat app under the test runner, the pay call fails at once and Lua gets -1.
		CommonSDK.WechatPay("wxapp", "partner", "wx123", "SIGN", "nonce", "1700000000");
		assertEquals("AppActivity.callLuaOnMessage(8009, -1)\n", Engine.calls());
		PayResp resp = new PayResp();
		resp.errCode = 0;
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = WXPayEntryActivity.class.getName();
		args.bundle = new Bundle();
		resp.toBundle(args.bundle);
		// The response is sent as the WeChat app would answer; the started intent gets the token
		// extra, WXPayEntryActivity is created with it, and errCode 0 reaches Lua.
		MMessageActV2.send(app, args);
		Intent answer = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
		assertEquals("AppActivity.callLuaOnMessage(8009, 0)\n", Engine.calls());
	}

	@Test
	public void aliPayTellsLuaItsStatus() throws Exception {
		CommonSDK.AliPay("order=1");
		// The answer comes from another thread, so await polls up to 500 times, 10 ms apart, until
		// an 8006 call appears.
		assertTrue(Engine.await("8006").contains("AppActivity.callLuaOnMessage(8006, 6001)"));
	}
}

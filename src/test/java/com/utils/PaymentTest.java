package com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hourgames.allianceatwar.AppActivity;
import com.utils.sdk.CommonSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Before
	public void start() {
		Robolectric.buildActivity(AppActivity.class).setup();
		Engine.calls();
	}

	@Test
	public void weChatPayWithoutWeChatFails() {
		CommonSDK.WechatPay("wxapp", "partner", "wx123", "SIGN", "nonce", "1700000000");
		assertEquals("AppActivity.callLuaOnMessage(8009, -1)\n", Engine.calls());
	}

	@Test
	public void aliPayTellsLuaItsStatus() throws Exception {
		CommonSDK.AliPay("order=1");
		assertTrue(Engine.await("8006").contains("AppActivity.callLuaOnMessage(8006, 6001)"));
	}
}

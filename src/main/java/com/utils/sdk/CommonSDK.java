/*
 * Gathers the static hooks that the activity and native code call for lifecycle events, the push
 * token, dialing and payments, though most lifecycle hooks here have empty bodies. init registers
 * the native side through initJNI. WechatPay hands its arguments to WXPay, and AliPay hands the
 * order string to Alipay. Those two classes report results on AppActivity.handler as messages 8009
 * and 8006. Call_Exit routes the back press to Lua on the GL thread.
 */
package com.utils.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.hourgames.allianceatwar.AppActivity;
import com.hourgames.allianceatwar.Config;
import com.utils.sdk.alipay.Alipay;
import com.utils.sdk.wechat.WXPay;
import com.utils.tools.CommonTools;

public class CommonSDK {

	/**
	 * Starts empty, is public and static, and is the value GetPushToken reads.
	 */
	public static String m_UmengPushToken = "";

	public static void init() {
		initJNI();
	}

	public static void onCreate(Bundle savedInstanceState) {

	}

	public static void onResume() {

	}

	public static void onPause() {

	}

	public static void onDestroy() {

	}

	public static void onStart() {

	}

	public static void onRestart() {

	}

	public static void onStop() {

	}

	public static void onNewIntent(Intent intent) {

	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {

		// Returning false tells the caller that the result was not consumed here.
		return false;
	}

	public static void onConfigurationChanged(Configuration newConfig) {

	}

	public static String GetGoogleADID() {

		return "";
	}

	/**
	 * Returns the stored token only when Config.usePush() holds. Otherwise, or before a token is stored, the
	 * result is "".
	 */
	public static String GetPushToken() {

		if (Config.usePush()) {
			return m_UmengPushToken;
		}
		return "";
	}

	public static void ApplicationInitSDK() {

	}

	public static void SetAdjustToken(String token) {

	}

	public static void GP_GetAccountPermissionCallback(boolean b) {
	}

	public static void CallPhone(String strPhoneNumber) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call; the
		// number is appended to "tel:" without encoding.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strPhoneNumber));
		// NEW_TASK lets the dialer start as its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppActivity.instance.startActivity(intent);
	}

	public static void Call_Exit() {
		// The Lua back-press callback is queued through glThread.post, the same path the other native
		// callbacks use, instead of running on the caller's thread.
		AppActivity.instance.glThread.post(new Runnable() {
			public void run() {
				CommonTools.callLuaPressBack();
			}
		});
	}

	public static void WechatPay(String appid, String partnerid, String prepayid, String sign, String noncestr, String timestamp) {

		WXPay.WXSendPayReq(appid, partnerid, prepayid, sign, noncestr, timestamp);
	}

	public static void AliPay(String orderInfo) {

		Alipay.payV2(orderInfo);
	}

	private static native void initJNI();

	private static native void releaseJNI();

}

/*
 * Sends WeChat payment requests and reports their outcome as message 8009 on AppActivity.handler,
 * with the status in msg.obj. WXSendPayReq lazily builds one shared WXPay, registering the app id
 * from that first call. It then checks that WeChat is installed and fills and sends the reused
 * PayReq. When WeChat answers, WXOnResp forwards the errCode of payment responses through the same
 * message.
 */
package com.utils.sdk.wechat;

import android.os.Message;

import com.hourgames.allianceatwar.AppActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPay {
	
	private IWXAPI wxApi;
	
	private PayReq wxReq;
	
	public static final int PAY_FAIL = -1;
	
	public static final int PAY_SUCCESS = 0;
	
	public static final int PAY_CANCEL = -2;
	
	/**
	 * Created by the first WXSendPayReq call and kept for the process; later calls reuse it, with
	 * the API still registered under the first appid.
	 */
	private static WXPay wxPay;
	
	public WXPay(String appid) {
		wxApi = WXAPIFactory.createWXAPI(AppActivity.instance, null);
		wxApi.registerApp(appid);
		
		wxReq = new PayReq();
	} 
	
	public static void WXSendPayReq(String appid, String partnerid, String prepayid, String sign, String noncestr, String timestamp) {
		if(wxPay == null)
			wxPay = new WXPay(appid);
		
		if(wxPay.WXAppIsInstalled()) {
			wxPay.WXGenPayReq(appid, partnerid, prepayid, sign, noncestr, timestamp);
		}
	}
	
	public static IWXAPI WXGetIWXAPI() {
		// Returns null until a payment has been attempted.
		return wxPay == null ? null : wxPay.wxApi;
	}
	
	public static void WXOnResp(BaseResp resp) {
		// Only payment responses are forwarded. If no payment was started in this process, wxPay is
		// null and nothing is sent.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if(wxPay != null)
				wxPay.WXSendMessage(resp.errCode);
		}
	}
	
	private boolean WXAppIsInstalled() {
		boolean installed = false;
		if(wxPay != null && wxApi != null) {
			// A WeChat app that is not installed is reported as PAY_FAIL before false is returned.
			if(!wxApi.isWXAppInstalled())
				WXSendMessage(PAY_FAIL);
			
			installed = wxApi.isWXAppInstalled();
		}
		return installed;
	}
	
	private void WXSendMessage(final int pay_status) {
		
        Message msg = new Message();
        msg.what = 8009;
        msg.obj = pay_status;
        AppActivity.handler.sendMessage(msg);
	}

	private void WXGenPayReq(String appid, String partnerid, String prepayid, String sign, String noncestr, String timestamp) {

		wxReq.appId = appid;
		wxReq.partnerId = partnerid;
		wxReq.prepayId = prepayid;
		// The package field is derived from the prepay id, e.g. prepay id wx123 gives
		// "prepay_id=wx123".
		wxReq.packageValue = "prepay_id=" + prepayid;
		wxReq.nonceStr = noncestr;
		wxReq.timeStamp = timestamp;
		wxReq.sign = sign.toLowerCase();
		wxApi.sendReq(wxReq);
	}
}

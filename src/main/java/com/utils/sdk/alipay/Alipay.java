package com.utils.sdk.alipay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.hourgames.allianceatwar.AppActivity;

import java.util.Map;

public class Alipay {

    public static void payV2(final String orderInfo) {
        // PayTask.payV2 blocks until the payment UI finishes, so it runs on a new thread. The
        // outcome comes back as message 8006 on AppActivity.handler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                PayTask alipay = new PayTask(AppActivity.instance);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();

                Message msg = new Message();
                msg.what = 8006;
                // Only the status string is forwarded.
                msg.obj = resultStatus;
                AppActivity.handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}

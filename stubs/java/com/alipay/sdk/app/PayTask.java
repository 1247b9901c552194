// Stands in for the Alipay SDK's com.alipay.sdk.app.PayTask (served by no registry here). No payment
// can be made: every pay call answers that the user cancelled, so nothing is ever paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Alipay's pay call, answering "6001" (cancelled by the user) every time. */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}

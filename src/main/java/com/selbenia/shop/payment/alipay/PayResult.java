package com.selbenia.shop.payment.alipay;

import java.util.Map;

/**
 * The result map of an Alipay pay call: resultStatus ("9000" paid, "8000" pending, others not paid),
 * result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

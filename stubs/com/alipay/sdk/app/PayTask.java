// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): Alipay can't be reached here, so every payment
// ends unpaid, with result status 6001 (cancelled) and no result data.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String STATUS_CANCELLED = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers with keys resultStatus, result and memo; the payment is never made. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", "Alipay is not available; the order was not paid.");
        return result;
    }
}

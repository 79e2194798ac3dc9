package com.bratavik.android.truck.manager.g7pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bratavik.android.truck.manager.g7pay.session.PaymentSession;
import com.bratavik.android.truck.manager.g7pay.ui.PayTypeSelectActivity;

/**
 * Starts G7 pay payments: the pay type chooser opens for the request's batch, and the pay screens
 * take it from there.
 */
public final class G7PayManager {

    private static G7PayManager instance;

    private final Context context;

    private G7PayManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized G7PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new G7PayManager(context);
        }
        return instance;
    }

    /**
     * @throws G7PayException when the request has no batch or no user
     */
    public void startPay(PayRequest request) throws G7PayException {
        if (request == null || TextUtils.isEmpty(request.getOrderId())) {
            throw new G7PayException("no pay batch");
        }
        if (TextUtils.isEmpty(request.getUserId())) {
            throw new G7PayException("no user");
        }
        PaymentSession.start(request);
        Intent intent = new Intent(context, PayTypeSelectActivity.class);
        intent.putExtra("batch", request.getOrderId());
        intent.putExtra("user_id", request.getUserId());
        intent.putExtra("org_code", request.getOrgCode());
        // Started from the application context, so the chooser needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

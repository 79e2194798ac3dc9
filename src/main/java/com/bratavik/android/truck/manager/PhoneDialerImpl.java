package com.bratavik.android.truck.manager;

import android.app.Activity;

import com.bratavik.android.truck.manager.util.AppUtils;

/**
 * Opens the dialer with the customer service hotline (the contact dialog's number). The call
 * button's own dialog is dismissed right after, which would pop a second dialog shown from here.
 */
class PhoneDialerImpl implements PhoneDialer {

    @Override
    public void dialHotline(Activity activity) {
        AppUtils.callPhone(activity, "4001234567");
    }
}

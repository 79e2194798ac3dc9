package com.bratavik.android.truck.manager;

import android.app.Activity;

/**
 * Calls the service hotline. ServiceFactory backs it with PhoneDialerImpl.
 */
public interface PhoneDialer {
    void dialHotline(Activity activity);
}

package com.bratavik.android.truck.manager;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.bratavik.android.truck.manager.view.ContactServiceDialog;

/**
 * Offers the call to customer service in the contact dialog, which dials when confirmed.
 */
class PhoneDialerImpl implements PhoneDialer {

    @Override
    public void dialHotline(Activity activity) {
        if (activity instanceof FragmentActivity) {
            ContactServiceDialog.newInstance(null).show(
                    ((FragmentActivity) activity).getSupportFragmentManager(),
                    ContactServiceDialog.DIALOG_TAG);
        }
    }
}

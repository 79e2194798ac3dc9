/*
 * Fills the view fields of AuthCodeConfirmFragment from an inflated layout and clears them again.
 * The constructor looks up each of the five views by id and requires it to exist with the stated
 * type. unbind nulls the fields and drops the fragment reference, so it can succeed only once.
 */
package com.bratavik.android.truck.manager.ui.doublecheck;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.quickpay.ui.view.NumberTypeEditText;
import com.bratavik.android.view.CountTimerView;

public class AuthCodeConfirmFragment_ViewBinding implements Unbinder {
    private AuthCodeConfirmFragment target;

    @UiThread
    public AuthCodeConfirmFragment_ViewBinding(AuthCodeConfirmFragment target, View source) {
        this.target = target;

        target.mNewDeviceMessage = Utils.findRequiredViewAsType(source, R.id.new_device_alert, "field 'mNewDeviceMessage'", LinearLayout.class);
        target.mInputCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'mInputCode'", NumberTypeEditText.class);
        target.mAlertMessage = Utils.findRequiredViewAsType(source, R.id.text_alert_msg, "field 'mAlertMessage'", TextView.class);
        target.mTimer = Utils.findRequiredViewAsType(source, R.id.btn_resend, "field 'mTimer'", CountTimerView.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.btn_ensure, "field 'mConfirm'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthCodeConfirmFragment target = this.target;
        // A second unbind finds the target already null and throws instead of returning quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNewDeviceMessage = null;
        target.mInputCode = null;
        target.mAlertMessage = null;
        target.mTimer = null;
        target.mConfirm = null;
    }
}

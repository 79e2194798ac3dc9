/*
 * Binds the change-password screen's five views by id into the activity's fields, and unbind nulls
 * them again. The constructor must run after the layout is set, because every lookup is required
 * and fails on a missing or mistyped view.
 */
package com.bratavik.android.truck.manager.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    private ChangePasswordActivity activity;

    @UiThread
    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity activity) {
        // The one-argument form searches from the window's decor view, so the whole content layout
        // is in scope.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity activity,
            View view) {
        this.activity = activity;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and
        // its message names the field given here.
        activity.mOldPasswordEdit = Utils.findRequiredViewAsType(view,
                R.id.old_password, "field 'mOldPasswordEdit'", EditText.class);
        activity.mNewPasswordEdit = Utils.findRequiredViewAsType(view,
                R.id.new_password, "field 'mNewPasswordEdit'", EditText.class);
        activity.mConfirmNewPasswordEdit = Utils.findRequiredViewAsType(view,
                R.id.confirm_password, "field 'mConfirmNewPasswordEdit'", EditText.class);
        activity.mLabelAlert = Utils.findRequiredViewAsType(view,
                R.id.label_alert, "field 'mLabelAlert'", TextView.class);
        activity.mSubmit = Utils.findRequiredViewAsType(view,
                R.id.submit_passwrod, "field 'mSubmit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangePasswordActivity target = this.activity;
        // Unbinding works once. The first call clears the activity reference, so a second call
        // throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.activity = null;
            target.mOldPasswordEdit = null;
            target.mNewPasswordEdit = null;
            target.mConfirmNewPasswordEdit = null;
            target.mLabelAlert = null;
            target.mSubmit = null;
        }
    }
}

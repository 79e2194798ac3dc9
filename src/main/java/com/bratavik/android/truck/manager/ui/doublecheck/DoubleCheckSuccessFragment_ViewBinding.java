/*
 * Binds the two text views of the success fragment by resource id; the constructor fills the
 * fields from the inflated view and unbind sets them to null.
 */
package com.bratavik.android.truck.manager.ui.doublecheck;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class DoubleCheckSuccessFragment_ViewBinding implements Unbinder {

    private DoubleCheckSuccessFragment mTarget;

    @UiThread
    public DoubleCheckSuccessFragment_ViewBinding(DoubleCheckSuccessFragment target, View source) {
        mTarget = target;

        // Fails at bind time if either id is missing or is not a TextView, naming the field in the
        // message.
        target.mResultTip = Utils.findRequiredViewAsType(source, R.id.result_tip, "field 'mResultTip'", TextView.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.result_success, "field 'mConfirm'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DoubleCheckSuccessFragment target = mTarget;
        // A second unbind throws, because the first one already cleared the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        mTarget = null;

        target.mResultTip = null;
        target.mConfirm = null;
    }
}

/*
 * Binds a TimerPickerFragment's cancel, confirm and picker fields to views found under a given
 * root view, and clears them again on unbind. Construct it once the view exists; unbind can
 * succeed only once, because it drops the held target and a repeat call throws.
 */
package com.bratavik.android.truck.manager.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.view.TimePicker;

public class TimerPickerFragment_ViewBinding implements Unbinder {
    private TimerPickerFragment target;

    @UiThread
    public TimerPickerFragment_ViewBinding(TimerPickerFragment target, View source) {
        this.target = target;

        // Each lookup fails if the id is absent or the view has another type, and the quoted field
        // name identifies it in that error.
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.title_cancel, "field 'mCancel'", TextView.class);
        target.mConfirm = Utils.findRequiredViewAsType(source, R.id.title_confirm, "field 'mConfirm'", TextView.class);
        target.mPicker = Utils.findRequiredViewAsType(source, R.id.etc_report_calender, "field 'mPicker'", TimePicker.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TimerPickerFragment target = this.target;
        // A second unbind lands here, since the reference is cleared just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these stops the fragment from holding a discarded view hierarchy.
        target.mCancel = null;
        target.mConfirm = null;
        target.mPicker = null;
    }
}

/*
 * Assigns the three TextView fields of DescriptionFragment from an inflated layout, each found by
 * id and required to be a TextView. unbind clears them along with the fragment reference.
 */
package com.bratavik.android.truck.manager.ui.doublecheck;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class DescriptionFragment_ViewBinding implements Unbinder {
    private DescriptionFragment target;

    @UiThread
    public DescriptionFragment_ViewBinding(DescriptionFragment target, View source) {
        this.target = target;

        target.mNotOpen = Utils.findRequiredViewAsType(source, R.id.not_open, "field 'mNotOpen'", TextView.class);
        target.mOpenNow = Utils.findRequiredViewAsType(source, R.id.open_now, "field 'mOpenNow'", TextView.class);
        target.mAlertMessage = Utils.findRequiredViewAsType(source, R.id.alert_message, "field 'mAlertMessage'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind may run once; a second call sees the null target and throws
        // IllegalStateException.
        DescriptionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNotOpen = null;
        target.mOpenNow = null;
        target.mAlertMessage = null;
    }
}

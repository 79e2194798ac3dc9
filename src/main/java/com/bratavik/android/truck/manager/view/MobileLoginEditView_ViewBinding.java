/*
 * Fills and clears the three child fields of MobileLoginEditView by id lookup, in the pattern
 * ButterKnife uses for its binding classes. The constructor assigns each field from the source
 * view, and unbind nulls them again and may run only once per binding.
 */
package com.bratavik.android.truck.manager.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class MobileLoginEditView_ViewBinding implements Unbinder {
    private MobileLoginEditView target;

    @UiThread
    public MobileLoginEditView_ViewBinding(MobileLoginEditView target) {
        // The view inflates its layout into itself, so the target also acts as the root under
        // which the children are looked up.
        this(target, target);
    }

    @UiThread
    public MobileLoginEditView_ViewBinding(MobileLoginEditView target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing from the layout or
        // the view has another type.
        target.mInputIcon = Utils.findRequiredViewAsType(source, R.id.input_icon, "field 'mInputIcon'", ImageView.class);
        target.mInputContent = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'mInputContent'", EditText.class);
        target.mCheckAccount = Utils.findRequiredViewAsType(source, R.id.check_account, "field 'mCheckAccount'", CheckBox
                .class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MobileLoginEditView target = this.target;
        // A second unbind fails here, because the first one has already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before its fields are cleared, so this object no longer
        // holds the view.
        this.target = null;

        target.mInputIcon = null;
        target.mInputContent = null;
        target.mCheckAccount = null;
    }
}

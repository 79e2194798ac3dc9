/*
 * Looks up the five views of SubscribeDialogActivity's layout, stores them in its fields, and
 * clears those fields again on unbind. The one-argument constructor searches the window's decor
 * view; the two-argument one searches the given root view. Each lookup is required to succeed and
 * to match the field's type. unbind may be called only once per binding.
 */
package com.bratavik.android.truck.manager.ui.subscribecars;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class SubscribeDialogActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
     */
    private SubscribeDialogActivity target;

    @UiThread
    public SubscribeDialogActivity_ViewBinding(SubscribeDialogActivity target) {
        // Searching from the decor view covers the whole window, so the content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SubscribeDialogActivity_ViewBinding(SubscribeDialogActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not of the requested class; the quoted text
        // names the field in that error.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_dialog, "field 'mTitle'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.content_dialog, "field 'mContent'", TextView.class);
        target.mNegative = Utils.findRequiredViewAsType(source, R.id.btn_negative, "field 'mNegative'", TextView.class);
        target.mPositive = Utils.findRequiredViewAsType(source, R.id.btn_positive, "field 'mPositive'", TextView.class);
        target.mMiddleLine = Utils.findRequiredViewAsType(source, R.id.mid_seprate_line, "field 'mMiddleLine'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubscribeDialogActivity target = this.target;
        // A second call to unbind fails here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mContent = null;
        target.mNegative = null;
        target.mPositive = null;
        target.mMiddleLine = null;
    }
}

/*
 * Binds TextCardView's mContainer field to the LinearLayout with id container found under a source
 * view, and clears that field on unbind.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class TextCardView_ViewBinding implements Unbinder {
    private TextCardView target;

    @UiThread
    public TextCardView_ViewBinding(TextCardView target) {
        // Looks the view up inside the target itself.
        this(target, target);
    }

    @UiThread
    public TextCardView_ViewBinding(TextCardView target, View source) {
        this.target = target;

        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        TextCardView target = this.target;
        if (target == null) {
            // Because target is nulled below, a second unbind throws here instead of clearing
            // twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContainer = null;
    }
}

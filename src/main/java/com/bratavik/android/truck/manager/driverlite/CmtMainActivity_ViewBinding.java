/*
 * Links CmtMainActivity's share button and full-screen empty view to views found by ID under a
 * given root. Both fields are nulled on unbind.
 */
package com.bratavik.android.truck.manager.driverlite;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.EmptyView;

public class CmtMainActivity_ViewBinding implements Unbinder {
    private CmtMainActivity target;

    @UiThread
    public CmtMainActivity_ViewBinding(CmtMainActivity target) {
        // Searches the whole window, starting from the decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CmtMainActivity_ViewBinding(CmtMainActivity target, View source) {
        this.target = target;

        // If a view is missing or has the wrong type, the lookup fails with an error that names
        // the field.
        target.mShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'mShare'", TextView.class);
        target.mFullEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mFullEmptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CmtMainActivity target = this.target;
        // A second unbind throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mShare = null;
        target.mFullEmptyView = null;
    }
}

/*
 * Binds the recycler view of AppShowActivity to its layout view and clears that binding again. The
 * one-argument constructor searches the activity's decor view, and unbind works only once.
 */
package com.bratavik.android.truck.manager.ui.appmanager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class AppShowActivity_ViewBinding implements Unbinder {
    private AppShowActivity target;

    @UiThread
    public AppShowActivity_ViewBinding(AppShowActivity target) {
        // Searching from the decor view covers the whole window content of the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppShowActivity_ViewBinding(AppShowActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if the view is missing or of the wrong type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.manage_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppShowActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}

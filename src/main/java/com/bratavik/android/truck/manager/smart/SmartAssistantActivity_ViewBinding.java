/*
 * Binds the assistant activity's recycler view and bottom input view by id, and clears them again.
 * The one-argument constructor searches the window's decor view, the other a given root; each
 * lookup is required and checks the type. unbind nulls both fields and the target, so calling it a
 * second time throws IllegalStateException.
 */
package com.bratavik.android.truck.manager.smart;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.smart.view.SmartBottomInputView;

public class SmartAssistantActivity_ViewBinding implements Unbinder {
    private SmartAssistantActivity target;

    @UiThread
    public SmartAssistantActivity_ViewBinding(SmartAssistantActivity target) {
        // Uses the decor view as the search root, so the content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SmartAssistantActivity_ViewBinding(SmartAssistantActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.smart_recycle_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mBottomInputView = Utils.findRequiredViewAsType(source, R.id.bottom_input, "field 'mBottomInputView'", SmartBottomInputView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartAssistantActivity target = this.target;
        // Rejects a second unbind instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mBottomInputView = null;
    }
}

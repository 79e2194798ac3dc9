/*
 * Links DriverLiteSearchActivity's search bar, result list and empty-text view to views found by
 * ID under a given root, and nulls all three fields again on unbind. One binding instance can be
 * unbound only once.
 */
package com.bratavik.android.truck.manager.driverlite;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.view.CustomSearchView;

public class DriverLiteSearchActivity_ViewBinding implements Unbinder {
    private DriverLiteSearchActivity target;

    @UiThread
    public DriverLiteSearchActivity_ViewBinding(DriverLiteSearchActivity target) {
        // Looks up views from the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DriverLiteSearchActivity_ViewBinding(DriverLiteSearchActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the view is missing or has a
        // different type.
        target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", CustomSearchView.class);
        target.mResultView = Utils.findRequiredViewAsType(source, R.id.result_list_view, "field 'mResultView'", ListView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DriverLiteSearchActivity target = this.target;
        // Because target is set to null below, a second call throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchBar = null;
        target.mResultView = null;
        target.mEmptyView = null;
    }
}

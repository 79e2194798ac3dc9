/*
 * Binds the activity's three view fields by id and clears them again. The one-argument constructor
 * searches the window's decor view; the other takes the root to search. Each lookup is a required
 * lookup that also checks the view's type. unbind nulls the fields and drops the target, so a
 * second call throws IllegalStateException.
 */
package com.bratavik.android.truck.manager.smart;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;

public class OilInfoActivity_ViewBinding implements Unbinder {
    private OilInfoActivity target;

    @UiThread
    public OilInfoActivity_ViewBinding(OilInfoActivity target) {
        // Defaults the search root to the window's decor view, so setContentView must already have
        // run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OilInfoActivity_ViewBinding(OilInfoActivity target, View source) {
        this.target = target;

        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", EmptyView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PullRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OilInfoActivity target = this.target;
        // A null target means unbind already ran; it fails rather than clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmptyView = null;
        target.mRefreshLayout = null;
        target.mListView = null;
    }
}

/*
 * Connects TruckSearchActivity's view fields to the views in its layout and detaches them again.
 * The constructor looks up each required id under a source view and assigns the typed view. unbind
 * sets every field back to null and throws if it runs twice.
 */
package com.bratavik.android.truck.manager.gps.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.view.CustomSearchView;

public class TruckSearchActivity_ViewBinding implements Unbinder {
    private TruckSearchActivity target;

    @UiThread
    public TruckSearchActivity_ViewBinding(TruckSearchActivity target) {
        // Searches from the window's decor view, which holds everything set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TruckSearchActivity_ViewBinding(TruckSearchActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type fails with an exception naming the field, so
        // setupViews can rely on every field being set.
        target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", CustomSearchView.class);
        target.mSearchHistoryView = Utils.findRequiredViewAsType(source, R.id.search_history_view, "field 'mSearchHistoryView'", RelativeLayout.class);
        target.mHistoryDeleteBtn = Utils.findRequiredViewAsType(source, R.id.history_delete_btn, "field 'mHistoryDeleteBtn'", ImageView.class);
        target.mHistoryGrid = Utils.findRequiredViewAsType(source, R.id.history_grid, "field 'mHistoryGrid'", GridView.class);
        target.mResultEmptyView = Utils.findRequiredViewAsType(source, R.id.result_empty_view, "field 'mResultEmptyView'", EmptyView.class);
        target.mResultListView = Utils.findRequiredViewAsType(source, R.id.result_list_view, "field 'mResultListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TruckSearchActivity target = this.target;
        // Guards against a second unbind once the target reference has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mSearchBar = null;
        target.mSearchHistoryView = null;
        target.mHistoryDeleteBtn = null;
        target.mHistoryGrid = null;
        target.mResultEmptyView = null;
        target.mResultListView = null;
    }
}

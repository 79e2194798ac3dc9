/*
 * Fills the three view fields of a SideBarList from an inflated panel and clears them on unbind.
 * Lookups are by id in the source view and throw when a view is missing or of the wrong type.
 * unbind works once and throws if called again.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;

public class SideBarList_ViewBinding implements Unbinder {
    private SideBarList target;

    @UiThread
    public SideBarList_ViewBinding(SideBarList target, View source) {
        this.target = target;

        // The placeholder is kept as a plain View because SideBarList uses it only as a click
        // area.
        target.mPlaceHold = Utils.findRequiredView(source, R.id.place_hold_view, "field 'mPlaceHold'");
        target.mListView = Utils.findRequiredViewAsType(source, R.id.truck_list_view, "field 'mListView'", ListView.class);
        target.mClickToFitPointsBottom = Utils.findRequiredViewAsType(source, R.id.click_to_fit_points_bottom, "field 'mClickToFitPointsBottom'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SideBarList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields so that a second unbind fails at once.
        this.target = null;

        target.mPlaceHold = null;
        target.mListView = null;
        target.mClickToFitPointsBottom = null;
    }
}

/*
 * Binds the team screen's views into fields of a MyTeamActivity and clears them again. The
 * one-argument constructor uses the activity window's decor view as the root and hands off to the
 * two-argument constructor. That constructor looks up each view by id and assigns it to the
 * matching activity field. unbind may be called once after binding: it nulls every bound field and
 * the stored target, so a second call throws.
 */
package com.bratavik.android.truck.manager.module.myteam;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.view.TopLoadingPromptView;

public class MyTeamActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind knows which activity to clear; set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    private MyTeamActivity target;

    @UiThread
    public MyTeamActivity_ViewBinding(MyTeamActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's content
        // layout can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyTeamActivity_ViewBinding(MyTeamActivity target, View source) {
        this.target = target;
        // Required lookups fail at bind time with an error naming the field when an id is absent,
        // rather than leaving a null field to fail later.
        target.mSearchGroup = Utils.findRequiredView(source, R.id.search_root, "field 'mSearchGroup'");
        // The AsType variant also casts the found view to the given class, so a layout element of
        // the wrong type fails here too.
        target.mSearchContent = Utils.findRequiredViewAsType(source, R.id.search_content_txt, "field 'mSearchContent'", EditText.class);
        target.mSearchDel = Utils.findRequiredView(source, R.id.search_del, "field 'mSearchDel'");
        target.mSearchCancel = Utils.findRequiredView(source, R.id.search_cancel, "field 'mSearchCancel'");
        target.mOnlineTruckVal = Utils.findRequiredViewAsType(source, R.id.online_trucks_val, "field 'mOnlineTruckVal'", TextView.class);
        target.mOnlineTruckUnit = Utils.findRequiredView(source, R.id.online_trucks_unit, "field 'mOnlineTruckUnit'");
        target.mTotalTruckVal = Utils.findRequiredViewAsType(source, R.id.total_trucks_val, "field 'mTotalTruckVal'", TextView.class);
        target.mTotalTruckUnit = Utils.findRequiredView(source, R.id.total_trucks_unit, "field 'mTotalTruckUnit'");
        target.mTotalMileageVal = Utils.findRequiredViewAsType(source, R.id.total_mileage_val, "field 'mTotalMileageVal'", TextView.class);
        // Unlike the other unit views, which stay plain View, the mileage unit is bound as a
        // TextView, so the activity can set its text.
        target.mTotalMileageUnit = Utils.findRequiredViewAsType(source, R.id.total_mileage_unit, "field 'mTotalMileageUnit'", TextView.class);
        target.mTeamListContent = Utils.findRequiredViewAsType(source, R.id.my_team_list, "field 'mTeamListContent'", ListView.class);
        target.mTeamSearchList = Utils.findRequiredViewAsType(source, R.id.my_team_search_list, "field 'mTeamSearchList'", ListView.class);
        target.mHeaderContent = Utils.findRequiredView(source, R.id.header_content, "field 'mHeaderContent'");
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
        target.mTopLoadingView = Utils.findRequiredViewAsType(source, R.id.top_loading, "field 'mTopLoadingView'", TopLoadingPromptView.class);
        target.mSearchMoreButton = Utils.findRequiredView(source, R.id.search_more_car_prompt, "field 'mSearchMoreButton'");
        target.mSearchHistory = Utils.findRequiredView(source, R.id.search_history_view, "field 'mSearchHistory'");
        target.mHistoryGridView = Utils.findRequiredViewAsType(source, R.id.history_grid, "field 'mHistoryGridView'", GridView.class);
        target.mHistoryDelView = Utils.findRequiredView(source, R.id.history_delete_btn, "field 'mHistoryDelView'");
    }

    @CallSuper
    @Override
    public void unbind() {
        // Read into a local first so the field can be cleared before the activity's fields are
        // nulled.
        MyTeamActivity target = this.target;
        if (target == null) {
            // Reached when unbind runs twice, or runs on a binding whose target is already gone.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling each field drops the activity's references to the views, so none of them can be
        // used after unbinding.
        target.mSearchGroup = null;
        target.mSearchContent = null;
        target.mSearchDel = null;
        target.mSearchCancel = null;
        target.mOnlineTruckVal = null;
        target.mOnlineTruckUnit = null;
        target.mTotalTruckVal = null;
        target.mTotalTruckUnit = null;
        target.mTotalMileageVal = null;
        target.mTotalMileageUnit = null;
        target.mTeamListContent = null;
        target.mTeamSearchList = null;
        target.mHeaderContent = null;
        target.mEmptyView = null;
        target.mTopLoadingView = null;
        target.mSearchMoreButton = null;
        target.mSearchHistory = null;
        target.mHistoryGridView = null;
        target.mHistoryDelView = null;
    }
}

/*
 * Asks the user to confirm clearing the fuel search history. Confirm calls clearSearch on the
 * activity given through setActivity, while cancel only closes the dialog. The activity is held
 * weakly, so a destroyed activity is skipped. setActivity must run before any click, because
 * activityRef is read without a null check.
 */
package com.bratavik.android.truck.manager.module.fuelmap.widget;

import android.view.View;

import com.bratavik.android.truck.manager.module.fuelmap.FuelMapResources;
import com.bratavik.android.truck.manager.module.fuelmap.FuelMapResources.IdRes;
import com.bratavik.android.truck.manager.module.fuelmap.SearchFuelActivity;
import com.bratavik.android.truck.manager.ui.BaseDialogFragment;

import java.lang.ref.WeakReference;

public class CleanSearchHistoryDialog extends BaseDialogFragment implements View.OnClickListener {

    private WeakReference<SearchFuelActivity> activityRef;

    @Override
    protected int getLayoutResId() {
        return FuelMapResources.LayoutRes.dialog_clean_search_history;
    }

    @Override
    protected void bindViews(View contentView) {
        contentView.findViewById(IdRes.btn_cancel).setOnClickListener(this);
        contentView.findViewById(IdRes.btn_confirm).setOnClickListener(this);
    }

    public void setActivity(SearchFuelActivity activity) {
        this.activityRef = new WeakReference<SearchFuelActivity>(activity);
    }

    @Override
    public void onClick(View v) {

        app.monitor.Analytics.onViewClicked(v);

        if (IdRes.btn_confirm == v.getId()) {
            SearchFuelActivity activity = activityRef.get();
            if (activity != null) {
                activity.clearSearch();
            }
        }
        dismissDialog();
    }
}

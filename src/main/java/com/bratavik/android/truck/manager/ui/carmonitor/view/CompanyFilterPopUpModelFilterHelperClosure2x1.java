/*
 * Supplies the filter pop-up's content-view callbacks for one CompanyFilterPopUpModel. On create,
 * it builds the content through the model and ties cleanup to the host activity's lifecycle. On
 * each show, it reloads the host's organization list into the model's data and refreshes the
 * outside adapter.
 */
package com.bratavik.android.truck.manager.ui.carmonitor.view;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.bratavik.android.truck.manager.popupmywindow.IContentView;
import com.bratavik.android.truck.manager.ui.carmonitor.helper.OrgPopUpEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CompanyFilterPopUpModelFilterHelperClosure2x1 implements IContentView {
    final CompanyFilterPopUpModel popUpModel;

    CompanyFilterPopUpModelFilterHelperClosure2x1(CompanyFilterPopUpModel companyFilterPopUpModel) {
        this.popUpModel = companyFilterPopUpModel;
    }

    private final void bindActivity() {
        Lifecycle lifecycle = this.popUpModel.getFilterHost().getActivity().getLifecycle();
        // The observer gets the lifecycle it is added to, so it can remove itself from that same
        // lifecycle on destroy.
        lifecycle.addObserver(new CompanyFilterPopUpModelDestroyObserver(this.popUpModel, lifecycle));
    }

    @Override
    public void onAction(boolean isShow) {
        if (isShow) {
            List<OrgPopUpEntity> orgList = this.popUpModel.getFilterHost().getOrgList();
            // A null list leaves the current org data in place, and a hide call (isShow false)
            // changes nothing.
            if (orgList != null) {
                this.popUpModel.updateOrgData(this.popUpModel.getOrgData(), orgList);
                this.popUpModel.getOutSideAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(@NotNull View view) {
        this.popUpModel.initContentView(view);
        // bindActivity runs after initContentView and adds one observer per onCreate call.
        bindActivity();
    }
}

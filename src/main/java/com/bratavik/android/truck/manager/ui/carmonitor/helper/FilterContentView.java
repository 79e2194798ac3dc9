package com.bratavik.android.truck.manager.ui.carmonitor.helper;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.bratavik.android.truck.manager.popupmywindow.IContentView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 车辆监控 【组】下拉
 */
public final class FilterContentView implements IContentView {



        final GroupPopUpModel model ;

        FilterContentView(GroupPopUpModel model) {
            this.model=model;
        }

        @Override
        public void onCreate(@NotNull View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            GroupPopUpModel.callInitPopView(this.model, view);
            bindActivity();
        }

        @Override
        public void onAction(boolean isShowing) {
            // On each show, copies the saved flags back onto the list items so taps that were
            // never confirmed are dropped; keepStatus must not be longer than the list, or
            // get(index) throws.
            if (isShowing) {
                int index = 0;
                for (Boolean status : this.model.getKeepStatus()) {
                    this.model.getBasePopUpData().getDataList().get(index).setSelected(status.booleanValue());
                    index++;
                }
                this.model.getOutSideAdapter().notifyDataSetChanged();
            }
        }

        private final void bindActivity() {
            Lifecycle lifecycle = this.model.getBasePopUpData().getActivity().getLifecycle();
            lifecycle.addObserver(new ActivityDestroyObserver( model ,lifecycle));
        }
    }

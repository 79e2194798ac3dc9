/*
 * Supplies the content-view callbacks for two filter popups: the flat group list and the grouped
 * status list. For each popup, onCreate wires the inflated view through its model and then
 * registers a destroy observer on the host activity. Each time the popup is shown, onAction copies
 * the model's saved keepStatus flags back onto the entities and refreshes the outer adapter.
 * Selections changed but not saved are therefore discarded on the next show.
 */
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

        /**
         * Keeps the model that owns both the popup helper and the data list this view restores.
         */
        FilterContentView(GroupPopUpModel model) {
            this.model=model;
        }

        @Override
        public void onCreate(@NotNull View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            // The view is wired first, then the destroy observer is registered, so hiding on
            // destroy always targets an initialised popup.
            GroupPopUpModel.callInitPopView(this.model, view);
            bindActivity();
        }

        /**
         * Nothing happens on hide; restoring only on show means the list always opens with the
         * last saved selection.
         */
        @Override
        public void onAction(boolean isShowing) {
            if (isShowing) {
                int index = 0;
                // keepStatus slot i maps to data list entry i, so keepStatus must not be longer
                // than the list; GroupPopUpModel.resetKeepStatus resizes it whenever the list is
                // rebuilt.
                for (Boolean status : this.model.getKeepStatus()) {
                    this.model.getBasePopUpData().getDataList().get(index).setSelected(status.booleanValue());
                    index++;
                }
                this.model.getOutSideAdapter().notifyDataSetChanged();
            }
        }

        /**
         * Each call adds a new observer, so this relies on onCreate running once per inflated
         * view.
         */
        private final void bindActivity() {
            Lifecycle lifecycle = this.model.getBasePopUpData().getActivity().getLifecycle();
            lifecycle.addObserver(new ActivityDestroyObserver( model ,lifecycle));
        }
    

    /**
     * Content view of the 【状态】 filter popup (grouped sub-options), from the other version of this class.
     */
    public static final class ForStatus implements IContentView {
        final StatusPopUpModel statusPopUpModel;

        ForStatus(StatusPopUpModel model) {
            this.statusPopUpModel = model;
        }

        private final void bindActivity() {
            Lifecycle lifecycle = this.statusPopUpModel.getBasePopUpData().getHostActivity().getLifecycle();
            lifecycle.addObserver(new BindActivityObserver(this.statusPopUpModel, lifecycle));
        }

        @Override
        public void onCreate(@NotNull View view) {
            StatusPopUpModel.bindPopView(this.statusPopUpModel, view);
            bindActivity();
        }

        /**
         * Row i of keepStatus restores entity i, and column j restores sub-entity j. For example,
         * {{true,false},{false}} selects entity 0's first sub-item, clears its second, and clears
         * entity 1's only sub-item.
         */
        @Override
        public void onAction(boolean isShow) {
            if (isShow) {
                Boolean[][] keepStatus = this.statusPopUpModel.getKeepStatus();
                StatusPopUpModel model = this.statusPopUpModel;
                int index = 0;
                int i = 0;
                int length = keepStatus.length;
                // 按保存的选中状态恢复各分组子项
                while (i < length) {
                    Boolean[] row = keepStatus[i];
                    i++;
                    // nextIndex is computed before the inner loop so the outer entity index
                    // advances once per row, however many sub-items the row has.
                    int nextIndex = index + 1;
                    int j = 0;
                    int subIndex = 0;
                    int length2 = row.length;
                    while (j < length2) {
                        boolean isSelected = row[j].booleanValue();
                        j++;
                        model.getBasePopUpData().getEntities().get(index).getSubEntities().get(subIndex).setSelected(isSelected);
                        subIndex++;
                    }
                    index = nextIndex;
                }
                this.statusPopUpModel.getOutSideAdapter().notifyDataSetChanged();
            }
        }
    }
}

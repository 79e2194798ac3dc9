/*
 * Provides the outer list adapters for two filter popups. The group adapter draws one title per
 * entry, highlighted when selected. A tap toggles that entry through the model, fires the item
 * callback, hides the popup and redraws every row. The status adapter draws one titled row per
 * group, with a three-column grid of sub-options inside. The inner adapter for each group is
 * cached in the model's extra map, so a rebind reuses it instead of creating a new one.
 */
package com.bratavik.android.truck.manager.ui.carmonitor.helper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.BaseTitleActivity;
import com.bratavik.android.truck.manager.ui.base.BaseKtActionActivity;
import com.bratavik.android.truck.manager.utils.DensityUtil;
import com.bratavik.android.truck.manager.view.GridSpacingDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * 车辆监控 【组】下拉
 */
public final
    class OutSideAdapter extends CommonAdapter<GroupPopUpEntity> {

        /**
         * The model is read for the selection state, the callbacks and the popup helper during
         * each bind and tap.
         */
        final  GroupPopUpModel model;

        OutSideAdapter(GroupPopUpModel model, BaseKtActionActivity activity, List<GroupPopUpEntity> list) {
            super(activity, R.layout.item_group_by_car_monitor, list);
            this.model=model;
        }

        @SensorsDataInstrumented
        private static final void onTitleClick(GroupPopUpModel model, GroupPopUpEntity entity, int position, View view) {
            Intrinsics.checkNotNullParameter(model, "this$0");
            Intrinsics.checkNotNullParameter(entity, "$t");
            GroupPopUpModel.callToggleItem(model, entity, position);
            model.setClicked(true);
            Function2<View, GroupPopUpEntity, Unit> onItemClick = model.getBasePopUpData().getOnItemClick();
            if (onItemClick != null) {
                Intrinsics.checkNotNullExpressionValue(view, "it");
                onItemClick.invoke(view, entity);
            }
            model.getFilterHelper().hide();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

        @Override
        protected void convert(@NotNull ViewHolder holder, @NotNull GroupPopUpEntity t, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            Intrinsics.checkNotNullParameter(t, "t");
            View view = holder.getView(R.id.tv_title);
            GroupPopUpModel model = this.model;
            TextView textView = (TextView) view;
            textView.setText(t.getTitle());
            // Selected entries map to ActionWrapper and are drawn with white text on a purple
            // border. Unselected entries map to EmptyAction and are drawn with black text on a
            // white border.
            BooleanAction action = !t.isSelected() ? EmptyAction.INSTANCE : new ActionWrapper<Unit>(Unit.INSTANCE);
            if (action instanceof EmptyAction) {
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.black));
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_border_white_ten_corner));
            } else if (action instanceof ActionWrapper) {
                ((ActionWrapper) action).getData();
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.white));
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_border_purple_ten_corner));
            } else {
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.black));
                textView.setBackground(textView.getContext().getResources().getDrawable(R.drawable.bg_border_white_ten_corner));
            }
            // After the toggle, notifyDataSetChanged redraws all rows, so entries cleared by the
            // single-selection rule lose their highlight too.
            textView.setOnClickListener(clicked -> {
                onTitleClick(model, t, position, clicked);
                notifyDataSetChanged();
            });
        }




    

    /**
     * Each outer row is one status group with a nested three-column grid of its sub-entities.
     */
    public static final class ForStatus extends CommonAdapter<PopFilterStatusEntity> {
        final StatusPopUpModel statusPopUpModel;
        @NotNull
        private final String innerTag = "innerTag";

        ForStatus(StatusPopUpModel model, BaseTitleActivity activity, List<PopFilterStatusEntity> list) {
            super(activity, R.layout.layout_pop_filter_device, list);
            this.statusPopUpModel = model;
        }

        @Override
        protected void convert(@NotNull ViewHolder holder, @NotNull PopFilterStatusEntity t, int position) {
            holder.setText(R.id.tv_title, t.getTitle());
            RecyclerView innerRv = (RecyclerView) holder.getView(R.id.inner_rv);
            StatusPopUpModel statusPopUpModel = this.statusPopUpModel;
            // 每个分组的内层 adapter 按 innerTag + 标题缓存
            CommonAdapter<?> innerAdapter = (CommonAdapter<?>) statusPopUpModel.getExtraMap().get(getInnerTag() + t.getTitle());
            if (innerAdapter == null) {
                innerAdapter = null;
            }
            if (innerAdapter == null) {
                Context context = innerRv.getContext();
                innerAdapter = getInnerAdapter(context, t.getSubEntities());
                statusPopUpModel.getExtraMap().put(getInnerTag() + t.getTitle(), innerAdapter);
            }
            // Layout manager and spacing decoration are attached only when the row's RecyclerView has none yet;
            // doing this on every bind would stack another decoration each time.
            if (innerRv.getLayoutManager() == null) {
                innerRv.setLayoutManager(new GridLayoutManager(innerRv.getContext(), 3));
                innerRv.addItemDecoration(new GridSpacingDecoration(3, DensityUtil.dp2px(innerRv.getContext(), 10.0f), DensityUtil.dp2px(innerRv.getContext(), 10.0f)));
            }
            // The adapter is set on every bind because recycled rows may hold another group's
            // inner adapter.
            innerRv.setAdapter(innerAdapter);
        }

        @NotNull
        public final SubFilterAdapter getInnerAdapter(@NotNull Context ctx, @NotNull List<PopFilterStatusEntity.PopFilterStatusSubEntity> data) {
            return new SubFilterAdapter(ctx, data);
        }

        @NotNull
        public final String getInnerTag() {
            return this.innerTag;
        }
    }
}

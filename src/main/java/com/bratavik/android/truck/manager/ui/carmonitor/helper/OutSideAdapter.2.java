package com.bratavik.android.truck.manager.ui.carmonitor.helper;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ui.base.BaseTitleActivity;
import com.bratavik.android.truck.manager.utils.DensityUtil;
import com.bratavik.android.truck.manager.view.GridSpacingDecoration;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Outer list of filter groups; each row hosts an inner three-column grid of sub-entities whose
 * adapter is cached in the model's extra map so it survives row rebinding.
 */
public final class OutSideAdapter extends CommonAdapter<PopFilterStatusEntity> {
    final StatusPopUpModel statusPopUpModel;
    @NotNull
    private final String innerTag = "innerTag";

    OutSideAdapter(StatusPopUpModel model, BaseTitleActivity activity, List<PopFilterStatusEntity> list) {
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
        // Layout manager and spacing decoration are attached only when the adapter is first built;
        // doing this on every bind would stack another decoration each time.
        if (innerAdapter == null) {
            Context context = innerRv.getContext();
            innerAdapter = getInnerAdapter(context, t.getSubEntities());
            innerRv.setLayoutManager(new GridLayoutManager(innerRv.getContext(), 3));
            // Column count here must match the GridLayoutManager's span count of 3, or the spacing
            // falls out of step with the columns.
            innerRv.addItemDecoration(new GridSpacingDecoration(3, DensityUtil.dp2px(innerRv.getContext(), 10.0f), DensityUtil.dp2px(innerRv.getContext(), 10.0f)));
            statusPopUpModel.getExtraMap().put(getInnerTag() + t.getTitle(), innerAdapter);
        }
        // Set on every bind because a recycled row may still hold another group's inner adapter.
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

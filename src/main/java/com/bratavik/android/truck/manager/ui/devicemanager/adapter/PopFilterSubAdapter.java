/*
 * Shows one filter group's options as tappable labels with single-choice behavior. A tap flips the
 * option's flag, clears the previously tapped option if it is a different one, and remembers the
 * tapped option. It reports only newly selected options to the listener, along with the group
 * index. It then redraws the whole grid so every label's colors follow its flag.
 */
package com.bratavik.android.truck.manager.ui.devicemanager.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.BaseRecyclerAdapter;
import com.bratavik.android.truck.manager.adapter.BaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.monitor.Analytics;

import java.util.List;

/**
 * 设备管理 搜索筛选项子选项
 */
public final class PopFilterSubAdapter extends BaseRecyclerAdapter<PopFilterDeviceSubData> {

    @NotNull
    private final List<PopFilterDeviceSubData> itemList;
    /**
     * Group index given by the parent adapter; it is passed as the first argument of onSelect.
     */
    private final int position;
    @Nullable
    private final OnFilterSelectListener listener;
    /**
     * The last option tapped in this adapter, kept even if that tap deselected it; only clicks
     * update it.
     */
    @Nullable
    private PopFilterDeviceSubData selected;

    public PopFilterSubAdapter(@NotNull Context context, @NotNull List<PopFilterDeviceSubData> list, int position,
                               @Nullable OnFilterSelectListener listener) {
        super(context, list);
        this.itemList = list;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public int getLayoutResId(int viewType, @Nullable PopFilterDeviceSubData item) {
        return R.layout.layout_sub_pop_filter_device;
    }

    @Override
    public void bindItem(@Nullable BaseViewHolder viewHolder, @Nullable final PopFilterDeviceSubData item,
                         final int position, final int itemPosition) {
        if (viewHolder != null && item != null) {
            viewHolder.setText(R.id.tv_title, item.getTitle());

            TextView title = (TextView) viewHolder.findView(R.id.tv_title);
            // Colors are rebuilt from the flag on every bind, which is why the click handler ends
            // with a full refresh.
            updateTextStyle(item, title);

            viewHolder.setOnClickListener(R.id.tv_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // Toggling first means a second tap on the selected option clears it, leaving
                    // the group empty.
                    item.setSelected(!item.isSelected());
                    PopFilterDeviceSubData itemSelected = getSelected();
                    // Compared with equals, not identity. Options in one list differ in title, so
                    // only the same option matches and is spared.
                    if (itemSelected != null && !Intrinsics.areEqual(itemSelected, item)) {
                        itemSelected.setSelected(false);
                    }
                    setSelected(item);
                    if (item.isSelected()) {
                        OnFilterSelectListener listener = getListener();
                        if (listener != null) {
                            // getPosition() is needed because the bind parameter named position
                            // hides the field; itemPosition is forwarded as the option index.
                            listener.onSelect(getPosition(), itemPosition);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    @NotNull
    public final List<PopFilterDeviceSubData> getItems() {
        return itemList;
    }

    public final int getPosition() {
        return position;
    }

    @Nullable
    public final PopFilterDeviceSubData getSelected() {
        return selected;
    }

    @Nullable
    public final OnFilterSelectListener getListener() {
        return listener;
    }

    public final void setSelected(@Nullable PopFilterDeviceSubData popFilterDeviceSubData) {
        selected = popFilterDeviceSubData;
    }

    /**
     * Selected options use selectColor with the purple rounded outline; the others use
     * defaultColor with the gray one.
     */
    private void updateTextStyle(PopFilterDeviceSubData item, TextView tvTitle) {
        if (item.isSelected()) {
            tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(item.getSelectColor()));
            // noinspection deprecation
            tvTitle.setBackground(
                tvTitle.getContext().getResources().getDrawable(R.drawable.bg_stroken_purple_five_corner));
        } else {
            tvTitle.setTextColor(tvTitle.getContext().getResources().getColor(item.getDefaultColor()));
            // noinspection deprecation
            tvTitle.setBackground(
                tvTitle.getContext().getResources().getDrawable(R.drawable.bg_stroken_gray_five_corner));
        }
    }
}

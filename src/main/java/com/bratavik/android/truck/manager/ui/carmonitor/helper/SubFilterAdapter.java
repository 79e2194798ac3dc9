package com.bratavik.android.truck.manager.ui.carmonitor.helper;

import android.content.Context;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * The grid of options of one 【状态】 filter group: a tap flips the option; chosen ones show white on
 * purple.
 */
public class SubFilterAdapter extends CommonAdapter<PopFilterStatusEntity.PopFilterStatusSubEntity> {

    public SubFilterAdapter(Context context, List<PopFilterStatusEntity.PopFilterStatusSubEntity> data) {
        super(context, R.layout.item_group_by_car_monitor, data);
    }

    @Override
    protected void convert(ViewHolder holder, PopFilterStatusEntity.PopFilterStatusSubEntity t, int position) {
        TextView textView = holder.getView(R.id.tv_title);
        textView.setText(t.getTitle());
        textView.setTextColor(textView.getResources().getColor(t.isSelected() ? R.color.white : R.color.black));
        textView.setBackgroundResource(t.isSelected() ? R.drawable.bg_border_purple_ten_corner : R.drawable.bg_border_white_ten_corner);
        textView.setOnClickListener(v -> {
            t.setSelected(!t.isSelected());
            notifyItemChanged(position);
        });
    }
}

package com.bratavik.android.truck.manager.module.report.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.truck.manager.module.report.entity.TruckEventTypeItemEntity;

import java.util.ArrayList;
import java.util.List;

import app.monitor.Analytics;

/**
 * Drop-down of the event-type filter of the event detail page: the safety, status and device
 * exception groups of TruckEventTypeItemEntity, each led by its "全部" (-1) entry that checks or
 * clears the whole group. The confirm button hands back the checked type codes (never -1); an
 * empty list means no type filter.
 */
public class EventTypePopup extends PopupWindow {

    private static final String[] GROUP_TITLES = {"安全事件", "状态事件", "设备异常"};

    private final OnTypeSelectedListener listener;
    private final List<List<TruckEventTypeItemEntity>> groups = new ArrayList<>();

    public EventTypePopup(Context context, OnTypeSelectedListener listener) {
        super(context);
        this.listener = listener;
        setFocusable(true);
        groups.add(TruckEventTypeItemEntity.getTruckSafeGroupList());
        groups.add(TruckEventTypeItemEntity.getTruckStatusGroupList());
        groups.add(TruckEventTypeItemEntity.getDeviceExceptionGroupList());

        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        LinearLayout groupsLayout = new LinearLayout(context);
        groupsLayout.setOrientation(LinearLayout.VERTICAL);
        for (int g = 0; g < groups.size(); g++) {
            TextView title = new TextView(context);
            title.setText(GROUP_TITLES[g]);
            title.setPadding(padding, padding, padding, padding / 2);
            groupsLayout.addView(title);
            List<CheckBox> boxes = new ArrayList<>();
            for (TruckEventTypeItemEntity item : groups.get(g)) {
                CheckBox box = new CheckBox(context);
                box.setText(item.getName());
                box.setPadding(padding, 0, padding, 0);
                boxes.add(box);
                groupsLayout.addView(box);
            }
            bindGroup(groups.get(g), boxes);
        }
        scrollView.addView(groupsLayout);
        contentView.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView confirmButton = new TextView(context);
        confirmButton.setText(ReportResources.StringRes.label_dialog_positive_confirm);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setPadding(padding, padding, padding, padding);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                List<Integer> selected = getSelectedTypes();
                dismiss();
                if (EventTypePopup.this.listener != null) {
                    EventTypePopup.this.listener.onSelected(selected);
                }
            }
        });
        contentView.addView(confirmButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f));
        // A background lets a touch outside or the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (EventTypePopup.this.listener != null) {
                    EventTypePopup.this.listener.onDismiss();
                }
            }
        });
    }

    /**
     * The first box of a group is its "全部" entry: checking or clearing it does the same to the
     * whole group. The item states follow the boxes.
     */
    private void bindGroup(final List<TruckEventTypeItemEntity> items, final List<CheckBox> boxes) {
        for (int i = 0; i < boxes.size(); i++) {
            final int index = i;
            boxes.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    items.get(index).setSelected(isChecked);
                    if (items.get(index).getType() == -1) {
                        for (int j = 1; j < boxes.size(); j++) {
                            if (boxes.get(j).isChecked() != isChecked) {
                                boxes.get(j).setChecked(isChecked);
                            }
                        }
                    }
                }
            });
        }
    }

    private List<Integer> getSelectedTypes() {
        List<Integer> types = new ArrayList<>();
        for (List<TruckEventTypeItemEntity> group : groups) {
            for (TruckEventTypeItemEntity item : group) {
                if (item.isSelected() && item.getType() != -1) {
                    types.add(item.getType());
                }
            }
        }
        return types;
    }

    public interface OnTypeSelectedListener {
        void onSelected(List<Integer> selectedTypes);

        void onDismiss();
    }
}

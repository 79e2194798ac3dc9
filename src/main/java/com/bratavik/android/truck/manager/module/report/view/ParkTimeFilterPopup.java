package com.bratavik.android.truck.manager.module.report.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratavik.android.truck.manager.module.report.ReportResources;

import app.monitor.Analytics;

/**
 * Drop-down of the stop-time filter of the stop detail page. Each option hands back filter type
 * 1 (stops at least this long) and the shortest stop time in minutes as text; "0" keeps every
 * stop. The last pick stays marked while the popup is reused.
 */
public class ParkTimeFilterPopup extends PopupWindow implements View.OnClickListener {

    private static final int FILTER_AT_LEAST = 1;
    private static final String[] LABELS = {"全部", "5分钟以上", "10分钟以上", "30分钟以上", "1小时以上", "2小时以上"};
    private static final String[] MINUTES = {"0", "5", "10", "30", "60", "120"};

    private final TextView[] optionViews = new TextView[LABELS.length];
    private final OnFilterListener listener;

    public ParkTimeFilterPopup(Context context, OnFilterListener listener) {
        super(context);
        this.listener = listener;
        setFocusable(true);
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < LABELS.length; i++) {
            TextView option = new TextView(context);
            option.setText(LABELS[i]);
            option.setPadding(padding, padding, padding, padding);
            option.setTag(i);
            option.setOnClickListener(this);
            optionViews[i] = option;
            contentView.addView(option, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        optionViews[0].setSelected(true);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets a touch outside or the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(ReportResources.ColorRes.C7)));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (ParkTimeFilterPopup.this.listener != null) {
                    ParkTimeFilterPopup.this.listener.onDismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        int index = (Integer) v.getTag();
        for (int i = 0; i < optionViews.length; i++) {
            optionViews[i].setSelected(i == index);
        }
        dismiss();
        if (listener != null) {
            listener.onFilterSelected(FILTER_AT_LEAST, MINUTES[index]);
        }
    }

    public interface OnFilterListener {
        void onFilterSelected(int filterType, String parkTimeValue);

        void onDismiss();
    }
}

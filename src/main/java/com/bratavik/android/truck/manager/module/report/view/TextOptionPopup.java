package com.bratavik.android.truck.manager.module.report.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;


import app.monitor.Analytics;

/**
 * Drop-down of text options, one a row, for the filters of the stop and event detail pages. A
 * click marks the option, closes the popup and then hands on the option's index.
 */
public abstract class TextOptionPopup extends PopupWindow implements View.OnClickListener {

    private final TextView[] optionViews;

    protected TextOptionPopup(Context context, String[] labels) {
        super(context);
        optionViews = new TextView[labels.length];
        setFocusable(true);
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < labels.length; i++) {
            TextView option = new TextView(context);
            option.setText(labels[i]);
            option.setPadding(padding, padding, padding, padding);
            option.setTag(i);
            option.setOnClickListener(this);
            optionViews[i] = option;
            contentView.addView(option, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets a touch outside or the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                onClosed();
            }
        });
    }

    /** Marks the option at the index and unmarks the others. */
    protected void markSelected(int index) {
        for (int i = 0; i < optionViews.length; i++) {
            optionViews[i].setSelected(i == index);
        }
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        int index = (Integer) v.getTag();
        markSelected(index);
        dismiss();
        onOptionPicked(index);
    }

    /** Called after the popup closed on a click of the option at the index. */
    protected abstract void onOptionPicked(int index);

    /** Called whenever the popup closes, by a pick, a touch outside or the back key. */
    protected abstract void onClosed();
}

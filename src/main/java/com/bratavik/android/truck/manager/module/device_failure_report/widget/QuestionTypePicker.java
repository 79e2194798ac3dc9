/*
 * Shows a single-column wheel picker as an overlay in a container. init inflates the layout,
 * removes the first and third wheels of the CustomPicker, attaches a TextWheelAdapter to the
 * middle wheel and registers this object for wheel and click events. show fills the adapter and
 * attaches the overlay, and wheel selection stores selectedItem. Confirm hides the picker and
 * writes the selection's toString into titleView, while cancel or the mask only hide it. init must
 * run before show, hide or any wheel callback.
 */
package com.bratavik.android.truck.manager.module.device_failure_report.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.module.device_failure_report.ResourceIds;
import com.bratavik.android.view.CustomPicker;
import com.bratavik.android.view.WheelView;

import app.monitor.Analytics;
import common.core.base.wheel.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuestionTypePicker<T> implements WheelView.OnWheelItemListener, View.OnClickListener {

    private ViewGroup container;
    private TextWheelAdapter adapter;
    private TextView titleView;

    private T selectedItem;
    private View pickerView;
    private View cancelButton;
    private View confirmButton;
    private View maskView;
    private boolean visible;

    public void init(ViewGroup container, Context context, TextView titleView) {
        this.container = container;
        this.titleView = titleView;

        View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.activity_call_for_repairs_question_type, container, false);

        CustomPicker customPicker = view.findViewById(ResourceIds.ViewIds.call_for_repairs_data_picker);
        // Removing the outer wheels leaves only the second wheel, which is the one that gets the
        // adapter.
        customPicker.removeView(customPicker.getFirstWheel());
        customPicker.removeView(customPicker.getThirdWheel());

        WheelView wheelView = customPicker.getSecondWheel();
        adapter = new TextWheelAdapter(context);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItemListener(this);

        maskView = view.findViewById(ResourceIds.ViewIds.mask_board);
        maskView.setOnClickListener(this);
        confirmButton = view.findViewById(ResourceIds.ViewIds.call_for_repairs_question_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = view.findViewById(ResourceIds.ViewIds.call_for_repairs_question_cancel);
        cancelButton.setOnClickListener(this);

        // Setting a listener on the root makes it clickable, so taps that miss every child land in
        // onClick, which only logs them.
        view.setOnClickListener(this);

        this.pickerView = view;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void onItemChanged(int index, View itemView, LinearLayout wheel) {
        int count = wheel.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = wheel.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = ((TextView) child);
                if (i == index) {
                    textView.setAlpha(1.0f);
                } else if (i == index - 1 || i == index + 1) {
                    textView.setAlpha(0.3f);
                } else {
                    textView.setAlpha(0.1f);
                }
            }
        }
    }

    @Override
    public void onItemSelected(int i) {
        // selectedItem is not reset by show, so it keeps its last value until the wheel reports a
        // new selection.
        selectedItem = adapter.items.get(i);
    }

    public void show(List<T> items) {
        adapter.setItems(items);
        // The view is only added when it is detached, so calling show while visible just swaps the
        // items.
        if (pickerView.getParent() == null) {
            container.addView(pickerView);
            visible = true;
        }
    }

    public T getSelected() {
        return selectedItem;
    }

    public void hide() {
        container.removeView(pickerView);
        visible = false;
    }

    @Override
    public void onClick(View view) {
        Analytics.onViewClicked(view);

        // The picker hides first. A click is reported only when something is selected, and with no
        // selection the title is set to an empty string.
        if (confirmButton == view) {
            hide();
            if (selectedItem != null) {
                Analytics.reportClick(view, selectedItem.toString(), null, "button");
            }
            titleView.setText((selectedItem == null ? "" : selectedItem.toString()));
        } else if (cancelButton == view || maskView == view) {
            hide();
        }
    }

    private class TextWheelAdapter extends AbstractWheelAdapter {

        private final float textSize = 16.0f;
        private final int textColor;
        private List<T> items = new ArrayList<>();

        TextWheelAdapter(Context context) {
            super(context);
            textColor = context.getResources().getColor(ResourceIds.ColorIds.picker_view_text_color);
            // itemHeight is an inherited field and is fixed here with the other text settings
            // before the first notify.
            itemHeight = 42.5f;
            notifyDataChanged();
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        protected int getTextColor() {
            return textColor;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Out-of-range indices return null instead of throwing.
            if (index >= 0 && index < items.size()) {
                T item = items.get(index);
                return item.toString();
            }
            return null;
        }

        @Override
        protected float getTextSize() {
            return textSize;
        }

        void setItems(List<T> items) {
            // The caller's list itself is kept, so onItemSelected reads from that same list.
            this.items = items;
            notifyDataChanged();
        }

    }
}

package com.bratavik.android.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drop-down list of options, such as fuel models or sort orders. Picking an option reports it
 * and closes the popup.
 */
public class FuelModelPopup extends BasePopupWindow {

    private static final int TEXT_COLOR = 0xFF333333;

    private static final int SELECTED_COLOR = 0xFF2D7CF6;

    private static final int DIVIDER_COLOR = 0xFFEEEEEE;

    private static final float ITEM_HEIGHT_DP = 44f;

    private final List<String> options;

    private final int selectedIndex;

    private final OnModelSelectedListener listener;

    private final LinearLayout list;

    private boolean showSelection;

    public FuelModelPopup(Activity activity, List<String> options, int selectedIndex, OnModelSelectedListener listener) {
        super(activity);
        this.options = options == null ? new ArrayList<String>() : options;
        this.selectedIndex = selectedIndex;
        this.listener = listener;

        list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        setContentView(scroll);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(() -> {
            if (this.listener != null) {
                this.listener.onPopupDismiss();
            }
        });
        buildItems();
    }

    /**
     * Whether the option given at construction is highlighted.
     */
    public FuelModelPopup setShowSelection(boolean showSelection) {
        this.showSelection = showSelection;
        buildItems();
        return this;
    }

    private void buildItems() {
        list.removeAllViews();
        int itemHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                context.getResources().getDisplayMetrics()));
        for (int i = 0; i < options.size(); i++) {
            final int index = i;
            final String text = options.get(i);
            TextView item = new TextView(context);
            item.setText(text);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setTextColor(showSelection && i == selectedIndex ? SELECTED_COLOR : TEXT_COLOR);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOptionSelected(text, index);
                    }
                    dismiss();
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            if (i < options.size() - 1) {
                View divider = new View(context);
                divider.setBackgroundColor(DIVIDER_COLOR);
                list.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
    }

    /**
     * Hears the picked option and the closing of the popup. The map page names the pick
     * {@link #onModelSelected}, the list page {@link #onOptionSelected}; both are called.
     */
    public interface OnModelSelectedListener {

        default void onOptionSelected(String text, int index) {
            onModelSelected(text, index);
        }

        default void onModelSelected(String model, int index) {
        }

        default void onPopupDismiss() {
        }
    }
}

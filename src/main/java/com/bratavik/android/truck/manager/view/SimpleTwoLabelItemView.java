/*
 * Shows a row with a title and a value, inflated from a layout, with optional dividers above and
 * below. Setters pass straight through to the two text views. The top divider starts hidden, while
 * the bottom one keeps its layout default until setDividerVisibility is called.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.build.ResourceIds;

public class SimpleTwoLabelItemView extends LinearLayout {

    private TextView titleText;

    private TextView valueText;

    private View topLine;

    private View bottomLine;

    public SimpleTwoLabelItemView(Context context) {
        this(context, null);
    }

    public SimpleTwoLabelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTwoLabelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates attached to this view and hides the top divider by default.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(ResourceIds.LayoutRes.simple_two_label_item, this, true);
        titleText = (TextView) rootView.findViewById(ResourceIds.IdRes.label_title);
        valueText = (TextView) rootView.findViewById(ResourceIds.IdRes.label_value);
        bottomLine = rootView.findViewById(ResourceIds.IdRes.bottom_line);
        topLine = rootView.findViewById(ResourceIds.IdRes.top_line);
        topLine.setVisibility(GONE);
    }

    /**
     * Both flags apply on every call; a hidden divider is GONE, so it takes no space.
     */
    public void setDividerVisibility(boolean top, boolean bottom) {
        bottomLine.setVisibility(bottom ? VISIBLE : GONE);
        topLine.setVisibility(top ? VISIBLE : GONE);
    }

    /**
     * Takes drawable resource ids, where 0 leaves that side empty; padding is the gap in pixels
     * between the drawable and the text.
     */
    public void setValueDrawable(int left, int top, int right, int bottom, int padding) {
        valueText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        valueText.setCompoundDrawablePadding(padding);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setValueMaxLine(int maxLine) {
        valueText.setMaxLines(maxLine);
    }

    public void setValueText(String value) {
        valueText.setText(value);
    }

    /**
     * Fake bold thickens the strokes on the text's paint instead of switching to a bold typeface.
     */
    public void setValueTextBold(boolean bold) {
        valueText.getPaint().setFakeBoldText(bold);
    }

    public void setValueTextColor(int color) {
        valueText.setTextColor(color);
    }
}

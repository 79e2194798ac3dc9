/*
 * A single horizontal row with a label, a value text and a more icon. It is inflated from a shared
 * layout into this view, and each setter forwards directly to one of those three children.
 */
package com.bratavik.android.truck.manager.module.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratavik.android.truck.manager.module.report.ReportResources;

public class ReportsSummaryItemView extends RelativeLayout {

    private TextView labelView;
    private TextView valueView;
    private ImageView moreIcon;

    public ReportsSummaryItemView(Context context) {
        this(context, null, 0);
    }

    public ReportsSummaryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportsSummaryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        View view = inflater.inflate(ReportResources.LayoutRes.common_horizontal_item, this);
        labelView = view.findViewById(ReportResources.IdRes.label_item);
        valueView = view.findViewById(ReportResources.IdRes.value_item);
        moreIcon = view.findViewById(ReportResources.IdRes.icn_item_more);
    }

    /**
     * Returns the text currently displayed, which is whatever setItemValue last set.
     */
    public String getItemValue() {
        return valueView.getText().toString();
    }


    /**
     * Takes a string resource id, not literal text.
     */
    public void setItemLabel(int id) {
        labelView.setText(id);
    }

    /**
     * Expects a View visibility constant such as View.GONE.
     */
    public void setItemMoreVisible(int visibility) {
        moreIcon.setVisibility(visibility);
    }

    public void setItemTextColor(int color) {
        valueView.setTextColor(color);
    }

    public void setItemValue(String value) {
        valueView.setText(value);
    }

    /**
     * View.setOnClickListener also makes the value clickable. To turn taps off, call
     * setItemValueClickable(false) after this; in the reverse order the value stays clickable.
     */
    public void setItemValueClickListener(View.OnClickListener clickListener) {
        valueView.setOnClickListener(clickListener);
    }

    public void setItemValueClickable(boolean clickable) {
        valueView.setClickable(clickable);
    }
}

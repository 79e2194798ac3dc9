/*
 * A RelativeLayout row that inflates a shared horizontal item layout into itself, with setters for
 * its label, its value text and color, and a trailing icon's visibility. The shorter constructors
 * delegate to the three-argument one, so every construction path inflates and injects before any
 * setter runs.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratavik.android.truck.manager.R;

public class ReportsSummaryItemView extends RelativeLayout {

    @InjectView(R.id.label_item)
    TextView mLabelItem;

    @InjectView(R.id.value_item)
    TextView mItemValue;

    @InjectView(R.id.icn_item_more)
    ImageView mItemMore;

    public ReportsSummaryItemView(Context context) {
        this(context, null, 0);
    }

    public ReportsSummaryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportsSummaryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Passing this as the parent attaches the inflated children directly to this view.
     * ButterKnife.inject then fills the three annotated fields, which are null until it returns.
     */
    private void initViews() {
        View root =LayoutInflater.from(getContext()).inflate(R.layout.common_horizontal_item, this);
        ButterKnife.inject(this,root);
    }

    /**
     * Takes a string resource id, which TextView.setText(int) resolves.
     */
    public void setItemLabel(int arg){
        mLabelItem.setText(arg);
    }

    public void setItemValue(String arg){
        mItemValue.setText(arg);
    }

    public String getItemValue(){
        return mItemValue.getText().toString();
    }

    public void setItemMoreVisible(int visible){
        mItemMore.setVisibility(visible);
    }
    public void setItemTextColor(int color){mItemValue.setTextColor(color);}
}

/*
 * A compound item view holding one image and one text view from the report_form_center_item
 * layout. Once built, the two setters take resource ids and forward them to those bound views.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratavik.android.truck.manager.R;

/**
 * <p/>
 * displays for report_form_center_item
 * 
 */
public class ReportFormCenterItemView extends LinearLayout {
    @InjectView(R.id.report_form_item_image)
    ImageView mImageView;

    @InjectView(R.id.report_form_item_text)
    TextView mTextView;

    /**
     * Every constructor inflates the layout and injects both fields.
     */
    public ReportFormCenterItemView(Context context) {
        super(context);
        injectViews(context);
    }

    public ReportFormCenterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews(context);
    }

    public ReportFormCenterItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        injectViews(context);
    }

    private void injectViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children to this LinearLayout and returns
        // this, so the injection that follows searches the whole item.
        View view = inflater.inflate(R.layout.report_form_center_item, this);
        ButterKnife.inject(this, view);
    }

    public void setReportFormItemImage(int res) {
        mImageView.setImageResource(res);
    }

    /**
     * res is a string resource id, so the TextView overload that loads the text from resources is
     * used.
     */
    public void setReportFormItemText(int res) {
        mTextView.setText(res);
    }
}

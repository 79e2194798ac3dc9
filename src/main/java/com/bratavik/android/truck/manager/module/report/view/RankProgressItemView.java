/*
 * A compound row view that inflates a layout with a title label, a right-hand value label and a
 * progress bar into itself, then exposes setters that write straight through to those three
 * children. It keeps no state of its own beyond the child references, so the order of setter calls
 * only matters for the bar's max and value.
 */
package com.bratavik.android.truck.manager.module.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.bratavik.android.truck.manager.module.report.R;

public class RankProgressItemView extends RelativeLayout {

    private TextView titleLabel;

    private TextView rightValue;

    private ProgressBar progressBar;

    public RankProgressItemView(Context context) {
        this(context, null);
    }

    public RankProgressItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankProgressItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this as the root attaches the layout's children directly under this
     * RelativeLayout, and the returned view is this view, so the lookups search its new children.
     */
    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.rank_progress_item_view, this);
        titleLabel = rootView.findViewById(R.id.label_title);
        rightValue = rootView.findViewById(R.id.right_value);
        progressBar = rootView.findViewById(R.id.progressbar);
    }

    public void setLabelTitle(String title) {
        titleLabel.setText(title);
    }

    public void setProgressbarMax(int max) {
        progressBar.setMax(max);
    }

    /**
     * ProgressBar clamps progress to its current max, so with the default max of 100 a value of
     * 150 shows as 100 and stays 100 even if the max is raised to 200 later; call
     * setProgressbarMax first.
     */
    public void setProgressbarValue(int value) {
        progressBar.setProgress(value);
    }

    public void setRightVale(String value) {
        rightValue.setText(value);
    }

    public void setRightVale(CharSequence value) {
        rightValue.setText(value);
    }

    /**
     * An int argument is taken as a string resource id and resolved by TextView, while the String
     * and CharSequence overloads show their text as given.
     */
    public void setRightVale(@StringRes int value) {
        rightValue.setText(value);
    }
}

package com.bratavik.android.truck.manager.module.report.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * Header of the report pages: the back button and the day / week / month tabs of ReportsTopBar
 * above the date row of ReportsDateBar. Picking a tab shows that channel's current period before
 * the channel listener is told.
 */
public class ReportsHeaderBar extends ReportsDateBar implements ReportsTopBar.TabChangeListener {

    private ReportsTopBar topBar;
    private ReportsTopBar.TabChangeListener channelChangeListener;

    public ReportsHeaderBar(Context context) {
        this(context, null);
    }

    public ReportsHeaderBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportsHeaderBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        topBar = new ReportsTopBar(context);
        topBar.setOnChannelChangeListener(this);
        topBar.setCurrentIndex(getCurrentChannelIndex());
        addView(topBar, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onChannelChanged(int index) {
        super.setCurrentChannelIndex(index);
        if (channelChangeListener != null) {
            channelChangeListener.onChannelChanged(index);
        }
    }

    @Override
    public void setCurrentChannelIndex(int index) {
        super.setCurrentChannelIndex(index);
        topBar.setCurrentIndex(getCurrentChannelIndex());
    }

    @Override
    public void configure(int index, long startTime, int leftIndex, int limit) {
        super.configure(index, startTime, leftIndex, limit);
        topBar.setCurrentIndex(getCurrentChannelIndex());
    }

    public void setOnChannelChangeListener(ReportsTopBar.TabChangeListener listener) {
        channelChangeListener = listener;
    }

    public void setBackBtnVisibility(int visibility) {
        topBar.setBackBtnVisibility(visibility);
    }

    public void setBackBtnOnClickListener(OnClickListener listener) {
        topBar.setBackBtnClickListener(listener);
    }
}

/*
 * A report header with a back button and three period tabs: daily, weekend and month. currentIndex
 * holds the chosen tab. setCurrentIndex updates it and the selected states silently, while a tap
 * on a different tab does the same and then notifies the TabChangeListener and logs an analytics
 * click. A back tap goes to its own listener. Tab indexes are the TAB_ constants declared at the
 * end of the class.
 */
package com.bratavik.android.truck.manager.module.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.monitor.Analytics;
import com.bratavik.android.truck.manager.module.report.ReportResources;

public class ReportsTopBar extends RelativeLayout implements View.OnClickListener {
    private ImageView backButton;
    private TextView dailyButton;
    private TextView weekendButton;
    private TextView monthButton;
    /**
     * Starts at TAB_DAILY with no tab shown as selected. A first tap on daily therefore does
     * nothing until another tab has been chosen.
     */
    private int currentIndex = TAB_DAILY;
    private TabChangeListener channelChangeListener;
    private OnClickListener backBtnClickListener;

    public ReportsTopBar(Context context) {
        this(context, null);
    }

    public ReportsTopBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportsTopBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        View view = inflater.inflate(ReportResources.LayoutRes.reports_topbar_layout, this);
        backButton = view.findViewById(ReportResources.IdRes.back_btn);
        dailyButton = view.findViewById(ReportResources.IdRes.daily_btn);
        weekendButton = view.findViewById(ReportResources.IdRes.weekend_btn);
        monthButton = view.findViewById(ReportResources.IdRes.month_btn);
        backButton.setOnClickListener(this);
        dailyButton.setOnClickListener(this);
        weekendButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);

    }

    /**
     * Reports visibility, not selection; an unknown position returns false.
     */
    public boolean isTabVisible(int position) {
        boolean visible = false;
        switch (position) {
            case TAB_DAILY:
                visible = dailyButton.getVisibility() == VISIBLE;
                break;
            case TAB_WEEKEND:
                visible = weekendButton.getVisibility() == VISIBLE;
                break;
            case TAB_MONTH:
                visible = monthButton.getVisibility() == VISIBLE;
                break;
        }
        return visible;
    }

    /**
     * Leaves only the weekend tab visible and makes it current, but clears the selected state of
     * all three tabs. A weekend tap is then ignored because weekend is already current, so only
     * setCurrentIndex(TAB_WEEKEND) brings the highlight back.
     */
    public void hideDailyAndMonthTabs() {
        this.currentIndex = TAB_WEEKEND;
        dailyButton.setVisibility(GONE);
        monthButton.setVisibility(GONE);
        dailyButton.setSelected(false);
        weekendButton.setSelected(false);
        monthButton.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        int id = v.getId();
        if (id == ReportResources.IdRes.back_btn) {
            if (backBtnClickListener != null) {
                backBtnClickListener.onClick(v);
            }
        } else if (id == ReportResources.IdRes.daily_btn) {
            // A tap on the tab that is already current is ignored, with no listener call and no
            // analytics. Otherwise the selection is updated before the listener runs, so the
            // listener already sees the new tab as current.
            if (currentIndex != TAB_DAILY) {
                currentIndex = TAB_DAILY;
                setCurrentIndex(currentIndex);
                if (channelChangeListener != null) {
                    channelChangeListener.onChannelChanged(currentIndex);
                }
                // The analytics label is the localized tab name read from resources.
                Analytics.reportClick(v, getResources().getString(ReportResources.StringRes.label_daily_report), null, "button");
            }
        } else if (id == ReportResources.IdRes.weekend_btn) {
            if (currentIndex != TAB_WEEKEND) {
                currentIndex = TAB_WEEKEND;
                setCurrentIndex(currentIndex);
                if (channelChangeListener != null) {
                    channelChangeListener.onChannelChanged(currentIndex);
                }
                Analytics.reportClick(v, getResources().getString(ReportResources.StringRes.label_weekend_report), null, "button");
            }
        } else if (id == ReportResources.IdRes.month_btn) {
            if (currentIndex != TAB_MONTH) {
                currentIndex = TAB_MONTH;
                setCurrentIndex(currentIndex);
                if (channelChangeListener != null) {
                    channelChangeListener.onChannelChanged(currentIndex);
                }
                Analytics.reportClick(v, getResources().getString(ReportResources.StringRes.label_month_report), null, "button");
            }
        }
    }

    public void setBackBtnClickListener(OnClickListener backBtnClickListener) {
        this.backBtnClickListener = backBtnClickListener;
    }

    /**
     * Takes a View visibility constant.
     */
    public void setBackBtnVisibility(int visibility) {
        this.backButton.setVisibility(visibility);
    }

    /**
     * Sets the index and the selection highlight without notifying the listener or logging. An
     * index other than the three constants is still stored, but every tab's selected state stays
     * as it was.
     */
    public void setCurrentIndex(int index) {
        currentIndex = index;
        if (index == TAB_DAILY) {
            dailyButton.setSelected(true);
            weekendButton.setSelected(false);
            monthButton.setSelected(false);
        } else if (index == TAB_WEEKEND) {
            dailyButton.setSelected(false);
            weekendButton.setSelected(true);
            monthButton.setSelected(false);
        } else if (index == TAB_MONTH) {
            dailyButton.setSelected(false);
            weekendButton.setSelected(false);
            monthButton.setSelected(true);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnChannelChangeListener(TabChangeListener listener) {
        channelChangeListener = listener;
    }

    /**
     * These values are shared by currentIndex, setCurrentIndex, isTabVisible and onChannelChanged.
     */
    public final static int TAB_DAILY = 0;
    public final static int TAB_WEEKEND = 1;
    public final static int TAB_MONTH = 2;

    public static interface TabChangeListener {
        public void onChannelChanged(int index);
    }

}

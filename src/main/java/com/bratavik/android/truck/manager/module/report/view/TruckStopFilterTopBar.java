/*
 * A three-tab bar for truck number, date and a filter entry, built by inflating its layout into
 * itself and routing taps on the three labels to one click handler. The handler stores the tapped
 * tab in currentTab and passes it to one registered listener. Setters for text, colors, the date
 * arrow and the filter icon only restyle children and never change currentTab. Every click is also
 * handed to two analytics trackers.
 */
package com.bratavik.android.truck.manager.module.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bratavik.android.truck.manager.module.report.R;
import com.chinawayltd.android.ClickTrackAspect;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TruckStopFilterTopBar extends LinearLayout implements View.OnClickListener {

    /**
     * Values delivered to onChannelChanged; here date is 1 and filter is 2, unlike
     * TruckEventFilterTopBar.
     */
    public static final int TAB_TRUCK_NUM = 0;
    public static final int TAB_DATE = 1;
    public static final int TAB_FILTER = 2;

    private TextView truckNumView;
    private TextView dateView;
    private TextView filterView;
    private ImageView dateIcon;
    private ImageView dateArrow;
    /**
     * The filter tab shows an icon rather than an arrow; it is changed through setFilterIcon.
     */
    private ImageView filterIcon;
    private OnChannelChangeListener channelListener;
    /**
     * Starts on the truck-number tab and is written only by onClick.
     */
    private int currentTab = TAB_TRUCK_NUM;

    public TruckStopFilterTopBar(Context context) {
        this(context, null);
    }

    public TruckStopFilterTopBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TruckStopFilterTopBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.truck_stop_filter_top_bar_layout, this);
        truckNumView = rootView.findViewById(R.id.truck_num_tv);
        dateView = rootView.findViewById(R.id.date_tv);
        dateArrow = rootView.findViewById(R.id.date_arrow);
        filterView = rootView.findViewById(R.id.filter_tv);
        filterIcon = rootView.findViewById(R.id.filter_icon);
        truckNumView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        filterView.setOnClickListener(this);
    }

    public void setDateView(String text) {
        this.dateView.setText(text);
    }

    /**
     * Expects a color resource id, resolved through Resources; passing an ARGB int instead would
     * be treated as an id.
     */
    public void setDateColor(int color) {
        this.dateView.setTextColor(getResources().getColor(color));
    }

    public void setDateArrow(@DrawableRes int resId) {
        this.dateArrow.setImageResource(resId);
    }

    public void setTruckNumView(String text) {
        this.truckNumView.setText(text);
    }

    public void setTruckNumColor(int color) {
        this.truckNumView.setTextColor(getResources().getColor(color));
    }

    public void setFilterIcon(@DrawableRes int resId) {
        this.filterIcon.setImageResource(resId);
    }

    public void setFilterColor(int color) {
        this.filterView.setTextColor(getResources().getColor(color));
    }

    /**
     * Notification happens after the branches whether or not the tab changed, so re-tapping the
     * filter label reports 2 again. An unmatched view id keeps the previous tab and still
     * notifies.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        ClickTrackAspect.trackClick(v);
        int id = v.getId();
        if (id == R.id.truck_num_tv) {
            if (currentTab != TAB_TRUCK_NUM) {
                currentTab = TAB_TRUCK_NUM;
            }
        } else if (id == R.id.date_tv) {
            if (currentTab != TAB_DATE) {
                currentTab = TAB_DATE;
            }
        } else if (id == R.id.filter_tv) {
            if (currentTab != TAB_FILTER) {
                currentTab = TAB_FILTER;
            }
        }
        if (channelListener != null) {
            channelListener.onChannelChanged(currentTab);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Receives one of TAB_TRUCK_NUM, TAB_DATE or TAB_FILTER.
     */
    public interface OnChannelChangeListener {
        void onChannelChanged(int currentTab);
    }

    /**
     * Holds a single listener; each call overwrites the previous one and null disables
     * notifications.
     */
    public void setOnChannelChangeListener(OnChannelChangeListener changeListener) {
        this.channelListener = changeListener;
    }
}

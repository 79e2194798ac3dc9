/*
 * Shows one vehicle's location card. setData takes a LocationTypeCardEntity and either hands its
 * expired info to the base card, or fills in the plate, driver, address and status label. In that
 * second case it also uses the numeric car status to pick which of the time, speed or
 * last-location rows to show. A map page is loaded into an untouchable web view when a URL is
 * given, and getWebView gives callers the inner BaseWebView. The layout must be inflated and bound
 * before any field is touched, and the public setters let callers overwrite what setData wrote.
 */
package com.bratavik.android.truck.manager.smart.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.monitor.Analytics;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.smart.status.SmartRouter;
import com.bratavik.android.truck.manager.smart.entity.LocationTypeCardEntity;
import com.bratavik.android.truck.manager.smart.entity.LocationTypeContentEntity;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.view.BaseWebView;

/**
 * 车辆位置信息卡片
 */
public class LocationCardView extends BaseCardView {

    /**
     * Assigned by ButterKnife.bind in initView and null until then, so setData and the setters
     * must only run after construction has finished.
     */
    @BindView(R.id.car_num)
    TextView mCarNum;

    @BindView(R.id.status_info)
    TextView mStatusInfo;

    @BindView(R.id.driver_info)
    TextView mDriverInfo;

    @BindView(R.id.location_info)
    TextView mLocationInfo;

    /**
     * Row views are shown or hidden as wholes while the TextViews inside them hold the text; for
     * each status setData handles, exactly one of the time, speed and last-location rows ends up
     * visible.
     */
    @BindView(R.id.time_row)
    View mTimeRow;

    @BindView(R.id.time_info)
    TextView mTimeInfo;

    @BindView(R.id.speed_info_row)
    View mSpeedInfoRow;

    @BindView(R.id.speed_info)
    TextView mSpeedInfo;

    @BindView(R.id.last_location_row)
    View mLastLocationRow;

    @BindView(R.id.last_location_info)
    TextView mLastLocationInfo;

    @BindView(R.id.location_web_view)
    UntouchableWebView mWebView;

    @BindView(R.id.check_more)
    View mCheckMore;

    /**
     * Context passed to the public constructor; used for formatted strings and cast to Activity
     * when check-more is clicked, so the card must be built with an Activity.
     */
    private Context mContext;

    /**
     * The only public constructor: it runs the base constructor through the private one with no
     * attributes, then stores the context and builds the content.
     */
    public LocationCardView(Context context) {
        this(context, null);
        mContext = context;
        initView();
    }

    private LocationCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * getContainer() supplies layout parameters only (attachToRoot false); the fields are bound
     * against the inflated tree before appendContent adds it to the card, and binding must precede
     * any field access.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.car_location_card_view, getContainer(), false);
        ButterKnife.bind(this, view);
        appendContent(view);

        mWebView.onPause();
        mWebView.onResume();
    }

    /**
     * Returns the wrapper's content only when it is a BaseWebView and null otherwise, so callers
     * must check the result.
     */
    public BaseWebView getWebView() {
        ViewGroup viewGroup = mWebView.getWebContent();
        if (viewGroup instanceof BaseWebView) {
            return (BaseWebView) viewGroup;
        }
        return null;
    }

    /**
     * A null entity leaves the card unchanged, and entity.getContent() must be non-null. When
     * expired info is present, only the base card's expired item is bound, and no click handler is
     * installed.
     */
    public void setData(LocationTypeCardEntity entity) {
        if (entity == null) {
            return;
        }
        final LocationTypeContentEntity content = entity.getContent();
        if (content.getExpiredInfo() != null) {
            bindExpiredItem(content.getExpiredInfo(), true, false);
            return;
        }
        // An empty page URL hides the map instead of loading it; nothing in setData sets the web
        // view back to VISIBLE once it has been hidden here or in a status branch.
        if (!TextUtils.isEmpty(content.getWebPageUrl())) {
            mWebView.loadUrl(content.getWebPageUrl());
        } else {
            mWebView.setVisibility(View.GONE);
        }
        mCarNum.setText(content.getCarNumber());
        if (!TextUtils.isEmpty(content.getClockInDriver())) {
            mDriverInfo.setText(content.getClockInDriver());
        } else {
            mDriverInfo.setText(R.string.label_gps_map_no_daka_driver);
        }
        // Address fallback order is current address, then last address, then the no-GPS label.
        // Example: with an empty current address and a last address of "Depot", the line shows
        // "Depot".
        String address = getResources().getString(R.string.label_gps_map_no_gps_address);
        if (!TextUtils.isEmpty(content.getCurrentAddress())) {
            address = content.getCurrentAddress();
        } else if (!TextUtils.isEmpty(content.getLastAddress())) {
            address = content.getLastAddress();
        }
        mLocationInfo.setText(address);
        // True only when both addresses are empty, the same case in which the label above fell
        // back to the no-GPS string; most branches then hide the map and show only the time row
        // with "--".
        boolean isNoLocation = TextUtils.isEmpty(content.getCurrentAddress()) && TextUtils.isEmpty(content.getLastAddress());
        // A status code not listed here falls to default and leaves the label and rows as an
        // earlier call left them.
        switch (content.getCarStatus()){
            case 4: // moving
                mStatusInfo.setText(R.string.label_gps_map_truck_status_moving);
                mStatusInfo.setTextColor(getResources().getColor(R.color.color_green));
                mStatusInfo.setBackgroundResource(R.drawable.card_label_green_bg);
                if(isNoLocation){
                    mWebView.setVisibility(View.GONE);
                    mTimeInfo.setText("--");
                    mTimeRow.setVisibility(View.VISIBLE);
                    mSpeedInfoRow.setVisibility(View.GONE);
                    mLastLocationRow.setVisibility(View.GONE);
                }else {
                    // The speed is turned into text with String.valueOf and put into the formatted
                    // current-speed string.
                    mSpeedInfo.setText(mContext.getString(R.string.label_smart_location_current_speed, String.valueOf(content.getSpeed())));
                    mTimeRow.setVisibility(View.GONE);
                    mSpeedInfoRow.setVisibility(View.VISIBLE);
                    mLastLocationRow.setVisibility(View.GONE);
                }
                break;
            case 3: // stopped
                mStatusInfo.setText(R.string.label_gps_map_truck_status_stop);
                if(isNoLocation){
                    mWebView.setVisibility(View.GONE);
                    mTimeInfo.setText("--");
                    mTimeRow.setVisibility(View.VISIBLE);
                    mSpeedInfoRow.setVisibility(View.GONE);
                    mLastLocationRow.setVisibility(View.GONE);
                }else {
                    // The stay duration is formatted by DateTimeUtils.formatDurationSeconds and
                    // then inserted into the last-stop-time string.
                    mTimeInfo.setText(getResources().getString(R.string.label_gps_map_last_stop_time, DateTimeUtils.formatDurationSeconds(mContext, content.getStayDuration())));
                    mTimeRow.setVisibility(View.VISIBLE);
                    mSpeedInfoRow.setVisibility(View.GONE);
                    mLastLocationRow.setVisibility(View.GONE);
                }
                break;
            case 1: // signal interrupted
                mStatusInfo.setText(R.string.label_gps_map_truck_status_interrupt);
                mStatusInfo.setTextColor(getResources().getColor(R.color.NC4));
                mStatusInfo.setBackgroundResource(R.drawable.bg_gps_truck_status);
                if(isNoLocation){
                    mWebView.setVisibility(View.GONE);
                    mTimeInfo.setText("--");
                    mTimeRow.setVisibility(View.VISIBLE);
                    mSpeedInfoRow.setVisibility(View.GONE);
                    mLastLocationRow.setVisibility(View.GONE);
                }else {
                    // Multiplying by the long literal 1000L converts the seconds value to
                    // milliseconds in long arithmetic; for example, 1700 becomes 1700000 before
                    // the US-locale pattern is applied.
                    mTimeInfo.setText(DateTimeUtils.formatUsLocale(content.getLastGPSTime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
                    mTimeRow.setVisibility(View.VISIBLE);
                    mSpeedInfoRow.setVisibility(View.GONE);
                    mLastLocationRow.setVisibility(View.GONE);
                }
                break;
            case 2: // not located
                mStatusInfo.setText(R.string.label_gps_map_truck_status_not_location);
                mStatusInfo.setTextColor(getResources().getColor(R.color.NC4));
                mStatusInfo.setBackgroundResource(R.drawable.bg_gps_truck_status);
                if(isNoLocation){
                    mWebView.setVisibility(View.GONE);
                    mTimeInfo.setText("--");
                    mTimeRow.setVisibility(View.VISIBLE);
                    mSpeedInfoRow.setVisibility(View.GONE);
                    mLastLocationRow.setVisibility(View.GONE);
                }else {
                    mTimeInfo.setText(DateTimeUtils.formatUsLocale(content.getLastGPSTime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
                    mTimeRow.setVisibility(View.VISIBLE);
                    mSpeedInfoRow.setVisibility(View.GONE);
                    mLastLocationRow.setVisibility(View.GONE);
                }
                break;
            case 0: // unable to locate
                mStatusInfo.setText(R.string.label_gps_map_truck_status_unable_location);
                mStatusInfo.setTextColor(getResources().getColor(R.color.NC4));
                mStatusInfo.setBackgroundResource(R.drawable.bg_gps_truck_status);
                if(isNoLocation){
                    mWebView.setVisibility(View.GONE);
                    mTimeInfo.setText("--");
                    mTimeRow.setVisibility(View.VISIBLE);
                    mSpeedInfoRow.setVisibility(View.GONE);
                    mLastLocationRow.setVisibility(View.GONE);
                }else {
                    // The tip always uses the last address, even when the location line above
                    // shows the current one.
                    mLastLocationInfo.setText(mContext.getString(R.string.label_gps_map_last_location_tip, content.getLastAddress()));
                    mTimeRow.setVisibility(View.GONE);
                    mSpeedInfoRow.setVisibility(View.GONE);
                    mLastLocationRow.setVisibility(View.VISIBLE);
                }
                break;
            // The disabled status does not check isNoLocation: the map is always hidden and the
            // time row shows "--".
            case 6: // disabled
                mStatusInfo.setText(R.string.label_gps_map_truck_status_disable);
                mStatusInfo.setTextColor(getResources().getColor(R.color.NC4));
                mStatusInfo.setBackgroundResource(R.drawable.bg_gps_truck_status);
                mWebView.setVisibility(View.GONE);
                mTimeInfo.setText("--");
                mTimeRow.setVisibility(View.VISIBLE);
                mSpeedInfoRow.setVisibility(View.GONE);
                mLastLocationRow.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Each call replaces the listener. On click it reads entity, decodes its percent-escaped
        // URL with Uri.decode, and routes from mContext cast to Activity.
        mCheckMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                SmartRouter.route((Activity) mContext, Uri.decode(entity.getUrl()));
            }
        });
    }

    /**
     * These setters write straight to the bound views, overriding whatever setData chose; the
     * visibility arguments are View constants such as VISIBLE or GONE.
     */
    public void setStatusInfo(String info) {
        mStatusInfo.setText(info);
    }

    public void setStatusBg(int resId) {
        // Looks up the drawable by resource id in this view's resources and replaces the whole
        // label background.
        mStatusInfo.setBackground(getContext().getResources().getDrawable(resId));
    }

    public void setLocationInfo(String info) {
        mLocationInfo.setText(info);
    }

    public void setTimeInfo(String info) {
        mTimeInfo.setText(info);
    }

    public void setSpeedInfo(String info) {
        mSpeedInfo.setText(info);
    }

    public void setLastLocationInfo(String info) {
        mLastLocationInfo.setText(info);
    }

    public void setTimeInfoVisibility(int visibility) {
        mTimeRow.setVisibility(visibility);
    }

    public void setSpeedInfoVisibility(int visibility) {
        mSpeedInfoRow.setVisibility(visibility);
    }

    public void setLastLocationInfoVisibility(int visibility) {
        mLastLocationRow.setVisibility(visibility);
    }

}

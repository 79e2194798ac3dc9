/*
 * Abstract base for a map overlay that fills two shared panels of a truck's detail view: a
 * stay-statistics row and an account-book entry. Each panel, when tapped, opens an in-app web page
 * whose URL is built from the truck id and plate number. The view fields are injected by
 * TruckGeneralDecor_ViewBinding, so a subclass must bind them before resetView or the bind methods
 * run. resetView hides both panels and removes the guide overlay, and bindAccountBook and
 * bindStayStatics then show each panel again depending on its data. The guideView field is shared
 * between showGuide, which adds the guide to the window, and dismissGuide, which removes it.
 */
package com.bratavik.android.truck.manager.gps.ui.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import butterknife.BindView;

import app.monitor.Analytics;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.gps.entity.StopSummaryEntity;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.UrlUtils;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;

/**
 * 车辆交互装饰View，通用部分
 */
abstract class TruckGeneralDecor extends MapOverlayView {
    private static final String TAG = "TruckGeneralDecor";
    private static final boolean DEBUG = false;

    /**
     * Uri.parse treats everything after '#' as the fragment, so query parameters appended later
     * are written before the '#', as in
     * host/mobile/index.html?truckid=..&carnum=..#modules/truck/review-map.html.
     */
    private static final String REVIEW_MAP_PATH = "/mobile/index.html#modules/truck/review-map.html";
    private static final String BILL_SEARCH_PATH = "/app/bill/index.html#/search/";

    static final int MODE_SINGLE = 1;
    static final int MODE_DOUBLE = 2;

    /**
     * These bound views are set by the ViewBinding constructor and become null after unbind.
     */
    @BindView(R.id.truck_stay_statics)
    LinearLayout mLayoutStayStatics;
    @BindView(R.id.truck_stay_statics_info)
    TextView mStayStatics;
    @BindView(R.id.truck_stay_statics_detail)
    LinearLayout mDetail;

    @BindView(R.id.account_book)
    TextView mAccountBook;
    @BindView(R.id.account_book_layout)
    RelativeLayout mAccountBookLayout;
    @BindView(R.id.bill_num)
    TextView mBillNum;

    /**
     * Holds the guide overlay currently attached to the decor view, or null when none is shown;
     * dismissGuide decides what to do from this null check.
     */
    private View guideView;

    TruckGeneralDecor(Context context) {
        super(context);
    }

    private String buildBillUrl(String truckId, String carNum) {
        String host = TruckApplication.getInstance().html5Host;
        Uri.Builder builder = Uri.parse(host + BILL_SEARCH_PATH + truckId).buildUpon();
        // appendQueryParameter encodes the plate, so characters such as spaces or non-ASCII plate
        // letters are escaped.
        builder.appendQueryParameter("carnum", carNum);
        return builder.build().toString();
    }

    private String buildReviewMapUrl(@NonNull String truckId, @NonNull String carNum, @Nullable String longitude, @Nullable String latitude) {
        String host = UrlUtils.getHttpHostUrl(activity, false);
        Uri.Builder builder = Uri.parse(host + REVIEW_MAP_PATH).buildUpon();
        builder.appendQueryParameter("truckid", truckId).appendQueryParameter("carnum", carNum);
        // Each coordinate parameter is added only when non-empty, so a null or "" value leaves it
        // out of the URL.
        if (!TextUtils.isEmpty(longitude)) {
            builder.appendQueryParameter("lat", longitude);
        }

        if (!TextUtils.isEmpty(latitude)) {
            builder.appendQueryParameter("lng", latitude);
        }
        return builder.build().toString();
    }

    String getReviewMapUrl(@NonNull String truckId, @NonNull String carNum) {
        // Passing null for both coordinates builds the URL with only truckid and carnum.
        return buildReviewMapUrl(truckId, carNum, null, null);
    }

    /**
     * 显示引导图
     *
     * @param iconRes 图片
     */
    @UiThread
    private void showGuide(@DrawableRes int iconRes) {
        // The guide is added to the window's decor view, so it covers the whole window rather than
        // only this overlay's content.
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflating with attachToRoot false takes the layout params from rootView, and addView on
        // the next line does the actual attach.
        View guideView = inflater.inflate(R.layout.gps_stop_summary_guide, rootView, false);
        rootView.addView(guideView);
        ImageView ivGuide = guideView.findViewById(R.id.stop_summary_guide);
        ivGuide.setImageResource(iconRes);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                dismissGuide();
            }
        });
        // The local variable shadows the field, so the field is set explicitly here for
        // dismissGuide to find later.
        TruckGeneralDecor.this.guideView = guideView;
        RomCacheUtils.setSwitch1Store1(true);
    }

    /**
     * 隐藏引导图
     */
    @UiThread
    public boolean dismissGuide() {
        // The return value reports whether a guide was actually removed; false means none was
        // showing.
        if (guideView == null) {
            return false;
        }

        try {
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            rootView.removeView(guideView);
            guideView = null;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Clears what the previous truck left: hides the stay statistics and the account book until the
     * new truck's data is bound.
     */
    void resetView() {
        mLayoutStayStatics.setVisibility(View.GONE);
        mAccountBookLayout.setVisibility(View.GONE);
        // Any guide left over from the previous truck is removed along with the panels.
        dismissGuide();
    }

    /**
     * 绑定账本信息
     */
    void bindAccountBook(String truckId, String carNum, int billNum) {
        // A negative count hides the whole entry. Zero shows it disabled, with the count INVISIBLE
        // so its space is kept. A positive count enables it and shows the number; for example, 3
        // shows "3".
        if (billNum < 0) {
            mAccountBookLayout.setVisibility(View.GONE);
        } else {
            mAccountBookLayout.setVisibility(View.VISIBLE);
            if (billNum == 0) {
                mAccountBook.setEnabled(false);
                mBillNum.setVisibility(View.INVISIBLE);
            } else {
                mAccountBook.setEnabled(true);
                mBillNum.setVisibility(View.VISIBLE);
                mBillNum.setText(String.valueOf(billNum));
                // The click listener is set only for a positive count, and it captures this call's
                // truckId and carNum.
                mAccountBook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        InnerWebViewActivity.startWithTitle(activity, buildBillUrl(truckId, carNum), activity.getString(R
                                .string.title_journey_search), false);
                    }
                });
            }
        }
    }

    /**
     * 绑定车辆静止统计
     *
     * @param entity 数据；可为空
     */
    void bindStayStatics(StopSummaryEntity entity, String lng, String lat, String truckId, String carNum, int mode) {
        // A null entity or a count below 1 hides the row. Otherwise the count and totalTime fill
        // the two arguments of the string resource; for example, count 2 shows both values in that
        // text.
        if (entity == null || entity.count < 1) {
            mLayoutStayStatics.setVisibility(View.GONE);
        } else {
            mLayoutStayStatics.setVisibility(View.VISIBLE);
            mStayStatics.setText(activity.getString(R.string.label_gps_map_stay_statics_info, entity.count, entity
                    .totalTime));
            // The listener captures this call's lng and lat, so the review map opens with the
            // coordinates from the latest bind.
            mDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    InnerWebViewActivity.startWithTitle(activity, buildReviewMapUrl(truckId, carNum, lng, lat), activity
                            .getString(R.string.title_event_replay_trail), false);
                }
            });
        }
    }
}

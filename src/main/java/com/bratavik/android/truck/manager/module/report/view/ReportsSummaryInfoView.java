/*
 * A card view that shows one report summary in one of three modes: mileage, oil or security risk.
 * Each mode's binder rewrites the shared title, tip and unit texts and shows or hides the third
 * row and the buy-device row. It then fills the level badge, the truck count and up to three
 * figures from a SummaryData. All modes share the same child views, so anything a binder leaves
 * untouched keeps the previous mode's state. Taps on the whole card and on the buy-device row are
 * logged and forwarded to listeners set by the host.
 */
package com.bratavik.android.truck.manager.module.report.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.monitor.Analytics;
import com.bratavik.android.truck.manager.module.report.ReportResources;
import com.bratavik.android.view.NumRunningTextView;

public class ReportsSummaryInfoView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout mainLayout;
    private TextView channelTextView;
    private TextView levelView;
    private TextView originDataView;
    private NumRunningTextView firstValue;
    private TextView firstTip;
    private TextView firstUnit;
    private NumRunningTextView secondValue;
    private TextView secondTip;
    private TextView secondUnit;
    private LinearLayout thirdInfoLayout;
    private NumRunningTextView thirdValue;
    private TextView thirdTip;
    private TextView thirdUnit;
    private LinearLayout buyDeviceLayout;
    private ImageView newLabelView;
    /**
     * Both listeners are optional; while one is null, taps on its area are only logged.
     */
    private OnClickListener wholeViewClickListener;
    private OnClickListener buyDeviceClickListener;

    public ReportsSummaryInfoView(Context context) {
        this(context, null);
    }

    public ReportsSummaryInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportsSummaryInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    /**
     * Maps a level colour code to a badge drawable: 0 is green, 1 orange, 2 purple, and anything
     * else the default oval. SummaryData starts levelColor at -1, so data that never sets it shows
     * the default badge.
     */
    private int getLevelBackground(int val) {
        if (val == 0) {
            return ReportResources.ReportDrawables.bg_green_oval;
        } else if (val == 1) {
            return ReportResources.ReportDrawables.bg_orange_oval;
        } else if (val == 2) {
            return ReportResources.ReportDrawables.bg_purple_oval;
        }
        return ReportResources.ReportDrawables.bg_default_oval;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // Passing this view as parent attaches the inflated children to it, so they can be found
        // by id right away.
        View view = inflater.inflate(ReportResources.LayoutRes.reports_summary_info_view_layout, this);
        mainLayout = view.findViewById(ReportResources.IdRes.main_layout);
        channelTextView = view.findViewById(ReportResources.IdRes.channel_text_view);
        levelView = view.findViewById(ReportResources.IdRes.level_view);
        originDataView = view.findViewById(ReportResources.IdRes.origin_data_view);
        firstValue = view.findViewById(ReportResources.IdRes.first_value);
        firstTip = view.findViewById(ReportResources.IdRes.first_tip);
        firstUnit = view.findViewById(ReportResources.IdRes.first_unit);
        secondValue = view.findViewById(ReportResources.IdRes.second_value);
        secondTip = view.findViewById(ReportResources.IdRes.second_tip);
        secondUnit = view.findViewById(ReportResources.IdRes.second_unit);
        thirdInfoLayout = view.findViewById(ReportResources.IdRes.third_info_layout);
        thirdValue = view.findViewById(ReportResources.IdRes.third_value);
        thirdTip = view.findViewById(ReportResources.IdRes.third_tip);
        thirdUnit = view.findViewById(ReportResources.IdRes.third_unit);
        buyDeviceLayout = view.findViewById(ReportResources.IdRes.buy_device_layout);
        newLabelView = view.findViewById(ReportResources.IdRes.new_label_view);
        // Both click targets share onClick, which tells them apart by view id.
        mainLayout.setOnClickListener(this);
        buyDeviceLayout.setOnClickListener(this);
    }

    /**
     * A dimension of 0, 1 or 2 picks one of three average-mileage units; any other value keeps the
     * second unit text from the previous bind. When data is given, each of the three figures must
     * be non-null, since equals is called on it.
     */
    public void bindMileageInfo(SummaryData data, int dimension) {
        channelTextView.setText(ReportResources.StringRes.label_my_mileage);
        firstTip.setText(ReportResources.StringRes.label_total_mileage);
        firstUnit.setText(ReportResources.StringRes.mileage_unit);
        secondTip.setText(ReportResources.StringRes.label_average_mileage);
        if (dimension == 0) {
            secondUnit.setText(ReportResources.StringRes.label_average_mileage_unit);
        } else if (dimension == 1) {
            secondUnit.setText(ReportResources.StringRes.label_average_mileage_week_unit);
        } else if (dimension == 2) {
            secondUnit.setText(ReportResources.StringRes.label_average_mileage_month_unit);
        }
        thirdTip.setText(ReportResources.StringRes.label_on_duty_total_time);
        thirdUnit.setText(ReportResources.StringRes.unit_hour);
        thirdInfoLayout.setVisibility(View.VISIBLE);
        buyDeviceLayout.setVisibility(View.GONE);
        // The badge is reset to the default oval first, so the null-data branch never keeps the
        // previous level colour.
        levelView.setBackgroundResource(ReportResources.ReportDrawables.bg_default_oval);
        if (data != null) {
            // A null or empty level text falls back to the short placeholder string.
            levelView.setText(TextUtils.isEmpty(data.getLevelText()) ? this.getContext().getString(ReportResources.StringRes.label_short_default_value) : data.getLevelText());
            levelView.setBackgroundResource(this.getLevelBackground(data.getLevelColor()));
            // Negative truck counts are shown as 0.
            setOriginTruckNum(data.getOriginTruckNum() > 0 ? data.getOriginTruckNum() : 0);
            // The string "-1" marks a missing figure and shows the placeholder. Any other string
            // is passed to animateTo without being parsed.
            if (data.getFirstValue().equals("-1")) {
                firstValue.setText(ReportResources.StringRes.label_default_value);
            } else {
                firstValue.animateTo(0.0f, data.getFirstValue(), 500L, 0, 0);
            }

            if (data.getSecondValue().equals("-1")) {
                secondValue.setText(ReportResources.StringRes.label_default_value);
            } else {
                secondValue.animateTo(0.0f, data.getSecondValue(), 500L, 0, 0);
            }

            if (data.getThirdValue().equals("-1")) {
                thirdValue.setText(ReportResources.StringRes.label_default_value);
            } else {
                // Only the third figure passes 3 and 3 where the others pass 0 and 0.
                thirdValue.animateTo(0.0f, data.getThirdValue(), 500L, 3, 3);
            }
            newLabelView.setVisibility(data.isNewLabelVisible() ? View.VISIBLE : View.GONE);
        } else {
            levelView.setText(ReportResources.StringRes.label_short_default_value);
            setOriginTruckNum(0);
            firstValue.setText(ReportResources.StringRes.label_default_value);
            secondValue.setText(ReportResources.StringRes.label_default_value);
            thirdValue.setText(ReportResources.StringRes.label_default_value);
            newLabelView.setVisibility(View.GONE);
        }
    }

    /**
     * Logs every tap. It forwards only the two ids registered in initViews, and only when a
     * listener is set for that id.
     */
    @Override
    public void onClick(View v) {
        Analytics.onViewClicked(v);
        int id = v.getId();
        if (id == ReportResources.IdRes.main_layout) {
            if (wholeViewClickListener != null) {
                wholeViewClickListener.onClick(v);
            }
        } else if (id == ReportResources.IdRes.buy_device_layout) {
            if (buyDeviceClickListener != null) {
                buyDeviceClickListener.onClick(v);
            }
        }
    }

    public void setBuyDeviceClickListener(OnClickListener buyDeviceClickListener) {
        this.buyDeviceClickListener = buyDeviceClickListener;
    }

    /**
     * Overrides the title set by a binder; the next bind call replaces it again.
     */
    public void setChannelContent(String content) {
        this.channelTextView.setText(content);
    }

    /**
     * Sets the badge text only; the background keeps whatever colour the last bind chose.
     */
    public void setLevelValue(String value) {
        this.levelView.setText(value);
    }

    /**
     * Oil card uses only two figures; the third row is hidden here, and binding mileage
     * afterwards shows that row again.
     */
    public void setOilInfo(SummaryData data) {
        // The buy-device row is not touched until after the figures; both branches below set it.
        channelTextView.setText(ReportResources.StringRes.label_my_oil);
        firstTip.setText(ReportResources.StringRes.label_total_oil);
        firstUnit.setText(ReportResources.StringRes.oil_unit);
        secondTip.setText(ReportResources.StringRes.label_average_oil);
        secondUnit.setText(ReportResources.StringRes.label_average_oil_unit);
        thirdInfoLayout.setVisibility(View.GONE);
        levelView.setBackgroundResource(ReportResources.ReportDrawables.bg_default_oval);
        if (data != null) {
            levelView.setText(TextUtils.isEmpty(data.getLevelText()) ? this.getContext().getString(ReportResources.StringRes.label_short_default_value) : data.getLevelText());
            levelView.setBackgroundResource(this.getLevelBackground(data.getLevelColor()));
            setOriginTruckNum(data.getOriginTruckNum() > 0 ? data.getOriginTruckNum() : 0);
            // When the buy-device row is shown, both figures show the placeholder even if values
            // are present. The short-circuit also skips equals, so the figures may be null in that
            // case.
            if (data.isBuyDeviceVisible() || data.getFirstValue().equals("-1")) {
                firstValue.setText(ReportResources.StringRes.label_default_value);
            } else {
                firstValue.animateTo(0.0f, data.getFirstValue(), 500L, 0, 0);
            }

            if (data.isBuyDeviceVisible() || data.getSecondValue().equals("-1")) {
                secondValue.setText(ReportResources.StringRes.label_default_value);
            } else {
                // The second oil figure passes 3 and 3, like the mileage third figure.
                secondValue.animateTo(0.0f, data.getSecondValue(), 500L, 3, 3);
            }
            newLabelView.setVisibility(data.isNewLabelVisible() ? View.VISIBLE : View.GONE);
            buyDeviceLayout.setVisibility(data.isBuyDeviceVisible() ? View.VISIBLE : View.GONE);
        } else {
            levelView.setText(ReportResources.StringRes.label_short_default_value);
            setOriginTruckNum(0);
            firstValue.setText(ReportResources.StringRes.label_default_value);
            secondValue.setText(ReportResources.StringRes.label_default_value);
            thirdValue.setText(ReportResources.StringRes.label_default_value);
            buyDeviceLayout.setVisibility(View.GONE);
            newLabelView.setVisibility(View.GONE);
        }
    }

    /**
     * Formats origin_truck_num_tip with the count as its argument; every binder passes a value of
     * 0 or more.
     */
    public void setOriginTruckNum(int originTruckNum) {
        originDataView.setText(this.getContext().getString(ReportResources.StringRes.origin_truck_num_tip, originTruckNum));
    }

    /**
     * Security mode hides both the third row and the buy-device row. With data given, the first
     * two figures must be non-null, since equals is called on them.
     */
    public void setSecurityInfo(SummaryData data) {
        channelTextView.setText(ReportResources.StringRes.label_security_risk);
        firstTip.setText(ReportResources.StringRes.label_high_risk_event);
        firstUnit.setText(ReportResources.StringRes.label_event_unit);
        secondTip.setText(ReportResources.StringRes.label_danger_event);
        secondUnit.setText(ReportResources.StringRes.label_event_unit);
        thirdInfoLayout.setVisibility(View.GONE);
        buyDeviceLayout.setVisibility(View.GONE);
        levelView.setBackgroundResource(ReportResources.ReportDrawables.bg_default_oval);
        if (data != null) {
            levelView.setText(TextUtils.isEmpty(data.getLevelText()) ? this.getContext().getString(ReportResources.StringRes.label_short_default_value) : data.getLevelText());
            levelView.setBackgroundResource(this.getLevelBackground(data.getLevelColor()));
            setOriginTruckNum(data.getOriginTruckNum() > 0 ? data.getOriginTruckNum() : 0);

            if (data.getFirstValue().equals("-1")) {
                firstValue.setText(ReportResources.StringRes.label_default_value);
            } else {
                firstValue.animateTo(0.0f, data.getFirstValue(), 500L, 0, 0);
            }
            if (data.getSecondValue().equals("-1")) {
                secondValue.setText(ReportResources.StringRes.label_default_value);
            } else {
                secondValue.animateTo(0.0f, data.getSecondValue(), 500L, 0, 0);
            }
            newLabelView.setVisibility(data.isNewLabelVisible() ? View.VISIBLE : View.GONE);
        } else {
            levelView.setText(ReportResources.StringRes.label_short_default_value);
            setOriginTruckNum(0);
            firstValue.setText(ReportResources.StringRes.label_default_value);
            secondValue.setText(ReportResources.StringRes.label_default_value);
            thirdValue.setText(ReportResources.StringRes.label_default_value);
            newLabelView.setVisibility(View.GONE);
        }
    }

    public void setWholeViewClickListener(OnClickListener wholeViewClickListener) {
        this.wholeViewClickListener = wholeViewClickListener;
    }

    /**
     * Holds one card's figures as strings, with "-1" meaning missing. levelColor starts at -1,
     * which getLevelBackground turns into the default badge. The truck count starts at 0 and both
     * flags at false, so unset data shows neither the buy-device row nor the new label.
     */
    public static class SummaryData {
        private String firstValue;
        private String secondValue;
        private String thirdValue;
        private String levelText;
        private int levelColor = -1;
        private int originTruckNum;
        private boolean buyDeviceVisible;
        private boolean newLabelVisible;

        public String getFirstValue() {
            return firstValue;
        }

        public String getLevelText() {
            return levelText;
        }


        public int getLevelColor() {
            return levelColor;
        }

        public String getSecondValue() {
            return secondValue;
        }

        public String getThirdValue() {
            return thirdValue;
        }

        public int getOriginTruckNum() {
            return originTruckNum;
        }

        public boolean isBuyDeviceVisible() {
            return buyDeviceVisible;
        }

        public boolean isNewLabelVisible() {
            return newLabelVisible;
        }

        public void setFirstValue(String firstValue) {
            this.firstValue = firstValue;
        }

        public void setLevelText(String levelText) {
            this.levelText = levelText;
        }

        public void setLevelColor(int levelColor) {
            this.levelColor = levelColor;
        }

        public void setBuyDeviceVisible(boolean buyDeviceVisible) {
            this.buyDeviceVisible = buyDeviceVisible;
        }

        public void setNewLabelVisible(boolean newLabelVisible) {
            this.newLabelVisible = newLabelVisible;
        }

        public void setSecondValue(String secondValue) {
            this.secondValue = secondValue;
        }

        public void setThirdValue(String thirdValue) {
            this.thirdValue = thirdValue;
        }

        public void setOriginTruckNum(int originTruckNum) {
            this.originTruckNum = originTruckNum;
        }
    }
}

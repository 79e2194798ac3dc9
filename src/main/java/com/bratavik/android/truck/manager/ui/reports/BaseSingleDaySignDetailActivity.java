/*
 * Base list screen that shows one day of a truck driver's mileage or work-time detail. initialize
 * reads the truck, driver, type, day and name from the launching Intent, injects the summary
 * views, sets up the title bar and fills the summary header, then calls loadData. Each list row
 * shows a time and an address from a SingleDayReportsEntity, and tapping a row opens a web page
 * that locates that event. resultType chooses the title, the summary format and the row time
 * format, while subclasses fix the list element type E.
 */
package com.bratavik.android.truck.manager.ui.reports;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.module.report.entity.SingleDayReportsEntity;
import com.bratavik.android.truck.manager.ui.BaseListActivity;
import com.bratavik.android.truck.manager.ui.CommonWebViewActivity;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.DurationUtils;
import com.bratavik.android.truck.manager.utils.WebUrlUtils;
import com.bratavik.android.truck.manager.view.TitleBar;

public abstract class BaseSingleDaySignDetailActivity<E> extends BaseListActivity<E> {

    protected String truckId;

    protected String driverId;

    // 0: mileage, 1: driver work time
    protected int resultType;

    /**
     * Day timestamp in milliseconds from the Intent, or the current time when the extra is absent.
     * It is sent as the from parameter of the location page.
     */
    protected long date;

    /**
     * Range end derived from date by DurationUtils.getRangeEnd. It is sent as the to parameter of
     * the location page.
     */
    protected long endDate;

    protected String driverName;

    @InjectView(R.id.text_view_date)
    TextView mTextViewDate;

    @InjectView(R.id.text_view_name)
    TextView mTextViewName;

    @InjectView(R.id.text_view_type)
    TextView mTextViewType;

    @InjectView(R.id.text_view_value)
    TextView mTextViewValue;

    @InjectView(R.id.text_view_unit)
    TextView mTextViewUnit;

    @InjectView(R.id.text_view_secondary_value)
    TextView mTextViewSecondaryValue;

    @InjectView(R.id.text_view_secondary_unit)
    TextView mTextViewSecondaryUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getPageTitle() {
        return resolveTitle();
    }

    @Override
    protected void initialize() {
        // The extras are read first because resolveTitle and bindSummary depend on resultType,
        // date and driverName. The views are injected before bindSummary writes to them.
        final Intent intent = getIntent();
        driverId = intent.getStringExtra("driverId");
        truckId = intent.getStringExtra("truckId");
        resultType = intent.getIntExtra("resultType", 0);
        date = intent.getLongExtra("date", System.currentTimeMillis());
        endDate = DurationUtils.getRangeEnd(date, 2);
        driverName = intent.getStringExtra("name");
        ButterKnife.inject(this);
        TitleBar titleBar = TitleBar.from(this);
        titleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setTitle(resolveTitle(), 1);
        bindSummary(intent);
        // Runs last, so the list loads only after every field used by the rows and the click
        // handler is set.
        loadData(true);
    }

    /**
     * Type 0 shows the mileage extra with the km unit, or "0" when the extra is null or empty, and
     * hides the secondary pair. Type 1 splits workTime into hours and minutes. Any other type
     * leaves the type, value and unit views unchanged.
     */
    private void bindSummary(Intent intent) {
        mTextViewDate.setText(AppUtils.formatDate(date, "yyyy年MM月dd日"));
        mTextViewName.setText(driverName);
        if (resultType == 0) {
            mTextViewType.setText(DurationUtils.RankType.MILEAGE.getLabel());
            mTextViewUnit.setText(getString(R.string.unit_km));
            String mileage = intent.getStringExtra("mileage");
            mTextViewValue.setText(TextUtils.isEmpty(mileage) ? "0" : mileage);

            mTextViewSecondaryUnit.setVisibility(View.GONE);
            mTextViewSecondaryValue.setVisibility(View.GONE);
        } else if (resultType == 1) {
            mTextViewType.setText(DurationUtils.RankType.WORK_TIME.getLabel());
            mTextViewUnit.setText(getString(R.string.unit_hour));
            mTextViewSecondaryUnit.setText(getString(R.string.unit_min));
            long workTime = intent.getLongExtra("workTime", 0);
            long[] times = DurationUtils.splitHoursAndMinutes(workTime);
            long hours = times[0];
            long mins = times[1];
            // Example: hours 0 and mins 45 shows only "45" with the minute unit. Hours 2 and mins
            // 0 shows only "2" with the hour unit. Hours 2 and mins 30 shows both pairs.
            if (hours == 0) {
                mTextViewUnit.setVisibility(View.GONE);
                mTextViewValue.setVisibility(View.GONE);
                mTextViewSecondaryUnit.setVisibility(View.VISIBLE);
                mTextViewSecondaryValue.setVisibility(View.VISIBLE);
            } else if (mins == 0) {
                mTextViewUnit.setVisibility(View.VISIBLE);
                mTextViewValue.setVisibility(View.VISIBLE);
                mTextViewSecondaryUnit.setVisibility(View.GONE);
                mTextViewSecondaryValue.setVisibility(View.GONE);
            } else {
                mTextViewUnit.setVisibility(View.VISIBLE);
                mTextViewValue.setVisibility(View.VISIBLE);
                mTextViewSecondaryUnit.setVisibility(View.VISIBLE);
                mTextViewSecondaryValue.setVisibility(View.VISIBLE);
            }
            // Both texts are set in every case, and visibility alone decides which of them appear.
            mTextViewValue.setText(String.valueOf(hours));
            mTextViewSecondaryValue.setText(String.valueOf(mins));
        }
    }

    private String resolveTitle() {
        if (resultType == 1) {
            return getString(R.string.driver_work_time_detail);
        } else {
            return getString(R.string.mileage_detail);
        }
    }

    @Override
    protected void onItemClick(Object object, int position) {
        SingleDayReportsEntity item = (SingleDayReportsEntity) object;
        openLocationPage(item);
    }

    @Override
    protected View createHeaderView() {
        return null;
    }

    @Override
    protected View createContentView() {
        return View.inflate(this, R.layout.single_day_detail_activity, null);
    }

    @Override
    protected View getItemView(int position, View convertView) {
        // Reuses the recycled row when one is given and inflates day_report_item only when
        // convertView is null. The two TextViews are looked up again on every call.
        View itemView = convertView;
        if (itemView == null) {
            itemView = View.inflate(this, R.layout.day_report_item, null);
        }
        TextView textViewTime = (TextView) itemView.findViewById(R.id.text_view_time);
        TextView textAddress = (TextView) itemView.findViewById(R.id.text_view_address);
        SingleDayReportsEntity data = (SingleDayReportsEntity) getAdapter().getItem(position);
        bindItemViews(textViewTime, textAddress, data);
        return itemView;
    }

    private void bindItemViews(TextView time, TextView address, SingleDayReportsEntity data) {
        String timeText;
        // Only resultType 7 shows a time range with its duration; 0 and 1 show the start time
        // alone.
        if (resultType == 7) {
            timeText = AppUtils.formatTimestamp(data.getStartTime(), "yyyy年MM月dd日") + "-"
                    + AppUtils.formatTimestamp(data.getEndTime(), "HH:mm");
            timeText = timeText + "  " + DurationUtils.formatDuration(this, data.getEndTime() - data.getStartTime());
        } else {
            timeText = AppUtils.formatTimestamp(data.getStartTime(), "HH:mm");
        }
        time.setText(timeText);
        address.setText(data.getAddress());
    }

    /**
     * Appends query parameters to the event location base URL, with Uri.Builder encoding each
     * value, and opens the result in CommonWebViewActivity titled with title_event_location. The
     * from and to parameters carry the day range, and lat and lng carry the entry's position. The
     * carnum, type, aliasname and desc parameters are sent empty.
     */
    protected void openLocationPage(SingleDayReportsEntity data) {
        final String url = WebUrlUtils.getEventLocationUrl(this);
        Uri parsedUrl = Uri.parse(url);
        Uri.Builder builder = parsedUrl.buildUpon();
        builder.appendQueryParameter("truckid", truckId)
                .appendQueryParameter("from", String.valueOf(date))
                .appendQueryParameter("to", String.valueOf(endDate))
                .appendQueryParameter("address", data.getAddress())
                .appendQueryParameter("carnum", "")
                .appendQueryParameter("drivername", driverName)
                .appendQueryParameter("type", "")
                .appendQueryParameter("lat", String.valueOf(data.getLatitude()))
                .appendQueryParameter("lng", String.valueOf(data.getLongitude()))
                .appendQueryParameter("aliasname", "")
                .appendQueryParameter("desc", "");
        final String newUrl = builder.build().toString();
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("TITLE_VALUE", getString(R.string.title_event_location));
        intent.putExtra("PAGE_URL", newUrl);
        startActivity(intent);
    }
}

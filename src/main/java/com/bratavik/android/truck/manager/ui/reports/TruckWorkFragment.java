/*
 * Shows one truck's work over seven consecutive days. Picking a truck on the condition bar
 * resolves its id through the truck picker, which starts a server request for the current time
 * range. Results are cached by month-day key and then drive the empty/content switch, the seven
 * day cells with their speed images, and the detail header with date and mileage. Tapping a day
 * cell highlights it and shows its detail when a record exists for a past date. Range changes
 * re-request data only once a truck id is known, and getDriverFragment must have created the
 * picker before a truck is chosen.
 */
package com.bratavik.android.truck.manager.ui.reports;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.fragment.WorkDateTypePopupFragment;
import com.bratavik.android.truck.manager.net.entity.reports.SingleTruckWorkResponse;
import com.bratavik.android.truck.manager.net.entity.reports.TruckWorkEntity;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks.ResponseCallback;
import com.bratavik.android.truck.manager.net.request.TruckApi;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.DurationUtils;
import com.bratavik.android.truck.manager.utils.LogUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;
import com.bratavik.android.truck.manager.view.TitleBar;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TruckWorkFragment extends BaseReportFragment implements View.OnClickListener {

    /**
     * Name shown on the condition bar; while it is empty the bar shows the select-truck prompt
     * instead.
     */
    private String truckName;

    /**
     * Resolved from truckName through the picker; loading is skipped while it is empty.
     */
    private String truckId;

    @InjectView(R.id.no_car_layout)
    EmptyView mNoCarLayout;

    @InjectView(R.id.car_content_layout)
    LinearLayout mCarContentLayout;

    @InjectView(R.id.text_view_date_head)
    TextView mTextViewDate;

    @InjectView(R.id.text_view_miles)
    TextView mTextViewMiles;

    /**
     * Work records keyed by their day formatted as MM-dd, the same text each day cell displays; a
     * later record for the same day replaces an earlier one.
     */
    private HashMap<String, TruckWorkEntity> workEntities = new HashMap<>();

    /**
     * The seven day cells in layout order, each tagged with its own index.
     */
    private View[] itemViews = new View[7];

    /**
     * Index of the highlighted cell; it starts at 0, so the first selectItem call recolors cell 0
     * twice and leaves it highlighted.
     */
    private int selectedIndex = 0;

    /**
     * Set only by getDriverFragment; onConditionChanged and reloadData read it.
     */
    private TruckPickerFragment detailFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_truck_work, null);
        ButterKnife.inject(this, root);

        TitleBar titleBar = ((ReportActivity) getActivity()).getTitleBar();
        titleBar.setTitle(getPageName(), 1);
        // Back first lets the fragment handle the press and finishes the host activity only when
        // handleBackPressed returns false.
        titleBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!handleBackPressed()) {
                    getActivity().finish();
                }
            }
        });

        // readTimeArguments runs inside this call, so the default start and end times are set
        // before the condition bar receives them.
        setupConditionBar();

        mNoCarLayout.setGuideLayout(R.layout.select_truck_guide_view);
        mNoCarLayout.setIconRes(R.drawable.img_placeholder_emptygray);
        mNoCarLayout.setLabel(getString(R.string.label_no_data_in_select_time));

        int[] itemIds = new int[]{
                R.id.truck_item1, R.id.truck_item2, R.id.truck_item3, R.id.truck_item4,
                R.id.truck_item5, R.id.truck_item6, R.id.truck_item7
        };

        // Tagging each cell with its Integer index lets the shared onClick map a tapped view back
        // to its slot.
        for (int i = 0; i < itemIds.length; ++i) {
            View v = root.findViewById(itemIds[i]);
            v.setTag(Integer.valueOf(i));
            v.setOnClickListener(this);
            itemViews[i] = v;
        }

        // The map is still empty here, so the placeholder shows and the content layout stays
        // hidden until a load succeeds.
        updateEmptyState();
        selectItem(0);
        return root;
    }

    private void setupConditionBar() {
        readTimeArguments();

        ReportsConditionBar.ConditionCallback controller = getConditionBar();
        if (controller != null) {
            controller.onStyleChanged(ReportsConditionBar.TimeRangeStyle.TRUCK_WORK);
            controller.onDateSelected(1430409600000L);
            // Pushes the range set by readTimeArguments, passing true as the custom flag.
            controller.onTimeRangeChanged(timeRange, startTime, endTime, true);

            if (TextUtils.isEmpty(truckName)) {
                controller.onConditionChanged(getString(R.string.label_select_truck), 0);
            } else {
                controller.onConditionChanged(truckName, 0);
            }
        }
    }

    @Override
    protected void readTimeArguments() {
        startTime = DurationUtils.getDefaultStartTime();
        endTime = DurationUtils.getCurrentTime();
        // Ignores any arguments and always uses the default start time up to now, with range type
        // 4.
        timeRange = 4;

    }

    private void updateEmptyState() {
        boolean hasData = !workEntities.isEmpty();
        setViewVisible(mNoCarLayout, !hasData);
        setViewVisible(mCarContentLayout, hasData);
    }

    private void setViewVisible(View v, boolean visible) {
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Walks a calendar forward one day per cell from startTime, so a start of 30 Jan gives labels
     * 01-30, 01-31, 02-01 and so on; each label is also the map key for that day's record.
     */
    private void bindDailyItems() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);

        for (int i = 0; i < this.itemViews.length; ++i) {
            String date = AppUtils.formatTime(calendar.getTimeInMillis(), "MM-dd");
            View item = this.itemViews[i];

            TextView textViewDate = (TextView) item.findViewById(R.id.text_view_date);
            ImageView imageView = (ImageView) item.findViewById(R.id.image_view_speed_image);

            textViewDate.setText(date);
            if (workEntities.containsKey(date)) {
                TruckWorkEntity workEntity = workEntities.get(date);
                // Clearing first keeps the previous bitmap from showing while the new image loads.
                imageView.setImageBitmap(null);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(workEntity.getSpeedImage(), imageView);
                // Only the first day fills the detail header here; later days wait for a tap.
                if (i == 0) {
                    showWorkDetail(workEntity);
                }
            } else {
                // Cancelling stops a load started by an earlier bind from landing in a cell that
                // now has no data.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask(imageView);
                imageView.setImageBitmap(null);
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

    }

    private void loadWorkData() {
        if (!TextUtils.isEmpty(this.truckId)) {
            // Both ends are converted with the same pattern, and the loading indicator stays up
            // until one of the callbacks dismisses it.
            long t1 = DurationUtils.toServerTime(startTime, "yyyy-MM-dd HH:mm");
            long t2 = DurationUtils.toServerTime(endTime, "yyyy-MM-dd HH:mm");
            showLoading(getActivity());
            TruckApi.requestSingleTruckWork(getActivity(), truckId, t1, t2, new ResponseCallback<SingleTruckWorkResponse>() {

                @Override
                public void onSuccess(int statusCode, SingleTruckWorkResponse response) {
                    // The isAdded check keeps callbacks from touching views after the fragment is
                    // detached; a null response only dismisses the loading indicator.
                    if (isAdded()) {
                        dismissLoading();
                        if (response != null) {
                            if (response.isSuccess()) {
                                // The cache must be rebuilt before the empty state and the cells
                                // read it, and the highlight then resets to the first day.
                                cacheWorkEntities(response.getData());
                                updateEmptyState();
                                bindDailyItems();
                                selectItem(0);
                            } else {
                                showErrorMessage(response.getMessage(), response.getCode());
                            }
                        }
                    }

                }

                @Override
                public void onFailure(int statusCode, Throwable error) {
                    if (isAdded()) {
                        dismissLoading();
                        showNetworkError();
                    }

                }
            });
        }
    }

    /**
     * Clearing first means records from an earlier truck or range never survive; a null list
     * leaves the map empty, so the placeholder shows. Each record's server time is converted back
     * and reduced to MM-dd.
     */
    private void cacheWorkEntities(List<TruckWorkEntity> entities) {
        this.workEntities.clear();
        if (entities != null) {
            for (TruckWorkEntity entity : entities) {
                String date = AppUtils.formatDate(DurationUtils.fromServerTime(entity.getDateTime(), "yyyy-MM-dd HH:mm"), "MM-dd");
                workEntities.put(date, entity);
            }
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.title_truck_work);
    }

    @Override
    public void onClick(View v) {
        // Only LinearLayout views are treated as day cells, and their Integer tag comes from
        // onCreateView.
        if (v instanceof LinearLayout) {
            int index = ((Integer) (v.getTag())).intValue();
            onDayItemSelected(index);
        }
    }

    private void onDayItemSelected(int index) {
        View item = this.itemViews[index];
        // The cell's displayed MM-dd text is the lookup key, so a tap finds data only after
        // bindDailyItems has labelled the cells.
        String date = ((TextView) item.findViewById(R.id.text_view_date)).getText().toString();
        if (this.workEntities.containsKey(date)) {
            // Current time in seconds; a record whose date time is not earlier than this is logged
            // and ignored rather than selected.
            int currentTime = (int) (DurationUtils.getCurrentTime() / 1000);
            TruckWorkEntity entity = this.workEntities.get(date);
            if (entity != null && entity.getDateTime() < currentTime) {
                selectItem(index);
                showWorkDetail(entity);
            } else {
                LogUtils.log("TruckWorkFragment", "item ignored as date time error");
            }

        }
    }

    private void showWorkDetail(TruckWorkEntity entity) {
        long t = DurationUtils.fromServerTime(entity.getDateTime(), "yyyy-MM-dd HH:mm");
        mTextViewDate.setText(AppUtils.formatDate(t, "MM月dd日"));
        // Empty mileage is shown as "0".
        mTextViewMiles.setText(TextUtils.isEmpty(entity.getMileage()) ? "0" : entity.getMileage());
    }

    private void selectItem(int index) {
        // The old cell goes back to C6 before the new one takes C1, so only the latest choice
        // stays highlighted.
        View oldSelected = this.itemViews[this.selectedIndex];
        if (oldSelected != null) {
            TextView textViewDate = (TextView) oldSelected.findViewById(R.id.text_view_date);
            textViewDate.setTextColor(getResources().getColor(R.color.C6));
        }

        View selected = this.itemViews[index];
        if (selected != null) {
            TextView textViewDate = (TextView) selected.findViewById(R.id.text_view_date);
            textViewDate.setTextColor(getResources().getColor(R.color.C1));
        }

        this.selectedIndex = index;
    }

    @Override
    public void onTimeRangeChanged(int type, long startTime, long endTime, boolean custom) {
        super.onTimeRangeChanged(type, startTime, endTime, custom);
        // The range is stored before loading so loadWorkData sends the new times; without a truck
        // id only the range is kept.
        this.timeRange = type;
        this.startTime = startTime;
        this.endTime = endTime;

        if (!TextUtils.isEmpty(this.truckId)) {
            this.loadWorkData();
        }
    }

    @Override
    public void onConditionChanged(String text, int truckListResId) {
        super.onConditionChanged(text, truckListResId);
        mNoCarLayout.hideGuideLayout();
        this.truckName = text;
        // The id comes from the picker stored by getDriverFragment, and a name that resolves to an
        // empty id starts no load.
        this.truckId = detailFragment.findTruckId(truckName);

        if (!TextUtils.isEmpty(this.truckId)) {
            this.loadWorkData();
        }
    }

    @Override
    public Fragment getTruckFragment() {
        // The date popup receives the currently held range, so it opens on the active selection.
        Bundle args = WorkDateTypePopupFragment.createArguments(1430409600000L, timeRange, startTime, endTime);
        return Fragment.instantiate(getActivity(), WorkDateTypePopupFragment.class.getName(), args);
    }

    @Override
    public Fragment getDriverFragment() {
        // Kept so that later truck names can be resolved to ids through it.
        detailFragment = (TruckPickerFragment) Fragment.instantiate(getActivity(), TruckPickerFragment.class.getName(), null);
        return detailFragment;
    }

    @Override
    public void reloadData() {
        if (detailFragment != null) {
            // Only the picker is refreshed here; no work request is made.
            detailFragment.refresh();
        }
    }
}

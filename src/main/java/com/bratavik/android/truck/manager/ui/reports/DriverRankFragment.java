/*
 * Shows a paged ranking of drivers by the metric held in rankType, with a head row for totals that
 * are not assigned to any driver. Date changes, condition changes, onResume, initViews and hiding
 * the fragment all go through refreshData. refreshData restarts at page 1, requests a ranking page
 * when the product flags allow it, switches between the list, the upgrade panel and the
 * no-oil-hardware panel, and then fetches the unassigned totals. rankType is shared by the
 * request, the row formatting, the rank icons and the head visibility, and ButterKnife.inject must
 * run before any injected field is touched.
 */
package com.bratavik.android.truck.manager.ui.reports;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.module.report.ReportActivity;
import com.bratavik.android.truck.manager.module.report.entity.DriverReportsRankingEntity;
import com.bratavik.android.truck.manager.module.report.fragment.DateRangeFragment;
import com.bratavik.android.truck.manager.module.report.fragment.ReportOptionFragment;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.ProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.reports.DriverRankNotSignEntity;
import com.bratavik.android.truck.manager.net.entity.reports.DriverRankNotSignResponse;
import com.bratavik.android.truck.manager.net.entity.reports.DriverRankingResponse;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks;
import com.bratavik.android.truck.manager.net.request.DriverSummaryApi;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.utils.ActivityLauncher;
import com.bratavik.android.truck.manager.utils.AccountUtils;
import com.bratavik.android.truck.manager.utils.DurationUtils;
import com.bratavik.android.truck.manager.utils.FormatUtils;
import com.bratavik.android.truck.manager.utils.ReportDataLoader;
import com.bratavik.android.truck.manager.utils.StatisticsTracker;
import com.bratavik.android.truck.manager.utils.ViewUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class DriverRankFragment extends ReportListFragment<DriverReportsRankingEntity> {

    /**
     * Created in initViews by createListView; updateProductViews hides it whenever an upgrade
     * panel or the no-oil-hardware panel is shown instead.
     */
    private PullToRefreshListView listView;

    /**
     * Built from the host ReportActivity; its source type is set back to 0 in initViews and each
     * time the fragment is hidden, and the title bar's right button uses it.
     */
    private ReportDataLoader mDataLoader;

    /**
     * Head row inside the list header, filled by updateHeadView with the unassigned mileage or
     * working time.
     */
    @InjectView(R.id.driver_rank_head_name)
    TextView mHeadName;

    @InjectView(R.id.driver_rank_head_value)
    TextView mHeadValue;

    @InjectView(R.id.driver_rank_head_add_sign)
    TextView mHeadAddSign;

    /**
     * Second head row, outside the list, which updateExternalHeadView shows only while the adapter
     * holds no ranking rows.
     */
    @InjectView(R.id.external_head_layout)
    LinearLayout mExternalHeadViewLayout;

    @InjectView(R.id.external_head_name)
    TextView mExternalHeadName;

    @InjectView(R.id.external_head_value)
    TextView mExternalHeadValue;

    @InjectView(R.id.external_head_add_sign)
    TextView mExternalHeadAddSign;

    /**
     * Panel shown in place of the list for accounts that are not the professional edition; its
     * click opens report 3 for rankType 2 and report 1 otherwise.
     */
    @InjectView(R.id.driver_rank_update_product_view)
    LinearLayout mUpdateProductView;

    /**
     * Panel shown in place of the list when rankType is 2 and the account has no oil hardware; its
     * click opens report 4.
     */
    @InjectView(R.id.driver_rank_have_no_oil_hard_ware)
    LinearLayout mHaveNoOilHardWareView;
    
    /**
     * Last unassigned totals from a successful request; it is null until then and is passed to
     * updateExternalHeadView after each ranking page arrives.
     */
    private DriverRankNotSignEntity notSignResponseEntity;
    /**
     * Fallback passed to updateHeadView before the first response and after a failed or
     * unsuccessful request.
     */
    private DriverRankNotSignEntity emptyNotSignEntity = new DriverRankNotSignEntity();
    private List<DriverReportsRankingEntity> rankingList;
    /**
     * Selected metric code, matched against DurationUtils.RankType.getType(); formatItemValue maps
     * 0 to mileage, 1 to working time, 2 to average oil consumption, 3 to parking oil loss, 4 to 6
     * to event counts, and 7 to parking duration.
     */
    private int rankType = 0;
    private DurationUtils.RankType[] rankTypes = DurationUtils.RankType.values();

    /**
     * Both flags start as true and are set only by updateProductViews, so the first refreshData
     * call requests a page before the account is checked.
     */
    private boolean isProfessionalEdition = true;
    private boolean hasOilHardware = true;

    /**
     * Order matters: the injected views must exist before the listeners are set, and listView must
     * exist before refreshData reaches updateProductViews.
     */
    @Override
    protected void initViews() {
        ButterKnife.inject(this, rootView);
        mDataLoader = new ReportDataLoader((ReportActivity) getActivity());
        mDataLoader.setSourceType(0);

        initTitleBar();

        listView = createListView();
        mHaveNoOilHardWareView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityLauncher.launchReport(getActivity(), 4, getString(R.string.label_etc_summary_report));
            }
        });

        mUpdateProductView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rankType == 2) {
                    ActivityLauncher.launchReport(getActivity(), 3, getString(R.string.label_etc_summary_report));
                } else {
                    ActivityLauncher.launchReport(getActivity(), 1, getString(R.string.label_etc_summary_report));
                }
            }
        });

        initConditionBar();

        // Shows the head with the fallback entity so it has content before the network reply
        // arrives.
        updateHeadView(emptyNotSignEntity);
        refreshData(true);
    }

    /**
     * Adds the two tabs, and wires the right button to hide all fragments and load the selected
     * tab's report for the current date range; the left button finishes the activity unless
     * handleBackPressed consumed the press.
     */
    private void initTitleBar() {
        final TitleBar titleBar = ((ReportActivity) getActivity()).getTitleBar();
        titleBar.addTab(getString(R.string.driver_rank), 1);
        titleBar.addTab(getString(R.string.other_report_form), 2);
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllFragments(true);
                mDataLoader.loadData(titleBar.getSelectedTab(), beginDate, endDate, dateType);
            }
        });
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!handleBackPressed()) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * When the fragment becomes hidden (show is false), it resets the loader source, rebuilds the
     * title and condition bars, and reloads from page 1.
     */
    @Override
    public void onVisibilityChanged(boolean show) {
        super.onVisibilityChanged(show);
        if (!show) {
            mDataLoader.setSourceType(0);
            initTitleBar();
            initConditionBar();
            refreshData(true);
        }
    }

    /**
     * Pushes the current date range and the label of rankType to the condition bar. The loop has
     * no break, so the last matching label wins, and typeLabel stays null if nothing matches.
     */
    private void initConditionBar() {
        readTimeArguments();
        final ReportsConditionBar.ConditionCallback controller = getConditionBar();
        if (null != controller) {
            // 日期
            controller.onTimeRangeChanged(dateType, beginDate, endDate, true);

            // 类型
            String typeLabel = null;
            for (DurationUtils.RankType type : rankTypes) {
                if (type.getType() == rankType) {
                    typeLabel = type.getLabel();
                }
            }
            controller.onConditionChanged(typeLabel, 0);
            // This is the same fixed millisecond value that getTruckFragment passes to
            // DateRangeFragment.
            controller.onDateSelected(1464710400000L);
        }
    }

    // 更新自定义头部的未标记数据
    private void updateExternalHeadView(DriverRankNotSignEntity notSignEntity) {
        if (getAdapter().getData() != null && getAdapter().getData().size() != 0) {
            mExternalHeadViewLayout.setVisibility(View.GONE);
        } else {
            if (notSignEntity != null) {
                mExternalHeadName.setText(getString(R.string.unknow_driver));

                if (rankType == 0) {
                    // Mileage goes through FormatUtils.normalize before the zero test, while
                    // working time below is compared raw; for rankType 1 with a working time of 0,
                    // the row is hidden.
                    if (FormatUtils.normalize(notSignEntity.getAllMileUnchecked()) != 0) {
                        mExternalHeadViewLayout.setVisibility(View.VISIBLE);
                        mExternalHeadValue.setText(DurationUtils.formatMileage(getActivity(), notSignEntity.getAllMileUnchecked()));
                    } else {
                        mExternalHeadViewLayout.setVisibility(View.GONE);
                    }
                } else if (rankType == 1) {
                    if (notSignEntity.getAllWorkTimeUnchecked() != 0) {
                        mExternalHeadViewLayout.setVisibility(View.VISIBLE);
                        mExternalHeadValue.setText(DurationUtils.formatDuration(getActivity(), notSignEntity.getAllWorkTimeUnchecked()));
                    } else {
                        mExternalHeadViewLayout.setVisibility(View.GONE);
                    }
                } else {
                    mExternalHeadViewLayout.setVisibility(View.GONE);
                }

                mExternalHeadAddSign.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.launchAddSign(getActivity(), beginDate, endDate, dateType);
                    }
                });
            }
        }

    }

    /**
     * Guarded by isAdded because it runs from network callbacks that can arrive after the fragment
     * is detached; the name label is set even when the entity is null.
     */
    private void updateHeadView(DriverRankNotSignEntity notSignEntity) {
        if (isAdded()) {
            mHeadName.setText(getString(R.string.unknow_driver));
            if (null != notSignEntity) {
                if (rankType == 0) {
                    if (FormatUtils.normalize(notSignEntity.getAllMileUnchecked()) != 0) {
                        setHeadVisible(true);
                        mHeadValue.setText(DurationUtils.formatMileage(getActivity(), notSignEntity.getAllMileUnchecked()));
                    } else {
                        setHeadVisible(false);
                    }
                } else if (rankType == 1) {
                    if (notSignEntity.getAllWorkTimeUnchecked() != 0) {
                        setHeadVisible(true);
                        mHeadValue.setText(DurationUtils.formatDuration(getActivity(), notSignEntity.getAllWorkTimeUnchecked()));
                    } else {
                        setHeadVisible(false);
                    }
                } else {
                    setHeadVisible(false);
                }
                // The listener is replaced on each call, so the add-sign screen always opens with
                // the current begin date, end date and date type.
                mHeadAddSign.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ActivityLauncher.launchAddSign(getActivity(), beginDate, endDate, dateType);
                    }
                });
            }
        }
    }

    /**
     * Only the professional edition with rankType 0 or 1 makes the request; other rank types in
     * that edition hide both head rows. For other editions nothing is requested and the heads are
     * left unchanged.
     */
    public void loadNotSignData() {
        boolean flag = false;
        if (isProfessionalEdition) {
            if (rankType == 0 || rankType == 1) {
                flag = true;
            } else {
                mExternalHeadViewLayout.setVisibility(View.GONE);
                setHeadVisible(false);
                flag = false;
            }
        }
        if (flag) {
            DriverSummaryApi.getNotSignData(getActivity(), beginDate, endDate, dateType, rankType, new ApiCallbacks.ResponseCallback<DriverRankNotSignResponse>() {
                @Override
                public void onSuccess(int statusCode, DriverRankNotSignResponse response) {
                    // The view may already be gone when the reply arrives, so nothing is touched
                    // unless it is alive.
                    if (isViewAlive()) {
                        if (response != null && response.isSuccess()) {
                            // Kept so that loadRankingData can show the external head with it once
                            // the list turns out to be empty.
                            notSignResponseEntity = response.getData();
                            updateHeadView(notSignResponseEntity);
                        } else {
                            updateHeadView(emptyNotSignEntity);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error) {
                    // On a failed request, updateHeadView's isAdded check is the only guard before
                    // the views are touched.
                    updateHeadView(emptyNotSignEntity);
                }
            });
        }
    }

    /**
     * A demo account forces both flags to true and leaves the panels as they are. With no product
     * type stored, the flags and panels also stay unchanged. Otherwise, a professional account
     * with rankType 2 and no oil hardware shows only the no-hardware panel, another professional
     * account shows only the list, and a non-professional account shows only the upgrade panel.
     */
    private void updateProductViews() {
        LoginDataEntity loginData = AccountUtils.getLoginData(getActivity());
        if (loginData != null && loginData.isDemoAccount()) {
            isProfessionalEdition = true;
            hasOilHardware = true;
        } else {
            ProductTypeEntity productType = AccountUtils.getProductType(getActivity());
            if (productType != null) {
                isProfessionalEdition = productType.isProfessionalEdition();
                hasOilHardware = AccountUtils.hasOilHardware(getActivity());
                if (isProfessionalEdition) {
                    if (rankType == 2 && !hasOilHardware) {
                        listView.setVisibility(View.GONE);
                        mHaveNoOilHardWareView.setVisibility(View.VISIBLE);
                        mUpdateProductView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        mHaveNoOilHardWareView.setVisibility(View.GONE);
                        mUpdateProductView.setVisibility(View.GONE);
                    }
                } else {
                    listView.setVisibility(View.GONE);
                    mUpdateProductView.setVisibility(View.VISIBLE);
                    mHaveNoOilHardWareView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Two items count as the same driver only when both are non-null and share a non-empty driver
     * ID; null items or an empty first ID give false.
     */
    @Override
    public boolean isSameDriver(DriverReportsRankingEntity item1, DriverReportsRankingEntity item2) {
        if (item1 != null && item2 != null) {
            String driverId1 = item1.getDriverId();
            if (!TextUtils.isEmpty(driverId1) && driverId1.equals(item2.getDriverId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getListViewId() {
        return R.id.driver_rank_list_view;
    }

    /**
     * Reloads only the unassigned totals; ranking pages come through loadRankingData.
     */
    @Override
    protected void loadListData() {
        loadNotSignData();
    }

    /**
     * 返回显示内容的view
     */
    @Override
    protected View createContentView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.activity_driver_rank, null);
    }

    /**
     * 我的空view--no row view
     */
    @Override
    protected EmptyView createEmptyView() {
        // The empty view is looked up in rootView, so the content layout must already be inflated.
        EmptyView emptyView = (EmptyView) ViewUtils.findView(rootView, R.id.driver_rank_empty_view);
        emptyView.setIconRes(R.drawable.img_placeholder_emptygray);
        emptyView.setLabel(getString(R.string.driver_rank_no_recorder));
        return emptyView;
    }

    /**
     * the list's head view
     */
    @Override
    protected View createHeadView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.driver_rank_head_view, null);
    }

    /**
     * reload data from the first page
     * 
     * @param showLoading
     */
    private void refreshData(boolean showLoading) {
        setPage(1);
        boolean flag = false;
        if (isProfessionalEdition) {
            if (rankType == 2 && !hasOilHardware) {
                flag = false;
            } else {
                flag = true;
            }
        }
        if (flag) {
            if (showLoading) {
                showLoading(getActivity());
            }
            requestPage();
        }
        updateProductViews();
        loadNotSignData();

    }

    /**
     * Requests a page only for the professional edition. A successful reply with data goes to
     * updateList with isPaged, and the external head is re-evaluated even when the data is null.
     * An unsuccessful reply shows the server message and clears the adapter.
     */
    @Override
    protected void loadRankingData(int page, int pageSize, final boolean isPaged) {
        if (isProfessionalEdition) {
            DriverSummaryApi.getRankingData(getActivity(), pageSize, page, beginDate, endDate, rankType, new ApiCallbacks.ResponseCallback<DriverRankingResponse>() {
                @Override
                public void onSuccess(int statusCode, DriverRankingResponse response) {
                    if (isViewAlive()) {
                        // The loading indicator is dismissed on this path only when the view is
                        // alive.
                        dismissLoading();
                        if (response != null) {
                            if (response.isSuccess()) {
                                rankingList = response.getData();
                                List<DriverReportsRankingEntity> dataList = rankingList;
                                if (dataList != null) {
                                    updateList(isPaged, dataList);
                                }

                                // 列表数据更新后再根据列表是否为空决定外部头部的显示
                                updateExternalHeadView(notSignResponseEntity);
                            } else {
                                showErrorMessage(response.getMessage(), response.getCode());
                                getAdapter().setData(null);
                            }
                        } else {
                            getAdapter().setData(null);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error) {
                    // On failure the loading state and pull-to-refresh are ended and the adapter
                    // is cleared, with no isViewAlive check.
                    stopLoading();
                    onRefreshComplete();
                    getAdapter().setData(null);
                }
            });
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.driver_rank);
    }

    /**
     * item view method
     */
    @Override
    protected View getItemView(int position, View convertView) {
        if (convertView == null) {
            convertView = View.inflate(getActivity(), R.layout.driver_rank_list_item, null);
        }
        DriverReportsRankingEntity item = (DriverReportsRankingEntity) getAdapter().getItem(position);

        TextView rankingText = (TextView) convertView.findViewById(R.id.driver_rank_rank_item_text);
        ImageView rankingImage = (ImageView) convertView.findViewById(R.id.driver_rank_rank_item_image);

        // 第1，2，3名显示图标。其它显示分名
        if (rankType == 0 || rankType == 1
                || rankType == 2 || rankType == 5
                || rankType == 4 || rankType == 6
                || rankType == 7) {
            if (position == 0) {
                rankingText.setVisibility(View.GONE);
                rankingImage.setVisibility(View.VISIBLE);
                rankingImage.setImageResource(R.drawable.ic_ranking_1);
            } else if (position == 1) {
                rankingText.setVisibility(View.GONE);
                rankingImage.setVisibility(View.VISIBLE);
                rankingImage.setImageResource(R.drawable.ic_ranking_2);
            } else if (position == 2) {
                rankingText.setVisibility(View.GONE);
                rankingImage.setVisibility(View.VISIBLE);
                rankingImage.setImageResource(R.drawable.ic_ranking_3);
            }

        } else if (rankType == 3) { // 车辆停车排行榜，第1，2，3名的icon就不一样了。。
            if (position == 0) {
                rankingText.setVisibility(View.GONE);
                rankingImage.setVisibility(View.VISIBLE);
                rankingImage.setImageResource(R.drawable.ic_last_1);
            } else if (position == 1) {
                rankingText.setVisibility(View.GONE);
                rankingImage.setVisibility(View.VISIBLE);
                rankingImage.setImageResource(R.drawable.ic_last_2);
            } else if (position == 2) {
                rankingText.setVisibility(View.GONE);
                rankingImage.setVisibility(View.VISIBLE);
                rankingImage.setImageResource(R.drawable.ic_last_3);
            }
        }

        // 排行在第4名之后都显示分名
        if (position > 2 || rankType == 8 || rankType == 9) {
            rankingText.setVisibility(View.VISIBLE);
            rankingImage.setVisibility(View.GONE);
            rankingText.setText(String.valueOf(item.getRank()));
        }

        // driver
        String driverName = item.getDriverName();
        // Rows with an empty driver name show the unknown-driver label, as the head rows do.
        if (TextUtils.isEmpty(driverName)) {
            driverName = getString(R.string.unknow_driver);
        }
        TextView textView = (TextView) ViewUtils.findView(convertView, R.id.driver_rank_name_item);
        textView.setText(driverName);

        // value
        TextView valueTextView = (TextView) ViewUtils.findView(convertView, R.id.driver_rank_value_item);
        String valueStr = formatItemValue(item);
        valueTextView.setText(valueStr);

        return convertView;
    }

    /**
     * Formats the row value by rankType. Types 4 to 6 use the event-count string format and type 3
     * uses the oil-volume format; any type without a case, such as 8 or 9, yields an empty string.
     */
    private String formatItemValue(DriverReportsRankingEntity soredData) {
        String valueStr = "";
        switch (rankType) {
            case 0:
                valueStr = DurationUtils.formatMileage(getActivity(), soredData.getAllMileage());
                break;
            case 1:
                valueStr = DurationUtils.formatDuration(getActivity(), soredData.getWorkingTime());
                break;
            case 2:
                valueStr = DurationUtils.formatOilConsumption(getActivity(), soredData.getAvgOilConsumption());
                break;
            case 5:
                valueStr = getString(R.string.label_reports_event_count_formatter, soredData.getRapidAcceleratedEventCnt());
                break;
            case 4:
                valueStr = getString(R.string.label_reports_event_count_formatter, soredData.getRapidDeceleratedEventCount());
                break;
            case 6:
                valueStr = getString(R.string.label_reports_event_count_formatter, soredData.getSpeedingEventCnt());
                break;
            case 7:
                valueStr = DurationUtils.formatDuration(getActivity(), soredData.getParkingNotOffDuring());
                break;
            case 3:
                valueStr = getString(R.string.label_reports_oil_volume_formatter, soredData.getParkingLostOil());
                break;
        }
        return valueStr;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1 and shows the loading indicator.
        refreshData(true);
    }

    @Override
    public Fragment getTruckFragment() {
        // Builds the date picker with the fixed value also used in initConditionBar, plus the
        // current date type and range.
        Bundle bundle = DateRangeFragment.createArguments(1464710400000L, dateType, beginDate, endDate);
        return Fragment.instantiate(getActivity(), DateRangeFragment.class.getName(), bundle);
    }

    @Override
    public void onNoDateRange() {

    }

    @Override
    public Fragment getDriverFragment() {
        // Offers the mileage and working-time options, with index 0 preselected.
        final Bundle bundle = ReportOptionFragment.createArguments(ReportsCenterUtils.getMileageAndWorkTimeOptions(), 0);
        return Fragment.instantiate(getActivity(), ReportOptionFragment.class.getName(), bundle);
    }

    @Override
    public void onDateChanged(int dateType, long beginDate, long endDate, boolean byUser) {
        // The superclass is called first so that the fields read by refreshData and the tracking
        // call have already handled the new range.
        super.onDateChanged(dateType, beginDate, endDate, byUser);
        refreshData(true);

        // this.dateType reads the field rather than the parameter of the same name.
        StatisticsTracker.track(getActivity(), "stat_driver_rank", StatisticsTracker.getStatisticsKey(rankType), StatisticsTracker.getRangeKey(this.dateType));
    }

    /**
     * Maps the chosen label back to a rank type; a label with no match leaves rankType unchanged,
     * and selection must be non-null because equals is called on it.
     */
    @Override
    public void onConditionChanged(String selection, int which) {
        super.onConditionChanged(selection, which);
        for (DurationUtils.RankType type : rankTypes) {
            if (selection.equals(type.getLabel())) {
                rankType = type.getType();
            }
        }
        // The reload and the tracking event both use the rankType just chosen.
        refreshData(true);

        StatisticsTracker.track(getActivity(), "stat_driver_rank", StatisticsTracker.getStatisticsKey(rankType), StatisticsTracker.getRangeKey(dateType));
    }
}

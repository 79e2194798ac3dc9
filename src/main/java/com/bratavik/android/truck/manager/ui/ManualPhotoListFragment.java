package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.RemoteCameraApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.SmartEyeCacheHelper;
import com.bratavik.android.truck.manager.database.SmartEyeImage;
import com.bratavik.android.truck.manager.entity.ReportOptionEntity;
import com.bratavik.android.truck.manager.entity.SearchPhotoInfoEntity;
import com.bratavik.android.truck.manager.event.EmptyDataB;
import com.bratavik.android.truck.manager.module.report.fragment.ReportOptionFragment;
import com.bratavik.android.truck.manager.net.entity.GSPTruckProduceTypeResponse;
import com.bratavik.android.truck.manager.net.entity.GSPTruckProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.TruckDeviceInfoEntity;
import com.bratavik.android.truck.manager.net.entity.TruckDeviceResponse;
import com.bratavik.android.truck.manager.net.entity.TruckProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.smarteye.SmartEyePhotoEntity;
import com.bratavik.android.truck.manager.net.entity.smarteye.SmartEyePhotoListResponse;
import com.bratavik.android.truck.manager.net.entity.smarteye.SmartParamsEntity;
import com.bratavik.android.truck.manager.ui.fragment.DatePickerFragment;
import com.bratavik.android.truck.manager.ui.fragment.TimeRangeListFragment;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.NetErrorChecker;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;
import com.bratavik.android.truck.manager.view.SimpleConditionBar;
import com.bratavik.android.truck.manager.view.SmartEyeThumbnailItemView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.bratavik.android.utils.HttpStatusUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拍照页面.
 */
public class ManualPhotoListFragment extends BaseFragment implements OnRefreshLoadMoreListener, AdapterView.OnItemClickListener, EmptyView.ButtonClickListener {

    private static final boolean DEBUG = false;

    private static final String TAG = "ManualPhotoListFragment";

    private static final int PAGE_SIZE = 10;

    private static final int FIRST_PAGE = 1;

    //1488297600000 2017-03-01
    private static final long MIN_DATE_MILLIS = 1488297600000L;

    private static final int TIME_RANGE_DEFAULT = 0;

    private static final int TIME_RANGE_CUSTOM = 1;

    @BindView(R.id.photo_refresh_layout)
    PullRefreshLayout mRefreshLayout;

    @BindView(R.id.photo_list_view)
    ListView mListView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.error_page)
    EmptyView mErrorPage;
    @BindView(R.id.rlMainContent)
    RelativeLayout mMainContent;
    @BindView(R.id.buy_product_layout)
    LinearLayout mBuyProduct;

    private PhotoListAdapter adapter = new PhotoListAdapter();
    private boolean requesting = false;
    private boolean truckLoaded = false; // 车辆数据加载完成,创建加载photo的方法需要

    private String[] timeRangeOptions;
    private List<SmartEyePhotoEntity> photos = new ArrayList<>();

    // 缓存读取的时长信息
    private long startTime;
    private long endTime;
    /**
     * Starts at the earliest selectable date until the user picks a day.
     */
    private long customStartMillis = MIN_DATE_MILLIS;
    private String truckId;
    private int sourceIndex;
    /**
     * A server channel id; 0 means no channel filter.
     */
    private int channelFilter = 0;

    private UnreadPhotoTracker unreadTracker;

    private boolean smartEyeEnabled = true;
    private boolean professionalEdition = true;

    private int pageNumber = FIRST_PAGE;
    private boolean loadingMore;

    private int timeRangeMode = TIME_RANGE_DEFAULT;

    private DatePickerFragment datePickerFragment;
    private ReportOptionFragment optionFragment;
    private ArrayList<ReportOptionEntity> sourceOptions;
    private TimeRangeListFragment timeRangeFragment;
    private SimpleConditionBar conditionBar;

    private long selectedDayMillis;
    private long openTimeMillis;
    private HostCallbacks hostCallbacks;
    private PhotoLoadListener loadListener;

    private long lastServerTime;

    public void onEventMainThread(EmptyDataB event) {
        // The new unread state is shown by a redraw only; the list data is left as it is.
        if (unreadTracker != null) {
            unreadTracker.loadUnread();
            adapter.notifyDataSetChanged();
        }
    }

    public interface PhotoLoadListener {
        void onPhotosLoaded();

        void onPhotosError();
    }

    public interface HostCallbacks {
        /**
         * 弹出或收起
         *
         * @param fragment Fragment
         * @param popUp    boolean
         */
        boolean toggleFragment(Fragment fragment, boolean popUp);

        /**
         * 获取条件选择栏
         *
         * @return SimpleConditionBar instance
         */
        SimpleConditionBar getConditionBar();

        /**
         * 获取标题栏
         *
         * @return TitleBar
         */
        TitleBar getTitleBar();

        /**
         * 展开或者关闭指定Fragment
         *
         * @param fragment Fragment
         * @param expand   是否展开
         */
        void showFragment(Fragment fragment, boolean expand);

        /**
         * 附加DatePicker
         *
         * @param datePickerFragment Fragment
         */
        void attachDatePicker(Fragment datePickerFragment);
    }

    private boolean toggleTimeRangeFragment(boolean toHide) {
        closeLeftTitle();
        return toggleFragment(timeRangeFragment, toHide);
    }

    private boolean toggleFragment(Fragment fragment, boolean toHide) {
        return hostCallbacks.toggleFragment(fragment, toHide);
    }

    private void setupTitleBar() {
        hostCallbacks.getTitleBar().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onViewClicked(view);

                // Back closes the open panels first. The activity finishes only when no panel was
                // open.
                if (!isRefreshable()) {
                    getActivity().finish();
                }
            }
        });
    }


    /**
     * 目前是显示时长范围
     */
    private void showTimeRange() {
        toggleOptionFragment(false);
        // 展开时长选择
        showFragment(ensureTimeRangeFragment(), true);
    }

    private Fragment ensureTimeRangeFragment() {
        if (timeRangeFragment == null) {
            timeRangeFragment = (TimeRangeListFragment) Fragment.instantiate(getActivity(),
                    TimeRangeListFragment.class.getName());
            timeRangeFragment.setConditionListener(new ReportsConditionBar.TimeSelectListener() {
                @Override
                public void onConditionChanged(String newSelection, int index) {
                    // Choosing the default entry clears the chosen day and goes back to unbounded
                    // queries. Any other entry opens the date picker, and the mode changes only
                    // when the date is confirmed.
                    if (index == TIME_RANGE_DEFAULT) {
                        timeRangeFragment.setSelectedIndex(TIME_RANGE_DEFAULT);
                        timeRangeMode = TIME_RANGE_DEFAULT;
                        // 除去日期选择
                        setSelectedDay(0);
                        conditionBar.setLeftTitle(newSelection);
                        toggleTimeRangeFragment(true);
                        setTimeRange(0, 0);
                    } else {
                        showDatePicker();
                    }
                }
            });

        }

        // The chosen day is restored on each display, because this fragment may have been created
        // after the day was chosen.
        if (selectedDayMillis > 0) {
            timeRangeFragment.setSelectedTimestamp(selectedDayMillis);
        }
        return timeRangeFragment;
    }

    /**
     * 设置选择条件.
     */
    private void setupConditionBar() {
        if (hostCallbacks != null) {

            timeRangeOptions = getResources().getStringArray(R.array.smart_eye_time_range);
            final String[] optionSources = getResources().getStringArray(R.array.photo_source);

            sourceOptions = new ArrayList<>();
            for (String source : optionSources) {
                ReportOptionEntity option = new ReportOptionEntity(source, true);
                sourceOptions.add(option);
            }

            conditionBar = hostCallbacks.getConditionBar();
            if (timeRangeMode == TIME_RANGE_DEFAULT) {
                conditionBar.setLeftTitle(timeRangeOptions[timeRangeMode]);
            } else {
                String leftTitle = DateTimeUtils.formatUsLocale(selectedDayMillis, "yyyy\u5e74MM\u6708dd\u65e5");
                conditionBar.setLeftTitle(leftTitle);
            }
            conditionBar.setRightTitle(optionSources[sourceIndex]);

            conditionBar.setLeftTitleOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);

                    if (isTimeRangeFragmentVisible()) {
                        toggleTimeRangeFragment(true);
                    } else {
                        showTimeRange();
                    }
                }
            });

            conditionBar.setRightTitleOnCLickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);

                    if (isOptionFragmentVisible()) {
                        toggleOptionFragment(true);
                    } else {
                        showOptionFragment(true);
                    }
                }
            });
            // Records when the condition bar was set up, as the upper bound for the date picker.
            openTimeMillis = System.currentTimeMillis();
        }
    }

    private void setupListView() {
        mRefreshLayout.setRefreshAndLoadMoreEnabled(true, true);
        mListView.setAdapter(adapter);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
        mEmptyView.setLabel(getString(R.string.label_no_photo));
        mListView.setEmptyView(mEmptyView);
        setViewVisible(mEmptyView, false);
    }

    private boolean canQueryPhotos() {
        return smartEyeEnabled && professionalEdition;
    }

    public boolean isOptionFragmentVisible() {
        return optionFragment != null && !optionFragment.isHidden();
    }

    private Fragment ensureOptionFragment() {
        if (optionFragment == null) {
            optionFragment = (ReportOptionFragment)
                    Fragment.instantiate(getActivity(), ReportOptionFragment.class.getName());
            optionFragment.setBackgroundColor(getResources().getColor(R.color.black_translucent));
            optionFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Analytics.onItemViewClicked(adapterView, view, i, l);

                    ReportOptionEntity selectOptionEntity = (ReportOptionEntity) adapterView.getAdapter().getItem(i);
                    sourceIndex = i;
                    // List positions map to server channel ids out of order: position 1 maps to
                    // channel 2 and position 2 maps to channel 1. Channel 0 means no filter, and
                    // requestPhotos then sends a null channel.
                    switch (sourceIndex) {
                        case 0:
                            channelFilter = 0;
                            break;
                        case 1:
                            channelFilter = 2;
                            break;
                        case 2:
                            channelFilter = 1;
                            break;
                        default:
                            channelFilter = 0;
                            break;
                    }
                    conditionBar.setRightTitle(selectOptionEntity.getOptionName());

                    // If the truck has not loaded yet, the new filter is only stored; the first
                    // reload after the truck loads picks it up.
                    if (truckLoaded) {
                        toggleOptionFragment(true);
                        clearPhotos();

                        if (canQueryPhotos()) {
                            reloadPhotos(true);
                        }
                    } else {
                        toggleOptionFragment(true);
                    }
                }
            });
            optionFragment.setOptions(sourceOptions);
            optionFragment.setSelectedIndex(0);

        }
        return optionFragment;
    }

    /**
     * 重新加载数据-时间范围或者数据来源变更之后需要调用
     *
     * @param showLoading 是否显示加载中提示
     */
    private void reloadPhotos(boolean showLoading) {
        // In custom mode the range is rebuilt from customStartMillis on every reload, so it
        // overrides any start and end passed to setTimeRange. Default mode always requests with
        // 0/0.
        if (timeRangeMode == TIME_RANGE_CUSTOM) {
            startTime = ReportsCenterUtils.getPeriodStart(customStartMillis, 2);
            endTime = ReportsCenterUtils.getPeriodEnd(customStartMillis, 2);
        } else {
            startTime = 0;
            endTime = 0;
        }
        loadingMore = false;
        pageNumber = FIRST_PAGE;
        requestPhotos(FIRST_PAGE, showLoading, true);
    }

    private void loadMorePhotos(boolean showLoading) {
        loadingMore = true;
        // The page counter is pre-incremented before the request. A failed load-more rolls it
        // back in the error callback, so the next load-more asks for the same page again.
        requestPhotos(++pageNumber, showLoading, false);
    }

    /**
     * 选中的日期，比如2017-05-03
     *
     * @param milliseconds 时间戳
     */
    private void setSelectedDay(long milliseconds) {
        selectedDayMillis = milliseconds;
        timeRangeFragment.setSelectedTimestamp(milliseconds);
    }

    /**
     * 展开或者关闭目标Fragment
     *
     * @param fragment Fragments
     * @param expand   是否展开
     */
    private void showFragment(Fragment fragment, boolean expand) {
        hostCallbacks.showFragment(fragment, expand);
    }

    private void showOptionFragment(boolean expand) {
        toggleTimeRangeFragment(false);
        Fragment inputFragment = ensureOptionFragment();
        showFragment(inputFragment, expand);
    }

    /**
     * 更新时间范围，若车辆信息已经被加载则重新加载照片列表数据
     *
     * @param start long
     * @param end   long
     */
    private void setTimeRange(long start, long end) {
        startTime = start;
        endTime = end;
        if (truckLoaded) {
            clearPhotos();
            if (canQueryPhotos()) {
                reloadPhotos(true);
            }
        }
    }

    private void clearPhotos() {
        photos.clear();
        adapter.setPhotos(photos);
        setViewVisible(mEmptyView, false);
    }

    private void handlePhotoResponse(boolean firstPage, SmartEyePhotoListResponse response) {
        // A refresh replaces the list, while load-more appends to it. The clearing happens before
        // the null and success checks.
        if (firstPage) {
            photos.clear();
        }
        if (response != null) {
            // Server time arrives in seconds and is kept in milliseconds so it matches the
            // isSameDay call in the adapter.
            lastServerTime = response.getCurrentTime();
            lastServerTime *= 1000;
            if (response.isSuccess()) {
                List<SmartEyePhotoEntity> data = response.getData();
                if (!AppUtils.isCollectionEmpty(data)) {
                    photos.addAll(data);

                    // In default mode the request is sent with no time bounds (0, 0). After the
                    // first page, the range is pinned from MIN_DATE_MILLIS up to the newest photo.
                    // The pinned range is used only if a later request happens before reloadPhotos
                    // runs, because reloadPhotos resets it to 0/0.
                    if (firstPage && timeRangeMode == TIME_RANGE_DEFAULT) {
                        SmartEyePhotoEntity firstEntity = photos.get(0);
                        startTime = MIN_DATE_MILLIS;
                        // Photo times come from the server in seconds; startTime and endTime are
                        // kept in milliseconds and divided back to seconds in requestPhotos.
                        endTime = firstEntity.getPhotoTime() * 1000L;
                    }
                    mRefreshLayout.setRefreshAndLoadMoreEnabled(true, true);
                } else {
                    // An empty page while paging means the end of the data, so load-more is
                    // switched off until the next refresh. An empty first page keeps load-more on.
                    if (loadingMore) {
                        showToast(getString(R.string.label_no_more_data));
                        mRefreshLayout.setRefreshAndLoadMoreEnabled(true, false);
                    } else {
                        mRefreshLayout.setRefreshAndLoadMoreEnabled(true, true);
                    }
                }
            } else {
                showErrorToast(response.getMessage(), response.getCode());
            }
        } else {
            ToastUtils.showNoDataError(getActivity());
        }

        // Runs on every path, including errors. After a failed first-page refresh the list is left
        // cleared.
        adapter.setPhotos(photos);
    }

    /**
     * 加载车的信息，用来显示是否展示空图和是否可以拍照
     */
    private void loadDeviceInfo() {
        TruckRequests.getDeviceByTruck(getActivity(),
                truckId,
                new BaseApi.ResponseCallback<TruckDeviceResponse>() {
                    @Override
                    public void onError2(int errorCode, Throwable error) {
                        // Only an unavailable network stops the chain. Any other error marks the
                        // truck as loaded and proceeds with smartEyeEnabled left at its default of
                        // true.
                        if (NetErrorChecker.isNetUnavailable(errorCode)) {
                            dismissProgressDialog();
                            showErrorView(errorCode);
                            ToastUtils.showErrorByCode(getActivity(), errorCode);
                        } else {
                            truckLoaded = true;
                            setViewVisible(mMainContent, true);
                            setViewVisible(mErrorPage, false);
                            if (loadListener != null) {
                                loadListener.onPhotosLoaded();
                            }
                            if (canQueryPhotos()) {
                                reloadPhotos(true);
                            } else {
                                dismissProgressDialog();
                                setViewVisible(mBuyProduct, true);
                            }
                        }

                    }

                    @Override
                    public void onResult(int httpCode, TruckDeviceResponse response) {
                        // Set before the response is checked, so a failed response still counts as
                        // loaded and later filter and time changes reload at once.
                        truckLoaded = true;
                        if (response != null && response.isSuccess()) {
                            List<TruckDeviceInfoEntity> deviceInfoEntities = response.getData();
                            if (!AppUtils.isCollectionEmpty(deviceInfoEntities)) {
                                TruckDeviceInfoEntity deviceInfoEntity = deviceInfoEntities.get(0);
                                smartEyeEnabled = deviceInfoEntity.hasSmartEye();
                            }
                        }
                        // When querying is not allowed, the purchase layout is shown instead of
                        // the list.
                        if (canQueryPhotos()) {
                            reloadPhotos(true);
                        } else {


                            dismissProgressDialog();
                            setViewVisible(mMainContent, true);
                            setViewVisible(mErrorPage, false);
                            setViewVisible(mBuyProduct, true);

                            if (loadListener != null) {
                                loadListener.onPhotosLoaded();
                            }
                        }
                    }
                }
        );
    }

    /**
     * 加载车的版本信息，用来显示是专业版还是精简版
     */
    private void loadProductType() {
        showCancelableProgressDialog(getActivity(), true);
        List<String> truckList = new ArrayList<>();
        truckList.add(truckId);
        // Start of the load chain: product type, then device info, then photos. A non-network
        // error still moves on to loadDeviceInfo with professionalEdition left at its default of
        // true.
        TruckRequests.getGspTrialEndtime(getActivity(),
                truckList,
                new BaseApi.ResponseCallback<GSPTruckProduceTypeResponse>() {
                    @Override
                    public void onError2(int errorCode, Throwable error) {
                        if (NetErrorChecker.isNetUnavailable(errorCode)) {
                            dismissProgressDialog();
                            showErrorView(errorCode);
                            ToastUtils.showErrorByCode(getActivity(), errorCode);
                        } else {
                            loadDeviceInfo();
                        }
                    }

                    @Override
                    public void onResult(int httpCode, GSPTruckProduceTypeResponse response) {
                        if (response != null && response.isSuccess()) {
                            List<GSPTruckProductTypeEntity> productTypeEntities = response.getData();
                            if (!AppUtils.isCollectionEmpty(productTypeEntities)) {
                                TruckProductTypeEntity productTypeEntity = productTypeEntities.get(0);
                                professionalEdition = productTypeEntity.isProfessionalEdition();
                            }
                        }
                        loadDeviceInfo();

                    }
                }
        );

    }

    /**
     * 加载图片资源
     *
     * @param pageNumber   页码
     * @param showLoading  是否显示等待提示
     * @param isRefreshing true表示是刷新，先清空已有数据
     */
    private void requestPhotos(int pageNumber, boolean showLoading, boolean isRefreshing) {
        if (showLoading && !isProgressShowing()) {
            showCancelableProgressDialog(getActivity(), true);
        }
        // A filter of 0 is sent as a null channel, which leaves the channel out of the search.
        Integer channelId = channelFilter == 0 ? null : channelFilter;

        // Cleared in both callbacks. While it is set, pull-to-refresh and load-more are ignored,
        // which keeps two page requests from interleaving.
        requesting = true;
        // Whole seconds are sent to the server. Default mode sends 0/0.
        long startTimeS = startTime / 1000;
        long endTimeS = endTime / 1000;

        SearchPhotoInfoEntity searchPhotoInfoEntity = new SearchPhotoInfoEntity();
        searchPhotoInfoEntity.setTruckId(truckId);
        searchPhotoInfoEntity.setFromTime(startTimeS);
        searchPhotoInfoEntity.setToTime(endTimeS);
        searchPhotoInfoEntity.setChannelId(channelId);
        searchPhotoInfoEntity.setIsEventType(0);
        searchPhotoInfoEntity.setEventTypeId(null);

        RemoteCameraApi.searchPicture(
                getActivity(),
                searchPhotoInfoEntity,
                new BaseApi.PageParams(
                        pageNumber,
                        PAGE_SIZE
                ),
                new BaseApi.ResponseCallback<SmartEyePhotoListResponse>() {
                    @Override
                    public void onResult(int httpCode, SmartEyePhotoListResponse response) {
                        requesting = false;
                        dismissProgressDialog();
                        mRefreshLayout.finishPendingRefresh();
                        handlePhotoResponse(isRefreshing, response);
                        setViewVisible(mMainContent, true);
                        setViewVisible(mErrorPage, false);

                        if (loadListener != null) {
                            loadListener.onPhotosLoaded();
                        }
                    }

                    @Override
                    public void onError2(int errorCode, Throwable error) {
                        requesting = false;
                        dismissProgressDialog();
                        mRefreshLayout.finishPendingRefresh();
                        mRefreshLayout.setRefreshAndLoadMoreEnabled(true, true);
                        if (!isRefreshing) {
                            ManualPhotoListFragment.this.pageNumber--;
                        }
                        // The full error page is used only when nothing is listed yet. Otherwise
                        // the existing photos stay and a toast reports the error.
                        if (adapter.getCount() == 0) {
                            showErrorView(errorCode);
                        } else {
                            ToastUtils.showErrorByCode(getActivity(), errorCode);
                        }
                    }
                }
        );
    }

    private void showDatePicker() {

        if (datePickerFragment == null) {
            datePickerFragment = (DatePickerFragment)
                    Fragment.instantiate(getActivity(), DatePickerFragment.class.getName());
            datePickerFragment.setTitle(getString(R.string.label_select_date));
            datePickerFragment.setMinTime(DateTimeUtils.toSeconds(MIN_DATE_MILLIS));
            // The upper bound is fixed by the time the condition bar was set up. It is not the
            // moment the picker opens, and the picker is created only once.
            final long openEndTime = ReportsCenterUtils.getPeriodEnd(openTimeMillis, 2);
            datePickerFragment.setMaxTime2(DateTimeUtils.toSeconds(openEndTime));
            datePickerFragment.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);

                    long selectTimeMills = datePickerFragment.getSelectedTime() * 1000L;

                    // Checked again here even though the picker already has a minimum time.
                    if (selectTimeMills < MIN_DATE_MILLIS) {
                        ToastUtils.showShortRes(
                                getActivity(),
                                R.string.msg_date_time_invalid_as_too_early
                        );
                    } else {
                        long startTime = ReportsCenterUtils.getPeriodStart(
                                selectTimeMills,
                                2
                        );
                        long endTime = ReportsCenterUtils.getPeriodEnd(
                                selectTimeMills,
                                2
                        );

                        // Must be set before setTimeRange, because reloadPhotos rebuilds the
                        // custom range from customStartMillis.
                        customStartMillis = selectTimeMills;
                        timeRangeFragment.setSelectedIndex(TIME_RANGE_CUSTOM);
                        timeRangeMode = TIME_RANGE_CUSTOM;
                        setSelectedDay(customStartMillis);

                        String leftTitle = DateTimeUtils.formatUsLocale(selectTimeMills, "yyyy\u5e74MM\u6708dd\u65e5");
                        conditionBar.setLeftTitle(leftTitle);
                        setTimeRange(startTime, endTime);
                    }
                    toggleFragment(datePickerFragment, false);
                    toggleTimeRangeFragment(true);
                }
            });
            datePickerFragment.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Analytics.onViewClicked(view);

                    toggleFragment(datePickerFragment, false);
                }
            });
        }

        // The picker opens on the chosen day, or on today when no day is chosen (0).
        final long timeSeconds = selectedDayMillis > 0
                ? DateTimeUtils.toSeconds(selectedDayMillis)
                : DateTimeUtils.toSeconds(System.currentTimeMillis());
        datePickerFragment.setTimeAndStyle(timeSeconds, 2);
        if (hostCallbacks != null) {
            hostCallbacks.attachDatePicker(datePickerFragment);
        }
    }

    private void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showErrorView(int errorCode) {
        setViewVisible(mErrorPage, true);
        setViewVisible(mMainContent, false);
        if (loadListener != null) {
            loadListener.onPhotosError();
        }
        if (NetErrorChecker.isNetUnavailable(errorCode)) {
            mErrorPage.showViewTypeWithListener(
                    EmptyView.ViewType.TYPE_NET_NOT_AVAILABLE.getCode(),
                    ManualPhotoListFragment.this);
        } else if (HttpStatusUtils.isErrorCode(errorCode)) {
            mErrorPage.showViewTypeWithListener(
                    EmptyView.ViewType.TYPE_SERVER_ERROR.getCode(),
                    ManualPhotoListFragment.this);
        } else {
            mErrorPage.showViewTypeWithListener(
                    EmptyView.ViewType.TYPE_NET_ERROR.getCode(),
                    ManualPhotoListFragment.this);
        }
    }

    /**
     * 处理返回按钮点击事件：
     * 1. 关闭Date picker
     * 2. 关闭时间选择列表
     * 3. 关闭来源选择列表
     *
     * @return 返回值 true表示back被处理过了不应该关掉界面 false表示back没有被处理过可以退出界面
     */
    private boolean handleBackPressed() {
        // Evaluation stops at the first panel that reports it was closed, so one back press closes
        // only one panel, in this order.
        boolean alreadyHandled = toggleDatePicker()
                || toggleTimeRangeFragment(true)
                || toggleOptionFragment(true);
        return alreadyHandled;
    }

    private boolean toggleDatePicker() {
        return toggleFragment(datePickerFragment, true);
    }

    private void closeLeftTitle() {
        conditionBar.setLeftTitleOpened(false);
    }

    private void closeRightTitle() {
        conditionBar.setRightTitleOpened(false);
    }

    private boolean toggleOptionFragment(boolean toHide) {
        closeRightTitle();
        return toggleFragment(optionFragment, toHide);
    }

    @Override
    public void onButtonClick(View view, int code) {
        if (code == EmptyView.ViewType.TYPE_NET_NOT_AVAILABLE.getCode() ||
                code == EmptyView.ViewType.TYPE_SERVER_ERROR.getCode() ||
                code == EmptyView.ViewType.TYPE_NET_ERROR.getCode()) {
            // Retry repeats whichever stage failed: the photo query if the truck has loaded,
            // otherwise the whole load chain.
            if (truckLoaded) {
                reloadPhotos(true);
            } else {
                loadProductType();
            }

        }
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (!requesting) {
            // Load-more is disabled while refreshing; handlePhotoResponse enables it again.
            mRefreshLayout.setRefreshAndLoadMoreEnabled(true, false);
            reloadPhotos(false);
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.label_truck_camera);
    }

    @Override
    public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        if (!requesting) {
            // Refresh is disabled while paging; handlePhotoResponse enables it again.
            mRefreshLayout.setRefreshAndLoadMoreEnabled(false, true);
            loadMorePhotos(false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            if (getActivity() instanceof HostCallbacks) {
                hostCallbacks = (HostCallbacks) getActivity();
            }
            if (getActivity() instanceof PhotoLoadListener) {
                loadListener = (PhotoLoadListener) getActivity();
            }

            final Bundle bundle = getArguments();
            if (bundle == null) {
                try {
                    getActivity().finish();
                } catch (Exception ignored) {
                }
            } else {
                truckId = bundle.getString("extra_string_truck_id");
                unreadTracker = new UnreadPhotoTracker(getActivity(),
                        OpenHelperManager.getHelper(getActivity(), OrmDBHelper.class), truckId);
                setupListView();
                // setupConditionBar runs after this. conditionBar is null until then, and the
                // callbacks depend on it being set.
                loadProductType();

                setupConditionBar();

                setupTitleBar();
                // Runs after loadProductType, which has only started. truckLoaded is still false
                // here, so this just resets the range and does not trigger a reload.
                setTimeRange(0, 0);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.smart_eye_photo_list_fragment, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        if (unreadTracker != null) {
            unreadTracker.release();
            OpenHelperManager.releaseHelper();
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Calls the host again and rebuilds the option list every time the fragment is shown.
            setupConditionBar();

            setupTitleBar();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Analytics.onItemViewClicked(adapterView, view, position, id);

        SmartEyePhotoEntity entity = (SmartEyePhotoEntity) adapterView.getItemAtPosition(position);
        // Removing the URL from the unread map and updating the database keeps the read state in
        // memory and in storage in step.
        unreadTracker.markRead(entity.getFilePath());
        adapter.notifyDataSetChanged();

        SmartParamsEntity smartParamsEntity = new SmartParamsEntity();
        // Channel 2 is passed on as a road image and every other channel as a cab image.
        if (entity.getChannelId() == 2) {
            smartParamsEntity.setRoadUrl(entity.getFilePath());
        } else {
            smartParamsEntity.setCabUrl(entity.getFilePath());
        }
        smartParamsEntity.setPicLat(entity.getLat());
        smartParamsEntity.setPicLng(entity.getLng());
        AppNavigator.openSmartEyePreview(getActivity(), smartParamsEntity);
    }

    @OnClick({R.id.buy_product_layout})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.buy_product_layout:
                //专业版充值页面
                if (professionalEdition) {
                    AppNavigator.openInnerWebPage(getActivity(), 353, 1200);
                } else {
                    //精简版充值页面
                    AppNavigator.openInnerWebPage(getActivity(), 308, 1200);
                }
                break;
        }
        Analytics.onViewClicked(view);
    }

    @Override
    public boolean isRefreshable() {
        return handleBackPressed();
    }

    public boolean isTimeRangeFragmentVisible() {
        return timeRangeFragment != null && !timeRangeFragment.isHidden();
    }

    @Override
    public void onPause() {
        Analytics.onFragmentPaused2(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Analytics.onFragmentResumed2(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    private static class UnreadPhotoTracker {
        Context context;
        OrmDBHelper dbHelper;
        String truckId;
        HashMap<String, Boolean> unreadUrls;

        UnreadPhotoTracker(Context ctx, OrmDBHelper dbHelper, String truckId) {
            this.context = ctx;
            this.dbHelper = dbHelper;
            this.truckId = truckId;
            loadUnread();
        }

        /**
         * Rebuilds the map only when the cache has images. When the cache is empty, the previous
         * map is kept as it was.
         */
        private void loadUnread() {
            List<SmartEyeImage> images = SmartEyeCacheHelper.getPhotoGraphSuccessfulData(context, dbHelper, truckId);
            if (!AppUtils.isCollectionEmpty(images)) {
                unreadUrls = new HashMap<>();
                for (SmartEyeImage image : images) {
                    if (!image.isHasRead()) {
                        unreadUrls.put(image.getImageUrl(), false);
                    }
                }
            }
        }

        private boolean isUnreadEmpty() {
            return unreadUrls == null || unreadUrls.isEmpty();
        }


        public void release() {
            if (unreadUrls != null) {
                unreadUrls.clear();
                unreadUrls = null;
            }

            this.context = null;
            this.dbHelper = null;
        }

        public boolean isRead(String fileUrl) {
            return isUnreadEmpty() || !unreadUrls.containsKey(fileUrl);
        }

        /**
         * Empty URLs are ignored. The database is updated even when the unread map is empty.
         */
        public void markRead(String fileUrl) {
            if (!TextUtils.isEmpty(fileUrl)) {
                if (!isUnreadEmpty()) {
                    unreadUrls.remove(fileUrl);
                }

                SmartEyeCacheHelper.updateReadStatus(dbHelper, fileUrl, true);
            }
        }
    }

    private class PhotoListAdapter extends BaseAdapter {

        private static final int INVALID_POSITION = -1;

        private SparseIntArray sectionStarts = new SparseIntArray();
        private List<SmartEyePhotoEntity> photos;

        @Override
        public SmartEyePhotoEntity getItem(int i) {
            return photos.get(i);
        }

        public void setPhotos(List<SmartEyePhotoEntity> photos) {
            this.photos = photos;
            sectionStarts.clear();
            if (this.photos != null) {
                final int length = this.photos.size();
                // Day boundaries are computed once per list refresh; handlePhotoResponse calls
                // this with the full accumulated list, so loading another page recomputes every
                // section start.
                for (int i = 0; i < length; i++) {
                    int dayOfYear = Integer.parseInt(DateTimeUtils.formatUnixSeconds(
                            photos.get(i).getPhotoTime(), "yyyyMMdd"));
                    // 不存在的就添加
                    if (sectionStarts.indexOfValue(dayOfYear) == INVALID_POSITION) {
                        // Example: photos on days 120, 120, 119 put entries {0:120, 2:119}, so
                        // headers appear at positions 0 and 2.
                        sectionStarts.put(i, dayOfYear);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return photos != null ? photos.size() : 0;
        }

        private String formatSectionTitle(SmartEyePhotoEntity entity) {
            return DateTimeUtils.formatUnixSeconds(
                    entity.getPhotoTime(),
                    "yyyy\u5e74MM\u6708dd\u65e5");
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.smart_eye_photo_list_view_item, null);
            }

            SmartEyePhotoEntity resourceEntity = getItem(position);

            SmartEyeThumbnailItemView thumbnailItemView =
                    (SmartEyeThumbnailItemView) convertView.findViewById(R.id.image_preview);
            TextView timeTextView =
                    (TextView) convertView.findViewById(R.id.text_view_time);
            TextView addressTextView =
                    (TextView) convertView.findViewById(R.id.text_view_address);
            TextView sectionTitleTxt =
                    (TextView) convertView.findViewById(R.id.section_title);

            // Channel 2 matches the "road" URL in onItemClick; every other channel gets the cab
            // icon.
            if (resourceEntity.getChannelId() == 2) {
                timeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_road, 0);
            } else {
                timeTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_lab, 0);
            }

            View todaySectionTitle = convertView.findViewById(R.id.today_section_title);
            LinearLayout sectionLayout = (LinearLayout) convertView.findViewById(R.id.section_title_layout);

            // In custom mode the list holds a single chosen day, so only position 0 shows a title;
            // in default mode headers come only from sectionStarts. A header on today's date uses
            // the separate today title instead of the formatted date.
            boolean sectionStart = timeRangeMode == TIME_RANGE_CUSTOM
                    ? position == 0 : sectionStarts.indexOfKey(position) >= 0;
            if (sectionStart) {
                // lastServerTime is already in milliseconds (see handlePhotoResponse) and
                // photo times are in seconds, hence the ×1000 on this side only. Until the
                // first response arrives it is 0, so no photo counts as today.
                if (ReportsCenterUtils.isSameDay(lastServerTime, (resourceEntity.getPhotoTime() * 1000L))) {
                    sectionLayout.setVisibility(View.GONE);
                    todaySectionTitle.setVisibility(View.VISIBLE);
                } else {
                    sectionTitleTxt.setText(formatSectionTitle(resourceEntity));
                    sectionLayout.setVisibility(View.VISIBLE);
                    todaySectionTitle.setVisibility(View.GONE);
                }
            } else {
                sectionLayout.setVisibility(View.GONE);
                todaySectionTitle.setVisibility(View.GONE);
            }

            // Photos absent from the unread map count as read, and so does every photo when the
            // map is empty or was never built.
            boolean hasRead = unreadTracker.isRead(resourceEntity.getFilePath());
            thumbnailItemView.setRead(hasRead);
            // 默认缩略图
            thumbnailItemView.setDefaultImage(R.drawable.icon_default_thumbnail);

            // 加载图片
            thumbnailItemView.loadImage(resourceEntity.getFilePath());
            // 图片拍照时间
            timeTextView.setText(DateTimeUtils.formatUsLocale(resourceEntity.getPhotoTime() * 1000L, "yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss"));
            // 地址
            addressTextView.setText(resourceEntity.getAddress());

            return convertView;
        }
    }
}

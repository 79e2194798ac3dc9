/*
 * Shows a truck's event photos as a paged list with day headings, filtered by event type and by
 * time. On creation it first asks for the truck's product edition and then for its device info.
 * Photos are requested only when both replies allow it, and a network failure in either step shows
 * the error page instead. The host activity supplies the condition bar, the title bar and the
 * panels for time range, date and event type; a change in any of them clears the list and reloads
 * page one. A per-truck cache of unread image URLs lets the adapter mark thumbnails that have not
 * been opened.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.monitor.Analytics;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.RemoteCameraApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.ResourceConfigure;
import com.bratavik.android.truck.manager.database.SmartEyeCacheHelper;
import com.bratavik.android.truck.manager.database.SmartEyeImage;
import com.bratavik.android.truck.manager.entity.ReportOptionEntity;
import com.bratavik.android.truck.manager.entity.SearchPhotoInfoEntity;
import com.bratavik.android.truck.manager.event.EmptyDataB;
import com.bratavik.android.truck.manager.net.entity.GSPTruckProduceTypeResponse;
import com.bratavik.android.truck.manager.net.entity.GSPTruckProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.TruckDeviceInfoEntity;
import com.bratavik.android.truck.manager.net.entity.TruckDeviceResponse;
import com.bratavik.android.truck.manager.net.entity.TruckProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.smarteye.EventPhotoTypeEntity;
import com.bratavik.android.truck.manager.net.entity.smarteye.SmartEyePhotoEntity;
import com.bratavik.android.truck.manager.net.entity.smarteye.SmartEyePhotoListResponse;
import com.bratavik.android.truck.manager.net.entity.smarteye.SmartParamsEntity;
import com.bratavik.android.truck.manager.ui.fragment.DatePickerFragment;
import com.bratavik.android.truck.manager.ui.fragment.EventPhotoTypeFragment;
import com.bratavik.android.truck.manager.ui.fragment.TimeRangeListFragment;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.NetErrorChecker;
import com.bratavik.android.truck.manager.util.ReportsCenterUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.ReportsConditionBar;
import com.bratavik.android.truck.manager.view.SimpleConditionBar;
import com.bratavik.android.truck.manager.view.SmartEyeThumbnailItemView;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.bratavik.android.utils.HttpStatusUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 抓拍列表（事件）
 */
public class EventPhotoListFragment extends BaseFragment implements
        OnRefreshLoadMoreListener, AdapterView.OnItemClickListener, EmptyView.ButtonClickListener {
    private static final String TAG = "EventPhotoListFragment";

    private final static boolean DEBUG = false;

    /**
     * Set while a photo request is out and cleared by both of its callbacks; onRefresh and
     * onLoadMore do nothing while it is true.
     */
    private boolean loading = false;
    /**
     * Becomes true once the device request ends, with a result or with an error that is not a lost
     * network. Until then, time and event type changes only update fields, and the error page
     * button restarts from the product type request.
     */
    private boolean deviceLoaded = false;

    /**
     * Assigned only when the activity implements these callbacks. bindBackClick, toggleFragment
     * and showFragment call it directly, so they rely on the activity implementing it.
     */
    private ManualPhotoListFragment.HostCallbacks host;
    /**
     * The adapter is given this same list object, so clear and addAll here change what the adapter
     * holds until setPhotos is called to rebuild its sections.
     */
    private List<SmartEyePhotoEntity> photos = new ArrayList<SmartEyePhotoEntity>();
    private String truckId;
    /**
     * Earliest selectable moment in epoch milliseconds. It is the date picker's minimum and the
     * start of the range that default mode derives after a reload.
     */
    private static final long MIN_SELECTABLE_TIME = 1488297600000L;// 2017/3/1 00:00:00
    /**
     * Day picked in the date panel, in milliseconds. In range mode loadFirstPage turns it into the
     * period start and end that are sent.
     */
    private long selectedDate = MIN_SELECTABLE_TIME;

    private PhotoListAdapter adapter;
    /**
     * requestPhotos sends null instead of 0, so the search then carries no channel filter.
     */
    private int channelId = 0;// 全部通道
    /**
     * Starts true and is replaced by the first device's flag from the device reply. canLoadPhotos
     * needs it together with professionalEdition.
     */
    private boolean hasSmartEye = true;
    /**
     * Starts true and is replaced by the first entry of the product type reply. It also chooses
     * which inner web page the buy product button opens.
     */
    private boolean professionalEdition = true;
    /**
     * True only for a load-more request. When that request returns an empty page,
     * handlePhotoResponse shows the no-more-data toast and turns load-more off.
     */
    private boolean loadingMore;
    private SimpleConditionBar titleBar;
    private EventPhotoTypeFragment optionFragment;
    private DatePickerFragment dateFragment;
    private String[] timeRangeNames;
    private TimeRangeListFragment timeFragment;
    private ManualPhotoListFragment.PhotoLoadListener pageListener;
    /**
     * MODE_RANGE below has the same value as MODE_DATE, so once a date is picked, the range
     * branches in loadFirstPage and the adapter are taken.
     */
    private static final int MODE_DEFAULT = 0;
    private static final int MODE_DATE = 1;
    /**
     * Picked date in milliseconds, or 0 in default mode; the time and date panels are preset from
     * it.
     */
    private long selectedTime;
    /**
     * Bounds of the search in milliseconds, converted to seconds in requestPhotos. Both are 0 for
     * the first default-mode request, and after that reload they are set from the newest photo.
     */
    private long fromTime, toTime;
    /**
     * Last page loaded with success, counted from 1; loadFirstPage resets it and
     * handlePhotoResponse advances it only after a successful load-more.
     */
    private int pageIndex = 1;
    /**
     * Number of photos asked for in each page request.
     */
    private static final int PAGE_SIZE = 10;
    private int timeMode = MODE_DEFAULT;
    private static final int MODE_RANGE = 1;
    /**
     * Set each time the title bar is set up. The date picker's maximum is computed from it once,
     * when the picker is first built.
     */
    private long lastOpenTime;
    private PhotoReadCache readCache;
    /**
     * Server clock in milliseconds, taken from each photo reply. The adapter compares it with
     * photo times to choose the today heading.
     */
    private long serverTime;

    /**
     * Event type sent with each search; it is null when the chosen option has no matching photo
     * type.
     */
    private String eventTypeId;
    /**
     * Option name shown as the right title. When it is empty, the all-events label is shown
     * instead.
     */
    private String selectedOption;
    @BindView(R.id.rlMainContent)
    RelativeLayout mMainContent;
    @BindView(R.id.error_page)
    EmptyView mErrorPage;
    @BindView(R.id.photo_refresh_layout)
    PullRefreshLayout mRefreshLayout;
    @BindView(R.id.photo_list_view)
    ListView mListView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.buy_product_layout)
    LinearLayout mBuyProduct;
    /**
     * Tracks which cached photos of one truck are still unread, keyed by image URL. A URL counts
     * as read unless the map holds it, and markRead also writes the read flag back to the
     * database.
     */
    private static class PhotoReadCache {
        Context context;
        OrmDBHelper dbHelper;
        String truckId;

        /**
         * Holds only unread URLs, each mapped to false. It stays null until a load finds at least
         * one cached image.
         */
        HashMap<String, Boolean> readMap;

        PhotoReadCache(Context context, OrmDBHelper dbHelper, String truckId) {
            this.context = context;
            this.dbHelper = dbHelper;
            this.truckId = truckId;
            loadReadStatus();
        }

        private boolean isReadMapEmpty() {
            return readMap == null || readMap.isEmpty();
        }

        /**
         * Rebuilds the map from the truck's cached photos, keeping only those not yet read. If the
         * query returns no images, the map from the previous load is left as it is.
         */
        private void loadReadStatus() {
            List<SmartEyeImage> images = SmartEyeCacheHelper.getPhotoGraphSuccessfulData(context, dbHelper, truckId);
            if (!AppUtils.isCollectionEmpty(images)) {
                readMap = new HashMap<>();
                for (SmartEyeImage image : images) {
                    if (!image.isHasRead()) {
                        readMap.put(image.getImageUrl(), false);
                    }
                }
            }
        }

        /**
         * Empties the map and drops the context and the database helper; after this, isRead
         * reports every URL as read.
         */
        public void release() {
            if (readMap != null) {
                readMap.clear();
                readMap = null;
            }
            context = null;
            dbHelper = null;
        }

        /**
         * A missing or empty map makes every URL read. Example: with the map holding only "a",
         * isRead("a") is false and isRead("b") is true.
         */
        public boolean isRead(String imageUrl) {
            if (!isReadMapEmpty()) {
                return !readMap.containsKey(imageUrl);
            }
            return true;
        }

        /**
         * Removes the URL from memory so the list redraws it as read, then stores the flag through
         * the helper; a null or empty URL is ignored.
         */
        public void markRead(String imageUrl) {
            if (!TextUtils.isEmpty(imageUrl)) {
                if (!isReadMapEmpty()) {
                    readMap.remove(imageUrl);
                }
                SmartEyeCacheHelper.updateReadStatus(dbHelper, imageUrl, true);
            }
        }
    }

    @Override
    protected String getPageName() {
        return getString(R.string.label_truck_camera);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            if (getActivity() instanceof ManualPhotoListFragment.HostCallbacks) {
                host = (ManualPhotoListFragment.HostCallbacks) getActivity();
            }
            if (getActivity() instanceof ManualPhotoListFragment.PhotoLoadListener) {
                pageListener = (ManualPhotoListFragment.PhotoLoadListener) getActivity();
            }
            // The adapter needs this activity's database helper for its icon configs, so the host
            // must be a BaseActivity.
            adapter = new PhotoListAdapter((BaseActivity) getActivity());
            // The arguments must carry the truck id under this key; every request below sends it.
            truckId = getArguments().getString("extra_string_truck_id");
            readCache = new PhotoReadCache(getActivity(), OpenHelperManager.getHelper(getActivity(), OrmDBHelper.class),
                    truckId);
            setupListView();
            loadProductType();
            setupTitleBar();
            bindBackClick();
            setTimeRange(0L, 0L);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; ButterKnife then fills the bound views, which later methods
        // use directly.
        View view = inflater.inflate(R.layout.smart_eye_photo_list_fragment, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the read cache's map and references before the fragment goes away.
        readCache.release();

        super.onDestroy();
    }

    /**
     * On an EmptyDataB event, the unread set is reloaded from the cache and the list is redrawn so
     * the read marks match it.
     */
    public void onEventMainThread(EmptyDataB event) {
        if (readCache != null) {
            readCache.loadReadStatus();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Analytics.onFragmentHidden2(this,hidden);
        super.onHiddenChanged(hidden);

        if (!hidden) {
            setupTitleBar();
            bindBackClick();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.onItemViewClicked(parent, view, position, id);
        SmartEyePhotoEntity photo = (SmartEyePhotoEntity) parent.getItemAtPosition(position);
        readCache.markRead(photo.getFilePath());
        adapter.notifyDataSetChanged();
        SmartParamsEntity smartParams = new SmartParamsEntity();
        if (photo.getChannelId() == 2) {
            smartParams.setRoadUrl(photo.getFilePath());
        } else {
            smartParams.setCabUrl(photo.getFilePath());
        }
        smartParams.setPicLat(photo.getLat());
        smartParams.setPicLng(photo.getLng());
        AppNavigator.openSmartEyePreview(getActivity(), smartParams);
    }

    @OnClick({
            R.id.buy_product_layout
    })
    public void onViewClick(View view) {
        if (view.getId()==R.id.buy_product_layout){// 购买产品
            if (professionalEdition) {
                AppNavigator.openInnerWebPage(getActivity(), 353, 1200);
            } else {
                AppNavigator.openInnerWebPage(getActivity(), 308, 1200);
            }
        }
        Analytics.onViewClicked(view);
    }

    /**
     * True when the event type panel has been created and is not hidden.
     */
    public boolean isOptionShowing() {
        return optionFragment != null && !optionFragment.isHidden();
    }

    @Override
    public boolean isRefreshable() {
        return consumeBackPress();
    }

    public boolean isTimeShowing() {
        return timeFragment != null && !timeFragment.isHidden();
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
        Analytics.onFragmentVisibleHint2(this,isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * Replaces the host title bar's back action: a press first goes to the panels through
     * isRefreshable, and finishes the activity only if none of them took it.
     */
    private void bindBackClick() {
        host.getTitleBar().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                if (!isRefreshable()) {
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Clears the opened state of the left title before the host toggles the time panel. The host's
     * result is returned, and consumeBackPress relies on it.
     */
    private boolean toggleTimeFragment(boolean show) {
        closeLeftTitle();
        return toggleFragment(timeFragment, show);
    }

    /**
     * Closes the event type panel first, so that two panels are not open together.
     */
    private void openTimeFragment() {
        toggleOptionFragment(false);
        showFragment(getTimeFragment(), true);
    }

    /**
     * Does nothing without a host. The left title shows the first time range name in default mode
     * and the formatted date otherwise. The right title shows the chosen option or the all-events
     * label.
     */
    private void setupTitleBar() {
        if (this.host != null) {
            timeRangeNames = getResources().getStringArray(R.array.smart_eye_time_range);
            titleBar = host.getConditionBar();
            if (timeMode == MODE_DEFAULT) {
                titleBar.setLeftTitle(timeRangeNames[timeMode]);
            } else {
                String dateStr = DateTimeUtils.formatUsLocale(selectedTime, "yyyy年MM月dd日");
                titleBar.setLeftTitle(dateStr);
            }

            if (TextUtils.isEmpty(selectedOption)) {
                titleBar.setRightTitle(getString(R.string.label_option_all_event));
            } else {
                titleBar.setRightTitle(selectedOption);
            }

            // Tapping the left title toggles the time panel when it is already showing, and
            // otherwise opens it.
            titleBar.setLeftTitleOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    if (isTimeShowing()) {
                        toggleTimeFragment(true);
                    } else {
                        openTimeFragment();
                    }
                }
            });

            // Tapping the right title works the same way for the event type panel.
            titleBar.setRightTitleOnCLickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    if (isOptionShowing()) {
                        toggleOptionFragment(true);
                    } else {
                        showOptionPanel(true);
                    }
                }
            });
            lastOpenTime = System.currentTimeMillis();
        }
    }

    /**
     * Pull-to-refresh and load-more both start enabled, and the row selector is transparent. The
     * empty view is hidden at first and is shown by the list's own empty handling after later data
     * changes.
     */
    private void setupListView() {
        mRefreshLayout.setRefreshAndLoadMoreEnabled(true, true);
        mListView.setAdapter(adapter);
        mListView.setSelector(new ColorDrawable(0x00000000));
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
        mEmptyView.setLabel(getString(R.string.label_no_photo));
        mListView.setEmptyView(mEmptyView);
        setVisible(mEmptyView, false);
    }

    /**
     * Builds the event type panel once, with its item and loading listeners, and preselects the
     * first option. loadIfNeeded is called on every request for the panel.
     */
    private Fragment getOptionFragment() {
        if (optionFragment == null) {
            optionFragment = (EventPhotoTypeFragment) Fragment.instantiate(
                    getActivity(), EventPhotoTypeFragment.class.getName());
            optionFragment.setRootBackgroundColor(
                    getResources().getColor(R.color.black_translucent));
            optionFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Analytics.onItemViewClicked(parent, view, position, id);
                    ReportOptionEntity option = (ReportOptionEntity) parent
                            .getAdapter().getItem(position);
                    // The option name is looked up in the panel to find its type id. A name with
                    // no matching type clears the filter.
                    selectedOption = option.getOptionName();
                    EventPhotoTypeEntity photoType = optionFragment.getPhotoType(selectedOption);
                    if (photoType != null) {
                        eventTypeId = photoType.getType();
                    } else {
                        eventTypeId = null;
                    }

                    titleBar.setRightTitle(selectedOption);
                    toggleOptionFragment(true);
                    // Before the device reply arrives, only the fields change; the chain's first
                    // photo request then uses them.
                    if (deviceLoaded) {
                        clearPhotos();
                        if (canLoadPhotos()) {
                            loadFirstPage(true);
                        }
                    }
                }
            });
            optionFragment.selectOption(0);
            optionFragment.setLoadingClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // Tapping the loading area closes the panel only when it is not still loading.
                    if (!optionFragment.isLoading()) {
                        toggleOptionFragment(true);
                    }
                }
            });
        }

        optionFragment.loadIfNeeded();
        return optionFragment;
    }

    /**
     * Photos are requested only for a truck that has the camera and the professional edition;
     * otherwise the buy product layout is shown.
     */
    private boolean canLoadPhotos() {
        return hasSmartEye && professionalEdition;
    }

    /**
     * Resets paging and starts a reload. Values from setTimeRange are replaced here: range mode
     * recomputes them from selectedDate with the same period calls, and default mode sets them to
     * 0. The search is then open-ended, and handlePhotoResponse fills the range in from the newest
     * photo.
     */
    private void loadFirstPage(boolean showProgress) {
        if (timeMode == MODE_RANGE) {
            fromTime = ReportsCenterUtils.getPeriodStart(selectedDate,
                    2);
            toTime = ReportsCenterUtils.getPeriodEnd(selectedDate,
                    2);
        } else {
            fromTime = 0;
            toTime = 0;
        }
        pageIndex = 1;
        loadingMore = false;
        requestPhotos(pageIndex, showProgress, true);
    }

    private void loadNextPage(boolean showProgress) {
        loadingMore = true;
        // The request asks for the page after the index, e.g. page 1 is followed by page 2. The
        // index is advanced only when that page arrives, so a failed request is asked again. A
        // reload sets it back to 1.
        requestPhotos(pageIndex + 1, showProgress, false);
    }

    /**
     * Closes the time panel before showing the event type panel, which is created on first use.
     */
    private void showOptionPanel(boolean show) {
        toggleTimeFragment(false);
        showFragment(getOptionFragment(), show);
    }

    /**
     * Callers reach this from the time panel's listener or from the date confirm button, and both
     * come after getTimeFragment has built timeFragment.
     */
    private void setSelectedTime(long time) {
        selectedTime = time;
        timeFragment.setSelectedTimestamp(time);
    }

    /**
     * Stores the range and, once the device is loaded, clears the list and reloads page one if
     * photos may be loaded.
     */
    private void setTimeRange(long fromTime, long toTime) {
        this.fromTime = fromTime;
        this.toTime = toTime;

        if (deviceLoaded) {
            clearPhotos();
            if (canLoadPhotos()) {
                loadFirstPage(true);
            }
        }
    }

    /**
     * Empties the shared list, rebuilds the adapter's sections from it and hides the empty view.
     */
    private void clearPhotos() {
        photos.clear();
        adapter.setPhotos(photos);
        setVisible(mEmptyView, false);
    }

    /**
     * Passes the date panel to the host with show set; consumeBackPress asks it first.
     */
    private boolean showDatePanel() {
        return toggleFragment(dateFragment, true);
    }

    private boolean toggleFragment(Fragment fragment, boolean show) {
        return host.toggleFragment(fragment, show);
    }

    /**
     * Builds the time panel once. Position 0 returns to default mode with a zero range and closes
     * the panel, and any other position opens the date picker. A selected date is applied again
     * each time the panel is fetched.
     */
    private Fragment getTimeFragment() {
        if (timeFragment == null) {
            timeFragment = (TimeRangeListFragment) Fragment.instantiate(getActivity(),
                    TimeRangeListFragment.class.getName());
            timeFragment.setConditionListener(new ReportsConditionBar.TimeSelectListener() {
                @Override
                public void onConditionChanged(String text, int position) {
                    if (position == 0) {
                        timeFragment.setSelectedIndex(0);
                        timeMode = MODE_DEFAULT;
                        setSelectedTime(0L);
                        titleBar.setLeftTitle(text);
                        toggleTimeFragment(true);
                        setTimeRange(0, 0);
                    } else {
                        showDatePicker();
                    }
                }
            });
        }
        if (selectedTime > 0) {
            timeFragment.setSelectedTimestamp(selectedTime);
        }
        return timeFragment;
    }

    /**
     * A reload clears the list even when the reply fails. Load-more advances pageIndex only on
     * success; for example, page 2 arriving moves it from 1 to 2. The adapter gets the list on
     * every path.
     */
    private void handlePhotoResponse(boolean reload, SmartEyePhotoListResponse response) {
        if (reload) {
            photos.clear();
        }
        if (response != null) {
            // The reply's current time is in seconds and is stored in milliseconds.
            serverTime = response.getCurrentTime() * 1000L;
            if (response.isSuccess()) {
                if (!reload) {
                    pageIndex++;
                }
                if (!AppUtils.isCollectionEmpty(response.getData())) {
                    photos.addAll(response.getData());

                    // In default mode the first photo of a reload is taken as the newest, so the
                    // shown range runs from the earliest selectable time to that photo's time.
                    if (reload) {
                        if (timeMode == MODE_DEFAULT) {
                            SmartEyePhotoEntity latest = photos.get(0);
                            fromTime = MIN_SELECTABLE_TIME;
                            toTime = latest.getPhotoTime() * 1000L;
                        }
                    }
                    mRefreshLayout.setRefreshAndLoadMoreEnabled(true, true);
                } else {
                    // An empty load-more page ends paging by turning load-more off. An empty
                    // reload keeps both gestures enabled.
                    if (loadingMore) {
                        showToast(getString(R.string.label_no_more_data));
                        mRefreshLayout.setRefreshAndLoadMoreEnabled(true, false);
                    } else {
                        mRefreshLayout.setRefreshAndLoadMoreEnabled(true, true);
                    }
                }
            } else {
                showErrorToast(response.getMessage(),response.getCode());
            }
        } else {
            ToastUtils.showNoDataError(getActivity());
        }
        adapter.setPhotos(photos);

    }

    /**
     * A network loss shows the error page. Any other error is treated as loaded and keeps
     * hasSmartEye unchanged. A reply decides hasSmartEye from the first device only, and both
     * paths then either load photos or show the buy product layout.
     */
    private void loadDeviceInfo() {
        TruckRequests.getDeviceByTruck(getActivity(), truckId,
                new BaseApi.ResponseCallback<TruckDeviceResponse>() {

                    @Override
                    public void onError2(int rawStatusCode,Throwable t) {

                        if (NetErrorChecker.isNetUnavailable(rawStatusCode)) {
                            dismissProgressDialog();
                            showErrorPage(rawStatusCode);
                            ToastUtils.showErrorByCode(getActivity(), rawStatusCode);
                        } else {
                            // The flag is set before loading, so later time or event type changes
                            // trigger reloads.
                            deviceLoaded = true;
                            setVisible(mMainContent, true);
                            setVisible(mErrorPage, false);
                            if (pageListener != null) {
                                pageListener.onPhotosLoaded();
                            }
                            if (canLoadPhotos()) {
                                loadFirstPage(true);
                            }else {
                                dismissProgressDialog();
                                setVisible(mBuyProduct, true);//购买产品
                            }
                        }

                    }

                    @Override
                    public void onResult(int statusCode, TruckDeviceResponse response) {

                        deviceLoaded = true;
                        if (response != null && response.isSuccess()) {
                            List<TruckDeviceInfoEntity> data = response.getData();
                            if (!AppUtils.isCollectionEmpty(data)) {
                                TruckDeviceInfoEntity device = data.get(0);
                                hasSmartEye = device.hasSmartEye();
                            }
                        }
                        if (canLoadPhotos()) {
                            loadFirstPage(true);
                        } else {
                            dismissProgressDialog();
                            setVisible(mMainContent, true);
                            setVisible(mErrorPage, false);
                            setVisible(mBuyProduct, true);//购买产品
                            if (pageListener != null) {
                                pageListener.onPhotosLoaded();
                            }
                        }
                    }
                });
    }

    /**
     * Shows the progress dialog that ends the chain and asks for the edition of this one truck.
     * Every outcome except a network loss goes on to loadDeviceInfo, and a failed reply keeps the
     * default edition.
     */
    private void loadProductType() {
        showCancelableProgressDialog(getActivity(), true);
        List<String> list = new ArrayList<>();
        list.add(truckId);
        TruckRequests.getGspTrialEndtime(getActivity(), list,
                new BaseApi.ResponseCallback<GSPTruckProduceTypeResponse>() {
                    @Override
                    public void onError2(int rawStatusCode,Throwable t) {

                        if (NetErrorChecker.isNetUnavailable(rawStatusCode)) {
                            dismissProgressDialog();
                            showErrorPage(rawStatusCode);
                            ToastUtils.showErrorByCode(getActivity(), rawStatusCode);
                        } else {
                            loadDeviceInfo();
                        }
                    }

                    @Override
                    public void onResult(int statusCode, GSPTruckProduceTypeResponse response) {

                        if (response != null && response.isSuccess()) {
                            List<GSPTruckProductTypeEntity> data = response.getData();
                            if (!AppUtils.isCollectionEmpty(data)) {
                                TruckProductTypeEntity productTypeEntity = data.get(0);
                                professionalEdition = productTypeEntity.isProfessionalEdition();
                            }
                        }
                        loadDeviceInfo();
                    }
                });
    }

    /**
     * Builds the search from the current fields. Millisecond bounds are divided by 1000, so
     * 1488297600000 becomes 1488297600, and each page holds PAGE_SIZE photos. The isEventType
     * value of 1 keeps this list to event photos.
     */
    private void requestPhotos(int page, boolean showProgress, final boolean reload) {
        if (showProgress) {
            if (!isProgressShowing()) {
                showCancelableProgressDialog(getActivity(), true);
            }
        }

        Integer channelId = (this.channelId == 0) ? null : this.channelId;
        loading = true;
        long fromSeconds = fromTime / 1000L;
        long toSeconds = toTime / 1000L;
        SearchPhotoInfoEntity searchPhotoInfoEntity = new SearchPhotoInfoEntity();
        searchPhotoInfoEntity.setTruckId(truckId);
        searchPhotoInfoEntity.setFromTime(fromSeconds);
        searchPhotoInfoEntity.setToTime(toSeconds);
        searchPhotoInfoEntity.setChannelId(channelId);
        searchPhotoInfoEntity.setIsEventType(1);
        searchPhotoInfoEntity.setEventTypeId(eventTypeId);
        RemoteCameraApi.searchPicture(getActivity(),searchPhotoInfoEntity,
                new BaseApi.PageParams(page, PAGE_SIZE),
                new BaseApi.ResponseCallback<SmartEyePhotoListResponse>() {

                    @Override
                    public void onError2(int rawStatusCode,Throwable t) {

                        loading = false;
                        dismissProgressDialog();
                        mRefreshLayout.finishPendingRefresh();
                        // With nothing listed yet, the failure replaces the content with the error
                        // page; otherwise the photos stay and a toast reports the error.
                        if (adapter.getCount() == 0) {
                            showErrorPage(rawStatusCode);
                        } else {
                            ToastUtils.showErrorByCode(getActivity(), rawStatusCode);
                        }
                    }

                    @Override
                    public void onResult(int statusCode, SmartEyePhotoListResponse response) {

                        loading = false;
                        dismissProgressDialog();
                        mRefreshLayout.finishPendingRefresh();
                        // The reply is applied before the content is shown, and the host is then
                        // told the load finished.
                        handlePhotoResponse(reload, response);
                        setVisible(mMainContent, true);
                        setVisible(mErrorPage, false);
                        if (pageListener != null) {
                            pageListener.onPhotosLoaded();
                        }
                    }
                });
    }

    private void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the date picker once. Its range, in seconds, runs from the earliest selectable time
     * to the period end of lastOpenTime at build time. Each call presets it with the selected
     * date, or with the current time when none is set, and hands it to the host.
     */
    private void showDatePicker() {
        if (dateFragment == null) {
            dateFragment = (DatePickerFragment) Fragment.instantiate(getActivity(),
                    DatePickerFragment.class.getName());
            dateFragment.setTitle(getString(R.string.label_select_date));
            dateFragment.setMinTime(DateTimeUtils.toSeconds(MIN_SELECTABLE_TIME));
            dateFragment.setMaxTime2(DateTimeUtils.
                    toSeconds(ReportsCenterUtils.getPeriodEnd(lastOpenTime, 2)));
            dateFragment.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    // The picker reports seconds, and they are turned into milliseconds before the
                    // comparison and storage.
                    long selectedDate = dateFragment.getSelectedTime();
                    selectedDate *= 1000L;

                    if (selectedDate < MIN_SELECTABLE_TIME) {
                        ToastUtils.showShortRes(getActivity(), R.string.msg_date_time_invalid_as_too_early);
                    } else {
                        long start = ReportsCenterUtils.getPeriodStart(selectedDate,
                                2);
                        long end = ReportsCenterUtils.getPeriodEnd(selectedDate,
                                2);
                        // The date is stored before the mode changes, so the reload triggered by
                        // setTimeRange computes its range from it.
                        EventPhotoListFragment.this.selectedDate = selectedDate;
                        timeFragment.setSelectedIndex(1);
                        timeMode = MODE_DATE;
                        setSelectedTime(EventPhotoListFragment.this.selectedDate);
                        String dateStr = DateTimeUtils.formatUsLocale(selectedDate, "yyyy年MM月dd日");
                        titleBar.setLeftTitle(dateStr);
                        setTimeRange(start, end);
                    }
                    // The date and time panels are closed whether or not the date was accepted.
                    toggleFragment(dateFragment, false);
                    toggleTimeFragment(true);
                }
            });
            dateFragment.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    toggleFragment(dateFragment, false);
                }
            });
        }

        long timeToSet = selectedTime;
        if (timeToSet > 0) {
            timeToSet = DateTimeUtils.toSeconds(timeToSet);
        } else {
            timeToSet = DateTimeUtils.toSeconds(System.currentTimeMillis());
        }
        dateFragment.setTimeAndStyle(timeToSet, 2);
        if (host != null) {
            host.attachDatePicker(dateFragment);
        }
    }

    private void showFragment(Fragment fragment, boolean show) {
        host.showFragment(fragment, show);
    }

    /**
     * Hides the content and picks the page type from the status: lost network first, then an HTTP
     * error code, and otherwise a general network error. The fragment is the button listener for
     * the retry.
     */
    private void showErrorPage(int rawStatusCode) {
        setVisible(mErrorPage, true);
        setVisible(mMainContent, false);
        if (pageListener != null) {
            pageListener.onPhotosError();
        }

        if (NetErrorChecker.isNetUnavailable(rawStatusCode)) {
            mErrorPage.showViewTypeWithListener(EmptyView.ViewType.TYPE_NET_NOT_AVAILABLE.getCode(), this);
        } else if (HttpStatusUtils.isErrorCode(rawStatusCode)) {
            mErrorPage.showViewTypeWithListener(EmptyView.ViewType.TYPE_SERVER_ERROR.getCode(), this);
        } else {
            mErrorPage.showViewTypeWithListener(EmptyView.ViewType.TYPE_NET_ERROR.getCode(), this);
        }
    }

    /**
     * The checks stop at the first panel whose toggle returns true, in the order date, time, event
     * type.
     */
    private boolean consumeBackPress() {
        return showDatePanel() || toggleTimeFragment(true) || toggleOptionFragment(true);
    }

    private void closeLeftTitle() {
        titleBar.setLeftTitleOpened(false);
    }

    private void closeRightTitle() {
        titleBar.setRightTitleOpened(false);
    }

    private boolean toggleOptionFragment(boolean show) {
        closeRightTitle();
        return toggleFragment(optionFragment, show);
    }

    @Override
    public void onButtonClick(View v, int buttonViewType) {
        if (buttonViewType == EmptyView.ViewType.TYPE_NET_NOT_AVAILABLE.getCode() ||
                buttonViewType == EmptyView.ViewType.TYPE_SERVER_ERROR.getCode() ||
                buttonViewType == EmptyView.ViewType.TYPE_NET_ERROR.getCode()
                ) {
            if (deviceLoaded) {
                loadFirstPage(true);
            } else {
                loadProductType();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!loading) {
            mRefreshLayout.setRefreshAndLoadMoreEnabled(true, false);
            loadFirstPage(false);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!loading) {
            mRefreshLayout.setRefreshAndLoadMoreEnabled(false, true);
            loadNextPage(false);
        }
    }

    /**
     * Draws each photo with its thumbnail, read mark, time, address and event icon, and puts a
     * heading above the first photo of each day.
     */
    private final class PhotoListAdapter extends BaseAdapter {
        private static final int NO_INDEX = -1;
        private List<SmartEyePhotoEntity> photos;
        private BaseActivity activity;
        /**
         * Maps the position of the first photo of each day to that day's day-of-year value.
         */
        private SparseIntArray sectionIndexes = new SparseIntArray();
        /**
         * Icon load requests keyed by event type id, read from the notice center group when the
         * adapter is built.
         */
        private HashMap<Integer, ImageLoadHelper.ImageRequest> iconConfigs;

        private PhotoListAdapter(BaseActivity activity) {
            this.activity = activity;
            this.iconConfigs = OrmDBUtils.getIconConfigMap(activity.getDbHelper(),
                    ResourceConfigure.Group.NOTICE_CENTER);
        }

        @Override
        public int getCount() {
            if (photos != null) {
                return photos.size();
            }
            return 0;
        }

        @Override
        public SmartEyePhotoEntity getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private String formatDate(SmartEyePhotoEntity item) {
            return DateTimeUtils.formatUnixSeconds(item.getPhotoTime(), "yyyy年MM月dd日");
        }

        /**
         * Rebuilds the day sections on each call. Example: photos on days 100, 100 and 99 give the
         * keys 0 and 2, so headings appear above positions 0 and 2.
         */
        public void setPhotos(List<SmartEyePhotoEntity> photos) {
            this.photos = photos;
            sectionIndexes.clear();
            if (this.photos != null) {
                int size = this.photos.size();
                for (int i = 0; i < size; i++) {
                    int dayOfYear = DateTimeUtils.getDayOfYear(photos.get(i).getPhotoTime());
                    int dayIndex = sectionIndexes.indexOfValue(dayOfYear);
                    if (dayIndex == NO_INDEX) {
                        sectionIndexes.put(i, dayOfYear);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Reuses the row view when one is given. In range mode only position 0 shows the today
         * title. Otherwise a day's first photo shows the today title when it shares the server's
         * day, and a dated heading when it does not.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.event_photo_list_view_item, null);
            }
            SmartEyePhotoEntity item = getItem(position);
            SmartEyeThumbnailItemView preview = (SmartEyeThumbnailItemView) convertView
                    .findViewById(R.id.image_preview);
            TextView textViewTime = (TextView) convertView.findViewById(R.id.text_view_time);
            TextView textViewAddress = (TextView) convertView.findViewById(R.id.text_view_address);
            TextView sectionTitle = (TextView) convertView.findViewById(R.id.section_title);
            ImageView notification_icon = (ImageView) convertView.findViewById(R.id.notification_icon);
            // Channel 2 rows get the road icon and all other channels the other icon, matching the
            // URL choice in onItemClick.
            if (item.getChannelId() == 2) {
                textViewTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_road, 0);
            } else {
                textViewTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_lab, 0);
            }

            View todayTitle = convertView.findViewById(R.id.today_section_title);
            LinearLayout sectionLayout = (LinearLayout) convertView.findViewById(R.id.section_title_layout);
            if(timeMode == MODE_RANGE) {
                if (position == 0) {
                    sectionLayout.setVisibility(View.GONE);
                    todayTitle.setVisibility(View.VISIBLE);
                } else {
                    sectionLayout.setVisibility(View.GONE);
                    todayTitle.setVisibility(View.GONE);
                }
            } else if (sectionIndexes.indexOfKey(position) >= 0) {
                boolean today = ReportsCenterUtils.isSameDay(serverTime,
                        item.getPhotoTime() * 1000L);
                if (today) {
                    sectionLayout.setVisibility(View.GONE);
                    todayTitle.setVisibility(View.VISIBLE);
                } else {
                    sectionTitle.setText(formatDate(item));
                    sectionLayout.setVisibility(View.VISIBLE);
                    todayTitle.setVisibility(View.GONE);
                }
            } else {
                sectionLayout.setVisibility(View.GONE);
                todayTitle.setVisibility(View.GONE);
            }

            // The read mark comes from the cache, and the default thumbnail shows while the image
            // loads.
            preview.setRead(readCache.isRead(item.getFilePath()));
            preview.setThumbnailResource(R.drawable.icon_default_thumbnail);
            preview.loadThumbnail(item.getFilePath());
            String timeStr = DateTimeUtils.formatUsLocale(item.getPhotoTime() * 1000L,
                    "yyyy年MM月dd日 HH:mm:ss");
            textViewTime.setText(timeStr);
            textViewAddress.setText(item.getAddress());
            // The event type icon comes from the config for this type, or from the app's built-in
            // icon when there is no config.
            int eventTypeId = item.getEventTypeId();
            bindThumbnail(notification_icon, eventTypeId, iconConfigs.get(eventTypeId), activity.getDbHelper());
            return convertView;
        }

        /**
         * Shows the built-in icon when the request has no URL or its image is not cached, and also
         * uses that icon for the empty and error states. After the bitmap loads, the type's
         * resource config is updated only while the fragment is still added.
         */
        private void bindThumbnail(ImageView thumbnail, final int eventTypeId,
                ImageLoadHelper.ImageRequest request, final OrmDBHelper dbHelper) {
            if (request != null) {
                request.setEmptyRes(AppUrls.getEventTypeIcon(eventTypeId));
                request.setErrorRes(AppUrls.getEventTypeIcon(eventTypeId));
                if (TextUtils.isEmpty(request.getUrl()) || !ImageLoadHelper.isCached(request.getUrl())) {
                    thumbnail.setImageResource(AppUrls.getEventTypeIcon(eventTypeId));
                }
                ImageLoadHelper.displayNonNetworkImage(thumbnail, request);

                ImageLoadHelper.loadBitmap(request, new ImageLoadHelper.BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String imageUri, Bitmap loadedBitmap, ImageAware imageAware,
                            LoadedFrom loadingInfo) {

                        if (isAdded()) {
                            OrmDBUtils.updateResourceConfigure(dbHelper.getResourceConfigureDao(),
                                    eventTypeId,
                                    ResourceConfigure.Group.NOTICE_CENTER.getGroup());
                        }
                    }
                });
            } else {
                int iconId = AppUrls.getEventTypeIcon(eventTypeId);
                thumbnail.setImageResource(iconId);
            }
        }
    }
}

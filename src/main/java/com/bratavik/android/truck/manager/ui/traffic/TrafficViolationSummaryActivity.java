/*
 * Shows a refreshable list of violation summaries, one row per truck, with an image banner above
 * it. loadViolationSummary fetches the whole summary and fills ViolationListAdapter. It also
 * switches between the list, an add-truck empty view and the title bar's right item. Banner images
 * come from local storage first and are refetched through ImageApi when CacheExpiryUtils reports
 * them stale, and the result is written back to the database. Every screen opened with
 * REQUEST_ADD_TRUCK reloads the summary when it returns RESULT_OK. mIsRefresh carries the refresh
 * flag from requestData into the load callback.
 */
package com.bratavik.android.truck.manager.ui.traffic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.ListAdapter;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.ImageApi;
import com.bratavik.android.truck.manager.api2.TruckRequests;
import com.bratavik.android.truck.manager.database.AppImageResource;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.entity.ImageEntity;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.CustomImageEntity;
import com.bratavik.android.truck.manager.net.entity.CustomImageResponse;
import com.bratavik.android.truck.manager.net.entity.TruckProduceTypeResponse;
import com.bratavik.android.truck.manager.net.entity.TruckProductTypeEntity;
import com.bratavik.android.truck.manager.net.entity.TruckSummaryViolationEntity;
import com.bratavik.android.truck.manager.net.entity.TruckSummaryViolationListEntity;
import com.bratavik.android.truck.manager.net.entity.TruckSummaryViolationResponse;
import com.bratavik.android.truck.manager.ui.AddTruckActivity;
import com.bratavik.android.truck.manager.ui.BaseListFragment;
import com.bratavik.android.truck.manager.util.AdvertisementHelper;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.CacheExpiryUtils;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.RouteManager;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.UrlRouter;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.HttpStatusUtils;
import com.bratavik.android.view.BannerView;
import app.monitor.Analytics;
import common.android.kit.banner.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements EmptyView.ButtonClickListener so that retry buttons shown in the error empty view
 * call back into onButtonClick.
 */
public class TrafficViolationSummaryActivity extends BaseListFragment<TruckSummaryViolationEntity> implements EmptyView.ButtonClickListener {

    /**
     * 0x3E9 is 1001; the add-truck, edit and detail screens all share this code, so
     * onActivityResult reloads after any of them finishes with RESULT_OK.
     */
    public static final int REQUEST_ADD_TRUCK = 0x3E9;

    private TitleBar mTitleBar;

    private ViolationListAdapter mSummaryAdapter;

    private BannerView mBannerView;

    private BannerAdapter<ImageEntity> mBannerAdapter;

    /**
     * Passed to onDataLoaded when a summary arrives; requestData sets it from the base class, and
     * the retry and activity-result paths reset it to false.
     */
    private boolean mIsRefresh = false;

    /**
     * Code 4006, or any code that HttpStatusUtils.isErrorCode accepts, still opens the truck
     * detail screen; every other code only shows a toast and stays here.
     */
    private void showQueryError(TruckSummaryViolationEntity entity, int code) {
        if (code == 4006 || HttpStatusUtils.isErrorCode(code)) {
            AppNavigator.openTrafficTruckDetail(this, entity, REQUEST_ADD_TRUCK);
        } else {
            ToastUtils.showErrorByCode(this, code);
        }
    }

    /**
     * Receives the first product type returned for one truck; every value except 1 navigates to
     * the detail screen.
     */
    private void routeByProductType(TruckSummaryViolationEntity entity, int productType) {
        // Product type 1 has to be upgraded first
        if (productType != 1) {
            AppNavigator.openTrafficTruckDetail(this, entity, REQUEST_ADD_TRUCK);
        } else {
            showUpgradeDialog();
        }
    }

    /**
     * onCreate calls this before super.onCreate, so mSummaryAdapter is already set when the base
     * class starts its setup.
     */
    private void initTitleBar() {
        mTitleBar = TitleBar.attach(this);
        mTitleBar.setText(getString(R.string.title_traffic_violation_query), TitleBar.POS_MIDDLE);
        mTitleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });
        mTitleBar.setText(getString(R.string.label_add_truck), TitleBar.POS_RIGHT);
        // The right "add truck" item starts hidden and loadViolationSummary shows it only once a
        // non-empty list arrives.
        mTitleBar.setItemVisibility(View.GONE, TitleBar.POS_RIGHT);
        mTitleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // An empty truck id starts the add flow, while row edits pass the row's own truck
                // id.
                AddTruckActivity.start(TrafficViolationSummaryActivity.this, "", REQUEST_ADD_TRUCK);
            }
        });

        mSummaryAdapter = new ViolationListAdapter(this);
    }

    /**
     * The cached images are shown at once; a stale cache triggers a fetch whose response is
     * written to the database but not pushed into mBannerAdapter here.
     */
    private void loadBannerImages() {
        List<ImageEntity> appImages = AdvertisementHelper.loadAppImages(this, AppImageResource.ResourceGroup.VIOLATION_IMAGE.getType());
        // Relies on getHeaderView having already created mBannerAdapter; otherwise this throws
        // NullPointerException.
        mBannerAdapter.setData(appImages);

        if (CacheExpiryUtils.needsRefresh(this, CacheExpiryUtils.CacheType.VIOLATION_AD_CONFIG)) {
            ImageApi.getImagesByType(this, AppImageResource.ResourceGroup.VIOLATION_IMAGE.getType(), new BaseApi.ResponseCallback<CustomImageResponse>() {
                @Override
                public void onError2(int errorCode, Throwable ex) {
                    if (isActive()) {
                        return;
                    }
                    // A failed fetch still marks the cache refreshed, so it is not retried until
                    // CacheExpiryUtils reports it stale again.
                    CacheExpiryUtils.markRefreshed(TrafficViolationSummaryActivity.this, CacheExpiryUtils.CacheType.VIOLATION_AD_CONFIG);
                }

                @Override
                public void onResult(int errorCode, CustomImageResponse result) {
                    if (isActive()) {
                        return;
                    }
                    if (result != null && result.isSuccess()) {
                        final List<CustomImageEntity> list = result.getList();
                        if (list != null) {
                            if (list.size() > 0) {
                                // Null entries are skipped but the index is not, so each picture
                                // index is the position in the server list: for [a, null, b], a
                                // gets 0 and b gets 2.
                                List<AppImageResource> resourceList = new ArrayList<>();
                                for (int i = 0; i < list.size(); i++) {
                                    CustomImageEntity imageEntity = list.get(i);
                                    if (imageEntity != null) {
                                        AppImageResource resourceEntity = imageEntity.createEntity(AppImageResource.ResourceGroup.VIOLATION_IMAGE.getType());
                                        resourceEntity.setPictureIndex(i);
                                        resourceList.add(resourceEntity);
                                    }
                                }
                                OrmDBUtils.saveAppImageResource(getDbHelper(), resourceList);
                            } else {
                                // An empty list from the server clears the stored violation
                                // images, while a null list leaves storage untouched.
                                OrmDBUtils.deleteAllAppImageResource(TrafficViolationSummaryActivity.this, AppImageResource.ResourceGroup.VIOLATION_IMAGE.getType());
                            }
                        }
                    }
                    // Reached for every response, successful or not, so the refresh time is
                    // recorded either way.
                    CacheExpiryUtils.markRefreshed(TrafficViolationSummaryActivity.this, CacheExpiryUtils.CacheType.VIOLATION_AD_CONFIG);
                }
            });
        }
    }

    /**
     * Shows a cancelable progress dialog and asks for the product type of this single truck. The
     * request is bound to the dialog so that cancelling the dialog cancels it.
     */
    private void queryProductType(final TruckSummaryViolationEntity entity) {
        final ProgressDialog dialog = showProgressDialog(this, true);
        List<String> trucks = new ArrayList<>();
        trucks.add(entity.getTruckId());
        DialogUtils.bindCancelListener(dialog, TruckRequests.getProductTypeByTruck(this, trucks, new BaseApi.ResponseCallback<TruckProduceTypeResponse>() {
            @Override
            public void onError2(int errorCode, Throwable ex) {
                if (isActive()) {
                    return;
                }
                hideLoading();
                // Errors go through showQueryError, which either still opens the detail screen or
                // only shows a toast.
                showQueryError(entity, errorCode);
            }

            @Override
            public void onResult(int errorCode, TruckProduceTypeResponse result) {
                if (isActive()) {
                    return;
                }
                hideLoading();

                if (result != null && result.isSuccess()) {
                    List<TruckProductTypeEntity> productTypes = result.getData();
                    if (productTypes.size() > 0) {
                        // One truck was requested, so only the first entry is used.
                        TruckProductTypeEntity type = productTypes.get(0);
                        routeByProductType(entity, type.getProductType());
                        return;
                    }
                }

                // Fallback for a null or failed response, or an empty type list: open the detail
                // screen without checking the product type.
                AppNavigator.openTrafficTruckDetail(TrafficViolationSummaryActivity.this, entity, REQUEST_ADD_TRUCK);
            }
        }), null);
    }

    /**
     * Removes only the custom add-truck view; whether emptyView itself shows is decided later by
     * updateEmptyState.
     */
    private void hideEmptyState() {
        emptyView.clearCustomView();
    }

    private void showUpgradeDialog() {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(getString(R.string.message_traffic_violation_alert));
        dialog.setPositiveText(getString(R.string.label_upgrade));
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // The positive button opens an inner web page with fixed arguments; the negative
                // button only records the click.
                AppNavigator.openInnerWebPage(TrafficViolationSummaryActivity.this, 302, 104);
            }
        });
        dialog.setNegativeListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
            }
        });
        ComponentUtils.showDialog(dialog, getSupportFragmentManager(), TAG);
    }

    /**
     * Always fetches the full summary with no page arguments. The adapter is replaced with the
     * returned list, the empty view and the title bar's right item are toggled, and
     * updateEmptyState then settles visibility from the adapter count.
     */
    private void loadViolationSummary() {
        TruckRequests.getSummaryViolation(this, null, new BaseApi.ResponseCallback<TruckSummaryViolationResponse>() {
            @Override
            public void onError2(int errorCode, Throwable ex) {
                if (!isActive()) {
                    // When the adapter is empty, the error is drawn into the empty view with this
                    // class as its button listener; when data is already shown it stays, and only
                    // a toast appears.
                    updatePageCount();
                    if (mSummaryAdapter.isEmpty()) {
                        configEmptyView(TrafficViolationSummaryActivity.this, errorCode, TrafficViolationSummaryActivity.this);
                    } else if (HttpStatusUtils.isErrorCode(errorCode)) {
                        showToast(getString(R.string.message_server_error));
                    } else {
                        ToastUtils.showErrorByCode(TrafficViolationSummaryActivity.this, errorCode);
                    }
                }
            }

            @Override
            public void onResult(int errorCode, TruckSummaryViolationResponse result) {
                if (!isActive()) {
                    beginLoading();
                    if (result != null) {
                        if (result.isSuccess()) {
                            TruckSummaryViolationListEntity resultData = result.getData();
                            if (resultData != null) {
                                List<TruckSummaryViolationEntity> items = resultData.getList();
                                // replaceItems then overwrites the adapter with exactly this list,
                                // whatever mIsRefresh was.
                                onDataLoaded(mIsRefresh, items);
                                mSummaryAdapter.replaceItems(items);
                                if (items.size() == 0) {
                                    // An empty list shows the add-truck prompt and hides the right
                                    // title item, since adding a truck is then offered in the
                                    // body.
                                    showEmptyState();
                                    mTitleBar.setItemVisibility(View.GONE, TitleBar.POS_RIGHT);
                                } else {
                                    hideEmptyState();
                                    mTitleBar.setItemVisibility(View.VISIBLE, TitleBar.POS_RIGHT);
                                }
                            }
                        } else {
                            // A failed response keeps the current rows and drops any custom empty
                            // view.
                            showErrorToast(result.getMessage(), result.getCode());
                            hideEmptyState();
                        }
                    }
                    // Runs for every result, including a null one, so visibility always follows
                    // the current adapter count.
                    updateEmptyState();
                }
            }
        });
    }

    private void showEmptyState() {
        // This local variable shadows the emptyView field, which is why the field is reached
        // through this.emptyView below.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.add_truck_when_no_car, null);
        TextView button = (TextView) emptyView.findViewById(R.id.add_truck);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                // Uses REQUEST_ADD_TRUCK, so a truck added from the empty state reloads the list
                // on return.
                AddTruckActivity.start(TrafficViolationSummaryActivity.this, "", REQUEST_ADD_TRUCK);
            }
        });
        this.emptyView.setCustomView(emptyView);
        this.emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Plain start without a result; this screen reports nothing back to the caller.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TrafficViolationSummaryActivity.class));
    }

    @Override
    public void onButtonClick(View emptyView, int buttonId) {
        // Button ids 1 to 3 reload with a loading dialog as a first load, id 4 opens an inner web
        // page, and any other id is ignored.
        if (buttonId == 1
                || buttonId == 2
                || buttonId == 3) {
            showLoadingDialog(this);
            mIsRefresh = false;
            loadViolationSummary();
        } else if (buttonId == 4) {
            AppNavigator.openInnerWebPage(this, 101, 104);
        }
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Any TitleHolder event closes this screen after handleEventOnce has processed it.
        handleEventOnce(event);
        finish();
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.traffic_violation_summary_main, null);
        return view;
    }

    @Override
    protected View getHeaderView() {
        // Builds the banner header. A null entity leaves its image view untouched and makes its
        // click only record analytics.
        View headerView = LayoutInflater.from(this).inflate(R.layout.traffic_violation_summary_header, null);
        mBannerView = (BannerView) headerView.findViewById(R.id.pager_container);
        mBannerAdapter = new BannerAdapter<ImageEntity>(this, R.layout.item_traffic_banner, null) {

            @Override
            public void bindViewHolder(BannerView.ItemHolder holder, final ImageEntity entity) {
                ImageView imageView = (ImageView) holder.findView(R.id.iv_image);
                if (entity != null) {
                    // An empty URL shows the default drawable directly, and a non-empty URL is
                    // loaded with options built around that same drawable.
                    if (TextUtils.isEmpty(entity.getImageUrl())) {
                        imageView.setImageResource(R.drawable.ic_violation_default);
                    } else {
                        ImageLoadHelper.displayNinePatchImage(imageView, ImageLoadHelper.buildDisplayOptions(R.drawable.ic_violation_default), entity.getImageUrl());
                    }
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        if (entity != null) {
                            RouteManager manager = RouteManager.getInstance();
                            // When requestLogin returns true the banner's action is deferred
                            // through the PendingAction and this screen finishes; otherwise the
                            // link opens at once.
                            if (manager.requestLogin(TrafficViolationSummaryActivity.this,
                                    new RouteManager.PendingAction(entity.getIsNeedLogin(),
                                            entity.getLinkType(), entity.getImageDirectUrl(),
                                            4, entity.getImageExtUrl()))) {
                                finish();
                            } else {
                                UrlRouter.openUrlInFragment(TrafficViolationSummaryActivity.this, entity.getImageDirectUrl(), entity.getImageExtUrl(),
                                        entity.getLinkType(), getSupportFragmentManager());
                            }
                        }
                    }
                });
            }
        };

        mBannerView.setAdapter(mBannerAdapter);
        // Started only after the adapter is attached.
        mBannerView.start();
        return headerView;
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    protected int getListViewId() {
        return R.id.list_summary;
    }

    @Override
    protected int getEmptyViewId2() {
        return R.id.empty;
    }

    @Override
    protected int getSeparateLineId() {
        return R.id.seprate_line;
    }

    @Override
    protected ListAdapter getAdapter() {
        return mSummaryAdapter;
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.title_traffic_violation_query);
    }

    /**
     * Left empty; loading runs through requestData, onButtonClick and onActivityResult.
     */
    @Override
    protected void requestFirstPage() {

    }

    @Override
    protected void requestData(int page, int pageSize, boolean isRefresh) {
        mIsRefresh = isRefresh;
        loadViolationSummary();
    }

    @Override
    public boolean isSameItem(TruckSummaryViolationEntity entity, TruckSummaryViolationEntity entity1) {
        return false;
    }

    @Override
    protected void updateEmptyState() {
        // A zero separator id throws RuntimeException.
        if (getSeparateLineId() == 0) {
            throw new RuntimeException("you must init seperateline view with getSeparateLineId");
        }
        // With no rows the refresh layout is removed from the layout, but the separator is only
        // made INVISIBLE, so it keeps its space.
        if (getAdapter().getCount() == 0) {
            refreshLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            getSeparateLine().setVisibility(View.INVISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            getSeparateLine().setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from these screens leave the list as it is.
        if (requestCode == REQUEST_ADD_TRUCK && resultCode == Activity.RESULT_OK) {
            showLoadingDialog(this);
            mIsRefresh = false;
            loadViolationSummary();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTitleBar();
        super.onCreate(savedInstanceState);
        // Refresh only, with load-more turned off, because requestData always loads the whole
        // summary.
        setListMode(MODE_REFRESH);
        refreshLayout.setRefreshAndLoadMoreEnabled(true, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Analytics.onItemViewClicked(parent, view, position, id);

                // The row is read through parent's adapter, and null entries are ignored.
                TruckSummaryViolationEntity entity = (TruckSummaryViolationEntity) parent.getAdapter().getItem(position);
                // Only rows with status 30 react to a row tap, opening the edit screen for that
                // truck; other rows act only through their own inner views.
                if (entity != null && entity.getViolationStatus() == ViolationListAdapter.STATUS_PENDING) {
                    AddTruckActivity.start(TrafficViolationSummaryActivity.this, entity.getTruckId(), REQUEST_ADD_TRUCK);
                }
            }
        });
        loadBannerImages();
    }

    /**
     * Used as the fragment tag for the upgrade dialog.
     */
    private final static String TAG = "TrafficViolationSummaryActivity";

    private final static  boolean DEBUG = false;


    /**
     * Picks one of two row layouts from each entry's violation status and binds the truck number
     * plus, for resolved rows, the violation count.
     */
    private final class ViolationListAdapter extends ListAdapter<TruckSummaryViolationEntity> {

        /**
         * Despite their names, TYPE_RESOLVED and TYPE_UNRESOLVED hold status values compared with
         * getViolationStatus: 0x0A is 10 and 0x14 is 20.
         */
        private static final int TYPE_RESOLVED = 0x0A;

        private static final int TYPE_UNRESOLVED = 0x14;

        /**
         * Rows with this status use the TYPE_ITEM layout and are the only ones opened by a row tap
         * in onCreate.
         */
        private static final int STATUS_PENDING = 30;

        /**
         * TYPE_HEADER (0) and TYPE_ITEM (1) are the values getItemViewType returns.
         */
        private static final int TYPE_ITEM = 1;

        private static final int TYPE_HEADER = 0;

        private static final int TYPE_FOOTER = 2;

        private ViolationListAdapter(Context context) {
            super(context);
        }

        // Status 10 and 20 use the resolved summary layout, everything else the unfixed one
        @Override
        public int getItemViewType(int position) {
            final int violationStatus = ((TruckSummaryViolationEntity) getItem(position)).getViolationStatus();
            if (violationStatus == TYPE_RESOLVED || violationStatus == TYPE_UNRESOLVED) {
                return TYPE_HEADER;
            } else {
                return TYPE_ITEM;
            }
        }

        @Override
        public int getViewTypeCount() {
            // ListView needs view type values from 0 to getViewTypeCount() - 1, which 0 and 1 meet
            // with a count of 2.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TruckSummaryViolationEntity item = (TruckSummaryViolationEntity) getItem(position);
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case TYPE_HEADER:
                    // Reusing convertView is safe because ListView only hands back views of the
                    // same type, so the layout matches.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(TrafficViolationSummaryActivity.this).inflate(R.layout.traffic_violation_resolved_summary_item, parent, false);
                    }
                    final TextView truckNum1 = (TextView) ViewUtils.findView(convertView, R.id.label_truck_num);
                    final TextView labelEdit = (TextView) ViewUtils.findView(convertView, R.id.label_edit);
                    final TextView unSolvedNum = (TextView) ViewUtils.findView(convertView, R.id.unsolved_num);
                    final LinearLayout unSolvedLinear = (LinearLayout) ViewUtils.findView(convertView, R.id.un_solved_container);
                    truckNum1.setText(item.getCarNum());
                    labelEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.onViewClicked(v);
                            AddTruckActivity.start(TrafficViolationSummaryActivity.this, item.getTruckId(), REQUEST_ADD_TRUCK);
                        }
                    });
                    // Tapping the unsolved container only records analytics.
                    unSolvedLinear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.onViewClicked(v);
                        }
                    });
                    // The count is colored C2 when above zero and C5 when zero.
                    int unSolvedNum1 = item.getViolationCount();
                    unSolvedNum.setText(String.valueOf(unSolvedNum1));

                    unSolvedNum.setTextColor(unSolvedNum1 > 0 ? getResources().getColor(R.color.C2) : getResources().getColor(R.color.C5));

                    break;

                case TYPE_ITEM:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(TrafficViolationSummaryActivity.this).inflate(R.layout.traffic_violation_unfix_information_summary_item, parent, false);
                    }

                    final TextView truckNum2 = (TextView) ViewUtils.findView(convertView, R.id.label_truck_num);
                    final TextView labelFix = (TextView) ViewUtils.findView(convertView, R.id.label_fix);
                    truckNum2.setText(item.getCarNum());
                    // Reset to GONE first because a recycled view may come from a row that showed
                    // the label.
                    labelFix.setVisibility(View.GONE);

                    // For statuses [10, 40, 40], row 1 follows a status-10 row and shows the
                    // label, while row 2 follows status 40 and does not.
                    TruckSummaryViolationEntity preItem = null;
                    if (position > 0 && getCount() > 1) {
                        preItem = (TruckSummaryViolationEntity) getItem(position - 1);
                    }

                    // Show the label on the first unfixed item only
                    if (position == 0 || (preItem != null && (preItem.getViolationStatus() == TYPE_RESOLVED || preItem.getViolationStatus() == TYPE_UNRESOLVED))) {
                        labelFix.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            return convertView;
        }

    }
}

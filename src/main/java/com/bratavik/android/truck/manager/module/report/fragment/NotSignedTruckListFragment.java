/*
 * Shows trips in a chosen time range whose trucks never signed in, lets the user assign a driver
 * to one, and removes that row once the server accepts it. Two request chains share the time
 * range: requestPage fetches every unsigned truck page by page to fill the truck picker, while
 * requestData fetches the trips list, filtered by the picked truckId. A trip click stores tripId
 * and selectedEntity, opens driver selection for a result, and onActivityResult passes the chosen
 * driver to bindDriver. On success, collapseItemForTrip animates the row away and only then
 * deletes the entity from the adapter.
 */
package com.bratavik.android.truck.manager.module.report.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratavik.android.truck.manager.NavigationService;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.module.report.R;
import com.bratavik.android.truck.manager.module.report.api.NotSignedTruckPageResponse;
import com.bratavik.android.truck.manager.module.report.api.ReportApi;
import com.bratavik.android.truck.manager.module.report.api.TruckNotSignPageResponse;
import com.bratavik.android.truck.manager.module.report.entity.NotSignedTruck;
import com.bratavik.android.truck.manager.module.report.entity.TruckNotSignEntity;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.NameSortUtil;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.utils.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 车辆未签到报表
 */
public class NotSignedTruckListFragment extends SignInReportFragment<TruckNotSignEntity> {

    /**
     * Page size for the truck list; a page shorter than this marks the last page.
     */
    private static final int PAGE_SIZE = 100;
    private static final int REQUEST_SELECT_DRIVER = 1000;
    private static final int ANIMATION_DURATION = 500;

    /**
     * Picker arguments, rebuilt by updateSearchOptions and given an empty-state text in
     * getDriverFragment.
     */
    private Bundle args;
    /**
     * Holds every truck page fetched so far; sorted once the last page arrives, so picker
     * positions index into it.
     */
    private List<NotSignedTruck> notSignedTrucks;
    private SearchAbleOptionListFragment searchFragment;
    /**
     * Built lazily on first lookup from the local truck table and never refreshed during this
     * fragment's life.
     */
    private Map<String, String> carNumCache = null;
    /**
     * Trip picked for driver assignment; read again after the server replies and after the
     * collapse animation ends.
     */
    private String tripId;
    /**
     * Cleared when a truck page request starts and set on a reply or error, so reloadData retries
     * only a request that never finished.
     */
    private boolean responseReceived = false;
    private TruckNotSignEntity selectedEntity = null;

    /**
     * Options are plate numbers in sorted order; index marks the truck matching truckId, or stays
     * -1 when none matches or the list is null.
     */
    private void updateSearchOptions() {
        String[] options = null;
        int index = -1;
        if (this.notSignedTrucks != null) {
            // Reassigns the field to the sorted copy, so later positions from the picker match
            // this order.
            options = new String[(this.notSignedTrucks = NameSortUtil.sortedCopy(this.notSignedTrucks)).size()];
            for (int i = 0; i < this.notSignedTrucks.size(); i++) {
                final NotSignedTruck item = this.notSignedTrucks.get(i);
                options[i] = item.getCarNum();
                if (item.getTruckId().equals(this.truckId)) {
                    index = i;
                }
            }
        }
        args = SearchAbleOptionListFragment.newArguments(options, index);
        // The picker may already be open, so its options are pushed to it directly as well as
        // stored in args.
        if (searchFragment != null) {
            searchFragment.setOptions(options, index);
        }
    }

    private void collapseItemForTrip(String tripId) {
        if (tripId == null) {
            return;
        }
        final SignInAdapter adapter = (SignInAdapter) getAdapter();
        // Adapter positions exclude list headers, hence adding headerCount before looking up the
        // row view.
        final int postion = (Integer) adapter.getTripIndexMap().get(tripId);
        final int headerCount = this.listView.getHeaderViewsCount();
        final View itemView = getItemView(postion + headerCount, this.listView);
        final View viewToCollapse = itemView.findViewById(R.id.not_sign_lin_without_head);
        if (shouldCollapseItem(itemView, postion, headerCount)) {
            animateCollapse(viewToCollapse, itemView);
        } else {
            animateCollapse(itemView, itemView);
        }
    }

    /**
     * Rows appear grouped under a header shown on the group's first row. Example: a visible header
     * followed by a row without one keeps its header (returns true, only the body collapses); a
     * visible header whose next row has its own header, or which is the last row, collapses
     * entirely.
     */
    private boolean shouldCollapseItem(View itemView, int position, int headerCount) {
        final View headView = itemView.findViewById(R.id.llHead);
        // header hidden: collapse only the part below the header
        if (headView.getVisibility() != View.VISIBLE) {
            return true;
        }
        // last item: collapse the whole row
        if (!(position + 1 < getAdapter().getCount())) {
            return false;
        }
        // keep this header when the next item has no header of its own
        final View nextItemView = getItemView(position + 1 + headerCount, listView);
        return nextItemView.findViewById(R.id.llHead).getVisibility() != View.VISIBLE;
    }

    private void animateCollapse(final View collapseView, final View rowView) {
        // Heights shrink linearly from this value: with 200 px and interpolatedTime 0.25, height
        // becomes 200 - 50 = 150.
        final int originalHeight = collapseView.getMeasuredHeight();
        Animation animation = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // At the end the view is hidden instead of left at zero height.
                    collapseView.setVisibility(View.GONE);
                } else {
                    final ViewGroup.LayoutParams params = collapseView.getLayoutParams();
                    params.height = originalHeight - (int) (originalHeight * interpolatedTime);
                    collapseView.requestLayout();
                }
            }

            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((ViewHolder) rowView.getTag()).recycled = true;
                // Uses the tripId field, not a parameter, so it must still hold the trip that was
                // collapsed.
                removeEntityByTripId(tripId);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animation.setDuration(ANIMATION_DURATION);
        collapseView.startAnimation(animation);
    }

    // 服务器返回车牌号可能为null
    private String getCarNumByTruckId(String turckId) {
        if (carNumCache == null) {
            carNumCache = new HashMap<>();
            List<Truck> truckList = OrmDBUtils.getTruckList(getDbHelper().getTruckDao(),
                    EnvUtils.getReversedToken());
            if (truckList != null) {
                for (Truck truck : truckList) {
                    carNumCache.put(truck.getTruckId(), truck.getCarNum());
                }
            }
        }
        String carNum = null;
        if (carNumCache.containsKey(turckId)) {
            carNum = carNumCache.get(turckId);
        }
        if (TextUtils.isEmpty(carNum)) {
            carNum = getString(R.string.unknow_truck);
        }
        return carNum;
    }

    /**
     * Returns the on-screen child when visible; example: first=5 and 4 children make last=8, so
     * position 7 maps to child 2. Other positions get a freshly inflated view that is not attached
     * to the list.
     */
    private View getItemView(int position, ListView listView) {
        int first = listView.getFirstVisiblePosition();
        int last = first + listView.getChildCount() - 1;
        View view;
        if (position >= first && position <= last) {
            view = listView.getChildAt(position - first);
        } else {
            view = listView.getAdapter().getView(position, null, listView);
        }
        return view;
    }

    private void requestPage(int pageNumber) {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        responseReceived = false;
        // Both this and requestData use startTime and endTime, so a range change must restart
        // both.
        ReportApi.getUnsignedTrucks(activity, pageNumber, PAGE_SIZE, startTime, endTime, new BaseApi.ResponseCallback<NotSignedTruckPageResponse>() {
            @Override
            public void onResult(int statusCode, NotSignedTruckPageResponse response) {
                // While paused, a reply is dropped without setting responseReceived, leaving
                // reloadData free to retry.
                if (!isResumed()) {
                    return;
                }
                responseReceived = true;
                // A failed page ends the chain without rebuilding the picker options.
                if (response == null || !response.isSuccess()) {
                    return;
                }
                int page = response.getPageNumber();
                // Page 1 replaces the list so a new time range starts fresh; later pages append.
                if (page == 1) {
                    notSignedTrucks = response.getData();
                } else {
                    List<NotSignedTruck> data = response.getData();
                    if (data != null) {
                        if (notSignedTrucks == null) {
                            notSignedTrucks = data;
                        } else {
                            notSignedTrucks.addAll(data);
                        }
                    }
                }
                handlePageResult(response);
            }

            @Override
            public void onError2(int errorCode, Throwable e) {
                responseReceived = true;
            }
        });
    }

    /**
     * Removes only the first entity whose tripId matches; a null tripId does nothing.
     */
    private void removeEntityByTripId(String tripId) {
        if (tripId == null) {
            return;
        }
        final int count = getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final TruckNotSignEntity entity = (TruckNotSignEntity) getAdapter().getItem(i);
            if (tripId.equals(entity.getTripId())) {
                getAdapter().removeItem(i);
                return;
            }
        }
    }

    private void refreshFirstPage() {
        requestPage(1);
    }

    /**
     * The progress dialog can be cancelled, and bindCancelListener ties that cancel to this
     * request.
     */
    private void bindDriver(String driverId, String imei, String orgCode, long startTime) {
        final ProgressDialog progressDialog = showCancelableProgressDialog(getActivity(), true);
        BaseApi.ApiRequest request = ReportApi.addUnsignedTripNew(getActivity(), driverId, imei, orgCode, startTime,
                new BaseApi.ResponseCallback<SimpleResponse>() {
                    @Override
                    public void onResult(int statusCode, SimpleResponse response) {
                        if (!isResumed()) {
                            return;
                        }
                        dismissProgressDialog();
                        if (response != null) {
                            if (response.isSuccess()) {
                                // The row to collapse comes from the tripId field set when driver
                                // selection opened.
                                collapseItemForTrip(tripId);
                            } else {
                                showErrorToast(response.getMessage(), response.getCode());
                            }
                        } else {
                            showToast(getString(R.string.operation_failed));
                        }
                    }

                    @Override
                    public void onError2(int errorCode, Throwable e) {
                        dismissProgressDialog();
                        ToastUtils.showErrorByCode(getActivity(), errorCode);
                    }
                });
        DialogUtils.bindCancelListener(progressDialog, request, null);
    }

    /**
     * Example: 230 trucks come back as pages of 100, 100 and 30, so three requests run and the
     * picker is built after the third. Exactly 200 trucks needs a third, empty page to stop.
     */
    private void handlePageResult(NotSignedTruckPageResponse response) {
        boolean isLastPage = response.getData() == null || response.getData().size() < PAGE_SIZE;
        if (isLastPage) {
            updateSearchOptions();
        } else {
            requestPage(response.getPageNumber() + 1);
        }
    }

    @Override
    protected void setupConditionBar() {
        super.setupConditionBar();
        // An empty carNum means no truck filter, shown as the all-trucks label.
        if (TextUtils.isEmpty(carNum)) {
            getConditionBar().onConditionChanged(getString(R.string.all_truck), 0);
        } else {
            getConditionBar().onConditionChanged(carNum, 0);
        }
    }

    @Override
    protected boolean canLoad() {
        return networkAvailable;
    }

    @Override
    public Fragment getDriverFragment() {
        // The picker shows this text when it has no options.
        String info = getString(R.string.label_not_sign_no_car);
        args = ReportOptionFragment.withEmptyState(args, info, 0);
        // The created fragment is kept so updateSearchOptions can refresh it while it is open.
        return searchFragment = (SearchAbleOptionListFragment) Fragment.instantiate(getActivity(),
                SearchAbleOptionListFragment.class.getName(), args);
    }

    @Override
    public void onConditionChanged(String name, int position) {
        super.onConditionChanged(name, position);
        this.carNum = name;
        // The picker position indexes the sorted notSignedTrucks; positions beyond it leave
        // truckId and the trip list unchanged.
        if (notSignedTrucks != null && position < notSignedTrucks.size()) {
            this.truckId = notSignedTrucks.get(position).getTruckId();
            refreshData(true);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Loads the trip list and, separately, starts fetching page 1 of the trucks for the
        // picker.
        refreshData(true);
        shareHelper.setSelectedIndex(4);
        refreshFirstPage();
    }

    @Override
    public void onTimeRangeChanged(int dateType, long startTime, long endTime, boolean isLastSunDay) {
        super.onTimeRangeChanged(dateType, startTime, endTime, isLastSunDay);
        refreshData(true);
        refreshFirstPage();
    }

    @Override
    protected String getPageName() {
        return getString(R.string.miss_sign_in);
    }

    @Override
    public void reloadData() {
        // Does nothing once a truck page reply or error has arrived.
        if (!responseReceived) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                refreshFirstPage();
            } else {
                showNetworkError();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The driver is bound to the entity stored by the last item click, using its imei, orgCode
        // and start time.
        if (requestCode == REQUEST_SELECT_DRIVER && resultCode == Activity.RESULT_OK && selectedEntity != null) {
            bindDriver(data.getStringExtra("driverId"), selectedEntity.getImei(), selectedEntity.getOrgCode(),
                    selectedEntity.getStartTime());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            shareHelper.setSelectedIndex(4);
        }
    }

    @Override
    protected void onItemTagClick(View view, TruckNotSignEntity entity) {
        // Stored for any tag click, but tripId changes only when driver selection opens.
        selectedEntity = entity;
        if (view.getId() == R.id.text_view_select_driver) {
            tripId = entity.getTripId();
            ServiceLocator.getService(NavigationService.class).openDriverSelect(getActivity(), REQUEST_SELECT_DRIVER);
        } else if (view.getId() == R.id.ll_view_map) {
            openRouteMap(entity.getTruckId(), entity.getCarNum(), entity.getStartTime(), entity.getEndTime());
        }
    }

    @Override
    protected void bindItemView(View itemView, TruckNotSignEntity entity, int position) {
        super.bindItemView(itemView, entity, position);
        final TextView textViewName = (TextView) itemView.findViewById(R.id.text_view_name);
        // A plate missing from the server falls back to the local truck table.
        textViewName.setText(TextUtils.isEmpty(entity.getCarNum()) ? getCarNumByTruckId(entity.getTruckId()) : entity.getCarNum());
        final TextView textViewSelectDriver = (TextView) itemView.findViewById(R.id.text_view_select_driver);
        textViewSelectDriver.setVisibility(View.VISIBLE);
    }

    @Override
    protected void requestData(int pageSize, int pageNum, final boolean isFromCache) {
        // Filters trips by the truck picked in the condition bar; an unset truckId is passed
        // through as is.
        ReportApi.getUnsignedTrips(getActivity(), pageNum, pageSize, startTime, endTime, truckId, new BaseApi.ResponseCallback<TruckNotSignPageResponse>() {
            @Override
            public void onResult(int statusCode, TruckNotSignPageResponse response) {
                if (!isResumed()) {
                    return;
                }
                beginLoading();
                if (response != null) {
                    if (response.isSuccess()) {
                        handleLoadedData(true, response.getData());
                    } else {
                        showErrorToast(response.getMessage(), response.getCode());
                    }
                } else {
                    // A null response is reported as a network error rather than a server message.
                    showNetworkError();
                }
            }

            @Override
            public void onError2(int errorCode, Throwable e) {
                beginLoading();
                ToastUtils.showErrorByCode(getActivity(), errorCode);
                // After an error the list is redrawn, which can show its empty state.
                refreshWithEmptyCheck();
            }
        });
    }
}

package com.bratavik.android.truck.manager.ui.notification;

import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.Unbinder;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.ResourceConfigure;
import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;
import com.bratavik.android.truck.manager.event.ModeHolder;
import com.bratavik.android.truck.manager.net.entity.NotificationSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.TruckNotificationDetailListResponse;
import com.bratavik.android.truck.manager.service.BaseResolveQueenTaskService;
import com.bratavik.android.truck.manager.service.NotificationDetailResolveGpsService;
import com.bratavik.android.truck.manager.service.NotificationDetailResolveSmartPhotoService;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.ui.LoginActivity;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.ExpandableListViewWithPinnedHead;
import com.bratavik.android.truck.manager.view.MileageStatisticsView;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;

import app.monitor.Analytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The notifications of one truck, one day at a time: the day's events from the local database,
 * folded into groups by NotificationDetailByTruckLoader, refreshed from the server and stored by
 * NotificationDetailSaver. Addresses and event photos still missing are resolved by the two
 * bound resolve services while the rows are shown.
 * <p>
 * Extras: "id" the truck id (required), "title" the plate shown as title, "user_id" the user a
 * pushed notification was meant for.
 */
public class NotificationDetailByTruckActivity extends BaseActivity implements DetailUpdateCallback {

    private static final String TAG = "NotificationDetailByTruckActivity";

    private static final String NOTICE_DETAILS_METHOD = "truck.notice.getTruckNoticeDetails";

    private static final int LOADER_LIST = 1;
    private static final int LOADER_SAVE = 2;

    /** Most events shown for one day. */
    private static final long DATA_LIMIT = 500;

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    ExpandableListViewWithPinnedHead mExpandListView;
    PullRefreshLayout mRefreshLayout;
    TextView mNewMessageNotice;
    MileageStatisticsView mMileageStatistics;
    View mMileageStatisticsShade;
    View mLoadingView;
    View mDateSelector;
    TextView mCalendarDate;
    View mDatePrev;
    View mDateNext;

    private Unbinder unbinder;
    private NotificationDetailListByTruckAdapter adapter;
    private String truckId;
    /** Start (local midnight, in milliseconds) of the day shown. */
    private long dayStart;
    private boolean gpsBound;
    private boolean photoBound;

    /**
     * Supplies the pinned header of a group of the list.
     */
    public interface ViewProvider {
        View getView(int position);
    }

    /**
     * What the list loader hands to the adapter: the event rows (each possibly holding folded
     * events), how many rows the query returned before folding, and whether more may follow.
     */
    public static class DetailListResult {
        private List<TrucksNotificationDetail> details = new ArrayList<>();
        private int position;
        private boolean hasMore;

        public List<TrucksNotificationDetail> getDetails() {
            return details;
        }

        public void setDetails(List<TrucksNotificationDetail> details) {
            this.details = details == null ? new ArrayList<TrucksNotificationDetail>() : details;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }
    }

    private final ServiceConnection resolveConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            BaseResolveQueenTaskService service = ((BaseResolveQueenTaskService.LocalBinder) binder).getService();
            if (adapter == null) {
                return;
            }
            if (service instanceof NotificationDetailResolveGpsService) {
                adapter.setGpsResolveService((NotificationDetailResolveGpsService) service);
            } else if (service instanceof NotificationDetailResolveSmartPhotoService) {
                adapter.setSmartPhotoResolveService((NotificationDetailResolveSmartPhotoService) service);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (adapter != null) {
                adapter.setGpsResolveService(null);
                adapter.setSmartPhotoResolveService(null);
            }
        }
    };

    private final LoaderManager.LoaderCallbacks<DetailListResult> listCallbacks =
            new LoaderManager.LoaderCallbacks<DetailListResult>() {
                @NonNull
                @Override
                public Loader<DetailListResult> onCreateLoader(int id, @Nullable Bundle args) {
                    return new NotificationDetailByTruckLoader(NotificationDetailByTruckActivity.this, args);
                }

                @Override
                public void onLoadFinished(@NonNull Loader<DetailListResult> loader, DetailListResult data) {
                    mLoadingView.setVisibility(View.GONE);
                    adapter.setDataSource(data);
                }

                @Override
                public void onLoaderReset(@NonNull Loader<DetailListResult> loader) {
                }
            };

    private final LoaderManager.LoaderCallbacks<Boolean> saveCallbacks =
            new LoaderManager.LoaderCallbacks<Boolean>() {
                @NonNull
                @Override
                public Loader<Boolean> onCreateLoader(int id, @Nullable Bundle args) {
                    return new NotificationDetailSaver(NotificationDetailByTruckActivity.this, args);
                }

                @Override
                public void onLoadFinished(@NonNull Loader<Boolean> loader, Boolean saved) {
                    mRefreshLayout.finishPendingRefresh();
                    // Shown from the database again, so the saved rows appear.
                    loadDetails();
                }

                @Override
                public void onLoaderReset(@NonNull Loader<Boolean> loader) {
                }
            };

    private final BaseApi.ResponseCallback<TruckNotificationDetailListResponse> detailCallback =
            new BaseApi.ResponseCallback<TruckNotificationDetailListResponse>() {
                @Override
                public void onResult(int code, TruckNotificationDetailListResponse response) {
                    if (isFinishing()) {
                        return;
                    }
                    if (response == null || !response.isSuccess()) {
                        mRefreshLayout.finishPendingRefresh();
                        mLoadingView.setVisibility(View.GONE);
                        return;
                    }
                    Bundle args = new Bundle();
                    args.putString(NotificationDetailSaver.KEY_ID, truckId);
                    args.putString(NotificationDetailSaver.KEY_DATA, JsonUtils.toJsonOrNull(response));
                    LoaderManager.getInstance(NotificationDetailByTruckActivity.this)
                            .restartLoader(LOADER_SAVE, args, saveCallbacks);
                }

                @Override
                public void onError2(int code, Throwable error) {
                    if (isFinishing()) {
                        return;
                    }
                    mRefreshLayout.finishPendingRefresh();
                    mLoadingView.setVisibility(View.GONE);
                    ToastUtils.showErrorByCode(NotificationDetailByTruckActivity.this, code);
                }
            };

    /**
     * Opens the events of the truck of a drive-event summary row (ui.message.DriveEventActivity).
     */
    public static void start(android.app.Activity activity, NotificationSummaryEntity entity) {
        Intent intent = new Intent(activity, NotificationDetailByTruckActivity.class);
        intent.putExtra("id", entity.getTruckId());
        intent.putExtra("title", entity.getCarNum());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail_by_truck);
        unbinder = new NotificationDetailByTruckActivity_ViewBinding(this);

        Intent intent = getIntent();
        truckId = intent.getStringExtra("id");
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // A pushed notification names its user: with nobody signed in the user signs in first,
        // and a notification of another user is not shown.
        String userId = intent.getStringExtra("user_id");
        if (!TextUtils.isEmpty(userId)) {
            if (!EnvUtils.hasToken()) {
                startActivity(new Intent(this, LoginActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                finish();
                return;
            } else if (!userId.equals(EnvUtils.getReversedToken())) {
                ToastUtils.showShortRes(this, R.string.msg_notification_belong_to_other_user);
                finish();
                return;
            }
        }
        if (TextUtils.isEmpty(truckId)) {
            finish();
            return;
        }

        adapter = new NotificationDetailListByTruckAdapter(this,
                OrmDBUtils.getIconConfigMap(getDbHelper(), ResourceConfigure.Group.NOTICE_CENTER));
        adapter.setListener(this);
        adapter.setListView(mExpandListView);
        mExpandListView.setAdapter(adapter);
        mMileageStatistics.setVisibility(View.GONE);
        mMileageStatisticsShade.setVisibility(View.GONE);
        mNewMessageNotice.setVisibility(View.GONE);
        mRefreshLayout.setRefreshAndLoadMoreEnabled(true, false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> requestDetails());

        bindService(new Intent(this, NotificationDetailResolveGpsService.class), resolveConnection, Context.BIND_AUTO_CREATE);
        gpsBound = true;
        bindService(new Intent(this, NotificationDetailResolveSmartPhotoService.class), resolveConnection, Context.BIND_AUTO_CREATE);
        photoBound = true;

        showDay(todayStart());
    }

    /** The resolve service saved the places of the details (mode 1): shown from the database again. */
    public void onEventMainThread(ModeHolder holder) {
        if (holder.getMode() == 1) {
            loadDetails();
        }
    }

    @Override
    public void onDestroy() {
        if (gpsBound || photoBound) {
            unbindService(resolveConnection);
            gpsBound = false;
            photoBound = false;
        }
        if (adapter != null) {
            adapter.clearListener();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public void onUpdated() {
        // Every group is opened, so the folded events can be seen at once.
        for (int i = 0, count = adapter.getGroupCount(); i < count; i++) {
            mExpandListView.expandGroup(i);
        }
    }

    void onNewMessageClick(View view) {
        Analytics.onViewClicked(view);
        mNewMessageNotice.setVisibility(View.GONE);
        showDay(todayStart());
    }

    void onDateSelectorClick(View view) {
        Analytics.onViewClicked(view);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayStart);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(year, month, dayOfMonth);
                showDay(Math.min(picked.getTimeInMillis(), todayStart()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    void onPrevDateClick(View view) {
        Analytics.onViewClicked(view);
        showDay(shiftDay(dayStart, -1));
    }

    void onNextDateClick(View view) {
        Analytics.onViewClicked(view);
        // No day after today.
        if (dayStart < todayStart()) {
            showDay(shiftDay(dayStart, 1));
        }
    }

    private void showDay(long start) {
        dayStart = start;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        mCalendarDate.setText(String.format(Locale.US, "%d-%02d-%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
        mDateNext.setEnabled(start < todayStart());
        mLoadingView.setVisibility(View.VISIBLE);
        loadDetails();
        requestDetails();
    }

    private void loadDetails() {
        Bundle args = new Bundle();
        args.putString(NotificationDetailByTruckLoader.KEY_ID, truckId);
        args.putLong(NotificationDetailByTruckLoader.KEY_DATA_LIMIT, DATA_LIMIT);
        args.putLong("date_start", dayStart);
        args.putLong("date_end", dayStart + DAY_MILLIS - 1);
        LoaderManager.getInstance(this).restartLoader(LOADER_LIST, args, listCallbacks);
    }

    /**
     * Asks the server for the truck's notifications of the day shown; they are stored and then
     * shown from the database.
     */
    private void requestDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("truckId", truckId);
        params.put("startTime", String.valueOf(dayStart));
        params.put("endTime", String.valueOf(dayStart + DAY_MILLIS - 1));
        BaseApi.request(this, BaseApi.buildMethodUrl(NOTICE_DETAILS_METHOD, this), params,
                TruckNotificationDetailListResponse.class, detailCallback, true);
    }

    private static long todayStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static long shiftDay(long start, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }
}

/*
 * Shows a swipeable, pull-to-refresh list with one notification summary row per truck. Summaries
 * and trucks are read from the local database through two loaders and merged in the inner adapter
 * by truck id. Loader results go from onLoadFinished into SummaryAdapter, which fills each row and
 * queues a detail with the summary's coordinates on the bound NotificationDetailResolveGpsService
 * for rows that have no address. If the host activity implements NotificationHost, it is asked for
 * network refreshes and told about deletions, missing icon config and mark-all-read.
 * onActivityCreated must run before any loader or service callback, because it sets dbHelper,
 * userId and the adapter those callbacks use.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import androidx.loader.app.LoaderManager;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.Driver;
import com.bratavik.android.truck.manager.database.NotificationSummary;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.ResourceConfigure;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;
import com.bratavik.android.truck.manager.event.ModeHolder;
import com.bratavik.android.truck.manager.event.StateHolder;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.TimeUtils;
import com.bratavik.android.truck.manager.util.PlaceholderUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper.ImageRequest;
import com.bratavik.android.truck.manager.net.entity.AliasOptionEntity;
import com.bratavik.android.truck.manager.net.entity.AliasOptionResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.api2.NotificationApi;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.service.BaseResolveQueenTaskService;
import com.bratavik.android.truck.manager.service.NotificationDetailResolveGpsService;
import com.bratavik.android.truck.manager.ui.notification.NotificationDetailByTruckActivity;
import com.bratavik.android.truck.manager.loader.NotificationListLoader;
import com.bratavik.android.truck.manager.loader.TruckListLoader;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.daimajia.swipe.SwipeLayout;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationFragment extends BaseLoadingFragment implements
        AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks {

    private static final String TAG = "NotificationFragment";

    private static final boolean DEBUG = false;

    /**
     * Loader ids that onCreateLoader and onLoadFinished switch on, so summaries and trucks load
     * and arrive independently of each other.
     */
    private static final int LOADER_SUMMARIES = 1;

    private static final int LOADER_DETAILS = 2;

    @BindView(R.id.notification_refresh)
    PullRefreshLayout mRefreshLayout;

    @BindView(R.id.summary_notification)
    ListView mNotificationList;

    @BindView(R.id.empty_view)
    View mEmptyView;

    /**
     * Set in onActivityCreated and consumed by the first visible setUserVisibleHint call, so the
     * list jumps to its top once per created view.
     */
    private boolean scrollToTopPending = false;

    /**
     * Stays null when the activity does not implement NotificationHost, and every use checks for
     * that.
     */
    private NotificationHost listener;

    private Unbinder unbinder;

    /**
     * Built once per fragment instance, so a recreated view reuses it and its rows.
     */
    private SummaryAdapter adapter;

    private AliasOptionEntity aliasOption = new AliasOptionEntity();

    /**
     * Last list delivered by the summaries loader; the adapter copies it into its own list.
     */
    private List<NotificationSummary> summaries;

    private List<Truck> trucks;

    private OrmDBHelper dbHelper;

    /**
     * Icon configuration for the notice-center group; it is rebuilt by the adapter constructor,
     * setSummaries and reloadIconConfig, and may be null.
     */
    private HashMap<Integer, ImageRequest> iconConfigMap;

    private ResponseCallback<AliasOptionResponse> aliasCallback;

    /**
     * Token captured in onActivityCreated; it scopes the mark-all-read update and the driver query
     * to the current user.
     */
    private String userId;

    /**
     * True until the first summaries result arrives; if that result is empty, the host is asked
     * once to refresh from the network.
     */
    private boolean firstLoad;

    /**
     * Set on pause and on every visibility change to visible; onResume restarts both loaders while
     * it is set, and setUserVisibleHint clears it after restarting them itself.
     */
    private boolean pendingReload;

    private boolean hasUnread;

    /**
     * Inflated in createView and bound to the annotated fields later in onActivityCreated.
     */
    private View rootView;

    /**
     * Set when the service connects and cleared on disconnect; the adapter keeps its own
     * reference, handed over on connect.
     */
    private NotificationDetailResolveGpsService gpsService;

    /**
     * BIND_AUTO_CREATE creates the service if needed, but it arrives asynchronously through
     * gpsConnection, so rows filled before that skip address resolution.
     */
    private void bindGpsService() {
        Intent intent = new Intent();

        intent.setClass(getActivity(), NotificationDetailResolveGpsService.class);
        getActivity().bindService(intent, gpsConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Sets hasUnread when any summary for the current token has a positive unread count;
     * queryForFirst stops at the first match. On a database error the flag keeps its previous
     * value.
     */
    private void refreshHasUnread() {
        try {
            // and(2) joins the two preceding clauses, giving unreadCount > 0 AND userId = token.
            Where<NotificationSummary, String> where =
                    dbHelper.getNotificationSummaryDao().queryBuilder().where();

            where.gt("unreadCount", 0);
            where.eq("userId", EnvUtils.getReversedToken());
            where.and(2);

            hasUnread = where.queryForFirst() != null;

        } catch (SQLException e) {
        }
    }

    /**
     * unbind in onDestroyView nulls mNotificationList, so this and scrollListToTop ignore calls
     * that arrive after the view is gone.
     */
    private void focusList() {
        if (mNotificationList != null) {
            mNotificationList.requestFocus();
        }
    }

    private void scrollListToTop() {
        if (mNotificationList != null) {
            mNotificationList.setSelection(0);
        }
    }

    /**
     * Zeroes unreadCount on every summary row of userId in one UPDATE. It is called only after the
     * server accepted mark-all-read; a database error is ignored, and badges stay as they were
     * until the next load.
     */
    private void markAllSummariesRead() {
        try {
            UpdateBuilder<NotificationSummary, String> builder =
                    dbHelper.getNotificationSummaryDao().updateBuilder();

            builder.updateColumnValue("unreadCount", 0);
            builder.where().eq("userId", userId);
            builder.update();
        } catch (SQLException e) {
        }
    }

    /**
     * Paired with bindGpsService in onActivityCreated; it must run once per bind.
     */
    private void unbindGpsService() {
        getActivity().unbindService(gpsConnection);
    }

    @Override
    protected View createView() {
        // Inflated without a parent; the fields are bound later in onActivityCreated, not here.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.notification_fragment, null);
        return rootView;
    }

    public boolean hasUnread() {
        return hasUnread;
    }

    /**
     * Handles the outcome of a network load. On failure it stops the pull-to-refresh indicator and
     * picks the error toast by resultCode. On success it rereads the database, and onLoadFinished
     * then stops the indicator.
     */
    protected void handleLoadStatus(boolean success, int resultCode) {
        hideLoading();

        if (!success) {
            mRefreshLayout.finishPendingRefresh();
            ToastUtils.showErrorByCode(getActivity(), resultCode);
        } else {
            getLoaderManager().restartLoader(LOADER_SUMMARIES, null, this);
        }
    }

    /**
     * Called for a StateHolder event with state 1; it rereads the icon map and redraws the visible
     * rows.
     */
    protected void reloadIconConfig() {
        iconConfigMap = OrmDBUtils.getIconConfigMap(dbHelper, ResourceConfigure.Group.NOTICE_CENTER);
        adapter.notifyDataSetChanged();

        focusList();
    }

    /**
     * Restarts only the truck loader, so plate and alias are refreshed without reloading the
     * summaries.
     */
    protected void reloadDetails() {
        hideLoading();
        getLoaderManager().restartLoader(LOADER_DETAILS, null, this);
    }

    @Override
    protected String getPageName() {
        return getString(R.string.title_notification_center);
    }

    /**
     * Sends the read-all request behind a cancelable progress dialog and disables view until the
     * request fails, succeeds or is cancelled. Only a response with code 0 zeroes the local unread
     * counts, restarts the summaries loader and notifies the host. Any other response re-enables
     * the view and shows a failure toast; on success the view stays disabled.
     */
    public void markAllAsRead(final View view, final Activity activity) {

        final ProgressDialog dialog = showCancelableProgressDialog(activity, true);
        view.setEnabled(false);

        ResponseCallback<SimpleResponse> callback = new ResponseCallback<SimpleResponse>() {
            @Override
            public void onError2(int reason, Throwable e) {
                // The callback can fire after the fragment was detached, when getActivity and the
                // loader manager cannot be used, so it returns early.
                if (!isAdded()) {
                    return;
                }

                dismissProgressDialog();
                view.setEnabled(true);

                ToastUtils.showShortRes(getActivity(), R.string.msg_network_error);
            }

            @Override
            public void onResult(int statusCode, SimpleResponse response) {
                if (!isAdded()) {
                    return;
                }
                dismissProgressDialog();
                if (null == response || response.getCode() != 0) {
                    view.setEnabled(true);
                    ToastUtils.showShortRes(getActivity(), R.string.msg_make_all_read_failed);
                    return;
                }

                markAllSummariesRead();
                getLoaderManager().restartLoader(LOADER_SUMMARIES, null, NotificationFragment.this);

                if (listener != null) {
                    listener.onAllMarkedRead();
                }
            }
        };

        // DialogUtils ties the request returned by readAllNotices to the dialog; cancelling the
        // dialog re-enables the trigger view so it can be tapped again.
        DialogUtils.bindCancelListener(dialog, NotificationApi.readAllNotices(activity, callback),
                new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                view.setEnabled(true);
            }
        });
    }

    /**
     * Order matters. dbHelper and userId are set before the adapter is built, because its
     * constructor reads the icon config through dbHelper. Fields are bound before they are
     * configured, and the adapter exists before the service can connect.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final FragmentActivity activity = getActivity();

        if (activity instanceof NotificationHost) {
            listener = (NotificationHost) activity;
        }

        firstLoad = true;
        // The host must be a BaseActivity; any other activity fails here with a
        // ClassCastException.
        dbHelper = ((BaseActivity) activity).getDbHelper();
        userId = EnvUtils.getReversedToken();

        unbinder = ButterKnife.bind(this, rootView);

        mRefreshLayout.setRefreshAndLoadMoreEnabled(true, false);
        // A surviving adapter keeps its rows, so the loading state is shown only when a new
        // adapter is created.
        if (adapter == null) {
            adapter = new SummaryAdapter(activity);
            showLoading();
        }
        mNotificationList.setFocusable(true);

        // Single mode lets only one row be swiped open at a time.
        adapter.setMode(com.daimajia.swipe.util.Attributes.Mode.Single);
        mNotificationList.setAdapter(adapter);

        mNotificationList.setOnItemClickListener(this);
        mNotificationList.setEmptyView(mEmptyView);
        mNotificationList.addFooterView(new View(activity));

        // A pull only asks the host to refresh from the network; the indicator is stopped later by
        // onLoadFinished or by handleLoadStatus on failure.
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                if (listener != null) {
                    listener.onRefreshRequested();
                }
            }
        });

        scrollToTopPending = true;
        bindGpsService();
    }

    @Override
    public void onDestroyView() {
        // unbinder is null if onActivityCreated never ran for this view.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbindGpsService();
        super.onDestroyView();
    }

    /**
     * Delivered by EventBus only while the fragment is registered, between onResume and onPause;
     * mode 0 rereads the summaries.
     */
    public void onEventMainThread(ModeHolder holder) {
        if (holder.getMode() == 0) {
            getLoaderManager().restartLoader(LOADER_SUMMARIES, null, this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        app.monitor.Analytics.onItemViewClicked(parent, view, position, id);
        // A tap while any row is swiped open only closes the rows; the detail screen opens only
        // when every row is closed.
        if (!adapter.isAllSwipesClosed()) {
            adapter.closeAllItems();
        } else {
            NotificationSummary summary = (NotificationSummary) parent.getAdapter().getItem(position);
            // With a footer added, ListView wraps the adapter, and getItem returns null at the
            // footer's position, which this check skips.
            if (summary != null) {
                Intent intent = new Intent(getActivity(), NotificationDetailByTruckActivity.class);

                // Plate and alias were copied onto the summary in fillValues from the matching
                // truck, so the extras use the truck's current values.
                intent.putExtra("id", summary.getTruckId());
                intent.putExtra("title", summary.getCarNum());
                intent.putExtra("car_alias", summary.getCarAlias());
                intent.putExtra("follow", summary.isFollowed());

                startActivity(intent);
            }
        }
    }

    @Override
    public void onPause() {
        app.monitor.Analytics.onFragmentPaused2(this);
        // Ensures the next onResume restarts both loaders, because onStop destroys them.
        pendingReload = true;
        super.onPause();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        app.monitor.Analytics.onFragmentResumed2(this);
        super.onResume();
        if (adapter.getCount() >= 0) {
            // After any pause both loaders are recreated, so rows reflect database changes made
            // while the fragment was away.
            if (pendingReload) {
                getLoaderManager().restartLoader(LOADER_SUMMARIES, null, this);
                getLoaderManager().restartLoader(LOADER_DETAILS, null, this);
            }
        }
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Both loaders are destroyed on every stop; onResume rebuilds them because onPause always
        // sets pendingReload first.
        getLoaderManager().destroyLoader(LOADER_SUMMARIES);
        getLoaderManager().destroyLoader(LOADER_DETAILS);
        super.onStop();
    }

    public void onEventMainThread(StateHolder holder) {
        if (holder.getState() == 1) {
            reloadIconConfig();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        app.monitor.Analytics.onFragmentHidden2(this, hidden);
        super.onHiddenChanged(hidden);
    }

    /**
     * Returns null for any other id; only the two ids above are passed in by this class.
     */
    @Override
    public androidx.loader.content.Loader onCreateLoader(int id, Bundle args) {
        switch (id) {
            case LOADER_SUMMARIES:
                return new NotificationListLoader(getActivity());

            case LOADER_DETAILS:
                return new TruckListLoader(getActivity());
        }

        return null;
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader loader, Object data) {
        switch (loader.getId()) {
            case LOADER_SUMMARIES:
                // Unchecked casts: the summaries loader is expected to deliver a List of
                // NotificationSummary, and the details loader a List of Truck.
                summaries = (List<NotificationSummary>) data;
                adapter.setSummaries(summaries);
                if (summaries != null && summaries.size() > 0) {
                    hideLoading();
                } else {
                    showLoading();
                }
                // Recomputed after every summaries load, so hasUnread follows deletions and
                // mark-all-read.
                refreshHasUnread();
                mRefreshLayout.finishPendingRefresh();
                if (firstLoad && adapter.getCount() == 0) {
                    firstLoad = false;
                    if (listener != null) {
                        listener.onRefreshRequested();
                    }
                } else {
                    hideLoading();
                }

                break;
            case LOADER_DETAILS:
                trucks = (List<Truck>) data;
                adapter.setTrucks(trucks);
                break;
        }
    }

    /**
     * Nothing to release, because the adapter holds its own copies of the delivered data.
     */
    @Override
    public void onLoaderReset(androidx.loader.content.Loader loader) {
    }

    /**
     * Becoming visible asks the host for a network refresh and restarts both local loaders at
     * once. It then clears pendingReload so onResume does not reload a second time. Becoming
     * hidden also clears pendingReload. isAdded and the adapter check skip calls made before
     * onActivityCreated, when neither the loader manager nor the adapter is ready.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        app.monitor.Analytics.onFragmentVisibleHint2(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        pendingReload = isVisibleToUser;
        if (isAdded() && isVisibleToUser && adapter != null && adapter.getCount() >= 0) {
            if (listener != null) {
                listener.onRefreshRequested();
            }
            getLoaderManager().restartLoader(LOADER_SUMMARIES, null, this);
            getLoaderManager().restartLoader(LOADER_DETAILS, null, this);
            pendingReload = false;
            focusList();

            if (scrollToTopPending) {
                scrollListToTop();
                scrollToTopPending = false;
            }
        }
    }

    /**
     * Host callbacks; the host receives them only if the activity implements this interface.
     */
    public interface NotificationHost {
        void onRefreshRequested();

        void onSummaryDeleted();

        void onIconConfigMissing();

        void onAllMarkedRead();
    }

    /**
     * The binder must be a BaseResolveQueenTaskService.LocalBinder. The service is kept and
     * forwarded to the adapter only when it is a NotificationDetailResolveGpsService.
     */
    private ServiceConnection gpsConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            BaseResolveQueenTaskService service = ((BaseResolveQueenTaskService.LocalBinder) arg1).getService();

            if (service instanceof NotificationDetailResolveGpsService) {
                gpsService = (NotificationDetailResolveGpsService) service;

                if (adapter != null) {
                    adapter.setGpsService(gpsService);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Clears only the fragment's reference; the adapter's own reference changes only on
            // connect.
            gpsService = null;
        }
    };

    /**
     * Holds a copy of the summaries plus a truck-id-to-Truck map. Each row shows a summary with
     * the plate and alias of its matching truck. The swiped layer holds the call-driver and delete
     * buttons.
     */
    private class SummaryAdapter extends com.daimajia.swipe.adapters.BaseSwipeAdapter implements
            SwipeLayout.SwipeListener {

        private static final String EMPTY = "";

        /**
         * Counts above this show a fixed label string instead of the number.
         */
        private static final int MAX_BADGE_COUNT = 99;

        /**
         * One hour (3,600,000 ms); a row without an address is queued for resolution only when its
         * last resolve time is further than this from now.
         */
        private static final long RESOLVE_INTERVAL_MS = 3600000L;

        private Context context;

        private List<NotificationSummary> summaries;
        private Map<String, Truck> truckMap;

        private NotificationDetailResolveGpsService gpsService;

        /**
         * Reads dbHelper and listener from the fragment, so it must be built after
         * onActivityCreated sets them; a null icon map makes the host report the config as
         * missing.
         */
        SummaryAdapter(Context context) {
            this.context = context;

            summaries = new ArrayList<NotificationSummary>();
            truckMap = new HashMap<String, Truck>();
            iconConfigMap = OrmDBUtils.getIconConfigMap(dbHelper, ResourceConfigure.Group.NOTICE_CENTER);

            if (iconConfigMap == null && listener != null) {
                listener.onIconConfigMissing();
            }
        }

        public void setGpsService(NotificationDetailResolveGpsService gpsService) {
            this.gpsService = gpsService;
        }

        /**
         * Replaces the rows with a copy of the given list, null meaning no rows. Swiped rows are
         * closed only when the list was empty before. The icon map is reread on every call.
         */
        public void setSummaries(List<NotificationSummary> summaries) {
            if (getCount() == 0) {
                closeAllItems();
            }
            iconConfigMap = OrmDBUtils.getIconConfigMap(dbHelper, ResourceConfigure.Group.NOTICE_CENTER);
            this.summaries.clear();
            if (summaries != null) {
                this.summaries.addAll(summaries);
            }
            notifyDataSetChanged();

            focusList();
        }

        /**
         * Rebuilds the map keyed by truck id; when two trucks share an id, the later one in the
         * list wins.
         */
        public void setTrucks(List<Truck> trucks) {
            truckMap.clear();
            for (Truck truck : trucks) {
                truckMap.put(truck.getTruckId(), truck);
            }
            notifyDataSetChanged();

            focusList();
        }

        /**
         * Finds drivers that match either the latest driver id or the truck id, have a non-empty
         * phone number and belong to userId. and(4) joins the or-clause with the three clauses
         * after it. Returns null when the query throws.
         */
        private List<Driver> queryDriversByTruck(String driverId, String truckId) {
            Where where = dbHelper.getDriverDao().queryBuilder().where();
            List<Driver> drivers = null;

            try {
                where.or(where.eq("driverId", driverId), where.eq("truckId", truckId));
                where.isNotNull("phoneNum");
                where.ne("phoneNum", EMPTY);
                where.eq("userId", userId);
                where.and(4);
                drivers = where.query();
            } catch (SQLException e) {
            }

            return drivers;
        }

        /**
         * Worked examples: 5 shows "5", 120 shows the max label, and 0 or less hides the badge.
         * INVISIBLE keeps the badge's space in the row layout.
         */
        private void updateUnreadBadge(TextView badge, int unread) {
            if (unread > 0) {
                badge.setVisibility(View.VISIBLE);
                if (unread <= MAX_BADGE_COUNT) {
                    badge.setText(String.valueOf(unread));
                } else {
                    badge.setText(R.string.label_max_notification_size);
                }
            } else {
                badge.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Deleting marks the row deleted, zeroes its unread count and sends a read request for the
         * truck; the null callback means that request's result is ignored. Restoring only clears
         * the flag. Returns the number of rows the DAO updated.
         */
        private int setSummaryDeleted(NotificationSummary summary, boolean yes) {
            if (yes) {
                summary.setUnreadCount(0);
                summary.setIsDeleted(true);

                NotificationApi.readNotices(getActivity(), summary.getTruckId(), null);
            } else {
                summary.setIsDeleted(false);
            }
            return dbHelper.getNotificationSummaryDao().update(summary);
        }

        @Override
        public NotificationSummary getItem(int position) {
            return summaries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; onItemClick reads the item instead of using the id.
            return 0;
        }

        @Override
        public int getCount() {
            return summaries != null ? summaries.size() : 0;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        @Override
        public View generateView(int position, ViewGroup parent) {
            // Only new rows are inflated here; fillValues rebinds every row, including recycled
            // ones, so all per-row state must be set there.
            return LayoutInflater.from(context).inflate(R.layout.notification_list_item, null);
        }

        /**
         * Copies the truck's plate and alias onto the summary itself, which is what the row and
         * the detail extras then read.
         */
        @Override
        public void fillValues(final int position, View convertView) {
            final NotificationSummary summary = getItem(position);
            Truck truck = truckMap.get(summary.getTruckId());

            if (truck != null) {
                summary.setCarNum(truck.getCarNum());
                summary.setCarAlias(truck.getAlias());
            }

            long now = System.currentTimeMillis();

            // Worked example: with an empty address and a last resolve two hours ago, 7,200,000 >
            // 3,600,000, so the row is queued. Because of abs, a resolve time more than an hour in
            // the future is queued too. With no service connected nothing is queued, and the check
            // runs again on the next fill.
            if (TextUtils.isEmpty(summary.getAddress()) && Math.abs(now - summary.getResolveGpsTime()) > RESOLVE_INTERVAL_MS) {
                TrucksNotificationDetail detail = new TrucksNotificationDetail();

                detail.setNotificationId(String.valueOf(summary.getId()));
                detail.setTruckId(summary.getTruckId());
                detail.setLatitude(summary.getLatitude());
                detail.setLongitude(summary.getLongitude());

                if (gpsService != null) {
                    gpsService.setResolveType(0);
                    gpsService.addToQueue(detail);
                }
            }

            final SwipeLayout swipe = (SwipeLayout) convertView;

            swipe.addSwipeListener(this);
            swipe.setShowMode(SwipeLayout.ShowMode.LayDown);

            View callDriverBtn = ViewUtils.findView(convertView, R.id.call_driver);
            View deleteBtn = ViewUtils.findView(convertView, R.id.btn_delete);

            // The listeners capture this position and summary, so they are replaced on every fill
            // to stay correct for recycled views.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.monitor.Analytics.onViewClicked(v);
                    closeItem(position);
                    // The host is notified only when the DAO reports an updated row; the loader
                    // restarts either way so the list is reread.
                    if (setSummaryDeleted(summary, true) > 0) {
                        if (listener != null) {
                            listener.onSummaryDeleted();
                        }
                    }
                    getLoaderManager().restartLoader(LOADER_SUMMARIES, null, NotificationFragment.this);
                }

            });

            TextView unreadCount = (TextView) ViewUtils.findView(convertView, R.id.unread_count);

            updateUnreadBadge(unreadCount, summary.getUnreadCount());

            TextView receiveDate = (TextView) ViewUtils.findView(convertView, R.id.date_notification);

            receiveDate.setText(TimeUtils.formatSmartDate(context, summary.getLatestCreateTime(), true));

            TextView carNum = (TextView) ViewUtils.findView(convertView, R.id.car_number);

            bindSwipeItemViews(position, convertView);

            TextView carAlias = (TextView) ViewUtils.findView(convertView, R.id.car_alias);

            String plateNumber = summary.getCarNum();
            String alias = summary.getCarAlias();

            carNum.setText(plateNumber);

            // An empty or null alias falls back to a default label in a different color.
            if (!TextUtils.isEmpty(alias)) {
                carAlias.setTextColor(context.getResources().getColor(R.color.C0));
                carAlias.setText(alias);
            } else {
                carAlias.setTextColor(context.getResources().getColor(R.color.C6));
                carAlias.setText(context.getString(R.string.label_default_truck_alias));
            }

            TextView carDesc = (TextView) ViewUtils.findView(convertView, R.id.desc_notification);

            carDesc.setText(PlaceholderUtils.replacePlaceholder(summary.getContent(), summary.getAddress()));

            callDriverBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    app.monitor.Analytics.onViewClicked(v);
                    // Closes the row first, then queries drivers on the UI thread and passes the
                    // result, which may be null or empty, to UiUtility.contactDrivers.
                    swipe.close();
                    String driverId = summary.getLatestDriverId();
                    List<Driver> drivers = queryDriversByTruck(driverId, summary.getTruckId());

                    UiUtility.contactDrivers(getActivity(), getActivity().getSupportFragmentManager(), drivers);
                }

            });
        }

        /**
         * Worked example: for rows followed, followed, unfollowed, unfollowed, only position 2
         * shows its four separator views. Position 0 never shows them, since it has no row before
         * it.
         */
        private void bindSwipeItemViews(int position, View convertView) {
            ImageView icon = (ImageView) ViewUtils.findView(convertView, R.id.icon_follow);
            TextView topSeparate = (TextView) ViewUtils.findView(convertView, R.id.notification_item_separate);
            TextView topSeparateSwipe = (TextView) ViewUtils.findView(convertView, R.id.notification_item_separate_swipe);
            View bottomSeparate = ViewUtils.findView(convertView, R.id.separate_line);
            View bottomSeparateSwipe = ViewUtils.findView(convertView, R.id.separate_swipe_line);
            boolean showTopSeparate = false;
            NotificationSummary item = getItem(position);

            if (item.isFollowed()) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.INVISIBLE);
            }
            // Separators mark the first unfollowed item that comes right after a followed one.
            if (position >= 1) {
                NotificationSummary itemTop = getItem(position - 1);

                if (!item.isFollowed() && itemTop.isFollowed()) {
                    showTopSeparate = true;
                }
            }
            if (showTopSeparate) {
                topSeparate.setVisibility(View.VISIBLE);
                topSeparateSwipe.setVisibility(View.VISIBLE);
                bottomSeparate.setVisibility(View.VISIBLE);
                bottomSeparateSwipe.setVisibility(View.VISIBLE);
            } else {
                topSeparate.setVisibility(View.GONE);
                topSeparateSwipe.setVisibility(View.GONE);
                bottomSeparate.setVisibility(View.GONE);
                bottomSeparateSwipe.setVisibility(View.GONE);
            }

        }

        /**
         * These SwipeListener callbacks do nothing; open state is read on demand through
         * getOpenLayouts in isAllSwipesClosed.
         */
        @Override
        public void onStartOpen(SwipeLayout layout) {

        }

        @Override
        public void onStartClose(SwipeLayout layout) {

        }

        @Override
        public void onOpen(SwipeLayout layout) {

        }

        @Override
        public void onHandRelease(SwipeLayout layout, float leftOffset, float topOffset) {

        }

        /**
         * Any listed layout not fully in Close status counts as open, so a half-swiped row also
         * makes a tap close the rows instead of opening details.
         */
        public boolean isAllSwipesClosed() {
            int counter = getOpenLayouts().size();

            if (counter <= 0) {
                return true;
            }
            for (SwipeLayout swipe : getOpenLayouts()) {
                if (swipe.getOpenStatus() != SwipeLayout.Status.Close) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public void onClose(SwipeLayout layout) {

        }

        @Override
        public void onUpdate(SwipeLayout layout, int surfaceLeft, int surfaceTop) {

        }

    }
}

/*
 * Shows a pull-to-refresh list of per-truck drive event summaries, with swipe actions on each row
 * to delete, call the driver, or pin the truck. NotificationPresenter loads pages and hands them
 * back through DataCallback; the adapter replaces its list on a refresh and appends on load-more.
 * A TruckLoader supplies the truck list so rows can show car number and alias. A bound GPS service
 * resolves missing addresses, and the results come back as GpsUpdateEvent. Pinned items are kept
 * in a block at the head of the list, and the size of that block is held by the presenter and
 * updated by the adapter.
 */
package com.bratavik.android.truck.manager.ui.message;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.ResourceConfigure;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.database.TrucksNotificationDetail;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.utils.IconConfig;
import com.bratavik.android.truck.manager.utils.ToastUtils;
import com.bratavik.android.truck.manager.utils.DateFormatUtils;
import com.bratavik.android.truck.manager.utils.ViewUtils2;
import com.bratavik.android.truck.manager.utils.UserSession;
import com.bratavik.android.truck.manager.net.entity.GpsEntity;
import com.bratavik.android.truck.manager.net.entity.NotificationSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResultEntity;
import com.bratavik.android.truck.manager.net.entity.v4.DriveReadedEntity;
import com.bratavik.android.truck.manager.net.request.base.KtVegaReqHelper;
import com.bratavik.android.truck.manager.event.NewMessageEvent;
import com.bratavik.android.truck.manager.event.ListRefreshEvent;
import com.bratavik.android.truck.manager.event.GpsUpdateEvent;
import com.bratavik.android.truck.manager.event.FollowChangeEvent;
import com.bratavik.android.truck.manager.event.UnreadCountEvent;
import com.bratavik.android.truck.manager.error.BaseException;
import com.bratavik.android.truck.manager.loader.TruckLoader;
import com.bratavik.android.truck.manager.service.BaseResolveQueenTaskService;
import com.bratavik.android.truck.manager.service.NotificationDetailResolveGpsService;
import com.bratavik.android.truck.manager.ui.base.BaseKtActionActivity;
import com.bratavik.android.truck.manager.ui.notification.NotificationDetailByTruckActivity;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.request.TruckApi;
import com.bratavik.android.truck.manager.network.api.ApiCallback;
import com.bratavik.android.truck.manager.network.api.callback.HttpCallback;
import com.chinawayltd.android.ClickTrackHelper;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.daimajia.swipe.util.Attributes;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The base activity calls initActionBar, preInit and getContentLayoutResId. This class also
 * handles row taps and receives the truck loader callbacks.
 */
public class DriveEventActivity extends BaseKtActionActivity implements AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Object> {
    /**
     * Used for every call to restartLoader and destroyLoader. onCreateLoader and onLoadFinished
     * ignore any other id.
     */
    private static final int LOADER_ID = 2;
    @BindView(R.id.summary_notification)
    ListView mNotificationList;
    /**
     * Created in preInit before the list is wired up; most callbacks and event handlers
     * dereference it without a null check.
     */
    private DriveEventAdapter adapter;
    @BindView(R.id.ll_news_tips)
    View ll_news_tips;
    @BindView(R.id.refresh_layout)
    PullRefreshLayout mRefreshLayout;
    @BindView(R.id.emptyView)
    View mEmptyView;
    /**
     * Both drawables are assigned in the adapter constructor and shared by every row as the top
     * icon of the pin action.
     */
    Drawable cancelTopIcon;
    Drawable fixTopIcon;
    /**
     * Must be set before the adapter is constructed, because the adapter constructor reads it to
     * load the icon configuration.
     */
    private OrmDBHelper dbHelper;
    private List<Truck> trucks;
    private String userId;
    private Unbinder unbinder;
    /**
     * Set in onPause. onResume restarts the truck loader only once this is true, so the first
     * resume after creation does not restart it.
     */
    private boolean paused;
    private boolean ready;
    /**
     * Set when the service connects and cleared on disconnect. The adapter keeps its own copy,
     * which is the one fillValues uses.
     */
    private NotificationDetailResolveGpsService gpsService;

    /**
     * Each kind of request has at most one live handle. Starting a new one cancels the previous
     * one if it is unfinished, and onDestroy cancels both.
     */
    RequestHandle followRequest;
    RequestHandle deleteRequest;

    /**
     * Owns paging and the count of pinned items that reorderAfterFollow reads and writes.
     */
    NotificationPresenter presenter;

    private ServiceConnection gpsServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            gpsService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Assumes the binder is the LocalBinder of BaseResolveQueenTaskService. Only a
            // NotificationDetailResolveGpsService instance is kept; any other service is ignored.
            BaseResolveQueenTaskService baseService = ((BaseResolveQueenTaskService.LocalBinder) service).getService();
            if (baseService instanceof NotificationDetailResolveGpsService) {
                gpsService = (NotificationDetailResolveGpsService) baseService;
                // Passing the service on is what lets rows bound from now on queue address
                // lookups. Rows bound before this point queue nothing.
                if (adapter != null) {
                    adapter.setGpsService(gpsService);
                }
            }
        }
    };

    private void unbindGpsService() {
        unbindService(gpsServiceConnection);
    }

    private void bindGpsService() {
        Intent intent = new Intent();
        intent.setClass(this, NotificationDetailResolveGpsService.class);

        // Binding is asynchronous, and BIND_AUTO_CREATE starts the service if it is not running.
        // The service arrives later through gpsServiceConnection.
        bindService(intent, gpsServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Asks the server for the opposite of the entity's current pinned state. The local flag is
     * flipped only when both the response and its data report success.
     */
    private void toggleFixTop(final NotificationSummaryEntity entity) {
        showLoading(this);
        if (followRequest != null && !followRequest.isFinished()) {
            followRequest.cancel();
        }

        followRequest = TruckApi.setFollowed(this, entity.getTruckId(), !entity.isFollowed(), new ApiCallback.ApiCallbackListener<SimpleResponse>() {
            @Override
            public void onFailure(int taskId, Throwable error) {
                dismissLoading();
                ToastUtils.showToast(DriveEventActivity.this, R.string.msg_network_error);
            }

            @Override
            public void onSuccess(int taskId, SimpleResponse response) {
                dismissLoading();
                if (response != null) {
                    if (response.isSuccess()) {
                        SimpleResultEntity simpleResultEntity = response.getData();
                        if (simpleResultEntity != null) {
                            if (simpleResultEntity.isSuccess()) {
                                // The flag must be flipped before reorderAfterFollow, which reads
                                // it to decide whether to move the item into or out of the pinned
                                // block.
                                entity.setIsFollowed(!entity.isFollowed());
                                adapter.reorderAfterFollow(entity);
                                // The toast text is chosen from the new state, after the flip.
                                showToast(entity.isFollowed() ? "置顶成功" : "取消置顶");
                            } else {
                                // Receives the unchanged state, since the flip did not happen.
                                showFollowFailed(entity.isFollowed());
                            }
                        } else {
                            ToastUtils.showRequestFailed(DriveEventActivity.this);
                        }
                    } else {
                        // The server's own message is shown when the outer response reports
                        // failure.
                        ToastUtils.showMessage(DriveEventActivity.this, response.getMessage());
                    }
                } else {
                    ToastUtils.showRequestFailed(DriveEventActivity.this);
                }
            }
        });
    }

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

    private void setupTitleBar(TitleBar titleBar) {
        titleBar.setTitle(getString(R.string.hint_drive_event_title), TitleBar.POS_MIDDLE);
        // The right-hand title button opens the drive event search screen.
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ClickTrackHelper.trackViewClick(v);
                DriveEventSearchActivity.start(DriveEventActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleBar.setRightIcon(R.drawable.icon_settings_search_1);
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, DriveEventActivity.class);
        context.startActivity(intent);
    }

    /**
     * Chooses the message from the flag: true gives msg_follow_failed and false gives
     * msg_follow_cancel_failed.
     */
    private void showFollowFailed(boolean isFollowing) {
        String message = isFollowing ? getString(R.string.msg_follow_failed) : getString(R.string.msg_follow_cancel_failed);

        showToast(message);
    }

    @Override
    protected String getLabel() {
        return getString(R.string.hint_drive_event_title);
    }

    @Override
    public void initActionBar(@NotNull TitleBar actionBar) {
        actionBar.setLeftListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ClickTrackHelper.trackViewClick(v);
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        actionBar.setDividerVisible(false);
    }

    @Override
    public void preInit(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        // Runs before ButterKnife.bind, so it may use only the base activity's title bar and no
        // bound views.
        setupTitleBar(getTitleBar());
        ready = true;
        dbHelper = getDbHelper();

        userId = UserSession.getUserId();

        // Must come before any use of mNotificationList, mRefreshLayout, mEmptyView or
        // ll_news_tips, which are all set by this bind.
        unbinder = ButterKnife.bind(this);

        // Load-more starts enabled. It is switched off when a page comes back empty and switched
        // on again by every pull-to-refresh.
        mRefreshLayout.setRefreshAndLoadMoreEnabled(true, true);

        if (adapter == null) {
            adapter = new DriveEventAdapter(this);
        }
        mNotificationList.setFocusable(true);
        // Single mode lets at most one row stay swiped open at a time.
        adapter.setMode(Attributes.Mode.Single);
        mNotificationList.setAdapter(adapter);
        mNotificationList.setOnItemClickListener(this);
        mNotificationList.setEmptyView(mEmptyView);
        mNotificationList.addFooterView(new View(this));
        presenter = new NotificationPresenter(this);
        // Both indicators are finished on every result, since the callback does not say whether a
        // refresh or a load-more produced it.
        presenter.setCallback(new DataCallback() {
            @Override
            public void onLoaded(List<NotificationSummaryEntity> entities, boolean clear) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // An empty page ends paging. For example, a load-more that returns no items
                // disables load-more until the next refresh.
                if (entities.isEmpty()) {
                    mRefreshLayout.setRefreshAndLoadMoreEnabled(true, false);
                }
                // When clear is true the page replaces the list (a refresh); when false it is
                // appended (load-more).
                if (clear) {
                    adapter.replaceAll(entities);
                } else {
                    adapter.appendItems(entities);
                }
            }

            @Override
            public void onError(BaseException e) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                // Hides the new-message tip, because a refresh brings the new items in anyway.
                ll_news_tips.setVisibility(View.GONE);
                mRefreshLayout.setRefreshAndLoadMoreEnabled(true, true);
                presenter.refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refresh) {
                presenter.loadMore();
            }
        });

        ll_news_tips.setVisibility(View.GONE);
        // Tapping the tip scrolls to the first row and asks the layout to refresh, then resets the
        // layout's scroll offset.
        ll_news_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ClickTrackHelper.trackViewClick(v);
                scrollListToTop();
                mRefreshLayout.autoRefresh();
                mRefreshLayout.scrollTo(0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Rows bound before the connection completes do not queue address lookups.
        bindGpsService();

        // The first page load, which arrives through the DataCallback set above.
        presenter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling stops callbacks that would otherwise touch the dismissed loading dialog and
        // the adapter after the activity is gone.
        if (followRequest != null && !followRequest.isFinished()) {
            followRequest.cancel();
        }

        if (deleteRequest != null && !deleteRequest.isFinished()) {
            deleteRequest.cancel();
        }

        // Pairs with bindGpsService in preInit.
        unbindGpsService();
    }

    public void onEventMainThread(NewMessageEvent event) {
        // Only message type 100 is handled. When the user has scrolled past the first row, an
        // animated tip appears instead of a refresh that would move the list under them; at the
        // top, the list refreshes directly.
        if (event.getMessageType() == 100) {
            if (mNotificationList.getFirstVisiblePosition() > 0) {
                Animation animMessageEnter = AnimationUtils.loadAnimation(this, R.anim.new_message_enter);
                ll_news_tips.setVisibility(View.VISIBLE);
                ll_news_tips.startAnimation(animMessageEnter);
            } else {
                mRefreshLayout.autoRefresh();
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        ClickTrackHelper.trackItemClick(parent, view, position, id);
        // A tap while any row is swiped open only closes the rows and does not open the detail
        // screen.
        if (!adapter.allItemsClosed()) {
            adapter.closeAllItems();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        // This local name hides the field. Because a footer view was added, the list wraps this
        // adapter, and a tap on the footer gives a null item that the null check skips.
        Adapter adapter = parent.getAdapter();
        Object obj = adapter.getItem(position);
        if (obj != null) {
            NotificationSummaryEntity object = (NotificationSummaryEntity) obj;
            NotificationDetailByTruckActivity.start(this, object);
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        /* 每次窗口获得焦点数据都有可能发生变化,此处无论是否初始化loader都会以一个新的后台线程执行重新加载 */
        super.onResume();
        if (adapter.getCount() >= 0) {
            // Restarting runs a fresh TruckLoader after the activity comes back, so that car
            // numbers and aliases reflect any changes made elsewhere.
            if (paused) {
                LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, this);
            }
        }
    }

    @Override
    public void onStop() {
        // The loader is destroyed on every stop. Because a stop always follows a pause, paused is
        // already true and the next onResume recreates it.
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
        super.onStop();
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        if (loader.getId() == LOADER_ID) {
            // Unchecked cast that relies on TruckLoader delivering a List of Truck.
            trucks = (List<Truck>) data;
            adapter.setTrucks(trucks);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        if (id != LOADER_ID) {
            // No loader is made for an unknown id.
            return null;
        }
        return new TruckLoader(this);
    }

    public void onEventMainThread(GpsUpdateEvent event) {
        // Only type 0 is applied, which matches the resolve type that fillValues sets before
        // queueing a task.
        if (event.getType() == 0) {
            adapter.applyGpsAddress(event.gpsEntityMap);
        }
    }

    public void onEventMainThread(FollowChangeEvent event) {
        // Brings a row in line with a pin change made on another screen; the row is found by truck
        // id.
        adapter.updateFollowState(event.getTruckId(), event.isFollowed());
    }

    public void onEventMainThread(UnreadCountEvent event) {
        // Sets a row's unread badge from a count reported elsewhere; the row is found by truck id.
        adapter.updateUnreadCount(event.getTruckId(), event.getUnreadCount());
    }

    @Override
    @NotNull
    public int getContentLayoutResId() {
        return R.layout.act_drive_event_v4;
    }

    /**
     * The contract between the presenter and this activity: a page of items with a
     * replace-or-append flag, or an error.
     */
    public interface DataCallback {
        void onLoaded(List<NotificationSummaryEntity> entities, boolean clear);

        void onError(BaseException e);
    }

    /**
     * Each row is a SwipeLayout that reveals delete, call-driver and pin actions. items holds the
     * summaries with the pinned block first. Every mutator calls notifyDataSetChanged and then
     * returns focus to the list.
     */
    private class DriveEventAdapter extends BaseSwipeAdapter implements SwipeLayout.SwipeListener {
        /**
         * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
         */
        private static final long RESOLVE_GPS_INTERVAL_MS = 3600000; // 1 小时
        private static final String EMPTY_STRING = "";
        /**
         * Counts above this show a fixed label instead of the number.
         */
        private static final int MAX_UNREAD_DISPLAY = 99;
        private Context context;
        private List<NotificationSummaryEntity> items;
        /**
         * Rebuilt by setTrucks and keyed by truck id; fillValues uses it to fill car number and
         * alias.
         */
        private Map<String, Truck> trucksById;
        /**
         * Loaded once from the database for the NOTICE_CENTER group.
         */
        private Map<Integer, ImageLoadHelper.ImageRequest> iconConfigMap;

        private NotificationDetailResolveGpsService gpsService;

        DriveEventAdapter(Context context) {
            // Loads the icons into the outer activity's fields, so every row shares the same two
            // drawable instances.
            cancelTopIcon = getActivityContext().getResources().getDrawable(R.drawable.icon_notification_cancel_top);
            fixTopIcon = getActivityContext().getResources().getDrawable(R.drawable.icon_notification_fix_top);

            this.context = context;
            items = new ArrayList<>();
            trucksById = new HashMap<>();
            iconConfigMap = OrmDBUtils.getIconConfigMap(dbHelper, ResourceConfigure.Group.NOTICE_CENTER);
            // Posts a ListRefreshEvent on the default EventBus each time an adapter is built.
            org.greenrobot.eventbus.EventBus.getDefault().post(new ListRefreshEvent());
        }

        @Override
        public NotificationSummaryEntity getItem(int position) {
            return items.get(position);
        }

        /**
         * Binds one row. The entity is mutated here, so car number and alias copied from a truck
         * stay on the entity even if that truck later leaves the map.
         */
        @Override
        public void fillValues(final int position, View convertView) {
            final NotificationSummaryEntity entity = getItem(position);
            Truck truck = trucksById.get(entity.getTruckId());

            if (truck != null) {
                entity.setCarNum(truck.getCarNum());
                entity.setCarAlias(truck.getAlias());
            }

            long now = System.currentTimeMillis();
            String address = entity.getAddress();
            // Queues a lookup only when the address is empty and the last resolve time is more
            // than an hour away in either direction. For example, with now = 10,000,000 and a
            // resolve time of 5,000,000, the gap of 5,000,000 exceeds 3,600,000 and a task is
            // queued; with a resolve time of 8,000,000 it is not. This method does not update the
            // resolve time itself.
            if (TextUtils.isEmpty(address) && Math.abs(now - entity.getmResolveGpsTime()) > RESOLVE_GPS_INTERVAL_MS) {
                TrucksNotificationDetail detail = new TrucksNotificationDetail();
                detail.setNotificationId(String.valueOf(entity.getId()));
                detail.setTruckId(entity.getTruckId());
                detail.setLatitude(entity.getLatitude());
                detail.setLongitude(entity.getLongtidue());

                // With no service yet, the lookup is skipped silently, and the row queues again on
                // a later bind.
                if (gpsService != null) {
                    gpsService.setResolveType(0);
                    gpsService.addTask(detail);
                }
            }

            final SwipeLayout swipeLayout = (SwipeLayout) ViewUtils2.findView(convertView, R.id.swipe);
            swipeLayout.addSwipeListener(this);
            // LayDown keeps the action buttons fixed underneath while the row's surface slides
            // over them.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

            View deleteButton = ViewUtils2.findView(convertView, R.id.btn_delete);
            // The listener captures this bind's position and entity. A later bind of the same view
            // sets a new listener in its place.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    onDeleteClick(position, entity, v);
                }
            });

            View unreadDot = ViewUtils2.findView(convertView, R.id.cv_red_dot);
            final TextView unreadCount = (TextView) ViewUtils2.findView(convertView, R.id.unread_count);
            updateUnreadBadge(unreadDot, unreadCount, entity.getUnreadCnt());

            TextView year = (TextView) ViewUtils2.findView(convertView, R.id.date_notification);
            year.setText(DateFormatUtils.formatTime(entity.getLatestCreateTime()));

            TextView carNumber = (TextView) ViewUtils2.findView(convertView, R.id.car_number);
            updateFollowIcon(position, convertView);
            TextView carAlias = (TextView) ViewUtils2.findView(convertView, R.id.car_alias);
            String carNum = entity.getCarNum();
            String alias = entity.getCarAlias();
            carNumber.setText(carNum);
            if (!TextUtils.isEmpty(alias)) {
                carAlias.setVisibility(View.VISIBLE);
                carAlias.setTextColor(context.getResources().getColor(R.color.C0));
                carAlias.setText(alias);
            } else {
                carAlias.setVisibility(View.GONE);
            }

            TextView description = (TextView) ViewUtils2.findView(convertView, R.id.desc_notification);
            description.setText(entity.getLatestDriverName() + "在" + entity.getMyAddress() + "发生" + entity.getMLastTypeName() + "事件" + entity.getMAdditionalDescription());

            View.OnClickListener callDriverListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    onCallDriverClick(swipeLayout, entity, v);
                }
            };
            View callDriver = ViewUtils2.findView(convertView, R.id.call_driver);
            callDriver.setOnClickListener(callDriverListener);

            ViewGroup fixTop = (ViewGroup) ViewUtils2.findView(convertView, R.id.ll_fix_top);
            fixTop.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    onFixTopClick(swipeLayout, entity, v);
                }
            });

            TextView fixTopText = (TextView) ViewUtils2.findView(convertView, R.id.tv_fix_top);
            // The pin action's label, background and icon show the action that a tap would
            // perform, based on the current pinned state.
            if (entity.isFollowed()) {
                fixTopText.setText("取消置顶");
                fixTop.setBackgroundColor(getActivityContext().getResources().getColor(R.color.bg_notification_do_cancel_top));

                fixTopText.setCompoundDrawablesWithIntrinsicBounds(null, cancelTopIcon, null, null);
            } else {
                fixTopText.setText("置顶");
                fixTop.setBackgroundColor(getActivityContext().getResources().getColor(R.color.bg_notification_do_fix_top));
                fixTopText.setCompoundDrawablesWithIntrinsicBounds(null, fixTopIcon, null, null);
            }
        }

        @SensorsDataInstrumented
        private void onDeleteClick(int position, NotificationSummaryEntity entity, View v) {
            // The row is closed right away, but the item is removed only after the server confirms
            // the delete.
            closeItem(position);
            deleteNotification(entity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @SensorsDataInstrumented
        private void onCallDriverClick(SwipeLayout swipeLayout, NotificationSummaryEntity entity, View v) {
            swipeLayout.close();
            // The driver is looked up by the entity's truck id, and the call is placed through
            // CallHelper.
            CallHelper.INSTANCE.callDriver(DriveEventActivity.this, entity.getTruckId());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @SensorsDataInstrumented
        private void onFixTopClick(SwipeLayout swipeLayout, NotificationSummaryEntity entity, View v) {
            swipeLayout.close();
            toggleFixTop(entity);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Examples: 0 or less hides the badge but keeps its space; 5 shows " 5 " padded to stay
         * centred; 42 shows "42"; 120 shows the label_max_notification_size string.
         */
        private void updateUnreadBadge(View parent, TextView textView, int cnt) {

            if (cnt > 0) {
                parent.setVisibility(View.VISIBLE);
                if (cnt > MAX_UNREAD_DISPLAY) {
                    textView.setText(R.string.label_max_notification_size);
                } else {
                    // 使文本在气泡中居中
                    if (cnt < 10) {
                        textView.setText(" " + cnt + " ");
                    } else {
                        textView.setText(String.valueOf(cnt));
                    }
                }
            } else {
                parent.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public View generateView(int position, ViewGroup parent) {
            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // applied.
            View convertView = LayoutInflater.from(this.context).inflate(R.layout.item_list_drive_event, null);
            return convertView;
        }

        /**
         * These SwipeListener callbacks are required by the interface and do nothing.
         */
        @Override
        public void onClose(SwipeLayout layout) {
        }

        @Override
        public void onOpen(SwipeLayout layout) {
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
        }

        /**
         * Deletes the drive events for the entity's truck id. Success requires data with a success
         * count above zero. An error, a business error and a zero count all end in the same
         * failure toast.
         */
        private void deleteNotification(final NotificationSummaryEntity entity) {
            showLoading(DriveEventActivity.this);

            if (deleteRequest != null && !deleteRequest.isFinished()) {
                deleteRequest.cancel();
            }
            deleteRequest = KtVegaReqHelper.deleteDriveEvent(DriveEventActivity.this, entity.getTruckId(), new HttpCallback<DriveReadedEntity>() {
                @Override
                public void onError(int taskId, Throwable e) {
                    dismissLoading();
                    showToast("删除失败");
                }

                @Override
                public void onSuccess(DriveReadedEntity data) {
                    dismissLoading();
                    if (data != null && data.getSuccessCount() > 0) {
                        adapter.removeItem(entity);
                        showToast("删除成功");
                    } else {
                        showToast("删除失败");
                    }
                }

                @Override
                public void onBizError(int taskId, int bizCode, String msg, boolean handled) {
                    dismissLoading();
                    showToast("删除失败");
                }
            });
        }

        private void updateFollowIcon(int position, View convertView) {
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the truck is
            // pinned.
            ImageView icon = (ImageView) ViewUtils2.findView(convertView, R.id.icon_follow);
            NotificationSummaryEntity entity = getItem(position);
            if (entity.isFollowed()) {
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // BaseSwipeAdapter uses this id to find the SwipeLayout inside each row it generates.
            return R.id.swipe;
        }

        // First index in [start, end) whose item is older than the entity; end if there is none.
        private int findInsertPosition(NotificationSummaryEntity entity, int start, int end) {
            // Example: item times [50, 40, 30], entity time 35, start 0, end 3. The first older
            // item is at index 2, so 2 is returned; an entity time of 10 returns end, which is 3.
            int position = end;
            long time = entity.getLatestCreateTime();

            for (int i = start; i < end; i++) {
                NotificationSummaryEntity e = items.get(i);
                if (time > e.getLatestCreateTime()) {
                    position = i;
                    break;
                }
            }

            // When end is below start the loop does not run, so start is returned. For example,
            // start 0 and end -1 give 0.
            return Math.max(position, start);
        }

        public void removeItem(NotificationSummaryEntity entity) {
            // The open rows are closed only when the list is already empty before the removal.
            if (getCount() == 0) {
                closeAllItems();
            }
            // Removes the first item equal to the entity; if none matches, the list is unchanged.
            items.remove(entity);
            notifyDataSetChanged();

            focusList();
        }

        public boolean allItemsClosed() {
            // True when no layout is recorded as open or when every recorded layout reports Close.
            boolean allclosed = true;

            if (getOpenLayouts().size() > 0) {
                for (SwipeLayout item : getOpenLayouts()) {
                    if (item.getOpenStatus() != SwipeLayout.Status.Close) {
                        allclosed = false;
                    }
                }
            }

            return allclosed;
        }

        public void setGpsService(NotificationDetailResolveGpsService gpsService) {
            this.gpsService = gpsService;
        }

        public void updateFollowState(String truckId, boolean isFollowed) {
            NotificationSummaryEntity entity = null;

            for (NotificationSummaryEntity e : items) {
                // Only the first item with a matching truck id is updated. Each item's truck id
                // must be non-null here.
                if (e.getTruckId().equals(truckId)) {
                    entity = e;
                    break;
                }
            }

            if (entity != null) {
                // reorderAfterFollow changes the presenter's pinned count by one in the direction
                // of this value.
                entity.setIsFollowed(isFollowed);
                reorderAfterFollow(entity);
            }
        }

        public void replaceAll(List<NotificationSummaryEntity> entities) {
            if (getCount() == 0) {
                closeAllItems();
            }
            items.clear();
            // A null list leaves the adapter empty, and the list then shows its empty view.
            if (entities != null) {
                items.addAll(entities);
            }
            notifyDataSetChanged();

            focusList();
        }

        /**
         * The pinned block is items[0, followedCount) and is ordered by latest create time, newest
         * first. Pinning: with count 2 and items A(90, pinned), B(70, pinned), C(80), D(60),
         * pinning D raises the count to 3, removes D, searches [0, 2), finds nothing older and
         * inserts at 2, giving A, B, D, C. Unpinning A from A, B, D, C lowers the count to 2,
         * removes A, searches [2, 3), finds C older and inserts at 2, giving B, D, A, C.
         */
        public void reorderAfterFollow(NotificationSummaryEntity entity) {
            if (getCount() == 0) {
                closeAllItems();
            }
            if (entity.isFollowed()) {
                presenter.setFollowedCount(presenter.getFollowedCount() + 1);
                items.remove(entity);
                // The end is count - 1 because the new count already includes this entity, so the
                // search covers only the items that were pinned before it.
                int pos = findInsertPosition(entity, 0, presenter.getFollowedCount() - 1);
                items.add(pos, entity);
            } else {
                presenter.setFollowedCount(presenter.getFollowedCount() - 1);
                items.remove(entity);
                int size = items.size();
                // The search starts after the pinned block, so an unpinned item is never placed
                // among pinned ones.
                int pos = findInsertPosition(entity, presenter.getFollowedCount(), size);
                items.add(pos, entity);
            }

            notifyDataSetChanged();
            focusList();
        }

        public void applyGpsAddress(Map<String, GpsEntity> gpsEntities) {
            if (getCount() == 0) {
                closeAllItems();
            }
            for (NotificationSummaryEntity item : items) {
                GpsEntity gpsEntity = gpsEntities.get(item.getTruckId());
                // An address is applied only when the GPS result matches the item by
                // sameAddressAndId. The loop stops after the first match, so at most one row is
                // updated per event.
                if (gpsEntity != null && gpsEntity.sameAddressAndId(item)) {
                    item.setAddress(gpsEntity.getAddress());
                    break;
                }
            }
            notifyDataSetChanged();
            focusList();
        }

        public void setTrucks(List<Truck> trucks) {
            trucksById.clear();
            // Each truck id maps to the last truck with that id in the list. The list must not be
            // null.
            for (Truck t : trucks) {
                trucksById.put(t.getTruckId(), t);
            }
            notifyDataSetChanged();
            focusList();
        }

        public void updateUnreadCount(String truckId, int cnt) {
            if (getCount() == 0) {
                closeAllItems();
            }
            NotificationSummaryEntity entity = null;

            for (NotificationSummaryEntity e : items) {
                // Only the first item for the truck is updated. If nothing matches, the list is
                // still redrawn.
                if (e.getTruckId().equals(truckId)) {
                    entity = e;
                    break;
                }
            }

            if (entity != null) {
                entity.setUnreadCnt(cnt);
            }
            notifyDataSetChanged();
            focusList();
        }

        @Override
        public int getCount() {
            // Guards against items being null, although the constructor always sets it.
            return items != null ? items.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id, so ids cannot tell rows apart.
            return 0;
        }

        public void appendItems(List<NotificationSummaryEntity> entities) {
            if (getCount() == 0) {
                closeAllItems();
            }
            // A null page adds nothing but still triggers a redraw.
            if (entities != null) {
                items.addAll(entities);
            }
            notifyDataSetChanged();
            focusList();
        }
    }
}

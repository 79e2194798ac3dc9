/*
 * Abstract screen that lists the detail records for one truck id, reading rows from local storage
 * through loader 1 and topping them up from the network. Each list load goes to displayDetails,
 * which shows the rows and, when local rows fall short or a refresh is pending, calls
 * loadDetailsIfIdle; that calls the subclass's requestFollowState with an id, and detailCallback
 * hands the reply to handleListResponse. handleListResponse resizes dataLimit and starts loader 2
 * with the serialized reply, and a true result from loader 2 restarts loader 1 with the new
 * dataLimit, closing the loop. The flags needReload, firstPage, loadingMore, requestPending and
 * reloadPending are shared by these steps and set by the pull-to-refresh listener and the event
 * handlers. The screen also toggles the follow state, opens an event's location page, dials the
 * driver and sets the title from alias options.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.event.AliasChangedEvent;
import com.bratavik.android.truck.manager.event.BusEvent;
import com.bratavik.android.truck.manager.event.IconConfigEvent;
import com.bratavik.android.truck.manager.event.NewMessageEvent;
import com.bratavik.android.truck.manager.event.ReloadEvent;
import com.bratavik.android.truck.manager.adapter.NotificationDetailListAdapter;
import com.bratavik.android.truck.manager.database.BaseNotificationDetail;
import com.bratavik.android.truck.manager.database.Driver;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.ResourceConfigure;
import com.bratavik.android.truck.manager.database.Truck;
import com.bratavik.android.truck.manager.net.request.AliasApi;
import com.bratavik.android.truck.manager.net.request.ApiCallbacks.ResponseCallback;
import com.bratavik.android.truck.manager.net.request.TruckApi;
import com.bratavik.android.truck.manager.net.entity.AliasOptionEntity;
import com.bratavik.android.truck.manager.net.entity.AliasOptionResponse;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.NotificationDetailEntity;
import com.bratavik.android.truck.manager.net.entity.NotificationDetailListResponse;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.entity.TruckDetailResponse;
import com.bratavik.android.truck.manager.net.entity.TruckEntityDetail;
import com.bratavik.android.truck.manager.utils.AccountUtils;
import com.bratavik.android.truck.manager.utils.ActivityLauncher;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.DialogUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.utils.LogUtils;
import com.bratavik.android.truck.manager.utils.ToastUtils;
import com.bratavik.android.truck.manager.utils.WebUrlUtils;
import com.bratavik.android.truck.manager.view.NoMoreDataDialog;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply both loaders, the title rules, the driver query and the network request; T is
 * the row type that loader 1 returns and the adapter shows.
 */
public abstract class BaseNotificationDetailActivity<T extends BaseNotificationDetail> extends BaseActivity4
        implements LoaderManager.LoaderCallbacks {
    protected NotificationDetailListAdapter adapter;
    protected TitleBar titleBar;
    protected String userAccount;
    @InjectView(R.id.text_follow) TextView mFollowTextView;
    @InjectView(R.id.btn_follow) LinearLayout mFollowBtnLayout;
    @InjectView(R.id.btn_dialing) LinearLayout mDialing;
    @InjectView(R.id.detail_list) PullToRefreshListView mListView;
    @InjectView(R.id.new_message_notice) TextView mNewMessageNotice;
    @InjectView(R.id.separator_line) ImageView mSeparatorLine;
    @InjectView(R.id.bottom_item) LinearLayout mBottomView;
    protected String truckId;
    private List<T> details;
    /**
     * True while the next list load should still lead to a network fetch; handleListResponse
     * clears it, so the list load that follows a server reply takes the plain display path of
     * displayDetails.
     */
    private boolean needReload = true;
    /**
     * True until the first network reply is handled; while it is true, displayDetails always asks
     * for network data and the refresh listener does not count pull-downs.
     */
    private boolean firstPage = true;
    /**
     * Keeps loadDetailsIfIdle to one request at a time; in the shown code only detailCallback
     * clears it.
     */
    private boolean requestPending = false;
    /**
     * Set by a pull-down so that the next displayDetails call fetches from the network even when
     * the local rows filled the page.
     */
    private boolean reloadPending = false;
    /**
     * Number of local rows the list loader is asked for; handleListResponse grows it, and
     * displayDetails resets it to the shown row count once rows are final.
     */
    private long dataLimit = 0;
    /**
     * Newest id known when the latest refresh request was built; handleListResponse compares the
     * reply with it to spot a gap or an unchanged list.
     */
    private long lastNotificationId = 0;
    /**
     * Time of the first counted pull-down; together with loadMoreCount it is read and reset by
     * showLatestNotice.
     */
    private long loadStartMillis;
    private int loadMoreCount;
    /**
     * Ensures the opening loading dialog is dismissed only once, on the first rows shown.
     */
    private boolean loadDoneHandled;
    /**
     * True after a pull-up and false after a pull-down or a banner tap; it selects older-page or
     * newest-page requests and how dataLimit grows.
     */
    private boolean loadingMore;
    private String carAlias;
    private String title;
    protected boolean followed;
    protected String phoneNumber;
    ResponseCallback aliasCallback;
    /**
     * Replies are dropped when the activity is going away, so no view is touched after destroy;
     * requestPending is cleared before handling so a later list load can send the next request.
     */
    protected ResponseCallback<NotificationDetailListResponse> detailCallback = new ResponseCallback<NotificationDetailListResponse>() {
        @Override
        public void onSuccess(int statusCode, NotificationDetailListResponse response) {
            if (!isDestroyedOrFinishing()) {
                requestPending = false;
                handleListResponse(response);
            }
        }

        @Override
        public void onFailure(int statusCode, Throwable error) {
            if (!isDestroyedOrFinishing()) {
                ToastUtils.show(getApplicationContext(), R.string.msg_network_error);
                requestPending = false;
                stopRefreshing();
                // Re-enables both pull directions, which the refresh listener narrowed to one
                // while the request ran.
                mListView.setMode(Mode.BOTH);
            }
        }
    };

    protected String getCarAlias() {
        return carAlias;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_detail_activity);
        ButterKnife.inject(this);
        userAccount = AccountUtils.getUserAccount(this);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the follow state from the server on every resume, where a followStatus of 1
        // means followed; only the button is redrawn here, the followed field keeps its value, and
        // the truck record is written to the local database off the main thread.
        if (!TextUtils.isEmpty(truckId)) {
            TruckApi.getTruckDetail(this, truckId, new ResponseCallback<TruckDetailResponse>() {

                @Override
                public void onSuccess(int statusCode, TruckDetailResponse response) {
                    if (response != null && response.isSuccess()) {
                        TruckEntityDetail detail = response.getData();
                        if (detail != null) {
                            updateFollowButton(detail.getFollowStatus() == 1);
                            new TruckSaveTask().execute(detail);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Throwable error) {
                }

            });
        }
    }

    /**
     * Any BusEvent is passed to handleBusEvent and then this screen closes.
     */
    @Override
    public void onEventMainThread(BusEvent event) {
        handleBusEvent(event);
        finish();
    }

    @OnClick(R.id.btn_follow)
    public void onFollowClick() {
        // The button stays disabled until the request ends or the loading dialog is cancelled, so
        // a second tap cannot send a second toggle; the request asks for the opposite of the
        // current followed value.
        mFollowBtnLayout.setEnabled(false);
        DialogUtils.bindRequest(showLoadingDialog(this), TruckApi.setFollowed(this, truckId, !followed,
                new ResponseCallback<SimpleResponse>() {
                    @Override
                    public void onSuccess(int statusCode, SimpleResponse response) {
                        dismissLoadingDialog();
                        mFollowBtnLayout.setEnabled(true);
                        if (response != null) {
                            if (response.isSuccess()) {
                                // The local flag and the stored copy change only after the server
                                // confirms the toggle.
                                followed = !followed;
                                saveFollowState(truckId, followed);
                                updateFollowButton(followed);
                            } else {
                                ToastUtils.show(BaseNotificationDetailActivity.this, response.getMessage());
                            }
                        } else {
                            ToastUtils.show(BaseNotificationDetailActivity.this, R.string.msg_follow_failed);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error) {
                        dismissLoadingDialog();
                        mFollowBtnLayout.setEnabled(true);
                        ToastUtils.show(BaseNotificationDetailActivity.this, R.string.msg_network_error);
                    }

                }), new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mFollowBtnLayout.setEnabled(true);
            }

        });
    }

    /**
     * Logs an analytics event keyed by type name, then opens the web view on the event-location
     * URL with truck id, time range, address, plate, driver, type, coordinates, alias and
     * description as query parameters; an empty address or description is sent as an empty string.
     */
    protected void openEventLocation(BaseNotificationDetail detail, String aliasName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("typeName", detail.getTypeName());
        com.umeng.analytics.MobclickAgent.onEventValue(this, "viewEventDetail", map, 0);
        String contentDesc = detail.getContentDesc();
        String desc = TextUtils.isEmpty(contentDesc) ? "" : contentDesc;
        String url = WebUrlUtils.getEventLocationUrl(this);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter("truckid", detail.getTruckId())
               .appendQueryParameter("from", String.valueOf(detail.getStartTimeStamp()))
               .appendQueryParameter("to", String.valueOf(detail.getEndTimeStamp()))
               .appendQueryParameter("address", TextUtils.isEmpty(detail.getAddress()) ? "" : detail.getAddress())
               .appendQueryParameter("carnum", detail.getCarNum())
               .appendQueryParameter("drivername", detail.getDriverName())
               .appendQueryParameter("type", String.valueOf(detail.getType()))
               .appendQueryParameter("lat", String.valueOf(detail.getLatitude()))
               .appendQueryParameter("lng", String.valueOf(detail.getLongitude()))
               .appendQueryParameter("aliasname", aliasName).appendQueryParameter("desc", desc);
        url = builder.build().toString();
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("TITLE_VALUE", getString(R.string.title_event_location));
        intent.putExtra("PAGE_URL", url);
        startActivity(intent);
    }

    private void saveFollowState(String truckId, boolean followed) {
        LoginDataEntity account = AccountUtils.getLoginData(this);
        // Without login data, or for a demo account, nothing is written, so the follow change then
        // lives only in memory.
        if (account != null && !account.isDemoAccount()) {
            OrmDBUtils.setTruckFollowed(getDbHelper(), truckId, userAccount, followed);
        }
    }

    private void updateFollowButton(boolean followed) {
        Drawable drawable;
        // Followed shows the unfollow label with the filled icon, otherwise the follow label with
        // the add icon, drawn left of the text.
        if (followed) {
            mFollowTextView.setText(R.string.label_make_unfollowed);
            drawable = getResources().getDrawable(R.drawable.btn_already_favorite);
        } else {
            mFollowTextView.setText(R.string.label_make_followed);
            drawable = getResources().getDrawable(R.drawable.btn_add_favorite);
        }
        mFollowTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    private void initViews() {
        if (details == null) {
            details = new ArrayList<T>();
        }
        if (!showFollowButton()) {
            mFollowBtnLayout.setVisibility(View.GONE);
            mSeparatorLine.setVisibility(View.GONE);
        }
        if (!showBottomBar()) {
            mBottomView.setVisibility(View.GONE);
        } else {
            mBottomView.setVisibility(View.VISIBLE);
        }
        // Intent extras set alias, truck id, title, phone number and initial follow state; an
        // empty title is resolved later in displayDetails or from alias options.
        carAlias = getIntent().getStringExtra("car_alias");
        truckId = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        phoneNumber = getIntent().getStringExtra("phone_num");
        followed = getIntent().getBooleanExtra("follow", false);
        updateFollowButton(followed);
        // finish() only schedules the close, so the setup below still runs with an empty truck id.
        if (TextUtils.isEmpty(truckId)) {
            finish();
        }

        // stays visible until the first list is shown
        showLoadingDialog(this);
        // Loader 1 asks for dataLimit + 10 local rows, which is 10 on first open because dataLimit
        // starts at 0.
        getSupportLoaderManager().initLoader(1, createPageArgs(dataLimit + 10), this);
        // Icon settings for the notice-center group are read once here; an IconConfigEvent of type
        // 1 reloads them later.
        HashMap<Integer, ImageLoadHelper.ImageRequest> map = OrmDBUtils.getIconConfigMap(getDbHelper(),
                ResourceConfigure.Group.NOTICE_CENTER);
        adapter = new NotificationDetailListAdapter(this, map);
        mListView.getRefreshableView().setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                com.umeng.analytics.MobclickAgent.onEvent(BaseNotificationDetailActivity.this, "showEventDetail");
            }

        });
        // Both pull directions are allowed at rest; each listener method narrows the mode to its
        // own direction until the load finishes.
        mListView.setMode(Mode.BOTH);
        mListView.setOnRefreshListener(new ListRefreshListener());
        View empty = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mListView.setEmptyView(empty);

        ILoadingLayout topLabels = mListView.getLoadingLayoutProxy(true, false);
        topLabels.setPullLabel(getString(R.string.refresh_pull_label));
        topLabels.setReleaseLabel(getString(R.string.refresh_release_label));
        topLabels.setRefreshingLabel(getString(R.string.refresh_refreshing_label));

        ILoadingLayout bottomLabels = mListView.getLoadingLayoutProxy(false, true);
        bottomLabels.setPullLabel(getString(R.string.refresh_down_label));
        bottomLabels.setReleaseLabel(getString(R.string.refresh_release_load_more_label));
        bottomLabels.setRefreshingLabel(getString(R.string.refresh_refreshing_label));
        titleBar = TitleBar.create(this);
        // The back arrow behaves like the system back key, and the subclass then fills in the rest
        // of the title bar.
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });
        bindTitleBar(titleBar);
    }

    protected abstract void bindTitleBar(TitleBar titleBar);

    protected abstract Loader createListLoader(Bundle args);

    protected abstract Loader createDetailLoader(Bundle args);

    protected abstract String lookupAlias(String truckId);

    protected abstract String getAliasName(String truckId);

    protected abstract String getDefaultTitle();

    protected abstract String buildTitle(List<T> details);

    protected abstract boolean showBottomBar();

    protected abstract boolean showFollowButton();

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Id 1 loads the page of rows for the list and id 2 handles a server reply; any other id
        // gets no loader.
        if (id == 1) {
            return createListLoader(args);
        } else if (id == 2) {
            return createDetailLoader(args);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        if (loader.getId() == 1) {
            displayDetails((List<T>) data);
            updateEmptyView();
        } else if (loader.getId() == 2) {
            // Loader 2 yields a Boolean; true reruns the list loader with the dataLimit
            // handleListResponse just set, so the list is read again after the reply is handled.
            if ((Boolean) data) {
                getSupportLoaderManager().restartLoader(1, createPageArgs(dataLimit), this);
            }
        }
    }

    private void updateEmptyView() {
        // The right title-bar action is shown only while the list has rows.
        if (adapter.getCount() == 0) {
            titleBar.setRightVisible(false);
        } else {
            titleBar.setRightVisible(true);
        }
    }

    @Override
    public void onLoaderReset(Loader arg0) {
    }

    public void onEventMainThread(IconConfigEvent event) {
        // Type 1 reloads the notice-center icon map into the adapter.
        if (event.getType() == 1) {
            HashMap<Integer, ImageLoadHelper.ImageRequest> map = OrmDBUtils.getIconConfigMap(getDbHelper(),
                    ResourceConfigure.Group.NOTICE_CENTER);
            adapter.setConfigMap(map);
        }
    }

    protected abstract long getFirstNotificationId();

    protected abstract long getLastNotificationId();

    /**
     * Only a non-empty reply changes dataLimit and goes to loader 2; an empty reply during a
     * pull-up ends paging, and an empty refresh only clears firstPage.
     */
    private void handleListResponse(NotificationDetailListResponse response) {
        needReload = false;
        List<NotificationDetailEntity> responseDetails = response.getData();
        if (responseDetails != null && responseDetails.size() > 0) {
            boolean mayHasGap = false;
            if (!loadingMore) {
                mListView.getRefreshableView().setSelection(0);
                // A refresh whose single row is the id already known means nothing new arrived, so
                // the reply is not passed on, pulls are re-enabled and the user is told.
                if (!firstPage && (responseDetails.size() == 1)
                        && String.valueOf(lastNotificationId).equals(responseDetails.get(0).getNotificationId())) {
                    // latest notice
                    showLatestNotice();
                    stopRefreshing();
                    mListView.setMode(Mode.BOTH);
                    return;
                }

                // a page that does not reach the last known notification leaves a gap
                if (lastNotificationId != 0) {
                    boolean hasGap = true;
                    for (NotificationDetailEntity entity : responseDetails) {
                        if (String.valueOf(lastNotificationId).equals(entity.getNotificationId())) {
                            hasGap = false;
                            break;
                        }
                    }
                    if (hasGap) {
                        mayHasGap = true;
                    }
                }
            }

            // Example: with dataLimit 0 and 8 rows returned it becomes 8; with dataLimit 20 and a
            // 5-row refresh that contains the last known id, the overlapping row is not counted
            // and it becomes 24; a pull-up adds a flat 10; a refresh that misses the last known id
            // drops it to 10.
            if (mayHasGap) {
                dataLimit = 10;
            } else if (loadingMore) {
                dataLimit += 10;
            } else if (dataLimit == 0) {
                dataLimit = responseDetails.size();
            } else {
                dataLimit += responseDetails.size() - 1;
            }
            // need_to_delete is true only when a gap was found, and the reply travels as JSON
            // inside the loader args.
            getSupportLoaderManager().restartLoader(2, createSaveArgs(mayHasGap, response), this);
        } else if (loadingMore) {
            // No older rows: only pull-down stays enabled until a later load sets both directions
            // again.
            ToastUtils.showWithDuration(this, R.string.msg_no_more_notification, 1);
            stopRefreshing();
            mListView.setMode(Mode.PULL_FROM_START);
        }
        // The early return above needs firstPage already false, so every path leaves it false.
        firstPage = false;
    }

    private void showLatestNotice() {
        // Reached with exactly five counted pull-downs, this shows a dialog if the current pull
        // came within 30 seconds of the first counted one, then resets both counters; e.g. a first
        // pull at 0 s and this one at 25 s shows it, at 40 s it does not.
        if (loadMoreCount == 5) {

            if ((System.currentTimeMillis() - loadStartMillis) <= 30000L) {
                NoMoreDataDialog dialog = new NoMoreDataDialog();
                dialog.setMessage(getString(R.string.msg_no_more_data_to_loading));
                dialog.setTitle(getString(R.string.label_default_dialog_title));
                dialog.show(getSupportFragmentManager(), "NotificaitonDetialActivity");
            }
            loadStartMillis = 0;
            loadMoreCount = 0;
        } else {
            ToastUtils.showWithDuration(this, R.string.msg_already_latest_notification, 1);
        }
    }

    private void finishLoadingOnce() {
        if (!loadDoneHandled) {
            loadDoneHandled = true;
            dismissLoadingDialog();
        }
    }

    /**
     * Compares the loaded row count to dataLimit + 10: fewer rows while needReload is set means
     * local data ran out, so rows are shown and a network request starts; otherwise the rows are
     * final and dataLimit becomes their count. Example: on first open 3 cached rows take the first
     * path and set dataLimit to 3, while 12 take the second.
     */
    private void displayDetails(List<T> detailList) {
        boolean hasMore = true;
        if (adapter != null) {
            if (detailList != null) {
                ActivityLauncher.cacheDetails(this, detailList);
                if (detailList.size() < dataLimit + 10 && needReload) {
                    // The first rows on screen dismiss the opening dialog, and a zero dataLimit is
                    // seeded from them so later reloads ask for at least this many.
                    if (adapter.isEmpty()) {
                        finishLoadingOnce();
                        if (dataLimit == 0) {
                            dataLimit = detailList.size();
                        }
                        adapter.setItems(detailList);
                        stopRefreshing();
                    } else if (!firstPage) {
                        if (details != null) {
                            details.clear();
                        }
                        details = detailList;
                        adapter.setItems(details);
                    }
                    if (TextUtils.isEmpty(title)) {
                        resolveTitle();
                    }

                    loadAliasOptions();
                    loadDetailsIfIdle();
                    hasMore = false;

                } else {

                    // Reached once a server reply has cleared needReload, or when local rows fill
                    // the page; here refreshing stops and both pull directions return.
                    finishLoadingOnce();
                    if (details != null) {
                        details.clear();
                    }
                    details = detailList;
                    adapter.setItems(details);
                    if (TextUtils.isEmpty(title) && detailList.size() > 0) {
                        if (detailList.size() > 0) {
                            title = buildTitle(detailList);
                            titleBar.setTitle(title, TitleBar.POS_MIDDLE);
                        } else {
                            resolveTitle();
                        }
                    }
                    loadAliasOptions();

                    // dataLimit now equals the shown count, so the next pull-up asks for 10 rows
                    // beyond it.
                    dataLimit = details.size();
                    stopRefreshing();
                    mListView.setMode(Mode.BOTH);
                    hasMore = false;
                }
            }
            // Every non-null list sets hasMore false, so only a null list, the first page or a
            // pending pull-down reaches this request; requestPending makes it a no-op if the first
            // path already sent one.
            if (hasMore || firstPage || reloadPending) {
                reloadPending = false;
                loadDetailsIfIdle();
            }
        }
    }

    /**
     * Fetches the alias display option and titles the screen from it: 1 puts a non-empty alias in
     * place of the title, 2 shows the alias as a subtitle, 0 and any other value keep the title;
     * carAlias is refreshed from getAliasName on every successful reply.
     */
    private void loadAliasOptions() {
        aliasCallback = new ResponseCallback<AliasOptionResponse>() {

            @Override
            public void onSuccess(int statusCode, AliasOptionResponse response) {
                if (response.isSuccess()) {
                    AliasOptionEntity optionEntity = response.getData();
                    String aliasName = getAliasName(truckId);
                    carAlias = aliasName;
                    if (optionEntity != null) {
                        switch (optionEntity.getOption()) {
                            case 1:
                                if (!TextUtils.isEmpty(aliasName)) {
                                    title = aliasName;
                                }
                                // falls through
                            case 0:
                                titleBar.setTitle(title, TitleBar.POS_MIDDLE);
                                break;
                            case 2:
                                if (TextUtils.isEmpty(aliasName)) {
                                    titleBar.setTitle(title, TitleBar.POS_MIDDLE);
                                } else {
                                    titleBar.setTitleAndSubtitle(title, aliasName);
                                }
                                break;
                            default:
                                titleBar.setTitle(title, TitleBar.POS_MIDDLE);
                                break;
                        }
                    } else {
                        titleBar.setTitle(title, TitleBar.POS_MIDDLE);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                titleBar.setTitle(title, TitleBar.POS_MIDDLE);
            }
        };
        AliasApi.getAliasOptions(this, aliasCallback);
    }

    public void onEventMainThread(ReloadEvent event) {
        // Type 1 rereads the local list at the current dataLimit.
        if (event.getType() == 1) {
            getSupportLoaderManager().restartLoader(1, createPageArgs(dataLimit), this);
        }
    }

    private void resolveTitle() {
        // Falls back to the subclass default when no alias is found for the truck.
        title = lookupAlias(truckId);
        if (TextUtils.isEmpty(title)) {
            title = getDefaultTitle();
        }
        titleBar.setTitle(title, TitleBar.POS_MIDDLE);
    }

    /**
     * Acquires the ORMLite helper on the main thread before the background write and releases it
     * in onPostExecute, so each getHelper call is matched by one releaseHelper; clearing the field
     * keeps it from being released twice.
     */
    private class TruckSaveTask extends AsyncTask<TruckEntityDetail, Void, Void> {
        private OrmDBHelper dbHelper;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (dbHelper == null) {
                dbHelper = OpenHelperManager.getHelper(getApplicationContext(), OrmDBHelper.class);
            }
        }

        @Override
        protected Void doInBackground(TruckEntityDetail... params) {
            return saveTruck(params);
        }

        protected Void saveTruck(TruckEntityDetail... params) {
            OrmDBHelper helper = dbHelper;
            // The write is skipped when the helper is missing or closed, and only the first
            // parameter is saved.
            if (helper != null && helper.isOpen()) {
                TruckEntityDetail entity = params[0];
                if (entity != null) {
                    Truck truck = entity.toDao();
                    OrmDBUtils.createOrUpdateTruck(helper.getTruckDao(), userAccount, truck);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            releaseDbHelper(result);
        }

        protected void releaseDbHelper(Void result) {
            super.onPostExecute(result);
            if (dbHelper != null) {
                OpenHelperManager.releaseHelper();
                dbHelper = null;
            }
        }
    }

    private void loadDetailsIfIdle() {
        if (!requestPending) {
            requestPending = true;
            // loadingMore picks the direction of the next request; the flag is read when the
            // request is sent, not when the pull happened.
            if (loadingMore) {
                loadByPosition();
            } else {
                loadByLastId();
            }
        }
    }

    protected abstract void requestFollowState(String lastId, String firstId);

    private void loadByPosition() {
        // Sends only the first id, leaving the last id null.
        requestFollowState(null, String.valueOf(getFirstNotificationId()));
    }

    private void loadByLastId() {
        // Stored before the request so handleListResponse checks the reply against the same id the
        // request was built from.
        lastNotificationId = getLastNotificationId();
        requestFollowState(String.valueOf(lastNotificationId), null);
    }

    private Bundle createPageArgs(long dataLimit) {
        Bundle args = new Bundle();
        args.putString("id", truckId);
        args.putLong("data_limit", dataLimit);
        return args;
    }

    private Bundle createSaveArgs(boolean needToDelete, NotificationDetailListResponse response) {
        Bundle args = new Bundle();
        args.putString("id", truckId);
        args.putBoolean("need_to_delete", needToDelete);

        // If serialization fails, the error is logged and the args go out without data.
        if (response != null) {
            try {
                args.putString("data", AppUtils.getObjectMapper().writeValueAsString(response));
            } catch (IOException e) {
                LogUtils.logError("NotificaitonDetialActivity", e);
            }
        }

        return args;
    }

    private void stopRefreshing() {
        // onRefreshComplete is called only while the list is refreshing, since loads also finish
        // when no pull is in progress.
        if (mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    @OnClick(R.id.new_message_notice)
    public void onNewMessageClick() {
        resetForNewMessage();
    }

    protected abstract boolean matchesNewMessage(NewMessageEvent event);

    public void onEventMainThread(NewMessageEvent event) {
        // Code 100 events that the subclass matches show the new-message banner with its enter
        // animation, and only while the adapter is in mode 0.
        if (event.getCode() == 100) {
            if (matchesNewMessage(event)) {
                Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.new_message_enter);
                if (adapter.getMode() == 0) {
                    mNewMessageNotice.setVisibility(View.VISIBLE);
                    mNewMessageNotice.startAnimation(enterAnimation);
                }
            }
        }
    }

    public void onEventMainThread(AliasChangedEvent event) {
        // Only an untitled screen takes the alias; a title from the intent or from alias options
        // is kept.
        if (TextUtils.isEmpty(title)) {
            title = lookupAlias(truckId);
            titleBar.setTitle(title, TitleBar.POS_MIDDLE);
        }
    }

    /**
     * Acts like a refresh for the newest rows: it asks by last id, and needReload lets the list
     * load that follows show the reply.
     */
    private void resetForNewMessage() {
        hideNewMessageNotice();

        loadingMore = false;
        needReload = true;

        loadDetailsIfIdle();
    }

    protected void hideNewMessageNotice() {
        if (mNewMessageNotice.isShown()) {
            mNewMessageNotice.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_dialing)
    public void onDialingClick(View view) {
        // A phone number from the intent is dialled directly; otherwise a driver chooser opens
        // with the subclass's query result, which is null if the query failed.
        if (!TextUtils.isEmpty(phoneNumber)) {
            AppUtils.dial(this, phoneNumber);
        } else {
            List<Driver> driverlist = queryDrivers();
            DialogUtils.showDriverDialog(this, getSupportFragmentManager(), driverlist);
        }
    }

    protected List<Driver> queryDrivers() {
        List<Driver> driverlist = null;
        try {
            QueryBuilder<Driver, String> db = getDbHelper().getDriverDao().queryBuilder();
            // The subclass adds its filters to the builder before the query runs.
            buildDriverQuery(db);
            driverlist = db.query();
        } catch (SQLException e) {
            LogUtils.logError("NotificaitonDetialActivity", e);
        }
        return driverlist;
    }

    protected abstract void buildDriverQuery(QueryBuilder builder) throws SQLException;

    /**
     * Each pull locks the list to its own direction until loading ends, sets loadingMore and
     * needReload, and restarts loader 1.
     */
    class ListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            mListView.setMode(Mode.PULL_FROM_START);

            loadingMore = false;
            reloadPending = true;
            needReload = true;

            hideNewMessageNotice();

            // After the first page, pull-downs are counted and the first one is timed for
            // showLatestNotice.
            if (!firstPage) {
                if (loadStartMillis == 0) {
                    loadStartMillis = System.currentTimeMillis();
                }
                loadMoreCount++;
            }

            // A zero dataLimit is raised to 10 so the reload asks for a full page.
            if (dataLimit == 0) {
                dataLimit = 10;
            }
            getSupportLoaderManager().restartLoader(1, createPageArgs(dataLimit), BaseNotificationDetailActivity.this);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            mListView.setMode(Mode.PULL_FROM_END);

            loadingMore = true;
            needReload = true;

            // Asks for 10 more local rows than shown; if local storage has fewer, displayDetails
            // requests the older page from the server.
            getSupportLoaderManager().restartLoader(1, createPageArgs(dataLimit + 10), BaseNotificationDetailActivity.this);
        }

    }

    /**
     * Adds nothing to the saved state, so dataLimit, firstPage and the other counters start from
     * their field defaults when the activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}

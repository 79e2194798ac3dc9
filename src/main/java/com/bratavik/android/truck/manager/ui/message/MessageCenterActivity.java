/*
 * Shows a combined message list where summary rows come first and detail rows follow, both read
 * from local tables by loaders and refreshed from the server. A pull-to-refresh or retry calls
 * MessageApi.requestSummary with the stored check code and the newest local typeId. onSuccess
 * saves the returned check code, passes the summaries to LOADER_CHECK (which restarts
 * LOADER_SUMMARIES when it returns true) and the promotion items to LOADER_PROMOTION (which
 * restarts LOADER_DETAILS when its count is positive). Loading more raises pageSize by 10 and
 * reloads details from the database; when the page comes back short, it makes one server request
 * for older items. The flags loadingMore, loadingOlder and promotionRequested carry state between
 * these asynchronous steps, and the activity itself is the Runnable that ends the refresh
 * animations 200 ms after showEmpty.
 */
package com.bratavik.android.truck.manager.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.database.MessageDetailTable;
import com.bratavik.android.truck.manager.database.MessageSummary;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.database.ResourceConfigure;
import com.bratavik.android.truck.manager.utils.AppPreferences;
import com.bratavik.android.truck.manager.utils.DateFormatUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.utils.IconConfig;
import com.bratavik.android.truck.manager.utils.JsonUtils;
import com.bratavik.android.truck.manager.utils.ToastUtils;
import com.bratavik.android.truck.manager.utils.UserSession;
import com.bratavik.android.truck.manager.utils.ViewUtils2;
import com.bratavik.android.truck.manager.net.entity.MessageDetailData;
import com.bratavik.android.truck.manager.net.entity.MessageDetailEntity;
import com.bratavik.android.truck.manager.net.entity.MessageDetailResponse;
import com.bratavik.android.truck.manager.net.entity.MessageSummaryEntity;
import com.bratavik.android.truck.manager.net.entity.MessageSummaryResponse;
import com.bratavik.android.truck.manager.net.entity.MessageSummaryTotalEntity;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.event.NewMessageEvent;
import com.bratavik.android.truck.manager.event.ResourceUpdateEvent;
import com.bratavik.android.truck.manager.event.AppEvent;
import com.bratavik.android.truck.manager.loader.DetailLoader;
import com.bratavik.android.truck.manager.loader.CheckLoader;
import com.bratavik.android.truck.manager.loader.PromotionLoader;
import com.bratavik.android.truck.manager.loader.SummaryLoader;
import com.bratavik.android.truck.manager.ui.MessageDetailActivity;
import com.bratavik.android.truck.manager.ui.PromotionMessageDetailActivity;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.MessageCenterIcon;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.bratavik.android.truck.manager.remote.api.MessageApi;
import com.bratavik.android.truck.manager.remote.api.ApiCallback;
import com.chinawayltd.android.UiEventTracker;
import com.daimajia.swipe.SwipeLayout;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements every callback interface itself, so `this` is what gets passed to the loader manager,
 * the refresh layout, the list, MessageApi, EmptyView retry and postDelayed.
 */
public class MessageCenterActivity extends BaseActivity implements LoaderManager.LoaderCallbacks, EmptyView.OnRetryListener, OnRefreshLoadMoreListener,
        AdapterView.OnItemClickListener, ApiCallback.ApiCallbackListener<MessageSummaryResponse>, Runnable {

    private static final String TAG = "MessageCenterActivity";
    private static final boolean FLAG_DEBUG = false;

    /**
     * Each id maps to one loader class in onCreateLoader and one result branch in onLoadFinished.
     */
    private static final int LOADER_SUMMARIES = 1;
    private static final int LOADER_CHECK = 2;
    private static final int LOADER_DETAILS = 3;
    private static final int LOADER_PROMOTION = 4;

    /**
     * Sent as "message_type" to the detail loader and used as the "type" filter in
     * queryLatestDetail, so both read the same detail rows.
     */
    private static final int MESSAGE_TYPE_ALL = 0;


    /**
     * Package-private so that MessageCenterActivity_ViewBinding can assign it directly during
     * ButterKnife.bind.
     */
    @BindView(R.id.list_view)
    ListView mPullListView;

    @BindView(R.id.pull_view)
    PullRefreshLayout mRefreshLayout;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    private MessageAdapter adapter;
    private OrmDBHelper dbHelper;

    /**
     * 用以作为下拉请求更新条件
     */
    private long newestTypeId = 0;

    /**
     * 用以作为上拉请求更多条件
     */
    private long oldestTypeId = 0;

    /**
     * Row limit sent to LOADER_DETAILS as "message_limit". It starts at 10, grows by 10 on each
     * load-more (10, 20, 30) and goes back to 10 when LOADER_CHECK returns true.
     */
    private long pageSize = 10;
    /**
     * Set by onLoadMore and cleared by refresh. While true, handleDetails checks for short pages
     * and isLatestChanged always returns false.
     */
    private boolean loadingMore = false;
    /**
     * Set by loadOlder, so that a second short page ends with the empty view instead of another
     * server request. onLoadMore clears it, which allows one such request per load-more.
     */
    private boolean loadingOlder = false;

    /**
     * Cleared at every server request and set only when promotion items were handed to
     * LOADER_PROMOTION. Outside load-more, handleDetails ends the refresh only when it is set.
     */
    private boolean promotionRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind looks up the bound views, and
        // initViews needs those fields.
        setContentView(R.layout.message_summary);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        final TitleBar titleBar = TitleBar.from(this);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                UiEventTracker.trackClick(v);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleBar.setTitle(getString(R.string.hint_sys_msg_title), TitleBar.POS_MIDDLE);

        // Assigned before the adapter is built, because the adapter constructor reads the icon
        // config map through this helper.
        dbHelper = getDbHelper();

        adapter = new MessageAdapter(this, dbHelper);
        mPullListView.setAdapter(adapter);
        // Enables both pull-to-refresh and load-more. Load-more is disabled later only when no
        // promotion data remains.
        setRefreshState(true, true);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mPullListView.setOnItemClickListener(this);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader loader = null;
        switch (id) {
            case LOADER_SUMMARIES:
                loader = new SummaryLoader(this);
                break;

            case LOADER_CHECK:
                loader = new CheckLoader(this, args);
                break;

            case LOADER_DETAILS:
                loader = new DetailLoader(this, args);
                break;

            case LOADER_PROMOTION:
                loader = new PromotionLoader(this, args);
                break;

            default:
                break;
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Each branch casts data to the type its loader produces, so a loader that returns another
        // type fails here with a ClassCastException.
        int loaderId = loader.getId();

        switch (loaderId) {
            case LOADER_CHECK:
                // Unboxing requires the check loader to deliver a non-null Boolean.
                boolean requestSummaries = (Boolean) data;
                if (requestSummaries) {
                    // On true the summaries start over from the first page, so pageSize goes back
                    // to 10 before LOADER_SUMMARIES is restarted.
                    pageSize = 10;
                    getSupportLoaderManager().restartLoader(LOADER_SUMMARIES, new Bundle(), this);
                }
                break;
            case LOADER_SUMMARIES:
                handleSummaries((List<MessageSummary>) data);
                break;

            case LOADER_DETAILS:
                handleDetails((List<MessageDetailTable>) data);
                break;
            case LOADER_PROMOTION:
                // A positive count reloads the details from the database with the current
                // pageSize. Zero or less shows the empty label, and showEmpty then ends the
                // running refresh.
                int result = (int) data;
                if (result > 0) {
                    getSupportLoaderManager().restartLoader(LOADER_DETAILS, buildLoaderArgs(), this);
                } else {
                    showEmpty(true);
                }
                break;
            default:

                break;
        }
    }

    private void refreshLatest() {
        // Asks only for items after the newest local typeId. before = 0 leaves the lower bound
        // open.
        requestDetails(newestTypeId, 0);
    }

    private void loadOlder() {
        // Set before the request so that, when the older rows reload, handleDetails does not
        // request again.
        loadingOlder = true;
        requestDetails(0, oldestTypeId);
    }

    /**
     * Sends requestSummary, not a detail request, with the stored check code, the after/before
     * bounds and a count of 10. The reply arrives in onSuccess or onFailure.
     */
    private void requestDetails(long after, long before) {
        String checkCode = AppPreferences.getCheckCode();
        // Cleared here so that promotionRequested left over from the previous reply cannot make
        // handleDetails end this refresh.
        promotionRequested = false;
        MessageApi.requestSummary(this, checkCode, after, before, 10, this);
    }

    /**
     * Compares the id of the last server item with the typeId of the newest local row (highest
     * create_time). Example: server id 57 against local typeId 55 gives true. With no local row,
     * an empty list or loadingMore set, it returns false. The result is sent as "need_to_delete".
     */
    private boolean isLatestChanged(List<MessageDetailEntity> results) {
        if (!loadingMore && results != null && results.size() > 0) {
            MessageDetailEntity latestOnServer = results.get(results.size() - 1);

            MessageDetailTable latest = queryLatestDetail();
            if (latest != null && latestOnServer != null
                    && latest.getTypeId() != latestOnServer.getId()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // autoRefresh starts the refresh animation and fires onRefresh, which sends the server
        // request.
        mRefreshLayout.autoRefresh();

        // initLoader reuses a loader that already exists for the id, so returning to this screen
        // does not rebuild the loaders as reloadLoaders does.
        getSupportLoaderManager().initLoader(LOADER_SUMMARIES, new Bundle(), this);


        getSupportLoaderManager().initLoader(LOADER_DETAILS, buildLoaderArgs(), this);
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.hint_sys_msg_title);
    }

    /**
     * Restarts both loaders so that database changes appear, then starts a server refresh as well.
     */
    private void reloadLoaders() {
        getSupportLoaderManager().restartLoader(LOADER_SUMMARIES, new Bundle(), this);
        getSupportLoaderManager().restartLoader(LOADER_DETAILS, buildLoaderArgs(), this);

        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onLoaderReset(Loader loader) {
        loader.stopLoading();
    }

    @Override
    public void onSuccess(int taskId, MessageSummaryResponse response) {
        // Proceeds only when the response reports success and carries data. Anything else shows
        // the server error with this activity as the retry listener.
        if (response.isSuccess()) {
            MessageSummaryTotalEntity data = response.getData();
            if (data != null) {
                String checkCode = data.getCheckCode();
                // Saved before handling, so the next requestSummary sends the newest check code.
                AppPreferences.saveCheckCode(checkCode);

                // return skips the error state below.
                handleSummaryTotal(data, checkCode);
                return;
            }
        }

        mEmptyView.showServerError(taskId, this);
        // false keeps the error state just set instead of replacing it with the empty label.
        showEmpty(false);
    }

    /**
     * Handles the summary part and the promotion part separately, and either can show the empty
     * view. Summaries go to LOADER_CHECK as the whole serialized response data. Promotions are
     * wrapped into a MessageDetailResponse with code 0 and the same check code before going to
     * LOADER_PROMOTION.
     */
    private void handleSummaryTotal(MessageSummaryTotalEntity data, String checkCode) {

        List<MessageSummaryEntity> summaryList = data.getSummary();
        if (summaryList != null && summaryList.size() > 0) {
            String json = JsonUtils.toJson(data);

            Bundle args = new Bundle();
            args.putString("params_message", json);
            getSupportLoaderManager().restartLoader(LOADER_CHECK, args, this);
        } else {
            showEmpty(true);
        }

        List<MessageDetailEntity> promotionList = data.getPromotion();
        if (promotionList != null && promotionList.size() > 0) {

            MessageDetailResponse messageDetailResponse = new MessageDetailResponse();
            MessageDetailData<MessageDetailEntity> mdd = new MessageDetailData<>();
            mdd.setList(promotionList);
            mdd.setCheckCode(checkCode);
            messageDetailResponse.setCode(0);
            messageDetailResponse.setData(mdd);

            String json = JsonUtils.toJson(messageDetailResponse);
            Bundle args = new Bundle();
            args.putString("save_data", json);
            // Computed from the promotion list. It is true only when the last item differs from
            // the newest stored row.
            args.putBoolean("need_to_delete", isLatestChanged(promotionList));

            promotionRequested = true;
            getSupportLoaderManager().restartLoader(LOADER_PROMOTION, args, this);
        } else {
            showEmpty(true);

            // During load-more, an empty promotion list means no older items remain, so a toast is
            // shown and load-more is disabled until refresh enables it again.
            if (loadingMore) {
                showToast(getString(R.string.label_no_more_data));
                setRefreshState(true, false);
            }
        }
    }

    @Override
    public void onFailure(int t, Throwable throwable) {
        // Shows the network error with retry through onRetry and also toasts the error code.
        mEmptyView.showNetworkError(t, this);
        showEmpty(false);
        ToastUtils.showError(this, t);
    }

    @Override
    public void onRetry(View view, int disabledFlags) {
        refresh();
    }

    private void refresh() {
        // Re-enables load-more, which handleSummaryTotal may have disabled.
        setRefreshState(true, true);

        loadingMore = false;
        // Reads the newest stored typeId on every refresh. It is 0 when the table has no row for
        // this user, so the request then has no lower bound.
        newestTypeId = getLatestTypeId();
        refreshLatest();
    }

    private void setRefreshState(boolean enable, boolean enableLoadMore) {
        mRefreshLayout.setEnableLoadMore(enableLoadMore);
        mRefreshLayout.setEnableRefresh(enable);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 下拉刷新
        refresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // 上拉加载更多
        loadingMore = true;
        loadingOlder = false;

        // Example: the first load-more moves pageSize from 10 to 20, so the detail loader returns
        // up to 20 rows.
        pageSize += 10;
        getSupportLoaderManager().restartLoader(LOADER_DETAILS, buildLoaderArgs(), this);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MessageCenterActivity.class);
        activity.startActivity(intent);
    }

    private void handleSummaries(List<MessageSummary> summaries) {
        adapter.setSummaries(summaries);
    }

    /**
     * With showLabel false, any error state set by the caller stays on screen. ListView shows the
     * empty view only when the adapter has no rows. The delayed run() ends whichever refresh or
     * load-more animation is active.
     */
    private void showEmpty(boolean showLabel) {
        if (showLabel) {
            mEmptyView.showEmptyState();
            mEmptyView.setLabel(getString(R.string.label_message_empty));
        }

        mPullListView.setEmptyView(mEmptyView);
        mPullListView.postDelayed(this, 200);
    }

    /**
     * Only the load-more path decides whether to fetch older items. Example with pageSize 20: 13
     * rows is a short page, so the typeId of the last row becomes oldestTypeId and loadOlder is
     * called; 20 rows is a full page, so the animation ends. After loadOlder, a second short page
     * ends with the empty view. The adapter receives the list in every case, and null clears it.
     */
    private void handleDetails(List<MessageDetailTable> details) {

        if (loadingMore) {

            if (details != null) {

                if (details.size() > 0 && details.size() < pageSize) {

                    // 服务器下拉不能满足一页，同步更前部的
                    if (!loadingOlder) {
                        /**
                         * 如果 加载更多的没满一页。所以取出本地最早的一条typeId，发往服务器获取更早的信息
                         */
                        oldestTypeId = details.get(details.size() - 1).getTypeId();
                        // Because loadingOlder is now true, the reload that follows this request
                        // takes the showEmpty branch instead of requesting again.
                        loadOlder();
                    } else {
                        showEmpty(true);
                    }
                } else if (details.size() == 0) {
                    if (!loadingOlder) {
                        // With no local rows there is no bound, so the request goes out with both
                        // after and before at 0.
                        oldestTypeId = 0;
                        loadOlder();
                    } else {
                        // 本地也没有更早的，显示空视图。
                        showEmpty(true);
                    }
                } else {
                    // A full page needs no server request, so only the animation is ended.
                    showEmpty(true);
                }
            }
        } else {
            // A plain reload from onResume, an event or a delete leaves the refresh running unless
            // promotion data was just saved.
            if (promotionRequested) {
                showEmpty(true);
            }
        }
        adapter.setDetails(details);
    }

    /**
     * Holds the two extras that every LOADER_DETAILS start uses. The limit is pageSize as it
     * stands at the time of the call.
     */
    private Bundle buildLoaderArgs() {
        Bundle args = new Bundle();
        args.putInt("message_type", MESSAGE_TYPE_ALL);
        args.putLong("message_limit", pageSize);

        return args;
    }

    private long getLatestTypeId() {

        // Returns 0 instead of null, so refresh can always pass the result as the after bound.
        MessageDetailTable latest = queryLatestDetail();

        if (latest != null) {
            return latest.getTypeId();
        }

        return 0;
    }

    /**
     * Selects this user's rows with type MESSAGE_TYPE_ALL, newest create_time first. It returns
     * null when the database is closed, no row matches or the query throws SQLException.
     */
    private MessageDetailTable queryLatestDetail() {
        QueryBuilder<MessageDetailTable, String> qb = dbHelper.getMessageDetailDao().queryBuilder();

        try {
            qb.where().eq("userId", UserSession.getUserId())
                    .and().eq("type", MESSAGE_TYPE_ALL);

            qb.orderBy("create_time", false);

            if (dbHelper.isOpen()) {
                return qb.queryForFirst();
            }
        } catch (SQLException ignored) {
        }
        return null;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UiEventTracker.trackItemClick(parent, view, position, id);
        // While any swipe row is open, a tap only closes the rows and opens no screen.
        if (!adapter.isAllClosed()) {
            adapter.closeAllItems();
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            return;
        }
        Object item = parent.getAdapter().getItem(position);
        Intent intent = null;
        // Summary rows open MessageDetailActivity for their group type. Detail rows open
        // PromotionMessageDetailActivity with their typeId as "message_id".
        if (item instanceof MessageSummary) {
            MessageSummary summary = (MessageSummary) item;
            intent = new Intent(this, MessageDetailActivity.class);
            intent.putExtra("group_type", summary.getType());
            intent.putExtra("group_title", summary.getTypeName());
            intent.putExtra("user_id", UserSession.getUserId());
        } else if (item instanceof MessageDetailTable) {
            MessageDetailTable table = (MessageDetailTable) item;
            intent = new Intent(this, PromotionMessageDetailActivity.class);
            intent.putExtra("message_id", table.getTypeId());
            intent.putExtra("user_id", UserSession.getUserId());
        }

        this.startActivity(intent);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void run() {
        // Runs 200 ms after showEmpty posts it, and ends whichever animation is still running.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
        }

        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onEventMainThread(AppEvent event) {
        // Closes this screen after the shared app-event handling.
        handleAppEvent(event);
        finish();
    }

    public void onEventMainThread(ResourceUpdateEvent event) {
        // Only type 1 reloads the icon configuration from the database and redraws the rows.
        if (event.getType() == 1) {
            HashMap<Integer, ImageLoadHelper.ImageRequest> iconConfigMap = OrmDBUtils.getIconConfigMap(getDbHelper(), ResourceConfigure.Group.MESSAGE_CENTER);
            adapter.setIconConfigMap(iconConfigMap);
        }
    }

    public void onEventMainThread(NewMessageEvent event) {
        // Reloads only while the screen is active and the event type is 101.
        if (isActive() && event.getType() == 101) {
            reloadLoaders();
        }
    }

    /**
     * Row positions 0 to summaries.size() - 1 are summaries, and the rest index into details.
     * Example: with 3 summaries and 5 details, getCount is 8 and position 4 is details[1]. A swipe
     * reveals each row's delete button.
     */
    private class MessageAdapter extends com.daimajia.swipe.adapters.BaseSwipeAdapter implements ApiCallback.ApiCallbackListener<SimpleResponse> {

        /**
         * ListView needs view types in the range 0 to getViewTypeCount() - 1, so these values are
         * 0 and 1 with a count of 2.
         */
        private static final int VIEW_TYPE_SUMMARY = 1;
        private static final int VIEW_TYPE_DETAIL = 0;

        private static final int VIEW_TYPE_COUNT = 2;

        private Context context;

        /**
         * Passed to IconConfig.displayImage when a detail row has no thumb.
         */
        private String defaultThumb = "drawable://2131231666";

        private List<MessageSummary> summaries = new ArrayList<>();
        private List<MessageDetailTable> details = new ArrayList<>();
        /**
         * Keyed by summary type and read in fillValues. A type with no entry yields null.
         */
        private Map<Integer, ImageLoadHelper.ImageRequest> iconConfigMap;

        MessageAdapter(Context context, OrmDBHelper dbHelper) {
            super();
            iconConfigMap = OrmDBUtils.getIconConfigMap(dbHelper, ResourceConfigure.Group.MESSAGE_CENTER);
            this.context = context;
        }

        private boolean isAllClosed() {
            boolean all = true;
            // True when no layout is open, or when every layout in getOpenLayouts reports Close.
            int count = getOpenLayouts().size();
            if (count > 0) {
                for (SwipeLayout layout : getOpenLayouts()) {
                    if (layout.getOpenStatus() != SwipeLayout.Status.Close) {
                        all = false;
                    }
                }
            }

            return all;
        }

        /**
         * A detail row clears the delete flag on its own stored row, reloads the details and sends
         * deleteMessage with its type and typeId. A summary row deletes the summary rows of its
         * type and then clears the flag on every detail row of that type.
         */
        private void deleteItem(int position) {
            final int type = getItemViewType(position);
            if (VIEW_TYPE_DETAIL == type) {
                MessageDetailTable table = getDetail(position);
                if (table == null) return;
                int t = table.getType();
                long id = table.getTypeId();
                clearDeleteFlag(t, id);
                getSupportLoaderManager().restartLoader(LOADER_DETAILS, buildLoaderArgs(), MessageCenterActivity.this);
                fetchDetailList(t, id);
            } else if (VIEW_TYPE_SUMMARY == type) {
                // Summary positions come before all details, so the position is also the summary
                // index.
                final MessageSummary summary = summaries.get(position);
                deleteSummary(summary.getType());
                clearDeleteFlag(summary.getType(), -1);
            }
        }

        /**
         * Selects this user's rows of the given type whose "delete" column is 1, adds an id filter
         * only when typeId > -1, and writes isDelete 0 back to each row. Auto-commit is off on a
         * new connection until commit at the end.
         */
        private void clearDeleteFlag(long type, long typeId) {
            QueryBuilder<MessageDetailTable, String> qb = dbHelper.getMessageDetailDao().queryBuilder();
            try {
                AndroidDatabaseConnection connection = new AndroidDatabaseConnection(dbHelper.getWritableDatabase(), true);
                connection.setAutoCommit(false);
                Where<MessageDetailTable, String> where = qb.where();
                where.eq("userId", UserSession.getUserId()).and()
                        .eq("type", type).and()
                        .eq("delete", 1);
                if (typeId > -1) {
                    where.and().eq("id", typeId);
                }
                if (dbHelper.isOpen()) {
                    List<MessageDetailTable> tables = qb.query();
                    RuntimeExceptionDao<MessageDetailTable, String> detailDao = dbHelper.getMessageDetailDao();
                    for (MessageDetailTable table : tables) {
                        table.setIsDelete(0);
                        detailDao.update(table);
                    }
                }
                connection.commit(null);
            } catch (SQLException e) {
            }
        }

        /**
         * Removes this user's summary rows of that type and restarts the summary loader. After the
         * commit it sends deleteMessage with serverId 0.
         */
        private void deleteSummary(int type) {
            AndroidDatabaseConnection connection = new AndroidDatabaseConnection(dbHelper.getWritableDatabase(), true);
            connection.setAutoCommit(false);
            //修改SummaryTable
            DeleteBuilder<MessageSummary, Long> deleteBuilder = dbHelper.getMessageSummaryDao().deleteBuilder();
            try {
                deleteBuilder.where()
                        .eq("type", type).and()
                        .eq("userId", UserSession.getUserId());
                if (dbHelper.isOpen()) {
                    deleteBuilder.delete();
                }
                getSupportLoaderManager().restartLoader(LOADER_SUMMARIES, new Bundle(), MessageCenterActivity.this);
                connection.commit(null);
                fetchDetailList(type, 0);
            } catch (SQLException e) {
            }
        }

        @Override
        public void onFailure(int id, Throwable error) {
        }

        @Override
        public void onSuccess(int id, SimpleResponse data) {
            data.isSuccess();
        }

        /**
         * Converts a list position to a details index. Example: with 3 summaries, position 2 gives
         * index -1, so the method returns null.
         */
        private MessageDetailTable getDetail(int position) {
            int index = position - summaries.size();
            if (index >= 0 && index < details.size()) {
                return details.get(index);
            }
            return null;
        }

        private void loadThumb(ImageView imageView, String thumb) {
            // Options use ic_promotion_default with the corner radius from the dimen resource.
            int cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.promotion_message_icon_radius);
            com.nostra13.universalimageloader.core.DisplayImageOptions options = IconConfig.buildDisplayOptions(R.drawable.ic_promotion_default, cornerRadius);

            if (!TextUtils.isEmpty(thumb)) {
                IconConfig.displayImage(imageView, thumb, options);
            } else {
                IconConfig.displayImage(imageView, defaultThumb, options);
            }
        }

        private void fetchDetailList(int typeId, long serverId) {
            // Calls MessageApi.deleteMessage and reports the result to this adapter's own
            // callbacks.
            MessageApi.deleteMessage(MessageCenterActivity.this, typeId, serverId, this);
        }

        private void setSummaries(List<MessageSummary> summaries) {
            // Copies into the adapter's own list, so changes to the caller's list do not affect
            // the rows. Null and empty both clear the list.
            this.summaries.clear();
            if (summaries != null && summaries.size() > 0) {
                this.summaries.addAll(summaries);
            }
            notifyDataSetChanged();
        }

        private void setIconConfigMap(Map<Integer, ImageLoadHelper.ImageRequest> iconConfigMap) {
            this.iconConfigMap = iconConfigMap;
            notifyDataSetChanged();
        }

        private void setDetails(List<MessageDetailTable> details) {
            this.details.clear();
            if (details != null && details.size() > 0) {
                this.details.addAll(details);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return (summaries == null ? 0 : summaries.size())
                    + (details == null ? 0 : details.size());
        }

        @Override
        public Object getItem(int position) {
            int summariesCount = summaries.size();
            if (position < summariesCount) {
                return summaries.get(position);
            }
            return details.get(position - summariesCount);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < summaries.size()) {
                return VIEW_TYPE_SUMMARY;
            }
            return VIEW_TYPE_DETAIL;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Both item layouts share this id, so each must contain a SwipeLayout with R.id.swipe.
            return R.id.swipe;
        }

        @Override
        public View generateView(int position, ViewGroup parent) {
            View view = null;
            final int viewType = getItemViewType(position);
            switch (viewType) {
                case VIEW_TYPE_SUMMARY:
                    view = LayoutInflater.from(context).inflate(R.layout.message_summary_item, parent, false);
                    break;

                case VIEW_TYPE_DETAIL:
                    view = LayoutInflater.from(context).inflate(R.layout.message_center_promotion_item, parent, false);
                    break;

                default:
                    break;
            }
            return view;
        }

        @Override
        public void fillValues(final int position, View view) {
            // The same ids are looked up for both row types, so both item layouts need all of
            // them.
            TextView deleteBtn = ViewUtils2.findView(view, R.id.delete_btn);
            TextView title = ViewUtils2.findView(view, R.id.item_title);
            TextView date = ViewUtils2.findView(view, R.id.item_date);
            TextView desc = ViewUtils2.findView(view, R.id.item_desc);
            View emptyRight = ViewUtils2.findView(view, R.id.swipe_right_empty);
            View emptyLeft = ViewUtils2.findView(view, R.id.swipe_left_empty);
            View leftTopDivider = ViewUtils2.findView(view, R.id.left_line);
            View rightTopDivider = ViewUtils2.findView(view, R.id.right_line);
            // Recycled rows may carry visible spacers from an earlier position, so every row first
            // resets them to GONE.
            emptyRight.setVisibility(View.GONE);
            emptyLeft.setVisibility(View.GONE);
            leftTopDivider.setVisibility(View.GONE);
            rightTopDivider.setVisibility(View.GONE);
            // Shows the top spacers and dividers on the first row and on the first detail row
            // after the summaries. Recycled views, dividers included, are reset to GONE just above.
            if (position == 0) {
                emptyRight.setVisibility(View.VISIBLE);
                emptyLeft.setVisibility(View.VISIBLE);
                leftTopDivider.setVisibility(View.VISIBLE);
                rightTopDivider.setVisibility(View.VISIBLE);
            } else if (position > 0 && getItemViewType(position) == VIEW_TYPE_DETAIL && getItemViewType(position - 1) == VIEW_TYPE_SUMMARY) {

                emptyRight.setVisibility(View.VISIBLE);
                emptyLeft.setVisibility(View.VISIBLE);
                leftTopDivider.setVisibility(View.VISIBLE);
                rightTopDivider.setVisibility(View.VISIBLE);
            }

            // The listener is rebuilt on every bind, so it captures the current position. The row
            // is closed before the data under it changes.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    UiEventTracker.trackClick(v);
                    closeItem(position);
                    deleteItem(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            switch (getItemViewType(position)) {
                case VIEW_TYPE_DETAIL:
                    ImageView iconDetail = ViewUtils2.findView(view, R.id.message_icon);
                    MessageDetailTable table = getDetail(position);
                    // A position outside details returns before any text is set.
                    if (table == null) return;
                    title.setText(table.getTitle());
                    date.setText(DateFormatUtils.formatTime(MessageCenterActivity.this, table.getCreateTime(), true));
                    desc.setText(table.getDescription());
                    loadThumb(iconDetail, table.getThumb());
                    break;

                case VIEW_TYPE_SUMMARY:
                    MessageCenterIcon icon = ViewUtils2.findView(view, R.id.message_icon);
                    final MessageSummary summary = summaries.get(position);
                    title.setText(summary.getTypeName());
                    date.setText(DateFormatUtils.formatTime(MessageCenterActivity.this, summary.getCreateTime(), true));
                    desc.setText(summary.getLastTitle());
                    // The icon may receive null when iconConfigMap has no entry for this type.
                    icon.bind(summary.getType(), summary.getUnreadCount(),
                            iconConfigMap.get(summary.getType()), dbHelper);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        UiEventTracker.trackBackPressed();
        super.onBackPressed();
    }
}

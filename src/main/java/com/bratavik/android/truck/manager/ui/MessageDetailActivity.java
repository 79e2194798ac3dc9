/*
 * Shows the messages of one message group by combining a local ORMLite table with paged server
 * requests. The list is always filled from the database: the LOADER_MESSAGES loader reads up to a
 * row limit. When that loader returns fewer rows than wanted, or on the first load, or after a
 * reset, loadMessages asks the server for rows newer than the newest local one, or older than the
 * oldest during load-more. A successful response that does more than repeat the newest known item
 * is serialized to JSON and handed to the LOADER_COUNT saver, and the saver's inserted-row count
 * triggers another local read. The fields messageCount, firstLoad, hasMore, needRefresh,
 * loadingMore and requesting carry this state between the callbacks, and a sliding label announces
 * new messages pushed by an event.
 */
package com.bratavik.android.truck.manager.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.MessageDetailAdapter;
import com.bratavik.android.truck.manager.adapter.WebPageNavigator;
import com.bratavik.android.truck.manager.api2.MessageRequestHelper;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.database.MessageDetailTable;
import com.bratavik.android.truck.manager.database.MessageSummary;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.event.AlertInfo;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.loader.MessageDetailListLoader;
import com.bratavik.android.truck.manager.loader.MessageDetailSaver;
import com.bratavik.android.truck.manager.module.device_failure_report.SmartMonitorActivity;
import com.bratavik.android.truck.manager.module.violation.ViolationMainActivity;
import com.bratavik.android.truck.manager.net.entity.MessageDetailEntity;
import com.bratavik.android.truck.manager.net.entity.MessageDetailResponse;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.JsonUtils;
import com.bratavik.android.truck.manager.util.SchemeType;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.monitor.Analytics;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own refresh and load-more listener, loader callback, list click handler,
 * empty-view button handler, network callback and the Runnable that plays the hint slide-in.
 */
public class MessageDetailActivity extends BaseActivity implements
        com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener, androidx.loader.app.LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, EmptyView.ButtonClickListener, Runnable,
        ResponseCallback<MessageDetailResponse>, View.OnClickListener {

    /**
     * Boolean extra read in onBackPressed; it is false when absent.
     */
    public static final String EXTRA_NOTIFICATION_BAR = "notification_bar";

    /**
     * Value used when the group type extra is missing; setup then leaves the screen through
     * onBackPressed.
     */
    private static final int DEFAULT_GROUP_TYPE = -1;

    private static final boolean DEFAULT_FLAG = false;

    private static final int INVALID_ID = -1;

    /**
     * Rows asked of the server per call, and the step by which the local row limit grows.
     */
    private static final int PAGE_SIZE = 10;

    private static final int LOADER_MESSAGES = 1;

    private static final int LOADER_COUNT = 2;

    /**
     * Together with FULL_PERCENT, this turns the animator's integer steps 1..100 into fractions
     * from 0.01 to 1.0.
     */
    private static final int ANIMATION_STEPS = 100;

    private static final int ANIMATION_DURATION = 1000;

    /**
     * The hint pulses to 110% of its width and back; for example, 200 px becomes 220 px.
     */
    private static final float PULSE_SCALE = 1.10f;

    /**
     * Middle keyframe of the slide-in translationX, in pixels.
     */
    private static final float PULSE_OFFSET = 40.0f;

    private static final float FULL_PERCENT = 100.0f;

    /**
     * Peak translationX, in pixels, of the slide-out animation.
     */
    private static final int SLIDE_DISTANCE = 200;

    public static final String EXTRA_GROUP_TYPE = "group_type";

    public static final String EXTRA_GROUP_TITLE = "group_title";

    /**
     * This extra must equal the current account token, or the screen hands over to login.
     */
    public static final String EXTRA_USER_ID = "user_id";

    /**
     * Id of a pushed message, or -1 when the screen was not opened from a push.
     */
    public static final String EXTRA_MESSAGE_ID = "message_id";

    private static final String TAG = MessageDetailActivity.class.getName();

    private MessageDetailAdapter messageAdapter;

    private int groupType;

    /**
     * Check code of the row last found by either query helper; it is sent with every list request
     * and stays null until a helper finds a row.
     */
    private String checkCode;

    private String groupTitle;

    /**
     * How many rows the list should show; local reads ask for this value or this value plus
     * PAGE_SIZE.
     */
    private int messageCount;

    private TitleBar titleBar;

    @BindView(R.id.list_view)
    ListView mListView;

    @BindView(R.id.refresh_layout)
    PullRefreshLayout mRefreshLayout;

    @BindView(R.id.new_message_hint)
    TextView mMessageLabel;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    /**
     * Set while a server request is in flight so loadMessages does not start a second one;
     * onResult and onError2 clear it.
     */
    private boolean requesting;

    /**
     * While true, showNewMessageHint does nothing; only the animated branch of showHintLabel
     * clears it.
     */
    private boolean labelAnimating;

    /**
     * True after load-more, which makes loadMessages fetch older rows; resetLoadState sets it back
     * to false.
     */
    private boolean loadingMore;

    private long messageId;

    /**
     * List last handed to the adapter in the replace paths; it is cleared before being replaced.
     */
    private List<MessageDetailTable> messageList = null;

    /**
     * Type id of the newest local row at request time, compared with server ids to spot new data;
     * it is 0 when no row exists.
     */
    private long latestId = 0;

    /**
     * True until the first saver result arrives; while it is set, every local read triggers a
     * server request.
     */
    private boolean firstLoad = true;

    /**
     * Forces one server request on the next local read after a reset.
     */
    private boolean needRefresh = false;

    /**
     * Each server response clears this and refresh or load-more sets it again, so the read after a
     * save fetches again only when firstLoad or needRefresh holds.
     */
    private boolean hasMore = true;

    /**
     * With success set to true, the empty view switches to its no-data state; in both cases the
     * layout's pending refresh is finished.
     */
    private void stopLoading(boolean success) {
        if (success) {
            mEmptyView.showNoData();
        }
        mRefreshLayout.finishPendingRefresh();
    }

    /**
     * Handles a good server page before it is saved. hasMore is cleared first so the local read
     * that follows the save does not fetch again by itself.
     */
    private void handleMessageResponse(MessageDetailResponse result) {
        boolean needToDelete = false;
        List<MessageDetailEntity> msgData = result.getList();
        hasMore = false;
        if (loadingMore) {
            // During load-more, an empty page means the server has nothing older, so load-more is
            // turned off and the user is told.
            if (msgData.size() == 0) {
                ToastUtils.showRes(this, R.string.msg_no_more_notification, Toast.LENGTH_LONG);
                stopLoading(true);
                setRefreshState(true, false);
            }
        } else {
            // A refresh that returns only the item already newest locally has nothing to save, so
            // the saver is skipped and both gestures stay on; for example, latestId 42 and a
            // one-item list whose id is 42.
            if (!firstLoad && msgData.size() == 1 && msgData.get(0).getId() == latestId) {
                ToastUtils.showRes(this, R.string.msg_already_latest_notification, Toast.LENGTH_LONG);
                stopLoading(true);
                setRefreshState(true, true);
                return;
            }
            needToDelete = hasNewMessages(msgData);
            // When the last item differs from latestId, needToDelete is passed to the saver and
            // the visible count is reset to one page. Otherwise the count grows by the size minus
            // one, which leaves out the item already known; an empty list adds nothing. For
            // example, 4 items raise a count of 10 to 13.
            if (needToDelete) {
                messageCount = PAGE_SIZE;
            } else {
                messageCount += Math.max(msgData.size() - 1, 0);
            }
        }
        stopLoading(true);
        // The saver runs even for an empty load-more page; its inserted count decides whether the
        // list reloads.
        getSupportLoaderManager().restartLoader(LOADER_COUNT, createSaveBundle(needToDelete, result), this);
    }

    /**
     * Receives rows read from the database. If fewer than messageCount + PAGE_SIZE came back and
     * hasMore is set, it shows them and asks the server for more. Otherwise it takes them as the
     * full list, sets messageCount to their number and turns both gestures on. For example, a
     * count of 10 with 15 rows (below 20) triggers a fetch, while 20 rows does not.
     */
    private void onLocalMessagesLoaded(List<MessageDetailTable> result) {
        boolean shouldLoadMore = false;
        if (messageAdapter != null) {
            if (result != null) {
                if (result.size() < (messageCount + PAGE_SIZE) && hasMore) {
                    shouldLoadMore = true;

                    if (messageAdapter.isEmpty()) {
                        // An empty adapter with no count yet takes the row count as its starting
                        // size.
                        if (messageCount == 0) {
                            messageCount = result.size();
                        }
                    } else if (!firstLoad) {
                        if (messageList != null) {
                            messageList.clear();
                        }
                        messageList = result;
                    }
                    messageAdapter.setMessages(result);
                } else {
                    if (messageList != null) {
                        messageList.clear();
                    }
                    messageList = result;
                    messageCount = result.size();
                    messageAdapter.setMessages(messageList);
                    setRefreshState(true, true);
                }
            }
            // A server request is made when more rows are wanted, on the first load, or once after
            // a reset; otherwise loading just stops.
            if (!shouldLoadMore &&
                    !firstLoad && !needRefresh) {
                stopLoading(true);
            } else {
                needRefresh = false;
                loadMessages();
            }
        }
    }

    /**
     * Routes a tapped message by its link type: type 3 links go to in-app screens by URI scheme,
     * type 7 shows a confirmation dialog, and any other type opens as a web page in a new task.
     * Messages without a link do nothing.
     */
    private void handleMessageLink(View view, MessageDetailTable message) {
        if (message == null || TextUtils.isEmpty(message.getLinkUrl())) {
            return;
        }

        if (message.getLinkType() == 3) {
            Uri uri = Uri.parse(message.getLinkUrl());
            if (uri == null) {
                return;
            }
            String scheme = uri.getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                // Lower-casing with a fixed locale keeps the comparison independent of the device
                // language.
                scheme = scheme.toLowerCase(Locale.US);
                // Schemes that match none of these branches are ignored.
                if (scheme.equals(SchemeType.VIOLATION.toString()) || scheme.equals(SchemeType.VIOLATION_NEW.toString())) {
                    startActivity(new Intent(this, ViolationMainActivity.class));
                } else if (SchemeType.SMART_MONITORING.toString().equals(scheme)) {
                    Analytics.reportClick(view, getString(R.string.label_click_msg_details), null, "button");
                    SmartMonitorActivity.start(this, String.valueOf(message.getTypeId()));
                }
            }
        } else if (message.getLinkType() == 7) {
            UiUtility.showConfirmDialog(getSupportFragmentManager(), 1, message.getLinkType(), this, message.getLinkUrl());
        } else {
            WebPageNavigator.openWebPageNewTask(1, message.getLinkType(), this, message.getLinkUrl(), null);
        }
    }

    /**
     * Builds an animator that steps the view's layout width from start to end. The integer runs
     * from 1 to 100, is divided into a fraction and interpolated; for example, start 200 and end
     * 220 at step 50 gives 210. The width is written into the existing layout params, so
     * requestLayout is needed for it to take effect. Duration is left to the caller.
     */
    private ValueAnimator createWidthAnimator(View view, int start, int end) {

        ValueAnimator animator = ValueAnimator.ofInt(1, ANIMATION_STEPS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            private IntEvaluator evaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = ((Integer) valueAnimator.getAnimatedValue()) / FULL_PERCENT;
                view.getLayoutParams().width = evaluator.evaluate(fraction, start, end);
                view.requestLayout();
            }
        });
        return animator;
    }

    /**
     * Skipped while labelAnimating is set, so a burst of alerts starts only one slide-in.
     */
    private void showNewMessageHint() {
        if (labelAnimating) {
            return;
        }
        showHintLabel(false);
    }

    /**
     * Returns the type id of the highest-id row for this user and group whose delete column is 1,
     * and stores that row's check code in checkCode. No matching row, or a database error, gives
     * 0, which then goes to the server as the newer-than bound.
     */
    private long queryNewestTypeId() {
        QueryBuilder<MessageDetailTable, String> builder = getDbHelper().getMessageDetailDao().queryBuilder();
        Where<MessageDetailTable, String> where = builder.where();
        try {
            where.eq("userId", EnvUtils.getReversedToken());
            where.eq("type", groupType);
            where.eq("delete", 1);
            where.and(3);
            MessageDetailTable messageDetail = builder.orderBy("id", false).queryForFirst();

            if (messageDetail != null) {
                checkCode = messageDetail.getCheckCode();
                return messageDetail.getTypeId();
            }
            return 0L;
        } catch (SQLException ignore) {
        }
        return 0L;
    }

    /**
     * Same filter as queryNewestTypeId but in ascending id order, so it yields the oldest matching
     * row. Its type id becomes the older-than bound for load-more, and it also overwrites
     * checkCode.
     */
    private long queryOldestTypeId() {
        QueryBuilder<MessageDetailTable, String> builder = getDbHelper().getMessageDetailDao().queryBuilder();
        Where<MessageDetailTable, String> where = builder.where();
        try {
            where.eq("userId", EnvUtils.getReversedToken());
            where.eq("type", groupType);
            where.eq("delete", 1);
            where.and(3);
            MessageDetailTable messageDetail = builder.orderBy("id", true).queryForFirst();

            if (messageDetail == null) {
                return 0L;
            } else {
                checkCode = messageDetail.getCheckCode();
                return messageDetail.getTypeId();
            }
        } catch (SQLException ignore) {
        }
        return 0L;

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshFirstPage();
    }

    /**
     * Starts again from the top for pull-to-refresh and the empty-view button. It resets the load
     * state, slides the hint away and rereads local rows with the current count (at least one
     * page); the needRefresh flag set by the reset makes that read go to the server.
     */
    private void refreshFirstPage() {
        resetLoadState();
        showHintLabel(true);
        if (messageCount == 0) {
            messageCount = PAGE_SIZE;
        }
        getSupportLoaderManager().restartLoader(LOADER_MESSAGES, createLoadArgs(messageCount), this);
    }

    /**
     * Reads the extras, handles a launch from a push, wires the list and refresh layout, then
     * starts the local loader with one page beyond the current count (10 rows on a fresh start).
     */
    private void initView() {
        readIntentExtras();
        messageId = getIntent().getLongExtra(EXTRA_MESSAGE_ID, -1);
        if (messageId != -1) {
            // When the pushed message is already stored with a delete flag of 0, the screen goes
            // back at once; the push is reported either way.
            if (isMessageAvailable()) {
                onBackPressed();
            }
            MessageRequestHelper.reportPushMessage(this, Long.toString(messageId), "1", "aliyun", null);
        }
        messageAdapter = new MessageDetailAdapter(this);
        mListView.setAdapter(messageAdapter);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(this);
        setupRefresh();
        // initLoader reuses an existing loader with this id, so a recreated activity receives its
        // previous result instead of running a fresh query.
        getSupportLoaderManager().initLoader(LOADER_MESSAGES, createLoadArgs(messageCount + PAGE_SIZE), this);
        mMessageLabel.setOnClickListener(this);
    }

    private void setupRefresh() {
        mRefreshLayout.resetNoMoreData();
        setRefreshState(true, true);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Takes the group type and title from the intent and checks the user id extra against the
     * current token. A missing or different id, or a required new-device check, opens login and
     * finishes; finish() does not return early, so the rest of setup still runs.
     */
    private void readIntentExtras() {
        groupType = getIntent().getIntExtra(EXTRA_GROUP_TYPE, DEFAULT_GROUP_TYPE);
        groupTitle = getIntent().getStringExtra(EXTRA_GROUP_TITLE);

        String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        if (TextUtils.isEmpty(userId) || !userId.equals(EnvUtils.getReversedToken()) || AppUtils.isNewDeviceCheckRequired(this)) {
            LoginActivity.start(this, true);
            finish();
        }

        if (groupType == DEFAULT_GROUP_TYPE) {
            onBackPressed();
        }

        titleBar = TitleBar.create(this);
        titleBar.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                MessageDetailActivity.this.onBackPressed();
            }
        });
        titleBar.setTitle(groupTitle, TitleBar.POS_MIDDLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_activity);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Entry point for server requests; the requesting flag turns overlapping calls into no-ops
     * until a result or error arrives.
     */
    private void loadMessages() {
        if (requesting) {
            return;
        }
        requesting = true;
        if (loadingMore) {
            loadOlderMessages();
        } else {
            loadNewerMessages();
        }
    }

    /**
     * Keeps the newest local type id in latestId so the response can be compared with it, then
     * asks for rows newer than that id.
     */
    private void loadNewerMessages() {
        latestId = queryNewestTypeId();
        requestMessages(latestId, 0);
    }

    /**
     * Passes 0 as the newer bound and the oldest local type id as the older bound.
     */
    private void loadOlderMessages() {
        requestMessages(0, queryOldestTypeId());
    }

    /**
     * Arguments for MessageDetailListLoader: the group type and how many rows to read.
     */
    private Bundle createLoadArgs(long limit) {
        Bundle bundle = new Bundle();
        bundle.putInt("message_type", groupType);
        bundle.putLong("message_limit", limit);

        return bundle;
    }

    /**
     * Reports new data when the last item of the server list has an id other than latestId; for
     * example, latestId 42 and a last id of 57 gives true. A null or empty list, or a null last
     * item, gives false.
     */
    private boolean hasNewMessages(List<MessageDetailEntity> list) {
        boolean hasNew = false;
        if (list != null) {
            int count = list.size();
            if (count > 0) {
                MessageDetailEntity msg = list.get(count - 1);
                if (msg == null) {
                    return false;
                }
                if (latestId != msg.getId()) {
                    hasNew = true;
                }
            }
        }
        return hasNew;
    }

    /**
     * Hides the hint label and marks it busy. With animate set, it slides the label right and back
     * over one second and sets it GONE at the end, then resets the load state and ends any pending
     * refresh. Without animate, it posts run() on the label, which slides the label in and pulses
     * it; the busy flag stays set on that path.
     */
    private void showHintLabel(boolean animate) {
        mMessageLabel.setVisibility(View.INVISIBLE);
        labelAnimating = true;
        if (animate) {

            ObjectAnimator animator = ObjectAnimator.ofFloat(mMessageLabel, "translationX", 0, SLIDE_DISTANCE, 0);
            animator.setDuration(ANIMATION_DURATION);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mMessageLabel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mMessageLabel.setVisibility(View.GONE);
                }
            });
            animator.start();

            // Cleared just after the animation starts, not when it ends.
            labelAnimating = false;

            resetLoadState();
            stopLoading(false);
        } else {
            mMessageLabel.post(this);
        }
    }

    /**
     * True only when a row with messageId exists for this user and group and its delete flag is 0;
     * no row, or a database error, gives false.
     */
    private boolean isMessageAvailable() {
        QueryBuilder<MessageDetailTable, String> builder = getDbHelper().getMessageDetailDao().queryBuilder();
        Where<MessageDetailTable, String> where = builder.where();
        try {
            where.eq("userId", EnvUtils.getReversedToken());
            where.eq("type", groupType);
            where.eq("id", messageId);
            where.and(3);

            MessageDetailTable messageDetail = where.queryForFirst();
            if (messageDetail != null && messageDetail.getIsDelete() == 0) {
                return true;
            }
            return false;
        } catch (SQLException ignore) {
        }
        return false;
    }

    /**
     * Both bounds, the current checkCode and PAGE_SIZE go to the server, and the answer comes back
     * through onResult or onError2 on this activity.
     */
    private void requestMessages(long newId, long oldId) {
        MessageRequestHelper.requestMessageList(this, groupType, checkCode, newId, oldId, PAGE_SIZE, this);
    }

    /**
     * Sets paging back to the newer-rows direction with more rows expected, forces a server fetch
     * on the next local read, and turns load-more off.
     */
    private void resetLoadState() {
        loadingMore = false;
        hasMore = true;
        needRefresh = true;
        setRefreshState(true, DEFAULT_FLAG);
    }

    /**
     * Bundle for MessageDetailSaver, holding the delete flag and the whole response as JSON. If
     * serialization throws, save_data is left out.
     */
    private Bundle createSaveBundle(boolean needToDelete, MessageDetailResponse result) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("need_to_delete", needToDelete);
        try {
            bundle.putString("save_data", JsonUtils.createMapper().writeValueAsString(result));
        } catch (IOException ignore) {
        }

        return bundle;
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        handleEventOnce(event);
        finish();
    }

    /**
     * The header flag controls pull-to-refresh and the footer flag controls load-more.
     */
    private void setRefreshState(boolean isHeaderEnabled, boolean isFooterEnabled) {
        mRefreshLayout.setEnableLoadMore(isFooterEnabled);
        mRefreshLayout.setEnableRefresh(isHeaderEnabled);
    }

    @Override
    public androidx.loader.content.Loader onCreateLoader(int loaderId, Bundle args) {
        if (loaderId == LOADER_MESSAGES) {
            return new MessageDetailListLoader(this, args);
        } else if (loaderId == LOADER_COUNT) {
            return new MessageDetailSaver(this, args);
        } else {
            return null;
        }
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader loader, Object result) {
        if (loader.getId() == LOADER_MESSAGES) {
            onLocalMessagesLoaded((List<MessageDetailTable>) result);
        } else if (loader.getId() == LOADER_COUNT) {
            // New messages were saved: reload the local list
            int insert = (Integer) result;
            if (insert > 0) {
                // The first reload reads messageCount rows and later ones add a page; for example,
                // a count of 10 reads 10 rows the first time and 20 afterwards.
                long limit = messageCount;
                if (!firstLoad) {
                    limit = messageCount + PAGE_SIZE;
                }
                getSupportLoaderManager().restartLoader(LOADER_MESSAGES, createLoadArgs(limit), this);
            }
            // Cleared after the first saver result, even when nothing was inserted.
            firstLoad = false;
        }
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader loader) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.onItemViewClicked(parent, view, position, id);
        handleMessageLink(view, (MessageDetailTable) parent.getAdapter().getItem(position));
    }

    @Override
    public void onButtonClick(View view, int id) {
        refreshFirstPage();
    }

    @Override
    public void onError2(int code, Throwable e) {
        if (isActive()) {
            return;
        }
        ToastUtils.showErrorByCode(this, code);
        // Clearing the flag here lets the next refresh send a request again.
        requesting = false;
        mEmptyView.showErrorByCode(code, this);
        stopLoading(false);
        setRefreshState(true, true);
    }

    @Override
    public void onResult(int key, MessageDetailResponse result) {
        if (isActive()) {
            return;
        }
        requesting = false;
        // A null or failed response shows an error in the empty view. A good one is processed, and
        // then this group is marked read.
        if (result == null || !result.isSuccess()) {
            mEmptyView.showErrorByType(key, this);
            stopLoading(false);
            setRefreshState(true, true);
        } else {
            handleMessageResponse(result);
            markMessagesRead();
        }
    }

    /**
     * Calls updateMessageReadState for this user and group, then sets unread_count to 0 on every
     * summary row for the same user and type. The summary update is skipped when the database is
     * closed, and SQL errors are ignored.
     */
    private void markMessagesRead() {
        String userId = EnvUtils.getReversedToken();
        OrmDBHelper ormDBHelper = getDbHelper();
        OrmDBUtils.updateMessageReadState(ormDBHelper, 0L, userId, groupType);
        UpdateBuilder<MessageSummary, Long> updateBuilder = ormDBHelper.getMessageSummaryDao().updateBuilder();
        try {
            Where<MessageSummary, Long> where = updateBuilder.where();
            where.eq("userId", userId).and().eq("type", groupType);
            if (getDbHelper().isOpen()) {
                updateBuilder.updateColumnValue("unread_count", 0);
                updateBuilder.update();
            }
        } catch (SQLException e) {
        }
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_message_detail_title);
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        // When the screen was opened from the notification bar and a parent activity is declared,
        // back goes up to that parent instead of just finishing.
        if (NavUtils.getParentActivityIntent(this) != null &&
                getIntent().getBooleanExtra(EXTRA_NOTIFICATION_BAR, DEFAULT_FLAG)) {
            NavUtils.navigateUpFromSameTask(this);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more first rereads one more page from the database; the server is asked for older
        // rows only if fewer rows than that come back.
        loadingMore = true;
        hasMore = true;
        getSupportLoaderManager().restartLoader(LOADER_MESSAGES, createLoadArgs(messageCount + PAGE_SIZE), this);
    }

    @Override
    public void onClick(View v) {
        if (mMessageLabel == v) {
            // Tapping the hint slides it away and resets the load state; no reload starts here.
            showHintLabel(true);
        }
    }

    public void onEventMainThread(AlertInfo event) {
        // Only an alert whose count is 101 and whose index equals this group's type shows the
        // hint.
        if (event.getCount() == 101 && event.getIndex() == groupType) {
            showNewMessageHint();
        }
    }

    // Slides the new-message hint in while briefly widening it
    @Override
    public void run() {

        // Runs when posted from showHintLabel(false). The slide moves from the label's own width
        // to 40 px and then to 0 while the width grows by 10%, and afterwards the width shrinks
        // back. setDuration on the set gives each of these parts one second, so the whole pulse
        // takes two seconds.
        final int width = mMessageLabel.getWidth();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMessageLabel, "translationX", width, PULSE_OFFSET, 0);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visibility changes only when the slide begins, so the label first appears
                // already offset by its width.
                mMessageLabel.setVisibility(View.VISIBLE);
            }
        });

        ValueAnimator pulseExpandAnimator = createWidthAnimator(mMessageLabel, width, (int) (width * PULSE_SCALE));
        ValueAnimator pulseShrinkAnimator = createWidthAnimator(mMessageLabel, (int) (width * PULSE_SCALE), width);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(pulseExpandAnimator).before(pulseShrinkAnimator);
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.start();
    }

}

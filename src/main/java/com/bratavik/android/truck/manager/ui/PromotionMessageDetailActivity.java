package com.bratavik.android.truck.manager.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.app.NavUtils;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.adapter.MessageDetailAdapter;
import com.bratavik.android.truck.manager.adapter.WebPageNavigator;
import com.bratavik.android.truck.manager.api2.MessageRequestHelper;
import com.bratavik.android.truck.manager.api2.ResponseCallback;
import com.bratavik.android.truck.manager.database.MessageDetailTable;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.module.violation.ViolationMainActivity;
import com.bratavik.android.truck.manager.net.entity.MessageDetailEntity;
import com.bratavik.android.truck.manager.net.entity.MessageDetailResponse;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.SchemeType;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.UiUtility;
import com.bratavik.android.truck.manager.view.EmptyView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.view.refresh.PullRefreshLayout;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.monitor.Analytics;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One promotion message (message type 0), opened from the message center or from its push
 * notification. The message is read from the local table by its id; a pushed message that is not
 * stored yet is looked up in the newest page of promotion messages from the server.
 */
public class PromotionMessageDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        EmptyView.ButtonClickListener, ResponseCallback<MessageDetailResponse> {

    public static final String EXTRA_USER_ID = "user_id";

    public static final String EXTRA_MESSAGE_ID = "message_id";

    public static final String EXTRA_NOTIFICATION_BAR = "notification_bar";

    /**
     * Promotion messages are the message group of type 0.
     */
    private static final int PROMOTION_TYPE = 0;

    private static final int PAGE_SIZE = 10;

    private MessageDetailAdapter messageAdapter;

    private ListView mListView;

    private PullRefreshLayout mRefreshLayout;

    private EmptyView mEmptyView;

    private long messageId = -1;

    private boolean requesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_activity);
        mListView = findViewById(R.id.list_view);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mEmptyView = findViewById(R.id.empty_view);
        findViewById(R.id.new_message_hint).setVisibility(View.GONE);
        initView();
    }

    private void initView() {
        String userId = getIntent().getStringExtra(EXTRA_USER_ID);
        // Same rule as the message group screen: the message must belong to the current user and
        // no new-device check may be pending; otherwise login is started.
        if (TextUtils.isEmpty(userId) || !userId.equals(EnvUtils.getReversedToken()) || AppUtils.isNewDeviceCheckRequired(this)) {
            LoginActivity.start(this, true);
            finish();
            return;
        }

        TitleBar titleBar = TitleBar.create(this);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                PromotionMessageDetailActivity.this.onBackPressed();
            }
        });
        titleBar.setTitle(getPageTitle(), TitleBar.POS_MIDDLE);

        // The push passes the id as a string, the message center as a long.
        Object rawId = getIntent().getExtras() == null ? null : getIntent().getExtras().get(EXTRA_MESSAGE_ID);
        if (rawId instanceof Number) {
            messageId = ((Number) rawId).longValue();
        } else if (rawId instanceof String) {
            try {
                messageId = Long.parseLong((String) rawId);
            } catch (NumberFormatException ignore) {
            }
        }
        if (messageId == -1) {
            finish();
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_NOTIFICATION_BAR, false)) {
            MessageRequestHelper.reportPushMessage(this, Long.toString(messageId), "1", "aliyun", null);
        }

        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        messageAdapter = new MessageDetailAdapter(this);
        mListView.setAdapter(messageAdapter);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(this);
        showMessage();
    }

    /**
     * Shows the stored message and marks it read, or asks the server when it is not stored.
     */
    private void showMessage() {
        MessageDetailTable message = queryMessage();
        if (message != null) {
            showMessage(message);
            if (message.getIsRead() != MessageDetailTable.MESSAGE_HAS_READ) {
                message.setIsRead(MessageDetailTable.MESSAGE_HAS_READ);
                getDbHelper().getMessageDetailDao().update(message);
            }
        } else {
            requestMessage();
        }
    }

    private void showMessage(MessageDetailTable message) {
        List<MessageDetailTable> messages = new ArrayList<>();
        messages.add(message);
        messageAdapter.setMessages(messages);
    }

    private MessageDetailTable queryMessage() {
        RuntimeExceptionDao<MessageDetailTable, String> dao = getDbHelper().getMessageDetailDao();
        try {
            return dao.queryBuilder().where().eq("userId", EnvUtils.getReversedToken()).and()
                    .eq(MessageDetailTable.COLUMN_ID, messageId).queryForFirst();
        } catch (SQLException ignore) {
        }
        return null;
    }

    private void requestMessage() {
        if (requesting) {
            return;
        }
        requesting = true;
        mEmptyView.showLoading();
        MessageRequestHelper.requestMessageList(this, PROMOTION_TYPE, null, 0, 0, PAGE_SIZE, this);
    }

    @Override
    public void onResult(int key, MessageDetailResponse result) {
        if (isDestroyedOrFinishing()) {
            return;
        }
        requesting = false;
        if (result == null || !result.isSuccess()) {
            mEmptyView.showErrorByType(key, this);
            return;
        }
        if (result.getList() != null) {
            for (MessageDetailEntity entity : result.getList()) {
                if (entity != null && entity.getId() == messageId) {
                    showMessage(toTable(entity));
                    return;
                }
            }
        }
        mEmptyView.showNoData();
    }

    @Override
    public void onError2(int code, Throwable e) {
        if (isDestroyedOrFinishing()) {
            return;
        }
        requesting = false;
        ToastUtils.showErrorByCode(this, code);
        mEmptyView.showErrorByCode(code, this);
    }

    private static MessageDetailTable toTable(MessageDetailEntity entity) {
        MessageDetailTable table = new MessageDetailTable();
        table.setCreateTime(entity.getCreateTime());
        table.setDescription(entity.getDescription());
        table.setImageUrl(entity.getImageUrl());
        table.setIsRead(entity.getIsRead());
        table.setLinkText(entity.getLinkText());
        table.setLinkUrl(entity.getLinkUrl());
        table.setTitle(entity.getTitle());
        table.setType(entity.getType());
        table.setTypeId(entity.getId());
        table.setTypeName(entity.getTypeName());
        table.setThumb(entity.getIconThumb());
        table.setLinkType(entity.getLinkType());
        return table;
    }

    /**
     * Opens the message link the same way the message group screen does.
     */
    private void openLink(View view, MessageDetailTable message) {
        if (message == null || TextUtils.isEmpty(message.getLinkUrl())) {
            return;
        }
        if (message.getLinkType() == MessageDetailTable.LINK_PROTOCOL) {
            String scheme = Uri.parse(message.getLinkUrl()).getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                scheme = scheme.toLowerCase(Locale.US);
                if (scheme.equals(SchemeType.VIOLATION.toString()) || scheme.equals(SchemeType.VIOLATION_NEW.toString())) {
                    startActivity(new Intent(this, ViolationMainActivity.class));
                }
            }
        } else if (message.getLinkType() == MessageDetailTable.LINK_ACTIVITY_BROWSER) {
            UiUtility.showConfirmDialog(getSupportFragmentManager(), 1, message.getLinkType(), this, message.getLinkUrl());
        } else {
            WebPageNavigator.openWebPageNewTask(1, message.getLinkType(), this, message.getLinkUrl(), null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.onItemViewClicked(parent, view, position, id);
        openLink(view, (MessageDetailTable) parent.getAdapter().getItem(position));
    }

    @Override
    public void onButtonClick(View view, int id) {
        requestMessage();
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        handleEventOnce(event);
        finish();
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_message_detail_title);
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        // Opened from the notification bar: go up to the parent page when one is declared.
        if (NavUtils.getParentActivityIntent(this) != null &&
                getIntent().getBooleanExtra(EXTRA_NOTIFICATION_BAR, false)) {
            NavUtils.navigateUpFromSameTask(this);
            return;
        }
        super.onBackPressed();
    }
}

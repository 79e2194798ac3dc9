/*
 * Shows a dialog-styled list of payment channels for one batch and opens PayMainActivity for the
 * chosen channel. onCreate reads the batch, user id and org code from the intent, and
 * loadBatchInfo queries the batch. On success with a user id, loadBindResult queries the user's
 * bound cards and builds paymentUser. ChannelAdapter holds the merchant's channels and marks the
 * quick-pay row bound or unbound from paymentUser while drawing it, and onItemClick reads that
 * mark to choose the next page. Network or signature failures close the screen.
 */
package com.bratavik.android.truck.manager.g7pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.g7pay.net.BaseHttpClientProxy;
import com.bratavik.android.truck.manager.g7pay.net.BatchInfoResponse;
import com.bratavik.android.truck.manager.g7pay.net.BindResultQueryResponse;
import com.bratavik.android.truck.manager.g7pay.net.RequestHelper;
import com.bratavik.android.truck.manager.g7pay.net.entity.BatchInfoEntity;
import com.bratavik.android.truck.manager.g7pay.net.entity.BindResultEntity;
import com.bratavik.android.truck.manager.g7pay.net.entity.ChannelEntity;
import com.bratavik.android.truck.manager.g7pay.net.entity.PaymentUserInfo;
import com.bratavik.android.truck.manager.utils.ToastUtils;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式对话框
 * 
 */
public class PayTypeSelectActivity extends BaseActivity2 implements AdapterView.OnItemClickListener {

    /**
     * Both views are null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.select_content)
    ListView mListView;
    @InjectView(R.id.pay_container)
    LinearLayout mParent;
    private ChannelAdapter adapter;
    private String batchId;
    /**
     * Stays null until a bind query succeeds, and while it is null onItemClick ignores clicks on
     * usable channels.
     */
    private PaymentUserInfo paymentUser;
    private String userId;
    private String orgCode;

    /**
     * Only the quick-pay channel is mapped; getView compares each channel's id with this value to
     * find the row it decorates.
     */
    enum ChannelType {
        QUICK_PAY("chn_02");

        private String channelId;

        ChannelType(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelId() {
            return channelId;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the open animation, and onPause does the same for the close animation.
        overridePendingTransition(0, 0);
        setFinishOnTouchOutside(true);
        setContentView(R.layout.gpay_select_type);
        ButterKnife.inject(this);
        // Any of these extras may be missing and so null; a null user id skips the bind query in
        // loadBatchInfo.
        batchId = getIntent().getStringExtra("batch");
        userId = getIntent().getStringExtra("user_id");
        orgCode = getIntent().getStringExtra("org_code");
        // Must come after ButterKnife.inject, because loadBatchInfo uses mParent and mListView
        // right away.
        loadBatchInfo();
    }

    private void loadBatchInfo() {
        // Keeps the container hidden until a successful batch response, so an empty list is never
        // shown while loading.
        mParent.setVisibility(View.GONE);
        adapter = new ChannelAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);

        // The loading dialog is dismissed by whichever callback finishes the chain: here when no
        // bind query is started, or in loadBindResult's callbacks when it is.
        showLoadingDialog(this);
        RequestHelper.queryBatch(this, batchId, new BaseHttpClientProxy.PayLoaderCallBack() {

            @Override
            public void onSuccess(int responseCode, Object result) {
                handleBatchResponse(responseCode, (BatchInfoResponse) result);
            }

            public void handleBatchResponse(int responseCode, BatchInfoResponse response) {
                // A null or unsuccessful response only dismisses the dialog; the activity stays
                // open with its container hidden.
                if (response != null && response.isSuccess()) {
                    BatchInfoEntity entity = response.getData();
                    // The bind query needs a user id. Without one the list still shows, but
                    // paymentUser stays null, so a channel click does nothing.
                    if (entity != null && userId != null) {
                        entity.setUserId(userId);
                        entity.setOrgCode(orgCode);
                        loadBindResult(entity);
                    } else {
                        dismissLoadingDialog();
                    }
                    // Fills the list even when the bind query was skipped; rows then show the
                    // bind-card text because paymentUser is null.
                    adapter.setBatchInfo(response.getData());
                    mParent.setVisibility(View.VISIBLE);
                } else {
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(int responseCode, Throwable throwable) {
                // Any transport error closes the picker, since no channel list can be shown
                // without batch data.
                showNetworkError();
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onSignatureError() {
                showSignatureError();
                dismissLoadingDialog();
                finish();
            }
        });

    }

    private void loadBindResult(final BatchInfoEntity entity) {
        // Every callback below dismisses the loading dialog started in loadBatchInfo. A null
        // response does nothing else, so paymentUser stays null and clicks on usable channels are
        // ignored.
        RequestHelper.queryBindResult(this, entity.getUserId(), new BaseHttpClientProxy.PayLoaderCallBack() {

            @Override
            public void onSuccess(int responseCode, Object result) {
                handleBindResult(responseCode, (BindResultQueryResponse) result);
            }

            public void handleBindResult(int responseCode, BindResultQueryResponse response) {
                dismissLoadingDialog();
                if (response != null) {
                    if (response.isSuccess()) {
                        List<BindResultEntity> list = response.getData();
                        // Created on any successful response, which is what makes channel clicks
                        // work. With several bound cards, only the first entry is used.
                        paymentUser = new PaymentUserInfo();
                        if (list != null && list.size() > 0) {
                            fillUserInfo(entity, list.get(0));
                            // Redraws the rows so getView sees the card number and marks quick pay
                            // as bound.
                            adapter.notifyDataSetChanged();
                        } else {
                            // No bound card: paymentUser has no card number, so getView marks
                            // quick pay unbound and a click opens the binding page.
                            paymentUser.setUserId(entity.getUserId());
                            paymentUser.setOrgCode(entity.getOrgCode());
                            paymentUser.setMerchantId(entity.getMerchant().getId());
                        }
                    } else {
                        // A failed bind query shows the server message and closes the picker.
                        showToast(response.getMessage());
                        finish();
                    }
                }
            }

            @Override
            public void onError(int responseCode, Throwable throwable) {
                dismissLoadingDialog();
                showNetworkError();
                finish();
            }

            @Override
            public void onSignatureError() {
                dismissLoadingDialog();
                showSignatureError();
                finish();
            }
        });
    }

    /**
     * Copies the user, org and merchant ids from the batch and the card details from the bind
     * result into paymentUser. getView shows the card only when the stored number is non-empty.
     * Expects paymentUser to be created already and the batch to have a merchant.
     */
    private void fillUserInfo(BatchInfoEntity entity, BindResultEntity bindResult) {
        paymentUser.setUserId(entity.getUserId());
        paymentUser.setOrgCode(entity.getOrgCode());
        paymentUser.setMerchantId(entity.getMerchant().getId());
        // Stores the card number as returned by AppUtils.formatCardNo with the argument 4, and
        // getView displays it in that form.
        paymentUser.setBankCardNo(AppUtils.formatCardNo(bindResult.getCardNo(), 4));
        paymentUser.setBankName(bindResult.getBankName());
    }

    @Override
    public void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * Channels that are not in normal status only show a toast. A usable channel opens
     * PayMainActivity once paymentUser exists: page_code 1 pays the batch with a bound card, and page_code 0 goes to card
     * binding first.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The bind flag read below is set by getView when the row is drawn, not by the bind query
        // itself.
        ChannelEntity entity = adapter.getChannel(position);
        if (entity != null) {
            if (!entity.isNormalStatus()) {
                ToastUtils.show(this,
                        R.string.msg_pay_forbidden, Toast.LENGTH_LONG);
            } else if (paymentUser != null) {
                Intent intent = new Intent(PayTypeSelectActivity.this, PayMainActivity.class);
                intent.putExtra("user_id", paymentUser.getUserId());
                intent.putExtra("org_code", paymentUser.getOrgCode());
                if (entity.isBind()) {
                    intent.putExtra("page_code", 1);
                    // Amount and batch come from the adapter's batchInfo, which is set once the
                    // batch query succeeds.
                    intent.putExtra("pay_money", adapter.getBatchInfo().getAmount());
                    intent.putExtra("pay_batch", adapter.getBatchInfo().getBatch());
                } else {
                    intent.putExtra("page_code", 0);
                }
                startActivity(intent);
                // Closes the picker, so going back from PayMainActivity skips this screen.
                finish();
            }
        }
    }

    /**
     * Lists the channels of the batch's merchant. getView also writes each quick-pay channel's
     * bind flag, which onItemClick then reads.
     */
    private class ChannelAdapter extends BaseAdapter {

        private Context context;
        private BatchInfoEntity batchInfo;
        private List<ChannelEntity> channels = new ArrayList<ChannelEntity>();

        ChannelAdapter(Context context) {
            this.context = context;
        }

        public void setBatchInfo(BatchInfoEntity entity) {
            this.batchInfo = entity;
            if (batchInfo != null) {
                // Appends the merchant's channels to the current list, so the merchant must be
                // non-null. A null entity leaves the list as it is, but the view is still
                // notified.
                channels.addAll(this.batchInfo.getMerchant().getChannels());
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            return getChannel(position);
        }

        public ChannelEntity getChannel(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChannelEntity entity = channels.get(position);
            if (convertView == null) {
                // Inflates with a null parent and reuses convertView when the list supplies one.
                convertView = LayoutInflater.from(context).inflate(R.layout.gpay_select_type_item,
                        null);
            }
            ImageView icon = (ImageView) ViewUtils.getView(convertView, R.id.pay_type_icon);
            TextView title = (TextView) ViewUtils.getView(convertView, R.id.pay_type_title);
            TextView desc = (TextView) ViewUtils.getView(convertView, R.id.pay_type_desc);
            // Only the quick-pay row gets an icon, title and description here; rows of other
            // channels are returned without any of these set.
            if (entity.getId().equals(ChannelType.QUICK_PAY.getChannelId())) {
                icon.setImageResource(R.drawable.ic_pay_quick);
                title.setText(R.string.label_quick_pay);
                // Bound only when paymentUser exists and has a card number. For example, before
                // the bind query returns, paymentUser is null, so the row shows the bind-card text
                // and the flag is false.
                if (paymentUser != null && !TextUtils.isEmpty(paymentUser.getBankCardNo())) {
                    desc.setText(getString(R.string.label_quick_zhaoshang,
                            paymentUser.getBankName(), paymentUser.getBankCardNo()));
                    entity.setBind(true);
                } else {
                    entity.setBind(false);
                    desc.setText(getString(R.string.label_bind_card));
                }
            }
            return convertView;
        }

        public BatchInfoEntity getBatchInfo() {
            return batchInfo;
        }

    }

}

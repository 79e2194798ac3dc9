/*
 * Runs a checkout screen that lists payment channels for one order and pays through the channel
 * the user picks, with the amount held in cents. Setup obtains a pay token, either from the passed
 * truck token or from an authorization activity. It then loads the channel list and, when a
 * witness-account channel is present, that channel's accounts, and fills ChannelAdapter.
 * Confirming dispatches on the selected channel's payCode to a server request, an external payment
 * app, a web page or a password activity. Results come back through onActivityResult or EventBus
 * PayResult events and usually end in queryTransStatus polling, which reports to the host's
 * CheckStandCallback. The tokens, translateId, payCode and the wxReady/umsAlipayReady flags are
 * shared by all these steps.
 */
package com.bratavik.android.truck.manager.quickpay.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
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

import androidx.annotation.Nullable;

import app.monitor.Analytics;
import common.ui.view.util.TextColorHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratavik.android.fragment.SimpleMessageDialog;
import com.bratavik.android.truck.manager.Dialog.DialogHelper;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.cashdesk.model.PayResult;
import com.bratavik.android.truck.manager.cashdesk.net.PayApi;
import com.bratavik.android.truck.manager.quickpay.net.proxy.ProxyCallback;
import com.bratavik.android.truck.manager.quickpay.pay.PayChannel;
import com.bratavik.android.truck.manager.quickpay.pay.PayHelper;
import com.bratavik.android.truck.manager.quickpay.pay.PayUtils;
import com.bratavik.android.truck.manager.quickpay.net.entity.AccessTokenResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.AliPayResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.BalanceNotEnoughDescEntity;
import com.bratavik.android.truck.manager.quickpay.net.entity.BankInfoResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.GetWitnessByAccountResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.PabWitnessUserEntity;
import com.bratavik.android.truck.manager.quickpay.net.entity.PayChannelEntity;
import com.bratavik.android.truck.manager.quickpay.net.entity.PayTypeResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.TransStatusResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.UmsPayResponse;
import com.bratavik.android.truck.manager.quickpay.net.entity.WXPrepayResponse;
import com.bratavik.android.truck.manager.quickpay.view.QuickPayNoEnoughDialog;
import com.bratavik.android.truck.manager.util.AppPreferences;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.ImageLoadHelper;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.utils.ClipboardUtils;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.PasswordEncryptor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式选择
 */
public class QuickPayCheckStandFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final boolean DEBUG = false;

    public static final String TAG = "QuickPayCheckStandFragment";

    /**
     * Request codes for child screens. onActivityResult tests the witness-bind, web-page and
     * password-input codes before it looks at resultCode, so those three never reach the
     * RESULT_CLOSE/RESULT_ERROR branches.
     */
    private static final int REQUEST_AUTH_VERIFY = 100;
    public static final int REQUEST_PAY_RESULT = 200;
    private static final int REQUEST_PASSWORD_INPUT = 300;
    private static final int REQUEST_WEB_PAGE = 400;
    private static final int REQUEST_WITNESS_BIND = 500;

    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Result codes a child activity can return: RESULT_CLOSE finishes the host activity, and
     * RESULT_ERROR reads ERROR_MESSAGE_EXTRA and ERROR_CODE_EXTRA and routes them through
     * handleErrorCode.
     */
    public static final int RESULT_CLOSE = 1001;
    public static final int RESULT_ERROR = 1002;

    public static final String ERROR_MESSAGE_EXTRA = "errorMessage";
    public static final String ERROR_CODE_EXTRA = "errorCode";

    /**
     * Implemented by the host activity and picked up in onActivityCreated. Most paths call it
     * without a null check, so a host that does not implement it must not reach any payment
     * outcome.
     */
    public interface CheckStandCallback {

        void onPayFinished(boolean success, String message, String payCode);

        void onPayFailed(String message, String returnUrl);
        void onPasswordError(String message);
        void onAuthorized(boolean agree, String payCode);
        void onCancel();
    }
    /**
     * Set only when the host activity implements CheckStandCallback; otherwise it stays null.
     */
    private CheckStandCallback callback;

    @BindView(R.id.confirmLayout)
    LinearLayout mConfirmLayout;
    @BindView(R.id.pay_open)
    TextView mOpen;
    @BindView(R.id.pay_finish)
    TextView mFinish;
    @BindView(R.id.pay_type_list)
    ListView mTypeListView;
    @BindView(R.id.confirm_pay)
    TextView mPayConfirm;
    @BindView(R.id.value_money)
    TextView mMoneyValue;

    /**
     * Delayed task posted on mPayConfirm by updateUmsWxLayout. It is not cleared after it runs, so
     * onPause both cancels a pending post and hides a panel that is already showing.
     */
    private Runnable pendingRunnable;

    /**
     * Order amount in cents; PayUtils.centsToYuan formats it for display, and it is compared
     * directly with witness account balances.
     */
    long payMoney;
    private String translateId;
    private String truckToken;
    /**
     * Code of the channel last confirmed. It is saved with instance state and passed to
     * onPayFinished when polling or the order-paid dialog reports success.
     */
    private String payCode = "";

    private ProgressDialog progressDialog;
    private ChannelAdapter adapter;

    /**
     * Token from the access-token request or from the authorization activity's result, sent with
     * every later payment request. It is not saved in instance state; a restored fragment with a
     * truck token fetches it again.
     */
    private String payToken;
    /**
     * Number of status queries for the next poll: 3 for result code 0, 1 for result code -1, and 3
     * or 1 in onResume depending on which flag was pending.
     */
    private int pollCount = 1;
    /**
     * Attempts left in the running queryTransStatus chain. It is a single field, so a second chain
     * started before the first ends overwrites the count both chains read.
     */
    private int retryCount;
    /**
     * False from the moment a WeChat-based payment app is launched until its result is handled, so
     * onResume or the event handler knows a status poll is owed.
     */
    private boolean wxReady = true;
    /**
     * False while a UMS_ALIPAY payment app is open. onResume and handleUmsAlipayResult each reset
     * it before polling, so only the first of the two polls.
     */
    private boolean umsAlipayReady = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive PayResult events; onDestroy unregisters, and
        // the two must stay paired to avoid a dangling subscriber.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.quick_pay_checkstand_layout, container, false);
        // Fills the @BindView fields; onActivityCreated, which runs after this, relies on them
        // being bound.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs only when updateUmsWxLayout scheduled the UMS WeChat panel, whether or not it has
        // appeared yet.
        if(pendingRunnable != null){
            mPayConfirm.removeCallbacks(pendingRunnable);
            pendingRunnable = null;
            mConfirmLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back from an external payment app: polls when a WeChat-type channel is selected
        // with wxReady false, or when a UMS_ALIPAY launch is pending, whatever channel is
        // selected.
        if((isWxPayMethod() && !wxReady) || !umsAlipayReady ){
            if(!wxReady)
                wxReady = true;

            mPayConfirm.setEnabled(true);
            // Computed before the flag is reset. Example: after a UMS_ALIPAY launch umsAlipayReady
            // is false, so pollCount becomes 3 and three status queries may run; a pending WeChat
            // launch alone gives 1.
            pollCount = umsAlipayReady ? 1 : 3;

            if(!umsAlipayReady)
                umsAlipayReady = true;

            // showError is false, so an unfinished status after the last attempt only dismisses
            // the progress dialog and does not report a failure.
            queryTransStatus(pollCount, true, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys match those read in onActivityCreated, which prefers this bundle over the fragment
        // arguments.
        outState.putLong("pay_money", payMoney);
        outState.putString("translate_id", translateId);
        outState.putString("truck_token", truckToken);
        outState.putString("pay_method", payCode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is only used if it implements the callback interface; nothing else is checked.
        if (getActivity() instanceof CheckStandCallback) {
            callback = (CheckStandCallback) getActivity();
        }

        adapter = new ChannelAdapter();

        // Restored state wins over arguments; missing keys fall back to 0 or empty strings.
        if (savedInstanceState != null) {
            payMoney = savedInstanceState.getLong("pay_money", 0);
            translateId = savedInstanceState.getString("translate_id", "");
            truckToken = savedInstanceState.getString("truck_token", "");
            payCode = savedInstanceState.getString("pay_method", "");
        } else {
            Bundle args = ComponentUtils.getArguments(this);
            payMoney = args.getLong("pay_money", 0);
            translateId = args.getString("translate_id", "");
            truckToken = args.getString("truck_token", "");
            payCode = args.getString("pay_method","");
        }

        mMoneyValue.setText(PayUtils.centsToYuan(payMoney));

        mPayConfirm.setOnClickListener(this);
        // Stays disabled until updateChannels finds a selectable row.
        mPayConfirm.setEnabled(false);

        mTypeListView.setAdapter(adapter);
        mTypeListView.setOnItemClickListener(this);

        if (TextUtils.isEmpty(truckToken)) {  // 只有传进来truckToken才为空
            // The authorization activity's OK result carries both truck_token and pay_token,
            // handled in the REQUEST_AUTH_VERIFY case.
            startActivityForResult(QuickPayAuthVerifyActivity.createIntent(getActivity()), REQUEST_AUTH_VERIFY);
        } else {
            // Starts the chain fetchPayToken, then fetchPayTypes, then optionally fetchWitnesses,
            // then updateChannels.
            fetchPayToken(truckToken);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the witness recharge page always polls up to 3 times with showError true,
        // so a DEALING status also counts as paid.
        if (requestCode == REQUEST_WITNESS_BIND) {
            queryTransStatus(3, true, true);
        }else if(requestCode == REQUEST_WEB_PAGE){
            // Any return from a web page reloads the channel list with its own progress dialog,
            // whatever the result code.
            fetchPayTypes(payToken, truckToken, true);
        }else if (requestCode == REQUEST_PASSWORD_INPUT) {
            // Pays only when both the account and the password extras are present; the confirm
            // button is re-enabled in every case.
            if (Activity.RESULT_OK == resultCode && data != null) {
                PabWitnessUserEntity user = data.getParcelableExtra("extra.data");
                String password = data.getStringExtra("extra.pwd");
                if (user != null && password != null) {
                    payWithWitness(user, password);
                }
            }

            mPayConfirm.setEnabled(true);
        } else if (resultCode == RESULT_CLOSE) {
            getActivity().finish();
        } else if (resultCode == RESULT_ERROR) {
            // Assumes data is non-null whenever a child returns RESULT_ERROR.
            String errorMessage = data.getStringExtra(ERROR_MESSAGE_EXTRA);
            int errorCode = data.getIntExtra(ERROR_CODE_EXTRA, 0);
            handleErrorCode(errorCode, errorMessage);
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_AUTH_VERIFY:
                    // Both tokens come from the authorization screen; the channel list then loads
                    // with a fresh progress dialog.
                    truckToken = data.getStringExtra("truck_token");
                    payToken = data.getStringExtra("pay_token");
                    fetchPayTypes(payToken, truckToken, true);
                    break;

                case REQUEST_PAY_RESULT:
                    mPayConfirm.setEnabled(true);

                    int payResult = data.getIntExtra("pay_result", 0);
                    String errorDesc = data.getStringExtra("error_desc");
                    String returnUrl = data.getStringExtra("return_url");

                    handlePayResult(payResult, errorDesc, returnUrl);
                    break;

                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == REQUEST_PAY_RESULT) {
                mPayConfirm.setEnabled(true);
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        onConfirmClick();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.onItemViewClicked(parent, view, position, id);
        // Uses the adapter attached to the clicked list, which is the same ChannelAdapter as the
        // field.
        ChannelAdapter adapter = (ChannelAdapter) parent.getAdapter();
        if (null != adapter) {
            PayChannelEntity entity = adapter.getItem(position);

            // A channel whose balance is too low opens its guide page in a web view and is never
            // selected.
            if(!entity.isBalanceEnough) {
                BalanceNotEnoughDescEntity balanceNotEnoughDescEntity = entity.balanceNotEnoughDesc;

                if (null != balanceNotEnoughDescEntity) {
                    String title = getString(R.string.title_transfer);
                    String url = balanceNotEnoughDescEntity.getGuideUrl();
                    InnerWebViewActivity.startWithTitle(getActivity(), url, title, false);
                }
            }

            // Selection needs both canPay and enough balance; updateConfirmState below runs for
            // every tapped row either way.
            if(adapter.isEnabled(position) && entity.isBalanceEnough)
                this.adapter.select(position);

            updateConfirmState(entity);

            // A PUBLIC_TRANSFER row without bank details fetches them. Until they arrive,
            // updateConfirmState keeps confirm disabled, and onBankInfoReady enables it.
            if ("PUBLIC_TRANSFER".equals(entity.payCode) && !entity.hasBankInfo()) {
                fetchBankInfo(entity, payToken, truckToken, true);
            }
        }
    }

    /**
     * First network step after setup. Success passes refreshExisting=false to fetchPayTypes so
     * this same progress dialog stays up until the channel list is ready; every failure dismisses
     * it here.
     */
    private void fetchPayToken(final String truckToken) {
        progressDialog = showProgressDialog(getActivity(), true);
        HttpClient.RequestHandle reqHandle = PayApi.fetchAccessToken(getActivity(),
                truckToken,
                new ProxyCallback<AccessTokenResponse>() {
                    @Override
                    public void onError(int statusCode, Throwable throwable) {
                        // Callbacks can arrive after the fragment is destroyed; each one returns
                        // early so no view or activity is touched.
                        if(isDestroyedFlag()) {
                            return;
                        }

                        dismissProgressDialog();
                        PayUtils.showPayError(getActivity(), statusCode);
                    }

                    @Override
                    public void onResponse(int statusCode, AccessTokenResponse response) {
                        if(isDestroyedFlag()) {
                            return;
                        }

                        if (PayUtils.isSuccessCode(statusCode)) {
                            if (null != response) {
                                payToken = response.getPayToken();
                                fetchPayTypes(payToken, truckToken, false); // 有了payToken就获取渠道
                            } else {
                                dismissProgressDialog();
                                PayUtils.showServerError(getActivity());
                            }
                        } else {
                            dismissProgressDialog();
                            if (null != response) {
                                // Error codes may trigger a host callback through handleErrorCode,
                                // and the server message is also shown as a toast.
                                handleErrorCode(response.getCode(), response.getMessage());
                                showToast(response.getMessage());
                            } else {
                                showNetworkError();
                            }
                        }
                    }
                });

        // Cancelling this dialog finishes the host activity, because the checkout cannot go on
        // without a pay token.
        DialogUtils.bindCancelListener(progressDialog, reqHandle, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getActivity().finish();
            }
        });
    }

    /**
     * With refreshExisting false it reuses the dialog left open by fetchPayToken, so the
     * progressDialog field bound below is that earlier dialog.
     */
    private void fetchPayTypes(final String payToken, final String truckToken, boolean refreshExisting) {

        if (refreshExisting) {
            progressDialog = showProgressDialog(getActivity(), true);
        }

        HttpClient.RequestHandle handle = PayApi.requestPayType(getActivity(), translateId, truckToken, payToken, payMoney,
                PayHelper.isWechatInstalled(getActivity()),
                new ProxyCallback<PayTypeResponse>() {
                    @Override
                    public void onError(int statusCode, Throwable throwable) {
                        if(isDestroyedFlag()) {
                            return;
                        }
                        dismissProgressDialog();
                        PayUtils.showPayError(getActivity(), statusCode);
                    }

                    @Override
                    public void onResponse(int statusCode, PayTypeResponse response) {
                        if(isDestroyedFlag()) {
                            return;
                        }

                        // Set to false when fetchWitnesses takes over the dialog and dismisses it
                        // itself.
                        boolean shouldDismissDialog = true;
                        if (PayUtils.isSuccessCode(statusCode)) {
                            if (null != response) {
                                List<PayChannelEntity> entityList = new ArrayList<>();
                                PayChannelEntity witnessEntity = null;
                                if (null != response.channelList) {
                                    for (PayChannelEntity entity : response.channelList) {
                                        // Drops channels whose payCode PayChannel does not accept.
                                        // If several PAB_WITNESS entries survive, the last one
                                        // gets the account lookup.
                                        if (PayChannel.isValidChannel(entity.payCode)) {
                                            entityList.add(entity);
                                            if ("PAB_WITNESS".equals(entity.payCode)) {
                                                witnessEntity = entity;
                                            }
                                        }
                                    }
                                }

                                // With no usable channel the non-cancelable notice shows and
                                // confirm stays disabled.
                                if(entityList.isEmpty()){
                                    showNoChannelDialog();
                                }else{
                                    if (null != witnessEntity) {
                                        shouldDismissDialog = false;
                                        fetchWitnesses(entityList, witnessEntity, payToken, truckToken);
                                    } else {
                                        updateChannels(entityList);
                                    }
                                }
                            } else {
                                PayUtils.showServerError(getActivity());
                            }
                        } else {
                            if (null != response) {
                                handleErrorCode(response.getCode(), response.getMessage());
                                showToast(response.getMessage());
                            } else {
                                showNetworkError();
                            }
                        }

                        if (shouldDismissDialog) {
                            dismissProgressDialog();
                        }
                    }
                });

        // As with the token request, cancelling while channels load finishes the host activity.
        DialogUtils.bindCancelListener(progressDialog, handle, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getActivity().finish();
            }
        });

    }

    /**
     * Looks up the witness accounts for the PAB_WITNESS channel. On success the accounts are
     * attached to that entity; on error or a non-success status the channel is removed from the
     * list. Either way the list is shown and the shared progress dialog is dismissed.
     */
    private void fetchWitnesses(final List<PayChannelEntity> channelList, final PayChannelEntity witnessEntity, final String payToken, final String truckToken) {
        HttpClient.RequestHandle handle = PayApi.requestWitnesses(getActivity(),
                truckToken,
                payToken,
                new ProxyCallback<GetWitnessByAccountResponse>() {
                    private void handleWitness(GetWitnessByAccountResponse witness) {
                        dismissProgressDialog();
                        if (null != witness) {
                            witnessEntity.witness = witness;
                        } else {
                            channelList.remove(witnessEntity);
                        }
                        updateChannels(channelList);
                    }

                    @Override
                    public void onError(int statusCode, Throwable throwable) {
                        if(isDestroyedFlag()) {
                            return;
                        }

                        handleWitness(null);
                    }

                    @Override
                    public void onResponse(int statusCode, GetWitnessByAccountResponse response) {
                        if(isDestroyedFlag()) {
                            return;
                        }

                        // A non-success status is treated like no data, so the witness channel is
                        // dropped without any message.
                        if (!PayUtils.isSuccessCode(statusCode)) {
                            response = null;
                        }

                        handleWitness(response);
                    }
                });

        DialogUtils.bindCancelListener(progressDialog, handle, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getActivity().finish();
            }
        });
    }

    /**
     * Loads transfer bank details for a PUBLIC_TRANSFER channel. The details are stored on the
     * entity, so the row shows them while selected and updateConfirmState can enable confirm.
     */
    private void fetchBankInfo(final PayChannelEntity entity, String payToken, String truckToken, boolean showProgress) {
        if (showProgress) {
            progressDialog = showProgressDialog(getActivity(), false);
        }

        HttpClient.RequestHandle handle = PayApi.requestBankInfo(getActivity(),
                translateId,
                truckToken,
                payToken,
                new ProxyCallback<BankInfoResponse>() {
                    @Override
                    public void onError(int statusCode, Throwable throwable) {
                        if(isDestroyedFlag()) {
                            return;
                        }

                        dismissProgressDialog();
                        showToast(getString(R.string.label_pay_account_error));
                    }

                    @Override
                    public void onResponse(int statusCode, BankInfoResponse bankInfo) {
                        if(isDestroyedFlag()) {
                            return;
                        }

                        if (PayUtils.isSuccessCode(statusCode)) {
                            // A response that fails isValid is treated like a failure and leaves
                            // the entity without bank info.
                            if (null != bankInfo && bankInfo.isValid()) {
                                entity.bankInfo = bankInfo;
                                onBankInfoReady(entity);
                            } else {
                                showToast(getString(R.string.label_pay_account_error));
                            }
                        } else {
                            if (null != bankInfo) {
                                handleErrorCode(bankInfo.getCode(), bankInfo.getMessage());
                            }
                            showToast(getString(R.string.label_pay_account_error));
                        }

                        dismissProgressDialog();
                    }
                });

        DialogUtils.bindCancelListener(progressDialog, handle, null);
    }

    /**
     * Maps the payment-result screen's code: 1 reports success with returnUrl as the message and a
     * fixed "WEPAY" code, and 2 or 3 report failure. Any other value, including 0 when the extra
     * is absent, does nothing.
     */
    private void handlePayResult(int payResult, String errorDesc, String returnUrl) {
        switch (payResult) {
            case 1:
                callback.onPayFinished(true, returnUrl, "WEPAY");
                break;

            case 2:
            case 3:
                callback.onPayFailed(errorDesc, returnUrl);
                break;
        }
    }

    /**
     * Preselects the first row that can pay and has enough balance. Example: [canPay=false,
     * canPay=true with enough balance] selects index 1. With none, select(-1) clears the selection
     * and confirm stays disabled.
     */
    private void updateChannels(List<PayChannelEntity> channels) {
        adapter.setItems(channels);
        adapter.select(adapter.getDefaultPosition());

        boolean itemSelected = adapter.getDefaultPosition() > -1;
        mPayConfirm.setEnabled(itemSelected);
    }

    /**
     * Polls the transfer status up to `times` requests. retryCount becomes times-1, and each
     * failed attempt calls again with that value. Example times=3: retryCount 2, then 1, then 0,
     * and only the attempt that sees 0 reports the outcome. Only the first call shows a dialog;
     * retries reuse it. showError makes DEALING count as paid, makes final failures go to
     * onPayFailed, and makes the dialog non-cancelable.
     */
    final void queryTransStatus(int times, boolean showProgress, final boolean showError) {
        if (showProgress) {
            progressDialog = showProgressDialog(getActivity(), !showError);
        }

        this.retryCount = times;
        this.retryCount--;

        HttpClient.RequestHandle handle = PayApi.requestUCTransferStatus(getActivity(), translateId, payToken, truckToken, new ProxyCallback<TransStatusResponse>() {
            @Override
            public void onError(int statusCode, Throwable throwable) {
                if(isDestroyedFlag()) {
                    return;
                }

                // Network error on the last attempt: the error is shown, and with showError the
                // host also gets an empty failure.
                if (0 == retryCount) {
                    dismissProgressDialog();
                    PayUtils.showPayError(getActivity(), statusCode);

                    if (showError) {
                        callback.onPayFailed("", null);
                    }
                } else {
                    queryTransStatus(retryCount, false, showError);
                }
            }

            @Override
            public void onResponse(int statusCode, TransStatusResponse response) {
                if(isDestroyedFlag()) {
                    return;
                }

                if (PayUtils.isSuccessCode(statusCode)) {
                    if (null != response) {
                        String payStatus = response.getPayStatus();
                        // SUCCESS always ends the poll as paid; DEALING does so only when
                        // showError is set, as after the witness recharge page.
                        if ((showError && "DEALING".equals(payStatus)) || "SUCCESS".equals(payStatus)) {
                            dismissProgressDialog();
                            callback.onPayFinished(true, "", payCode);
                        } else if (0 == retryCount) {
                            dismissProgressDialog();
                            String statusMessage = response.getMessage();

                            if (showError) {
                                callback.onPayFailed(statusMessage, null);
                            }
                        } else {
                            queryTransStatus(retryCount, false, showError);
                        }
                    } else {
                        if (0 == retryCount) {
                            dismissProgressDialog();
                            PayUtils.showServerError(getActivity());

                            if (showError) {
                                callback.onPayFailed("", null);
                            }
                        } else {
                            queryTransStatus(retryCount, false, showError);
                        }
                    }
                } else {
                    // Server-side failure on the last attempt: with showError the host gets
                    // onPayFailed, otherwise the code goes through handleErrorCode; the message is
                    // toasted in both cases.
                    if (0 == retryCount) {
                        dismissProgressDialog();
                        if (null != response) {
                            if (showError) {
                                callback.onPayFailed(response.getMessage(), null);
                            } else {
                                handleErrorCode(response.getCode(), response.getMessage());
                            }

                            showToast(response.getMessage());
                        } else {
                            showNetworkError();

                            if (showError) {
                                callback.onPayFailed("", null);
                            }
                        }
                    } else {
                        queryTransStatus(retryCount, false, showError);
                    }
                }
            }
        });

        DialogUtils.bindCancelListener(progressDialog, handle, null);
    }

    /**
     * The selection holds either a PayChannelEntity row or an Object[]{user, isSetPwd} tag from a
     * witness account row. Confirm is disabled first to block repeat taps, and each path
     * re-enables it on failure, cancel or decline.
     */
    private void onConfirmClick() {
        Object selectItem = adapter.selection.selectedItem;
        if (null == selectItem) {
            return;
        }

        if (selectItem instanceof PayChannelEntity) {
            PayChannelEntity entity = (PayChannelEntity) selectItem;
            mPayConfirm.setEnabled(false);
            payCode = entity.payCode;

            switch (payCode) {
                // A bank transfer makes no payment request: after authorization it reports success
                // to the host and closes the activity.
                case "PUBLIC_TRANSFER": {
                    checkAuthThen("PUBLIC_TRANSFER", new Runnable() {
                        @Override
                        public void run() {
                            callback.onPayFinished(true, "", "PUBLIC_TRANSFER");
                            getActivity().finish();
                        }
                    });
                }
                break;

                case "ALIPAY":
                    checkAuthThen("ALIPAY", new Runnable() {
                        @Override
                        public void run() {
                            startAlipay();
                        }
                    });
                    break;

                case "WXPAY":
                    checkAuthThen("WXPAY", new Runnable() {
                        @Override
                        public void run() {
                            startWechatPay();
                        }
                    });
                    break;

                // Goes straight to password input without the authorization dialog used by the
                // other channels.
                case "WEPAY":
                    startPasswordInput(entity);
                    break;

                case "PAB_WITNESS":
                    // With no witness account, a non-cancelable dialog offers the account-opening
                    // page. Returning from that page reloads the channel list through
                    // REQUEST_WEB_PAGE.
                    if ( 0L == entity.witness.total) {  // 开通账户
                        SimpleMessageDialog dialog = new SimpleMessageDialog();
                        dialog.setMessage(getString(R.string.label_quick_pay_register_account));
                        dialog.setPositiveText(getString(R.string.confirm));
                        dialog.setCancelable(false);
                        dialog.setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Analytics.onViewClicked(v);
                                PayUtils.startWebViewForResult(QuickPayCheckStandFragment.this,
                                        TruckApplication.getInstance().openAccountUrl, REQUEST_WEB_PAGE);
                                dialog.dismissAllowingStateLoss();
                            }
                        });

                        dialog.setNegativeText(getString(R.string.cancel));
                        dialog.setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Analytics.onViewClicked(v);
                            }
                        });

                        ComponentUtils.showDialogFragmentSafely(dialog, getFragmentManager(), "OpenAccount");
                        mPayConfirm.setEnabled(true);
                    } else if(1L == entity.witness.total){    //  只有一个账户
                        try {
                            PabWitnessUserEntity pabWitnessUserEntity = entity.witness.usersAccounts.get(0);
                            boolean isSetPwd = entity.witness.isSetPwd;

                            checkWitnessPassword(pabWitnessUserEntity, isSetPwd);
                        }catch (Exception e){
                            mPayConfirm.setEnabled(true);
                        }
                    } else {    //  有多个账户
                        // Reached when the multi-account row itself is still the selection;
                        // confirming only re-enables the button until an account row is picked.
                        mPayConfirm.setEnabled(true);
                    }

                    break;

                case "UMS_ALIPAY":
                    startUmsPay("UMS_ALIPAY");
                    break;

                case "UMS_WXPAY":
                    startUmsPay("UMS_WXPAY");
                    break;
                default:
                    break;
            }
        }else if(selectItem instanceof Object[]){
            // Tag shape set in ChannelViewHolder.addUserView: index 0 is the account, index 1 its
            // password-set flag.
            Object[] objects = (Object[])selectItem;
            PabWitnessUserEntity pabWitnessUserEntity = (PabWitnessUserEntity)objects[0];
            Boolean isSetPwd = (Boolean)objects[1];

            checkWitnessPassword(pabWitnessUserEntity, isSetPwd);
        }
    }

    /**
     * Without a payment password, a dialog offers the set-password web page, whose return reloads
     * the list. With one, a balance of at least payMoney (both in cents) opens password input,
     * whose result reaches payWithWitness. Example: balance 5000 against payMoney 12000 shows the
     * not-enough dialog instead.
     */
    private void checkWitnessPassword(final PabWitnessUserEntity entity, boolean isSetPwd){
        if(!isSetPwd){  // 未设置支付密码
            final SimpleMessageDialog dialog = new SimpleMessageDialog();
            dialog.setMessage(getString(R.string.label_quick_pay_reset_password_prompt));
            dialog.setPositiveText(getString(R.string.confirm));
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    PayUtils.startWebViewForResult(QuickPayCheckStandFragment.this,
                            PayUtils.buildUrl("set-index"), REQUEST_WEB_PAGE);
                }
            });

            dialog.setNegativeText(getString(R.string.cancel));
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onViewClicked(v);
                    dialog.dismissAllowingStateLoss();
                }
            });

            ComponentUtils.showDialogFragmentSafely(dialog, getFragmentManager(), "ResetPwd");
            mPayConfirm.setEnabled(true);
        }else{
            long balance = entity.balanceAmount;
            if (balance >= payMoney) {
                QuickPayPasswordInputActivity.start(this, entity, payMoney, REQUEST_PASSWORD_INPUT);
            } else {
                // Failures while showing the not-enough dialog are swallowed; confirm is
                // re-enabled either way.
                try {
                    new QuickPayNoEnoughDialog().withParams(entity, this)
                            .show(getFragmentManager(), "NoEnoughMoney");
                }catch (Exception e){

                }
                mPayConfirm.setEnabled(true);
            }
        }
    }

    private void startPasswordInput(PayChannelEntity channel) {
        PayPasswordInputActivity.start(this, channel.payName, translateId, payToken, truckToken, payMoney);
    }

    /**
     * Encrypts the password with the application's key and IV before sending, and hands the
     * outcome to PayResultCallback with this fragment and the account. No progress dialog is shown
     * and the request handle is not kept.
     */
    private void payWithWitness(PabWitnessUserEntity user, String password) {
        PayApi.requestWitnessPay(getActivity(), translateId, truckToken,
                payToken, payMoney, user.pabWitnessID,
                PasswordEncryptor.encrypt(password, TruckApplication.getInstance().passwordKey,
                        TruckApplication.getInstance().passwordIv),
                "",
                new PayResultCallback(this, user));
    }

    /**
     * Called with the not-enough dialog that offered it. Success dismisses that dialog and opens
     * the recharge page for the account; returning from that page polls status with showError
     * true.
     */
    public void onWitnessAutoPay(final PabWitnessUserEntity user, final QuickPayNoEnoughDialog dialog) {
        progressDialog = showProgressDialog(getActivity(), true);
        HttpClient.RequestHandle handle = PayApi.witnessAutoPay(getActivity(),
                translateId,
                truckToken,
                payToken,
                payMoney,
                user.pabWitnessID,
                "",
                new ProxyCallback<BaseResponse>() {
                    @Override
                    public void onError(int statusCode, Throwable throwable) {
                        if(isDestroyedFlag()) {
                            return;
                        }

                        dismissProgressDialog();
                        PayUtils.showPayError(getActivity(), statusCode);
                    }

                    @Override
                    public void onResponse(int statusCode, BaseResponse response) {
                        if(isDestroyedFlag()) {
                            return;
                        }

                        dismissProgressDialog();
                        if (PayUtils.isSuccessCode(statusCode)) {
                            dialog.dismissAllowingStateLoss();
                            PayUtils.startWebViewForResult(QuickPayCheckStandFragment.this,
                                    PayUtils.buildRechargeUrl(user.witnessAccountName, user.pabWitnessID),
                                    REQUEST_WITNESS_BIND);
                        } else if (null != response && !TextUtils.isEmpty(response.getMessage())) {
                            showToast(response.getMessage());
                        } else {
                            PayUtils.showServerError(getActivity());
                        }
                    }
                });
        DialogUtils.bindCancelListener(progressDialog, handle, null);
    }

    /**
     * Requests a prepay order and launches WeChat Pay. wxReady is cleared just before launch so
     * the return path polls status; the installed check is repeated here at launch time.
     */
    private void startWechatPay() {
        progressDialog = showProgressDialog(getActivity(), true);
        HttpClient.RequestHandle handle = PayApi.requestWxPrepay(getActivity(),
                translateId,
                payToken,
                truckToken,
                payMoney,
                "",
                new ProxyCallback<WXPrepayResponse>() {
                    @Override
                    public void onError(int statusCode, Throwable throwable) {
                        if(isDestroyedFlag()) {
                            return;
                        }

                        dismissProgressDialog();
                        mPayConfirm.setEnabled(true);
                        PayUtils.showPayError(getActivity(), statusCode);
                    }

                    @Override
                    public void onResponse(int statusCode, WXPrepayResponse response) {
                        if(isDestroyedFlag()) {
                            return;
                        }

                        dismissProgressDialog();

                        if (PayUtils.isSuccessCode(statusCode)) {
                            if (null != response) {
                                if (PayHelper.isWechatInstalled(getActivity())) {
                                    wxReady = false;
                                    PayHelper.payWithWechat(getActivity(), response);
                                } else {
                                    mPayConfirm.setEnabled(true);
                                    showWxNotInstall();
                                }
                            } else {
                                mPayConfirm.setEnabled(true);
                                PayUtils.showServerError(getActivity());
                            }
                        } else {
                            mPayConfirm.setEnabled(true);
                            if (null != response) {
                                handleErrorCode(response.getCode(), response.getMessage());
                                // This error code shows the order-paid dialog, whose button
                                // reports success, instead of a toast.
                                if (PayUtils.isSetIndexError(response.getCode())) {
                                    showOrderPaidDialog();
                                } else {
                                    showToast(response.getMessage());
                                }
                            } else {
                                showNetworkError();
                            }
                        }
                    }
                });

        // Cancelling a payment request only re-enables confirm, unlike cancelling list loading,
        // which closes the activity.
        DialogUtils.bindCancelListener(progressDialog, handle, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mPayConfirm.setEnabled(true);
            }
        });
    }

    /**
     * Requests a signed order and launches Alipay. No ready flag is set, so status polling for
     * this channel comes only from an ALIPAY PayResult event through handleAlipayResult.
     */
    private void startAlipay() {
        progressDialog = showProgressDialog(getActivity(), true);
        HttpClient.RequestHandle handle = PayApi.requestAliPay(getActivity(),
                translateId,
                truckToken,
                payToken,
                payMoney,
                "",
                new ProxyCallback<AliPayResponse>() {
                    @Override
                    public void onError(int statusCode, Throwable throwable) {
                        if(isDestroyedFlag()) {
                            return;
                        }

                        dismissProgressDialog();
                        mPayConfirm.setEnabled(true);
                        PayUtils.showPayError(getActivity(), statusCode);
                    }

                    @Override
                    public void onResponse(int statusCode, AliPayResponse response) {
                        if(isDestroyedFlag()) {
                            return;
                        }

                        dismissProgressDialog();

                        if (PayUtils.isSuccessCode(statusCode)) {
                            if (null != response) {
                                String sign = response.getSign();
                                PayHelper.payWithAlipay(getActivity(), sign, null);
                            } else {
                                mPayConfirm.setEnabled(true);
                                PayUtils.showServerError(getActivity());
                            }
                        } else {
                            mPayConfirm.setEnabled(true);
                            if (null != response) {
                                handleErrorCode(response.getCode(), response.getMessage());
                                if (PayUtils.isSetIndexError(response.getCode())) {
                                    showOrderPaidDialog();
                                } else {
                                    showToast(response.getMessage());
                                }
                            } else {
                                showNetworkError();
                            }
                        }
                    }
                });

        DialogUtils.bindCancelListener(progressDialog, handle, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mPayConfirm.setEnabled(true);
            }
        });
    }

    /**
     * Requests a UMS order for UMS_ALIPAY or UMS_WXPAY. The ready flag is chosen from the
     * response's mPayMode, not from the requested code, and a UMS_WXPAY mode also schedules the
     * confirm panel.
     */
    private void startUmsPay(final String payCode){
        progressDialog = showProgressDialog(getActivity(), true);
        HttpClient.RequestHandle handle = PayApi.requestUmsPay(getActivity(),
                translateId,
                truckToken,
                payToken,
                payMoney,
                payCode,
                "",
                new ProxyCallback<UmsPayResponse>() {
                    @Override
                    public void onError(int statusCode, Throwable throwable) {
                        if(isDestroyedFlag()) {
                            return;
                        }

                        dismissProgressDialog();
                        mPayConfirm.setEnabled(true);
                        PayUtils.showPayError(getActivity(), statusCode);
                    }

                    @Override
                    public void onResponse(int statusCode, UmsPayResponse response) {
                        if(isDestroyedFlag()) {
                            return;
                        }

                        dismissProgressDialog();

                        if (PayUtils.isSuccessCode(statusCode)) {
                            if (null != response) {
                                // The matching flag marks a pending external launch, so onResume
                                // or the result handler knows to poll afterwards.
                                if(response.mPayMode.equals("UMS_ALIPAY"))
                                    umsAlipayReady = false;
                                else if(response.mPayMode.equals("UMS_WXPAY"))
                                    wxReady = false;

                                PayHelper.payWithUms(getActivity(), response);
                                updateUmsWxLayout(response.mPayMode);
                            } else {
                                mPayConfirm.setEnabled(true);
                                PayUtils.showServerError(getActivity());
                            }
                        } else {
                            mPayConfirm.setEnabled(true);
                            if (null != response) {
                                handleErrorCode(response.getCode(), response.getMessage());
                                if (PayUtils.isSetIndexError(response.getCode())) {
                                    showOrderPaidDialog();
                                } else {
                                    showToast(response.getMessage());
                                }
                            } else {
                                showNetworkError();
                            }
                        }
                    }
                });

        DialogUtils.bindCancelListener(progressDialog, handle, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mPayConfirm.setEnabled(true);
            }
        });
    }

    /**
     * Uses the child fragment manager and has no button listener, so the screen stays with confirm
     * disabled after it closes.
     */
    private void showNoChannelDialog(){
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(getActivity().getString(R.string.label_no_pay_channel));
        dialog.setPositiveText(getActivity().getString(R.string.label_known));
        dialog.setCancelable(false);

        ComponentUtils.showDialogFragmentSafely(dialog, getChildFragmentManager(), "NoPay");
    }

    /**
     * Its button reports success with the current payCode; the dialog cannot be dismissed any
     * other way.
     */
    private void showOrderPaidDialog() {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(getActivity().getString(R.string.msg_order_has_paid));
        dialog.setPositiveText(getActivity().getString(R.string.label_known));
        dialog.setCancelable(false);
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                callback.onPayFinished(true, "", payCode);
            }
        });

        ComponentUtils.showDialogFragmentSafely(dialog, getFragmentManager(), "OrderHasPaid");
    }

    private void showWxNotInstall() {
        SimpleMessageDialog dialog = new SimpleMessageDialog();
        dialog.setMessage(getActivity().getString(R.string.msg_please_install_wx));
        dialog.setPositiveText(getActivity().getString(R.string.label_known));
        ComponentUtils.showDialogFragmentSafely(dialog, getFragmentManager(), "WxNotInstall");
    }

    /**
     * Builds the consent text from getAuthServiceInfo. Agreeing stores a preference keyed by
     * payCode, so checkAuthThen skips the dialog next time, and then runs the action. Declining
     * only re-enables confirm.
     */
    private void showAuthDialog(String payCode, final Runnable action) {
        String[] authInfo = getAuthServiceInfo(payCode);
        String authMessage = "为了完成支付服务，需要获取授权完成操作。授权服务："
                + authInfo[0] + "\n授权信息：" + authInfo[1] + "\n授权仅用于商城结算，请放心使用";
        DialogHelper.showConfirmDialog(getActivity(), R.string.hint_pay_proctol_title, authMessage, "确认授权", "不同意",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppPreferences.putBoolean(payCode, true);
                        dialog.dismiss();

                        action.run();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPayConfirm.setEnabled(true);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Consent is remembered per payCode in AppPreferences, so each channel asks once per install
     * until the preference is cleared.
     */
    private void checkAuthThen(final String payCode, final Runnable action) {
        boolean isChecked = AppPreferences.getBoolean(payCode, false);
        if (!isChecked) {
            showAuthDialog(payCode, action);
        } else {
            action.run();
        }
    }

    /**
     * Returns the service name and the requested information for the consent text; codes not
     * listed leave both entries null.
     */
    private String[] getAuthServiceInfo(String payCode) {
        String[] info = new String[2];

        switch (payCode) {
            case "ALIPAY":
                info[0] = "阿里支付";
                info[1] = "手机状态、外部存储卡、查看WLAN连接";
                break;

            case "WXPAY":
                info[0] = "微信支付";
                info[1] = "手机状态、身份、查看WLAN连接";
                break;

            case "PUBLIC_TRANSFER":
                info[0] = "银联商务";
                info[1] = "基本信息、个人身份信息、网络身份标识信息等";
                break;

            default:
                break;
        }

        return info;
    }

    /**
     * True only for WXPAY and UMS_WXPAY rows; an Object[] account selection or no selection gives
     * false.
     */
    private boolean isWxPayMethod(){
        boolean isWxPayMethod = false;
        Object selectItem = adapter.selection.selectedItem;
        if (null != selectItem && selectItem instanceof PayChannelEntity) {
            PayChannelEntity entity = (PayChannelEntity) selectItem;

            switch (entity.payCode){
                case "ALIPAY":
                    break;
                case "UMS_ALIPAY":
                    break;
                case "UMS_WXPAY":
                case "WXPAY":
                    isWxPayMethod = true;
                    break;
            }
        }

        return isWxPayMethod;
    }

    /**
     * The adapter refresh shows the newly loaded bank details, and the confirm state is recomputed
     * for that entity.
     */
    private void onBankInfoReady(PayChannelEntity entity) {
        adapter.onItemUpdated(entity);
        updateConfirmState(entity);
    }

    /**
     * PUBLIC_TRANSFER gets the offline label and is enabled only once bank info is loaded; other
     * channels are always enabled. The list scrolls when the row sits at or past the
     * second-to-last visible position. Example: last visible 5 and row 4 scrolls, row 3 does not.
     */
    private void updateConfirmState(PayChannelEntity entity) {
        if ("PUBLIC_TRANSFER".equals(entity.payCode)) {
            mPayConfirm.setText(R.string.label_pay_confirm_offline);
            mPayConfirm.setEnabled(entity.hasBankInfo());
        } else {
            mPayConfirm.setEnabled(true);
            mPayConfirm.setText(R.string.label_confirm_pay);
        }

        int ind = adapter.indexOfEntity(entity);
        if (ind >= (mTypeListView.getLastVisiblePosition() - 1)) {
            mTypeListView.smoothScrollToPosition(ind);
        }
    }

    /**
     * Result code 0 polls 3 times, -1 polls once, and -2 shows the cancel notice; other codes do
     * nothing here.
     */
    private void handleAlipayResult(int code){
        boolean needQueryStatus = false;
        switch (code) {
            case 0:
                needQueryStatus = true;
                pollCount = 3;
                break;

            case -1:
                needQueryStatus = true;
                pollCount = 1;
                break;

            case -2:
                PayUtils.showPayCancel(getActivity());
                break;

            default:
                break;
        }

        if (needQueryStatus) {
            queryTransStatus(pollCount, true, false);
        }
    }

    /**
     * Same mapping plus -3, which shows the app-not-installed tip. It polls only while
     * umsAlipayReady is still false, so if onResume already polled and reset the flag, the event
     * does not query again.
     */
    private void handleUmsAlipayResult(int code){
        boolean needQueryStatus = false;
        switch (code) {
            case 0:
                needQueryStatus = true;
                pollCount = 3;
                break;

            case -1:
                needQueryStatus = true;
                pollCount = 1;
                break;

            case -2:
                PayUtils.showPayCancel(getActivity());
                break;

            case -3:
                PayUtils.showUninstallAppTip(getActivity());
                break;

            default:
                break;
        }

        if(!umsAlipayReady) {
            umsAlipayReady = true;
            if (needQueryStatus) {
                queryTransStatus(pollCount, true, false);
            }
        }
    }

    /**
     * Handles both WXPAY and UMS_WXPAY results. wxReady is reset unconditionally, and a poll runs
     * for codes 0 and -1 even if onResume already polled.
     */
    private void handleUmsWxResult(int code){
        boolean needQueryStatus = false;
        switch (code) {
            case 0:
                needQueryStatus = true;
                pollCount = 3;
                break;

            case -1:
                needQueryStatus = true;
                pollCount = 1;
                break;

            case -2:
                PayUtils.showPayCancel(getActivity());
                break;

            default:
                break;
        }

        wxReady = true;
        if (needQueryStatus) {
            queryTransStatus(pollCount, true, false);
        }
    }

    private void updateUmsWxLayout(final String payMode) {
        if ("UMS_WXPAY".equals(payMode)){
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    mConfirmLayout.setVisibility(View.VISIBLE);

                    mOpen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse("weixin://");
                                intent.setData(content_url);
                                startActivity(intent);
                            } catch (Throwable e) {}
                        }
                    });

                    mFinish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mConfirmLayout.setVisibility(View.GONE);

                            PayResult result = new PayResult();
                            result.setMessage(payMode);
                            result.setCode(0);
                            EventBus.getDefault().post(result);
                        }
                    });
                }
            };

            mPayConfirm.postDelayed(pendingRunnable, 1000);
        }
    }

    /**
     * EventBus delivers events to this method name on the main thread. The event's message carries
     * the pay mode, and confirm is re-enabled for every non-null event, whatever its mode.
     */
    public void onEventMainThread(PayResult result){
        if(null != result) {
            final String payMode = result.getMessage();
            switch (payMode){
                case "ALIPAY":
                    handleAlipayResult(result.getCode());
                    break;

                case "UMS_ALIPAY":
                    handleUmsAlipayResult(result.getCode());
                    break;

                case "WXPAY":
                case "UMS_WXPAY":
                    handleUmsWxResult(result.getCode());
                    break;
            }

            mPayConfirm.setEnabled(true);
        }
    }

    /**
     * The first two codes go to onPasswordError and the third to onPayFailed; any other code is
     * ignored, so callers still show their own toast.
     */
    private void handleErrorCode(int errorCode, String message) {
        if (401023002 == errorCode || 401023005 == errorCode) {
            callback.onPasswordError(message);
        } else if (401023001 == errorCode) {
            callback.onPayFailed(message, null);
        }
    }

    /**
     * <ul> 支付渠道列表的适配器 </ul>
     */
    private class ChannelAdapter extends BaseAdapter {
        /**
         * Holds a copy of the channel list; setItems replaces its contents rather than keeping the
         * caller's list.
         */
        private List<PayChannelEntity> items = new ArrayList<PayChannelEntity>();
        /**
         * Shared with ChannelViewHolder, whose account-row clicks overwrite the selected item
         * directly.
         */
        private final ChannelSelection selection = new ChannelSelection();
        /**
         * Check icon of the last bound selected single-account row, kept so an account-row click
         * can clear that check without a full rebind.
         */
        private ImageView checkedIcon;

        /**
         * Same rule as the click handler: enabled (canPay) and enough balance; -1 when no row
         * qualifies.
         */
        private int getDefaultPosition() {
            for (int i = 0 ; i < items.size(); i++) {
                if(isEnabled(i) && getItem(i).isBalanceEnough) {
                    return i;
                }
            }

            return -1;
        }

        private int indexOfEntity(PayChannelEntity entity) {
            return items.indexOf(entity);
        }

        private void setItems(List<PayChannelEntity> in) {
            items.clear();
            if (in != null && in.size() > 0) {
                items.addAll(in);
            }
            notifyDataSetChanged();
        }

        /**
         * Refreshes all rows; the entity argument is not needed because the entity object in the
         * list was modified directly.
         */
        private void onItemUpdated(PayChannelEntity entity) {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public PayChannelEntity getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Rows are recycled: the holder is stored as the root view's tag in its constructor and
         * read back here.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChannelViewHolder holder = null;

            if (convertView == null) {
                holder = new ChannelViewHolder(getActivity(), parent, this);
            } else {
                holder = (ChannelViewHolder) convertView.getTag();
            }

            PayChannelEntity entity = getItem(position);
            boolean isSelected = selection.isSelected(position);
            holder.bind(entity, isSelected);

            holder.setDesc(entity.desc);
            holder.setName(entity.payName);
            holder.loadIcon(entity.iconUrl);
            // Rows short on balance show the recharge line, with the server description when one
            // exists.
            if (!entity.isBalanceEnough) {
                BalanceNotEnoughDescEntity balanceNotEnoughDescEntity = entity.balanceNotEnoughDesc;

                if (null != balanceNotEnoughDescEntity) {
                    holder.getRechargeView().setText(balanceNotEnoughDescEntity.getDesc());
                }
                holder.getRechargeView().setVisibility(View.VISIBLE);
            } else {
                holder.getRechargeView().setVisibility(View.GONE);
            }

            // Unusable rows get grey text and a fully desaturated icon.
            if (isEnabled(position) && entity.isBalanceEnough) {
                holder.setNameColor(R.color.C0);
                holder.setDescColor(R.color.C5);
                holder.setIconSaturation(1f);
            } else {
                holder.setNameColor(R.color.C6);
                holder.setDescColor(R.color.C6);
                holder.setIconSaturation(0);
            }

            return holder.rootView;
        }

        /**
         * canPay drives this, and Android's ListView does not deliver item clicks for positions
         * reported as disabled.
         */
        @Override
        public boolean isEnabled(int position) {
            PayChannelEntity entity = getItem(position);
            return entity.canPay;
        }

        /**
         * Expandable rows ignore the tap, so an expanded witness row keeps its account selection.
         * An out-of-range position such as -1 makes getItem throw; the exception is caught, so the
         * selection becomes no item at that index, which clears it.
         */
        void select(int position) {
            PayChannelEntity selected = null;
            try {
                selected = getItem(position);
                if(selected.isExpandable)
                    return;
            } catch (Exception e) {
            }
            selection.selectedItem = selected;
            selection.selectedIndex = position;
            notifyDataSetChanged();
        }
    }

    /**
     * <ul> 支付渠道列表中每个条目view的封装 </ul>
     */
    private class ChannelViewHolder implements View.OnClickListener {
        private ViewGroup rootView;
        private LayoutInflater inflater;

        private ImageView iconView;
        private TextView nameView;
        private TextView descView;
        private TextView rechargeView;

        private ImageView checkedIconView;
        private ImageView expandIconView;

        private TextView balanceView;
        private ChannelAdapter adapter;

        private View bankDetailView;
        private TextView accountIdView;
        private TextView accountNameView;
        private TextView accountBankView;
        private TextView copyView;

        /**
         * Account rows added to rootView by the last bind; they are removed before each bind
         * because the holder is reused for other positions.
         */
        private List<View> userViews = new ArrayList<>();

        ChannelViewHolder(Context context, ViewGroup container, ChannelAdapter adapter) {
            inflater = LayoutInflater.from(context);
            rootView = (ViewGroup) inflater.inflate(R.layout.quick_pay_type_item, container, false);
            rootView.setTag(this);

            iconView = (ImageView) rootView.findViewById(R.id.type_icon);
            descView = (TextView) rootView.findViewById(R.id.type_desc);
            nameView = (TextView) rootView.findViewById(R.id.type_name);
            rechargeView = (TextView) rootView.findViewById(R.id.recharge);

            checkedIconView = (ImageView) rootView.findViewById(R.id.checked_icon);
            expandIconView = (ImageView) rootView.findViewById(R.id.expand_icon);

            balanceView = (TextView) rootView.findViewById(R.id.balance);

            bankDetailView = rootView.findViewById(R.id.bankDetail);
            accountIdView = (TextView) bankDetailView.findViewById(R.id.account_id);
            accountNameView = (TextView) bankDetailView.findViewById(R.id.account_name);
            accountBankView = (TextView) bankDetailView.findViewById(R.id.account_bank);
            copyView = (TextView) bankDetailView.findViewById(R.id.copy);
            // Copies name, account number and bank on separate lines, in that order.
            copyView.setOnClickListener(v -> {
                Context ctx = v.getContext();
                ClipboardUtils.setText(ctx,
                        accountNameView.getText() + "\n" +
                                accountIdView.getText() + "\n" +
                                accountBankView.getText());
                ToastUtils.showMessage(ctx, ctx.getString(R.string.label_copy_transfer_info) + ctx.getString(R.string.label_success));
            });

            this.adapter = adapter;
        }

        TextView getRechargeView() {
            return rechargeView;
        }

        /**
         * Remembers the last URL in a tag keyed by the icon view's id, so rebinding the same row
         * skips reloading the same image. An empty URL shows the default icon.
         */
        void loadIcon(String url) {
            int tagKey = iconView.getId();
            if(TextUtils.isEmpty(url)) {
                iconView.setImageResource(R.drawable.ic_pay_default_disable);
                iconView.setTag(tagKey, url);
                return;
            }

            // 同一图标已加载过则不再重复加载
            if (url.equals(iconView.getTag(tagKey))) {
                return;
            }

            ImageLoadHelper.displayImageSafe(iconView, url, ImageLoadHelper.createPlaceholderConfig(R.drawable.ic_pay_default_disable));
            iconView.setTag(tagKey, url);
        }

        void setNameColor(int color) {
            TextColorHelper.setTextColor(nameView, color);
        }

        void setDescColor(int color) {
            TextColorHelper.setTextColor(descView, color);
        }

        void setDesc(String text) {
            descView.setText(text);
        }

        void setName(String text) {
            nameView.setText(text);
        }

        /**
         * Bank details appear only on the selected row that has them. A witness channel with two
         * or more accounts shows an expand arrow. When that row is selected for the first time it
         * becomes expandable and the first account row is clicked automatically, so the selection
         * moves to that account.
         */
        void bind(PayChannelEntity entity, boolean isSelected) {
            clearUserViews();
            userViews.clear();

            if (isSelected && entity.hasBankInfo()) {
                BankInfoResponse info = entity.bankInfo;
                accountIdView.setText(info.accountNo);
                accountNameView.setText(info.accountName);
                accountBankView.setText(info.accountBank);
                bankDetailView.setVisibility(View.VISIBLE);
            } else {
                bankDetailView.setVisibility(View.GONE);
            }

            if (null != entity.witness && (entity.witness.total >= 2) && null != entity.witness.usersAccounts) {
                checkedIconView.setVisibility(View.GONE);
                expandIconView.setVisibility(View.VISIBLE);

                // Captured before isExpandable is set, so the automatic click happens only on the
                // bind that first expands the row.
                boolean needSelect = (isSelected && !entity.isExpandable);

                if(isSelected && !entity.isExpandable)
                    entity.isExpandable = true;

                if (entity.isExpandable) {
                    for (PabWitnessUserEntity user : entity.witness.usersAccounts) {
                        View userView = addUserView(user, entity.witness.isSetPwd);
                        userViews.add(userView);

                        if(needSelect) {
                            onClick(userView);
                            needSelect = false;
                        }
                    }

                    expandIconView.setImageResource(R.drawable.ic_arrow_gray_up);
                } else {
                    expandIconView.setImageResource(R.drawable.ic_arrow_gray_down);
                }
            } else {
                expandIconView.setVisibility(View.GONE);
                checkedIconView.setVisibility(View.VISIBLE);

                if(isSelected) {
                    checkedIconView.setImageResource(R.drawable.ic_list_select);
                    adapter.checkedIcon = checkedIconView;
                }else {
                    checkedIconView.setImageResource(R.drawable.ic_list_select_circle_normal);
                }

                // A single-account witness row shows that account's balance; a failure reading it
                // leaves the previous text in place.
                if(null != entity.witness && 1 == entity.witness.total) {
                    try {
                        balanceView.setText(getString(R.string.label_quick_pay_balance_format_1,
                                PayUtils.centsToYuan(entity.witness.usersAccounts.get(0).balanceAmount)));
                    }catch (Exception e){

                    }
                }else{
                    balanceView.setText("");
                }
            }
        }

        /**
         * The Object[]{account, isSetPwd} tag is what onConfirmClick reads when an account row is
         * the selection.
         */
        private View addUserView(PabWitnessUserEntity user, boolean isSetPwd) {
            View userView = inflater.inflate(R.layout.quick_pay_user_item, rootView, false);
            TextView nameView = (TextView) userView.findViewById(R.id.user_name);
            nameView.setText(user.witnessAccountName);

            TextView amountView = (TextView) userView.findViewById(R.id.user_amount);
            amountView.setText(getString(R.string.label_quick_pay_balance_format_1, PayUtils.centsToYuan(user.balanceAmount)));

            userView.setOnClickListener(this);
            userView.setTag(new Object[]{user, isSetPwd});
            rootView.addView(userView);

            return userView;
        }

        /**
         * Marks the tapped account and unmarks the other accounts and any checked single row. It
         * then sets the selection to the account tag with index -1, so no channel row is drawn as
         * selected on the next rebind; the expanded row still lists its accounts because
         * isExpandable stays true.
         */
        @Override
        public void onClick(View v) {
            Analytics.onViewClicked(v);
            for (View user : userViews) {
                ImageView userIcon = (ImageView) user.findViewById(R.id.user_icon);
                userIcon.setImageResource(user == v ?
                        R.drawable.ic_list_select :
                        R.drawable.ic_list_select_circle_normal);
            }

            if(null != adapter.checkedIcon) {
                adapter.checkedIcon.setImageResource(R.drawable.ic_list_select_circle_normal);
                adapter.checkedIcon = null;
            }

            adapter.selection.selectedIndex = -1;
            adapter.selection.selectedItem = v.getTag();
        }

        void clearUserViews() {
            for (View v : userViews) {
                rootView.removeView(v);
            }
        }

        /**
         * A saturation of 1 keeps full colour and 0 renders the icon in greyscale.
         */
        private void setIconSaturation(float saturation) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(saturation);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
            iconView.setColorFilter(filter);
        }
    }

    /**
     * selectedIndex -1 means no channel row is selected; selectedItem is either a PayChannelEntity
     * or an account row's Object[] tag.
     */
    private static class ChannelSelection {
        int selectedIndex = -1;
        Object selectedItem;

        boolean isSelected(int index) {
            return index == selectedIndex;
        }
    }
}

/*
 * Shows the amount to pay and the user's bound banks, lets the user pick a bank whose limit covers
 * that amount, requests an SMS code for it and confirms the payment with the entered code.
 * setupViews reads user_id, pay_money and pay_batch from the arguments and calls queryBindResult.
 * Its outcome decides whether loader 2 runs first, given the queried response as JSON, or loader 1
 * runs at once; loader 1's bank list fills BindBankAdapter. The adapter keeps all banks plus a
 * visible subset, and the mShowBank toggle switches between the full list and a single bank.
 * Pressing mCheckCode requests a code and opens SmsCheckupDialog; its send action calls
 * confirmPay, and a verified result goes to the host activity if that activity implements
 * PayConfirmListener.
 */
package com.bratavik.android.truck.manager.g7pay.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.g7pay.database.BindBank;
import com.bratavik.android.truck.manager.g7pay.net.BaseHttpClientProxy;
import com.bratavik.android.truck.manager.g7pay.net.BindResultQueryResponse;
import com.bratavik.android.truck.manager.g7pay.net.GenResultResponse;
import com.bratavik.android.truck.manager.g7pay.net.PayConfirmResponse;
import com.bratavik.android.truck.manager.g7pay.net.RequestHelper;
import com.bratavik.android.truck.manager.g7pay.net.entity.PayConfirmEntity;
import com.bratavik.android.truck.manager.g7pay.ui.loader.BindBankLoader;
import com.bratavik.android.truck.manager.g7pay.ui.loader.BindResultLoader;
import com.bratavik.android.truck.manager.g7pay.ui.view.BankItemView;
import com.bratavik.android.truck.manager.utils.DialogUtils;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderPayFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {

    public static final String TAG = OrderPayFragment.class.getName();

    /**
     * Implemented by the host activity to receive a verified payment result together with the bank
     * that paid.
     */
    public interface PayConfirmListener {
        void onPayConfirmed(PayConfirmEntity confirmResult, BindBank bank);
    }

    @InjectView(R.id.bank_list)
    ListView mListView;
    @InjectView(R.id.value_money)
    TextView mTotalMoney;
    @InjectView(R.id.label_expand)
    CheckBox mShowBank;
    @InjectView(R.id.expand_container)
    LinearLayout mShowContainer;
    @InjectView(R.id.check_code)
    TextView mCheckCode;
    @InjectView(R.id.bottom_line)
    View mBottomLine;

    private PayMainActivity activity;
    private String userId;
    /**
     * Amount to pay, read from the "pay_money" argument with 0 as the default. A bank is
     * selectable only when its limit is at least this value.
     */
    private long payMoney;
    /**
     * Batch id sent with both the SMS code request and the payment confirmation.
     */
    private String payBatch;
    private PayConfirmListener payConfirmListener;
    private BindBankAdapter bankAdapter;
    /**
     * Position in the expanded list of the last bank the user picked that has enough limit. It
     * starts at 0, the first bank.
     */
    private int selectedPosition = 0;
    /**
     * Bank whose SMS code was last requested; the dialog's resend action reuses it, and it is
     * passed to the listener on success.
     */
    private BindBank selectedBank;
    /**
     * Created by showSmsDialog; confirmPay reads the entered code from it and is only reached
     * through this dialog's listener.
     */
    private SmsCheckupDialog smsDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gpay_order_select_bank, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener is optional; when it is absent, a verified code in confirmPay neither
        // closes the dialog nor reports anything.
        if (getActivity() instanceof PayConfirmListener) {
            payConfirmListener = (PayConfirmListener) getActivity();
        }
        setupViews();
    }

    private void setupViews() {
        // The cast throws ClassCastException if the host is not a PayMainActivity.
        activity = (PayMainActivity) getActivity();
        userId = getArguments().getString("user_id");
        payMoney = getArguments().getLong("pay_money", 0L);
        payBatch = getArguments().getString("pay_batch");
        mTotalMoney.setText(getString(R.string.label_loan_plan_money, AppUtils.formatMoney(payMoney)));

        // In single choice mode the checked row is what the SMS request and the filter calls read
        // as the picked bank.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mShowBank.setText(getString(R.string.label_more_pay_style));

        bankAdapter = new BindBankAdapter();
        mListView.setAdapter(bankAdapter);

        mCheckCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until requestSmsCode answers, since each of its callbacks
                // re-enables it. It also stays disabled if the bank at the checked position is
                // null.
                mCheckCode.setEnabled(false);
                int position = mListView.getCheckedItemPosition();
                selectedBank = bankAdapter.getBankAt(position);
                if (null != selectedBank) {
                    requestSmsCode(selectedBank.getBankSn(), payBatch, true);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // A bank whose limit is below payMoney cannot stay checked. The tap is undone, and
                // the check returns to selectedPosition when that is non-zero, or to row 0 when
                // row 0 is selectable. Example: with payMoney 500 and limits [1000, 300], tapping
                // row 1 unchecks it and rechecks row 0.
                if (!bankAdapter.isBankSelectable(position)) {
                    mListView.setItemChecked(position, false);
                    if (selectedPosition != 0) {
                        mListView.setItemChecked(selectedPosition, true);
                    } else if (selectedPosition == 0 && bankAdapter.isBankSelectable(selectedPosition)) {
                        mListView.setItemChecked(selectedPosition, true);
                    }

                } else {
                    // The remembered position is only updated for selectable banks in the expanded list.
                    if (mShowBank.isChecked()) {
                        // In the collapsed list the single row is always row 0, whatever its place
                        // in the full list, so storing it would point selectedPosition at the
                        // wrong bank.
                        selectedPosition = position;
                    }
                    mCheckCode.setEnabled(true);
                }
            }
        });
        mShowBank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Collapsing keeps only the bank at the checked row of the full list, or the first
                // bank when nothing is checked, as row 0. Example: row 2 checked out of 3 shows
                // just bank 2; row 0 is then checked if its limit covers payMoney, otherwise -1 is
                // passed.
                if (!isChecked) {
                    mShowBank.setText(getString(R.string.label_more_pay_style));
                    bankAdapter.filterBanks(2, mListView.getCheckedItemPosition());
                    mListView.setItemChecked(bankAdapter.isBankSelectable(0) ? 0 : -1, true);
                } else {
                    mShowBank.setText(getString(R.string.label_close));
                    // Expanding shows every bank and rechecks selectedPosition only if that bank
                    // is selectable.
                    bankAdapter.filterBanks(1, mListView.getCheckedItemPosition());
                    mListView.setItemChecked(bankAdapter.isBankSelectable(selectedPosition) ? selectedPosition : -1, true);
                }
            }
        });
        mShowContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping anywhere in the container toggles the checkbox, which runs the listener
                // above.
                mShowBank.toggle();
            }
        });

        // The loading dialog stays up until a queryBindResult callback hides it.
        showLoadingDialog(activity, false);
        queryBindResult();
    }

    private void showSmsDialog() {
        // The dialog is only shown while the fragment is resumed; otherwise a successful code
        // request shows nothing.
        if (isResumed()) {
            // This first message shows the full bank phone, while the resend path in
            // requestSmsCode masks it with AppUtils.maskPhone.
            Spanned message = Html.fromHtml(String.format(getResources().getString(R.string.label_pay_confirm_code), selectedBank.getBankPhone()));
            smsDialog = SmsCheckupDialog.newInstance(getString(R.string.label_auth_code_title), message);
            smsDialog.setListener(new SmsCheckupDialog.CodeListener() {

                @Override
                public void onSendCode() {
                    confirmPay();
                }

                @Override
                public void onResendCode() {
                    requestSmsCode(selectedBank.getBankSn(), payBatch, false);
                }
            });
            smsDialog.show(activity.getFragmentManager(), "SmsCheckupDialog");
        }
    }

    private void confirmPay() {
        // Sends the code typed into smsDialog together with payBatch.
        DialogUtils.bindRequest(showLoadingDialog(activity, true),
                RequestHelper.getConfirmToPayStatus(activity, smsDialog.getAuthCode(),
                        payBatch,
                        new BaseHttpClientProxy.PayLoaderCallBack<PayConfirmResponse>() {

            @Override
            public void onSuccess(int id, PayConfirmResponse response) {
                hideLoading();
                if (null != response) {
                    if (response.isSuccess()) {
                        PayConfirmEntity result = response.getData();
                        if (null != result) {
                            // 0: code timed out, 1: verification failed, 2: verified
                            switch (result.getVeriryCode()) {
                            case 0:
                                smsDialog.setMessage(getString(R.string.label_message_time_out));
                                break;
                            case 1:
                                smsDialog.setMessage(getString(R.string.label_auth_failed_msg));
                                break;
                            // Only a verified code closes the dialog and hands the data and
                            // selectedBank to the listener. Codes 0 and 1 keep the dialog open
                            // with an error text, and other values are ignored.
                            case 2:
                                if (null != payConfirmListener) {
                                    smsDialog.dismiss();
                                    payConfirmListener.onPayConfirmed(response.getData(),selectedBank);
                                }
                                break;
                            }
                        } else {
                            // A successful response that carries no data is reported as a data
                            // error.
                            AppUtils.showDataError(activity);
                        }
                    } else {
                        // A rejected request shows the server's own message.
                        showMessage(response.getMessage());
                    }
                }
            }

            @Override
            public void onError(int id, Throwable t) {
                hideLoading();
                showNetworkError();
            }

            @Override
            public void onSignatureError() {
                hideLoading();
                showSignatureError();
            }
        }), null);
    }

    /**
     * isBuildView is true for the first request from mCheckCode, which opens the dialog, and false
     * for a resend, which only refreshes the existing dialog's message.
     */
    private void requestSmsCode(final String bankSn, final String batchId, final boolean isBuildView) {
        showLoading(activity);
        RequestHelper.requestPaySmsCode(activity, bankSn, batchId,
                new BaseHttpClientProxy.PayLoaderCallBack<GenResultResponse>() {

            @Override
            public void onSuccess(int id, GenResultResponse response) {
                // Callbacks that arrive while the screen is finishing are dropped, so no view is
                // touched.
                if (!isFinishing()) {
                    // Re-enables the button that its click handler disabled, on every outcome.
                    mCheckCode.setEnabled(true);
                    hideLoading();
                    if (null != response) {
                        if (response.isSuccess()) {
                            if (isBuildView) {
                                showSmsDialog();
                            } else {
                                if (null != smsDialog) {
                                    Spanned message = Html.fromHtml(
                                            String.format(getResources().getString(R.string.label_pay_confirm_code),
                                                    AppUtils.maskPhone(selectedBank.getBankPhone())));
                                    smsDialog.showError(message);
                                }
                            }
                        } else {
                            showMessage(response.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onError(int id, Throwable t) {
                if (!isFinishing()) {
                    mCheckCode.setEnabled(true);
                    hideLoading();
                    showNetworkError();
                }
            }

            @Override
            public void onSignatureError() {
                if (!isFinishing()) {
                    mCheckCode.setEnabled(true);
                    hideLoading();
                    showSignatureError();
                }
            }
        });
    }

    /**
     * On success the response is serialized under "bind_cards" for loader 2, whose completion
     * restarts loader 1. A failed response, an error or a signature error restarts loader 1
     * directly, so the bank list is still loaded.
     */
    private void queryBindResult() {
        RequestHelper.queryBindResult(getActivity(), userId, new BaseHttpClientProxy.PayLoaderCallBack<BindResultQueryResponse>() {

            @Override
            public void onSuccess(int id, BindResultQueryResponse response) {
                if (!isFinishing()) {
                    hideLoading();
                    if (null != response && response.isSuccess()) {
                        Bundle bundle = buildLoaderArgs();
                        bundle.putString("bind_cards", JsonUtils.toJson(response));
                        activity.getLoaderManager().restartLoader(2, bundle, OrderPayFragment.this);
                    } else {
                        activity.getLoaderManager().restartLoader(1, buildLoaderArgs(), OrderPayFragment.this);
                    }
                }
            }

            @Override
            public void onError(int id, Throwable t) {
                if (!isFinishing()) {
                    hideLoading();
                    showNetworkError();
                    activity.getLoaderManager().restartLoader(1, buildLoaderArgs(), OrderPayFragment.this);
                }
            }

            @Override
            public void onSignatureError() {
                if (!isFinishing()) {
                    hideLoading();
                    showSignatureError();
                    activity.getLoaderManager().restartLoader(1, buildLoaderArgs(), OrderPayFragment.this);
                }
            }
        });
    }

    // Loader 1 loads the bound banks; loader 2 handles the queried bind cards and then reloads the banks
    @Override
    public Loader onCreateLoader(int id, final Bundle bundle) {
        // Any id other than 1 or 2 yields a null loader.
        Loader loader = null;
        switch (id) {
        case 1:
            loader = new BindBankLoader(activity, getDbHelper(), bundle);
            break;
        case 2:
            loader = new BindResultLoader(activity, getDbHelper(), bundle);
            break;
        }
        return loader;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        int id = loader.getId();
        if (id == 1) {
            // The cast is unchecked; loader 1 is expected to deliver a List of BindBank.
            List<BindBank> mBankList = (List<BindBank>) data;
            if (null != mBankList && mBankList.size() > 0) {
                // Starts collapsed, showing only the first bank, checked only if its limit covers
                // payMoney. A null or empty list leaves the adapter as it was.
                bankAdapter.setBanks(mBankList);
                bankAdapter.filterBanks(2, 0);
                mListView.setItemChecked(bankAdapter.isBankSelectable(0) ? 0 : -1, true);
            }

            // With zero or one bank there is nothing to expand, so the toggle container and its
            // divider are hidden.
            if (bankAdapter.getAllCount() <= 1) {
                mShowContainer.setVisibility(View.GONE);
                mBottomLine.setVisibility(View.GONE);
            }
            // The code button is enabled exactly when a row is checked.
            if (mListView.getCheckedItemPosition() == -1) {
                mCheckCode.setEnabled(false);
            } else {
                mCheckCode.setEnabled(true);
            }
        } else if (id == 2) {
            // After loader 2 has handled the queried cards, loader 1 reloads the bank list.
            activity.getLoaderManager().restartLoader(1, buildLoaderArgs(), OrderPayFragment.this);
        }
    }

    /**
     * Both loaders receive only the user id.
     */
    private Bundle buildLoaderArgs() {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        return bundle;
    }

    @Override
    public void onLoaderReset(Loader loader) {
        loader.reset();
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_payment);
    }

    private final class BindBankAdapter extends BaseAdapter {

        /**
         * visibleBanks is what the ListView shows and allBanks holds every loaded bank. Positions
         * given to getBankAt, getView and isBankSelectable index visibleBanks.
         */
        private List<BindBank> visibleBanks = new ArrayList<BindBank>();
        private List<BindBank> allBanks = new ArrayList<BindBank>();

        @Override
        public Object getItem(int position) {
            return getBankAt(position);
        }

        // filterType 1 shows all banks, 2 shows only the bank at position
        private void filterBanks(int filterType, int position) {
            visibleBanks.clear();
            // A negative position, such as -1 when nothing is checked, is treated as 0. Example:
            // with 3 banks, filterBanks(2, -1) shows bank 0 and filterBanks(2, 5) shows none; any
            // type other than 1 or 2 leaves the list empty.
            if(position <= -1) {
            	position = 0;
            }
            switch (filterType) {
            case 1:
                visibleBanks.addAll(allBanks);
                break;
            case 2:
                if (allBanks.size() > position) {
                    visibleBanks.add(allBanks.get(position));
                }
                break;
            }
            notifyDataSetChanged();
        }

        private void setBanks(List<BindBank> banks) {
            // Both lists are cleared, so nothing is shown until filterBanks runs; a null or empty
            // input leaves them empty.
            visibleBanks.clear();
            allBanks.clear();
            if (null != banks && banks.size() > 0) {
                allBanks.addAll(banks);
            }
        }

        @Override
        public int getCount() {
            return visibleBanks.size();
        }

        private int getAllCount() {
            return allBanks.size();
        }

        public BindBank getBankAt(int position) {
            // Indexes the visible list, so in collapsed mode only position 0 exists.
            return visibleBanks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BindBank data = visibleBanks.get(position);
            BankItemView bankItem;
            if (null == convertView) {
                bankItem = new BankItemView(getActivity());
            } else {
                // A recycled row is always a BankItemView created here, so the cast holds.
                bankItem = (BankItemView) convertView;
            }
            // Same threshold as isBankSelectable: with payMoney 500, a limit of 300 shows the
            // warning mark and a limit of 500 does not.
            if (data.getBankLimit() < payMoney) {
                bankItem.setWarnMarkVisibility(View.VISIBLE);
            } else {
                bankItem.setWarnMarkVisibility(View.GONE);
            }
            bankItem.setContent(data);
            return bankItem;
        }

        private boolean isBankSelectable(int position) {
        	// -1 is treated as 0. Out-of-range positions and null entries are not selectable, and
        	// a limit equal to payMoney counts as enough.
        	if(position <= -1) {
        		position = 0;
        	}
            if (visibleBanks.size() > position) {
                BindBank bank = visibleBanks.get(position);
                return null != bank && bank.getBankLimit() >= payMoney;
            }
            return false;
        }
    }
}

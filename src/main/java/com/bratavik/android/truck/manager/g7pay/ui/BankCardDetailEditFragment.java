/*
 * Runs the form for adding a bank card: name, card number, ID number and phone, plus a bank passed
 * in through setBank, then an SMS code request and a binding confirmation. The fragment itself is
 * the text and focus listener for all four inputs. Focus changes record which field is active, and
 * each text change re-validates only that field, toggles its error view and recomputes whether the
 * auth-code button is enabled. The bind-init response yields a bind serial that the SMS dialog
 * later sends back together with the entered code. If the host activity implements
 * OnDetailActionListener, it opens the bank chooser and receives the result on success.
 */
package com.bratavik.android.truck.manager.g7pay.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.g7pay.common.IdCardValidator;
import com.bratavik.android.truck.manager.g7pay.common.PaymentConstants;
import com.bratavik.android.truck.manager.g7pay.database.Bank;
import com.bratavik.android.truck.manager.g7pay.net.BaseHttpClientProxy;
import com.bratavik.android.truck.manager.g7pay.net.BindConfirmResponse;
import com.bratavik.android.truck.manager.g7pay.net.BindinitResponse;
import com.bratavik.android.truck.manager.g7pay.net.RequestHelper;
import com.bratavik.android.truck.manager.g7pay.net.entity.BindInitEntity;
import com.bratavik.android.truck.manager.g7pay.net.entity.BindInitParamsEntity;
import com.bratavik.android.truck.manager.g7pay.net.entity.BindResultEntity;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.truck.manager.utils.DialogUtils;
import com.bratavik.android.truck.manager.utils.ToastUtils;

public class BankCardDetailEditFragment extends BaseFragment implements TextWatcher,
        View.OnClickListener, View.OnFocusChangeListener {

    @InjectView(R.id.txt_user_name)
    EditText mUserName;

    @InjectView(R.id.txt_bankcard_number)
    EditText mCardNo;

    @InjectView(R.id.user_id)
    EditText mUserID;

    @InjectView(R.id.txt_user_phone)
    EditText mUserPhone;

    @InjectView(R.id.txt_error_username)
    TextView mErrorUserName;

    @InjectView(R.id.txt_error_card_number)
    TextView mErrorCardNo;

    @InjectView(R.id.error_user_id)
    TextView mErrorUserID;

    @InjectView(R.id.txt_error_user_phone)
    TextView mErrorUserPhone;

    @InjectView(R.id.txt_get_auth_code)
    TextView mAuthCode;

    @InjectView(R.id.txt_user_bankcard_deposit)
    TextView mUserDeposit;

    @InjectView(R.id.layout_bankcard_deposit_chosen)
    RelativeLayout mDeposit;

    private OnDetailActionListener mListener;

    // 0: user name, 1: card number, 2: id number, 3: phone number
    private int mFocusedField = 0;

    /**
     * All four validity flags start false, so the auth button stays disabled until each field has
     * been edited and validated at least once.
     */
    private boolean mNameValid = false;

    private boolean mCardValid = false;

    private boolean mIdValid = false;

    private boolean mPhoneValid = false;

    /**
     * Stays null until setBank receives a bank. The auth button is never enabled without it, which
     * is what lets buildBindParams read its code.
     */
    private Bank mBank;

    private String mUserId;

    private String mOrgCode;

    /**
     * Set from each successful bind-init response and read when the SMS dialog submits a code, so
     * a resend replaces the serial that the next confirm uses.
     */
    private String mBindSn;

    private SmsCheckupDialog mSmsDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gpay_fragment_add_bankcard_detail, null);
        ButterKnife.inject(this, view);

        return view;
    }

    @OnClick({R.id.txt_get_auth_code, R.id.layout_bankcard_deposit_chosen})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_get_auth_code:
                // true means that on success the SMS dialog opens, as opposed to a resend from
                // inside it.
                requestBindCode(true);
                break;
            case R.id.layout_bankcard_deposit_chosen:
                // Does nothing when the host activity does not implement OnDetailActionListener.
                if (null != mListener) {
                    mListener.openDepositChooser();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the card-number field is reformatted. Because the fragment watches all four inputs,
        // mFocusedField decides which one the change belongs to.
        switch (mFocusedField) {
            case 1:
                if (!TextUtils.isEmpty(s)) {
                    StringBuilder sb = new StringBuilder();
                    for (int i=0; i<s.length(); i++) {
                        /* 
                         * Group the card number in blocks of four separated by a space,
                         * ie. 1234 1234 1234 1234, inserting the space automatically.
                         * */  
                        if ((i + 1) % 5 == 0 || s.charAt(i) != ' ') {
                            // At 0-based positions 4, 9, 14 and so on, any character is kept;
                            // everywhere else spaces are dropped. Each time the builder reaches a
                            // multiple of five characters ending in a non-space, a space goes in
                            // before that last character. For example, after 1234, typing 5 makes
                            // the builder 12345 (length 5), which becomes 1234 5.
                            sb.append(s.charAt(i));

                            if ((sb.length() % 5 == 0) && (sb.charAt(sb.length() - 1) != ' ')) {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }

                    // Rewrites only when formatting changed something. setText fires this watcher
                    // again, and on that second pass the text is already grouped, so this
                    // comparison stops the loop.
                    if (!sb.toString().equals(s.toString())) {
                        // Typing the fifth digit (start 4, before 0) puts a space at position 4 of
                        // sb, so index goes from 5 to 6 and the cursor lands after the new digit.
                        // Deleting that space (before 1) moves index back to 4, in front of the
                        // re-inserted space.
                        int index = start + 1;
                        if (index <= sb.toString().length()) {

                            if (sb.charAt(start) == ' ') {
                                if (before == 0) {
                                    index++;
                                } else {
                                    index--;
                                }
                            } else {
                                // Away from a space, a one-character deletion pulls the cursor
                                // back to where the deleted character was.
                                if (before == 1) {
                                    index--;
                                }
                            }
                            mCardNo.setText(sb.toString());
                            mCardNo.setSelection(index);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mUserName.getWindowToken(), 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Validates the field whose focus changed last. The card number is checked with its group
        // spaces removed, so 1234 5678 counts as 8 characters.
        switch (mFocusedField) {
            case 0:
                validateField(0, mUserName.getText().toString());
                break;
            case 1:
                validateField(1, mCardNo.getText().toString().replace(" ", ""));
                break;
            case 2:
                validateField(2, mUserID.getText().toString());
                break;
            case 3:
                validateField(3, mUserPhone.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs on both gaining and losing focus, so the value ends up as whichever of the four
        // fields had its focus change last.
        switch (v.getId()) {
            case R.id.txt_user_name:
                mFocusedField = 0;
                break;
            case R.id.txt_bankcard_number:
                mFocusedField = 1;
                break;
            case R.id.user_id:
                mFocusedField = 2;
                break;
            case R.id.txt_user_phone:
                mFocusedField = 3;
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has injected the view fields.
        setupListeners();
        Bundle args = getArguments();
        // getArguments() must be non-null here. Both ids are reused in the bind-init params and in
        // the success bundle.
        mUserId = args.getString("user_id");
        mOrgCode = args.getString("org_code");
        mAuthCode.setEnabled(false);
        Activity activity = getActivity();
        if (activity instanceof OnDetailActionListener) {
            mListener = ((OnDetailActionListener) activity);
        }
    }

    private void setupListeners() {
        mUserName.setOnFocusChangeListener(this);
        mUserName.addTextChangedListener(this);

        mCardNo.setOnFocusChangeListener(this);
        mCardNo.addTextChangedListener(this);

        mUserID.setOnFocusChangeListener(this);
        mUserID.addTextChangedListener(this);

        mUserPhone.setOnFocusChangeListener(this);
        mUserPhone.addTextChangedListener(this);
    }

    /**
     * The flag is inverted: true hides the error view, so callers pass the field's validity
     * directly.
     */
    private void setErrorVisible(boolean shouldHideError, TextView errorView) {
        if (shouldHideError) {
            errorView.setVisibility(View.GONE);
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void validateField(int field, String text) {
        switch (field) {
        case 0:
            // Empty text counts as valid, so a blank field shows no error. A 1-character or
            // 21-character name sets the flag false and shows the error.
            mNameValid = !(!TextUtils.isEmpty(text) && (text.length() < 2 || text.length() > 20));
            setErrorVisible(mNameValid, mErrorUserName);
            updateAuthButton(text);
            break;
        case 1:
            // The same rule with a range of 8 to 20, applied to the space-stripped number. For
            // example, 1234 567 has 7 digits and is rejected.
            mCardValid = !(!TextUtils.isEmpty(text) && (text.length() < 8 || text.length() > 20));
            setErrorVisible(mCardValid, mErrorCardNo);
            updateAuthButton(text);
            break;
        case 2:
            // A non-empty ID number must pass IdCardValidator.isValid. Empty again counts as
            // valid.
            mIdValid = !(!TextUtils.isEmpty(text) && !IdCardValidator.isValid(text));
            setErrorVisible(mIdValid, mErrorUserID);
            updateAuthButton(text);
            break;
        case 3:
            // A non-empty phone number must be exactly 11 characters long. Its characters are not
            // checked to be digits.
            mPhoneValid = !(!TextUtils.isEmpty(text) && (text.length() != 11));
            setErrorVisible(mPhoneValid, mErrorUserPhone);
            updateAuthButton(text);
            break;
        default:
            break;
        }
    }

    /**
     * True when any of the four inputs has text, or when the deposit label no longer equals its
     * default string; setBank replaces that label with the bank name.
     */
    public boolean hasInput() {
        return isFilled(mUserName)
                || isFilled(mCardNo)
                || isFilled(mUserID)
                || isFilled(mUserPhone)
                || !mUserDeposit.getText().equals(getResources().getString(R.string.label_bankcard_deposit_chosen));
    }

    public void setBank(Bank bank) {
        mBank = bank;
        // A null bank is stored, but the label and the button state are left as they are.
        if (null != mBank){
            mUserDeposit.setTextColor(getResources().getColor(R.color.C0));
            mUserDeposit.setText(mBank.getBank());
            // Passes the bank name as the non-empty text that updateAuthButton requires, so
            // choosing a bank can enable the button once all fields are valid.
            updateAuthButton(mBank.getBank());
        }
    }

    private boolean isFilled(EditText view) {
        return !TextUtils.isEmpty(view.getText().toString());
    }

    @Override
    public String getTitle() {
        return getString(R.string.label_add_bankcard);
    }

    private void updateAuthButton(String s) {
         // Every condition must hold: the just-changed text is non-empty, all four validity flags
         // are true, a bank is set, and every input has text. The filled checks matter because
         // validation treats empty text as valid.
         boolean shouldBeEnabled = !TextUtils.isEmpty(s) && mNameValid && mCardValid && mIdValid && mPhoneValid && null != mBank
                 && isFilled(mUserName) && isFilled(mCardNo) && isFilled(mUserID) && isFilled(mUserPhone);
         mAuthCode.setEnabled(shouldBeEnabled);
    }

    private void showSmsDialog() {
        // Does nothing unless the fragment is resumed, so a response that arrives while it is
        // paused opens no dialog.
        if (isResumed()) {
            SmsCheckupDialog.CodeListener listerner = new SmsCheckupDialog.CodeListener() {

                @Override
                public void onSendCode() {
                    // Reads mBindSn at submit time, so it always uses the serial from the latest
                    // successful bind-init, including one from a resend.
                    confirmBind(mSmsDialog, mBindSn, mSmsDialog.getAuthCode());
                }

                @Override
                public void onResendCode() {
                    // false means the resend reuses the open dialog and only updates its message.
                    requestBindCode(false);
                }
            };
            final String phoneNo = mUserPhone.getText().toString().trim();
            Spanned dlgMessage = Html.fromHtml(String.format(getResources().getString(R.string.msg_auth_code),
                    AppUtils.formatPhoneNumber(phoneNo)));
            mSmsDialog = SmsCheckupDialog.newInstance(getResources()
                    .getString(R.string.label_auth_code_title), dlgMessage);
            mSmsDialog.setListener(listerner);
            mSmsDialog.show(getFragmentManager(), "SmsCheckupDialog");
        }
    }

    private BindInitParamsEntity buildBindParams() {
        BindInitParamsEntity initParamsEntity = new BindInitParamsEntity();
        initParamsEntity.setAccountName(mUserName.getText().toString().trim());
        // Requires mBank to be non-null, which holds whenever the auth button can have been
        // pressed.
        initParamsEntity.setBankId(mBank.getCode());
        initParamsEntity.setCardNo(mCardNo.getText().toString().trim());
        initParamsEntity.setCardType(10);
        initParamsEntity.setIdNo(mUserID.getText().toString().trim());
        initParamsEntity.setIdType("0");
        initParamsEntity.setOrgCode(mOrgCode);
        initParamsEntity.setPhoneNum(mUserPhone.getText().toString().trim());
        initParamsEntity.setUserId(mUserId);
        initParamsEntity.setChanelId(PaymentConstants.PayChannel.QUICK_PAY.getCode());
        initParamsEntity.setTimeStamp(String.valueOf(System.currentTimeMillis()));
        return initParamsEntity;
    }

    private void requestBindCode(final boolean shouldShowDialog) {
        // Each bind-init request shows a loading dialog, and every callback path dismisses it.
        ProgressDialog pd = showLoadingDialog(getActivity(), true);
        final BindInitParamsEntity bindParams = buildBindParams();
        DialogUtils.attachToRequest(pd, RequestHelper.initBindBankCard(getActivity(), bindParams,
                new BaseHttpClientProxy.PayLoaderCallBack() {

            @Override
            public void onSuccess(int responseId, Object result) {
                handleResponse(responseId, (BindinitResponse) result);
            }

            @SuppressWarnings("deprecation")
            public void handleResponse(int responseId, BindinitResponse result) {
                BankCardDetailEditFragment.this.dismissLoadingDialog();
                // A null result only closes the loading dialog; no message is shown.
                if (result != null) {
                    if (result.isSuccess()) {
                        BindInitEntity data = result.getData();
                        if (null != data) {
                            mBindSn = data.getBindSn();
                            if (shouldShowDialog) {
                                showSmsDialog();
                            } else if (null != mSmsDialog) {
                                final String phoneNo = mUserPhone.getText().toString().trim();
                                Spanned dlgMessage = Html.fromHtml(String.format(getResources()
                                        .getString(R.string.msg_auth_code), AppUtils.formatPhoneNumber(phoneNo)));
                                mSmsDialog.showError(dlgMessage);
                            }
                        } else {
                            AppUtils.showDataError(getActivity());
                        }
                    } else {
                        // On a server-side failure, the response message is shown as a toast and
                        // no dialog opens.
                        ToastUtils.show(getActivity(), result.getMessage(), 1);
                    }
                }    
            }

            @Override
            public void onError(int responseId, Throwable error) {
                BankCardDetailEditFragment.this.dismissLoadingDialog();
                BankCardDetailEditFragment.this.showNetworkError();
            }

            @Override
            public void onSignatureError() {
                BankCardDetailEditFragment.this.dismissLoadingDialog();
                BankCardDetailEditFragment.this.showSignatureError();
                // A signature error finishes the whole host activity, not just this fragment.
                BankCardDetailEditFragment.this.getActivity().finish();
            }

        }), null);
    }

    /**
     * Unlike requestBindCode, this shows no loading dialog. The SMS dialog stays open while the
     * request runs.
     */
    private void confirmBind(final SmsCheckupDialog dialog, final String bindSn, String validateCode) {
        RequestHelper.bindConfirm(getActivity(), bindSn, validateCode,
                new BaseHttpClientProxy.PayLoaderCallBack() {

                    @Override
                    public void onSuccess(int responseId, Object result) {
                        handleResult(responseId, (BindConfirmResponse) result);
                    }

                    public void handleResult(int responseId, BindConfirmResponse result) {
                        if (result != null && result.isSuccess()) {
                            BindResultEntity entity = result.getData();
                            if (entity != null) {
                                int verifyStatus = entity.getVerifyStatus();
                                // A verifyStatus of 0 or 1 keeps the dialog open with a message so
                                // the user can retry or resend. A value of 2 completes the
                                // binding, and any other value is ignored.
                                switch (verifyStatus) {
                                case 0:
                                    dialog.setMessage(getString(R.string.label_message_time_out));
                                    break;
                                case 1:
                                    dialog.setMessage(getString(R.string.label_auth_failed_msg));
                                    break;
                                case 2:
                                    // The dialog is dismissed and success is reported only when a
                                    // host listener exists. Without one, status 2 leaves the
                                    // dialog open.
                                    if (null != mListener) {
                                        Bundle bundle = new Bundle();
                                        // Carries the bind status, the server response message and
                                        // code, and the user and org ids through to the host.
                                        bundle.putInt("bind_status", entity.getStatus());
                                        bundle.putString("bind_error_message", entity.getResponseMessage());
                                        bundle.putString("bind_error_code", entity.getResponseCode());
                                        bundle.putString("user_id", mUserId);
                                        bundle.putString("org_code", mOrgCode);
                                        dialog.dismiss();
                                        mListener.onBindSuccess(bundle);
                                    }
                                    break;
                                default:
                                    break;
                                }
                            } else {
                                AppUtils.showDataError(getActivity());
                            }
                        } else if (null != result){
                            dialog.dismiss();
                            ToastUtils.show(getActivity(), result.getMessage(), 1);
                        }
                    }

                    @Override
                    public void onError(int responseId, Throwable error) {
                        // A network error leaves the SMS dialog open.
                        showNetworkError();
                    }

                    @Override
                    public void onSignatureError() {
                        showSignatureError();
                        getActivity().finish();
                    }
                });

    }

    /**
     * Implemented by the host activity. Both calls are skipped when the activity does not
     * implement this interface.
     */
    public interface OnDetailActionListener {
        public void openDepositChooser();
        public void onBindSuccess(Bundle data);
    }
}

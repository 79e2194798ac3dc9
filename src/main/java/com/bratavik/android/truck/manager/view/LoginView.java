/*
 * Builds a login form with two tabs, account plus password and mobile number plus verification
 * code, and exposes their inputs and click hooks to a host. Saved accounts and passwords come from
 * RomCacheUtils: on construction the last account and its stored password are filled in. The
 * account field's toggle opens a popup listing the other saved accounts in sorted order, and
 * picking one fills both fields. Any change to the account text clears the password and unchecks
 * remember-password. Focus changes switch each field's icon, and loginMode records which tab is
 * shown.
 */
package com.bratavik.android.truck.manager.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.monitor.Analytics;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.quickpay.ui.view.SimpleCountTimerView;
import com.bratavik.android.truck.manager.util.KeyboardUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LoginView extends FrameLayout
        implements CompoundButton.OnCheckedChangeListener, LoginEditView.FocusChangedListener {
    @BindView(R.id.account_item)
    LoginEditView mAccountItem;
    @BindView(R.id.password_item)
    LoginEditView mPasswordItem;
    @BindView(R.id.mobil_phone_item)
    MobileLoginEditView mMobilPhoneItem;
    @BindView(R.id.check_code_item)
    MobileLoginEditView mCheckCodeItem;
    @BindView(R.id.layout_account_login)
    LinearLayout mLayoutAccountLogin;
    @BindView(R.id.btn_account_login)
    RelativeLayout mBtnAccountLogin;
    @BindView(R.id.btn_account_login_text)
    TextView mBtnAccountLoginText;
    @BindView(R.id.account_indicator)
    View mAccountIndicator;
    @BindView(R.id.layout_mobil_phone_login)
    LinearLayout mLayoutMobilPhoneLogin;
    @BindView(R.id.btn_mobil_phone_login)
    RelativeLayout mBtnMobilPhoneLogin;
    @BindView(R.id.btn_mobil_phone_login_text)
    TextView mBtnMobilPhoneLoginText;
    @BindView(R.id.mobile_indicator)
    View mMobileIndicator;
    @BindView(R.id.btn_close)
    ImageView mBtnClose;
    @BindView(R.id.register)
    TextView mRegister;
    @BindView(R.id.checkbox_remember_password)
    CheckBox mCheckboxRememberPassword;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.btn_get_check_code)
    SimpleCountTimerView mBtnGetCheckCode;
    @BindView(R.id.label_contact_custom_service)
    TextView mContactCustomService;

    @BindView(R.id.checkbox_read)
    CheckBox checkbox_read;

    /**
     * Enforced by InputFilter.LengthFilter, so typing stops at 6 code digits and 11 phone digits;
     * nothing here checks a minimum length.
     */
    private static final int CHECK_CODE_LENGTH = 6;
    private static final int PHONE_NUMBER_LENGTH = 11;

    /**
     * Number of rows the account popup shows before its list has to scroll; see
     * getAccountPopupHeight.
     */
    private static final int MAX_VISIBLE_ACCOUNTS = 3;

    /**
     * The popup is shown only after this delay, which follows the keyboard hide in
     * onCheckedChanged.
     */
    private static final long SHOW_POPUP_DELAY_MS = 200L;

    private AccountAdapter accountAdapter;

    /**
     * Created lazily, together with accountAdapter, on the first call to showAccountPopup; null
     * until then.
     */
    private AccountChooserPopup accountPopup;

    /**
     * Written only by the two switch methods, so it matches the tab that was last made visible.
     */
    private LoginMode loginMode;

    public LoginView(Context context) {
        this(context, null);
    }

    public LoginView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so inflation and wiring in initViews happen once
     * per instance.
     */
    public LoginView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    /**
     * Height is row height times the number of rows, capped at MAX_VISIBLE_ACCOUNTS. For example,
     * with 48px rows, 5 saved accounts give 3 × 48 = 144px and 2 give 96px.
     */
    private int getAccountPopupHeight() {
        int heightPerItem = getResources().getDimensionPixelSize(R.dimen.login_account_list_item_height);
        int maxHeight;

        // Counts only accounts other than the one typed, so the result changes with the account
        // text; zero accounts give a height of 0.
        List<String> accountList = getUserAccountExceptCurrent();
        int accountCount = accountList.size();

        if (accountCount < MAX_VISIBLE_ACCOUNTS) {
            maxHeight = accountCount * heightPerItem;
        } else {
            maxHeight = MAX_VISIBLE_ACCOUNTS * heightPerItem;
        }

        return maxHeight;
    }

    /**
     * Enables the dropdown toggle only when at least one other saved account exists; rerun after
     * every account edit and after a popup pick.
     */
    private void updateAccountButton() {
        List<String> userAccount = getUserAccountExceptCurrent();

        if (userAccount == null || userAccount.size() == 0) {
            mAccountItem.setRightButtonEnable(false);
        } else {
            mAccountItem.setRightButtonEnable(true);
        }
    }

    /**
     * Builds the popup and adapter on the first call and reuses them afterwards. Each call resizes
     * the popup and reloads its list but does not show it; onCheckedChanged shows it after a
     * delay.
     */
    private void showAccountPopup(int width, int height) {
        if (accountPopup == null) {
            accountPopup = new AccountChooserPopup(getContext());
            accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Keeps the toggle's checked state in step with the popup however it was
                    // closed.
                    mAccountItem.setChecked(false);
                }
            });

            accountAdapter = new AccountAdapter();
            accountPopup.setAdapter(accountAdapter);

            accountPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Analytics.onItemViewClicked(parent, view, position, id);

                    Adapter adapter = parent.getAdapter();

                    String name = (String) adapter.getItem(position);

                    String password = RomCacheUtils.getSavedValue(name);

                    // The account must be set before the password: the account TextWatcher clears
                    // the password on every change, so the reverse order would wipe the restored
                    // value.
                    mAccountItem.setText(name);
                    if (!TextUtils.isEmpty(name)) {
                        mAccountItem.setEditCursorSelection(name.length());
                    }

                    mPasswordItem.setText(password);
                    // Remember-password is ticked only when the chosen account has a stored
                    // password.
                    mCheckboxRememberPassword.setChecked(!TextUtils.isEmpty(password));

                    if (!TextUtils.isEmpty(password)) {
                        mPasswordItem.setLeftIcon(R.drawable.icn_login_pwd);
                    }

                    accountPopup.dismiss();

                    // The chosen name is now the current text, so the other-accounts list is
                    // recomputed for the toggle's enabled state.
                    updateAccountButton();
                }
            });
        }

        accountPopup.setWidth(width);
        accountPopup.setHeight(height);
        accountAdapter.updateAccounts(getUserAccountExceptCurrent());
    }

    /**
     * Reads every saved key and drops empty names and the one equal to the account field's text.
     * For example, saved {a, b} with "a" typed yields [b]. Order follows the map's key set; the
     * adapter sorts it later.
     */
    private List<String> getUserAccountExceptCurrent() {
        Map<String, String> values = RomCacheUtils.getSavedValues();

        List<String> accountList = new ArrayList<>();

        for (String account : values.keySet()) {
            if (!TextUtils.isEmpty(account) && !account.equals(mAccountItem.getText().toString())) {
                accountList.add(account);
            }
        }

        return accountList;
    }

    /**
     * Must run after the account text is set, because setting it triggers the watcher that clears
     * the password. An empty or missing stored password leaves the field blank and
     * remember-password unchecked.
     */
    private void fillSavedPassword(String name) {
        String password = RomCacheUtils.getSavedValue(name);

        if (!TextUtils.isEmpty(password)) {
            mPasswordItem.setText(password);
            mCheckboxRememberPassword.setChecked(true);
            mPasswordItem.setLeftIcon(R.drawable.icn_login_pwd);
        } else {
            mPasswordItem.setText("");
            mCheckboxRememberPassword.setChecked(false);
        }
    }

    private void initViews() {
        // Inflates into this FrameLayout itself so that ButterKnife.bind(this) can resolve every
        // @BindView id; all later setup depends on these bindings.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_login_view, this, true);
        ButterKnife.bind(this);

        mAccountItem.setOnCheckedChangeListener(this);
        mAccountItem.setEditTextHint(R.string.hint_login_input_username);
        mAccountItem.setLeftIcon(R.drawable.icn_login_account_grey);
        mAccountItem.setRightIcon(R.drawable.bg_login_more);
        mAccountItem.setFocusChangedListener(this);
        mAccountItem.setRightIconVisible(View.VISIBLE);
        mAccountItem.setEditTextImeOptions(EditorInfo.IME_ACTION_NEXT);
        mAccountItem.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the account, typed or set in code, invalidates the password shown
                // for the previous account.
                mPasswordItem.setText("");
                mCheckboxRememberPassword.setChecked(false);
                //输入账号，去掉密码中的图标
                mPasswordItem.setLeftIcon(R.drawable.icn_login_pwd_grey);

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rechecked after each edit because the typed text is excluded from the
                // other-accounts list.
                updateAccountButton();
            }
        });

        mAccountItem.requestFocus();

        mPasswordItem.setEditTextHint(R.string.hint_login_input_userpassword);
        mPasswordItem.setLeftIcon(R.drawable.icn_login_pwd_grey);
        mPasswordItem.setRightIcon(R.drawable.ic_pwd);
        mPasswordItem.setRightIconVisible(View.VISIBLE);
        mPasswordItem.maskText();
        mPasswordItem.setFocusChangedListener(this);
        mPasswordItem.setEditTextImeOptions(EditorInfo.IME_ACTION_DONE);
        // The password field's right toggle switches between masked and plain text.
        mPasswordItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPasswordItem.showPlainText();
                } else {
                    mPasswordItem.maskText();
                }
            }
        });

        // Runs after the watcher is attached, so its account fill first clears the password and
        // fillSavedPassword then restores it.
        fillLastAccount();

        mMobilPhoneItem.setCheckVisible(View.INVISIBLE);
        mMobilPhoneItem.setEditTextHint(R.string.hint_input_phone);
        mMobilPhoneItem.setInputIcon(R.drawable.icn_login_mobil_grey);
        mMobilPhoneItem.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PHONE_NUMBER_LENGTH)});
        mMobilPhoneItem.setFocusChangedListener(this);
        mMobilPhoneItem.setInputType(InputType.TYPE_CLASS_NUMBER);
        mMobilPhoneItem.setEditTextImeOptions(EditorInfo.IME_ACTION_NEXT);

        mCheckCodeItem.setCheckVisible(View.INVISIBLE);
        mCheckCodeItem.setEditTextHint(R.string.label_please_input_verification);
        mCheckCodeItem.setInputIcon(R.drawable.icn_login_check_code_grey);
        mCheckCodeItem.setFocusChangedListener(this);
        mCheckCodeItem.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CHECK_CODE_LENGTH)});
        mCheckCodeItem.setEditTextImeOptions(EditorInfo.IME_ACTION_DONE);
        mCheckCodeItem.setInputType(InputType.TYPE_CLASS_NUMBER);

        // Runs after fillLastAccount so the toggle reflects a list that excludes the restored
        // account; switchToAccountLogin then makes the account tab the initial one.
        updateAccountButton();
        switchToAccountLogin();
    }

    /**
     * A focused field gets the active icon. On focus loss the icon stays active only if the field
     * has text; for example, an empty phone field reverts to the grey icon.
     */
    private void updateFieldIcon(View view, boolean hasFocus) {
        if (hasFocus) {
            switch (view.getId()) {
                case R.id.account_item:
                    mAccountItem.setLeftIcon(R.drawable.icn_login_account);
                    break;
                case R.id.password_item:
                    mPasswordItem.setLeftIcon(R.drawable.icn_login_pwd);
                    break;
                case R.id.mobil_phone_item:
                    mMobilPhoneItem.setInputIcon(R.drawable.icn_login_mobil);
                    break;
                case R.id.check_code_item:
                    mCheckCodeItem.setInputIcon(R.drawable.icn_login_check_code);
                    break;
            }
        } else {
            switch (view.getId()) {
                case R.id.account_item:
                    CharSequence account = mAccountItem.getText();
                    if (TextUtils.isEmpty(account)) {
                        mAccountItem.setLeftIcon(R.drawable.icn_login_account_grey);
                    } else {
                        mAccountItem.setLeftIcon(R.drawable.icn_login_account);
                    }
                    break;
                case R.id.password_item:
                    CharSequence password = mPasswordItem.getText();
                    if (TextUtils.isEmpty(password)) {
                        mPasswordItem.setLeftIcon(R.drawable.icn_login_pwd_grey);
                    } else {
                        mPasswordItem.setLeftIcon(R.drawable.icn_login_pwd);
                    }
                    break;
                case R.id.mobil_phone_item:
                    CharSequence mobilNumber = mMobilPhoneItem.getText();
                    if (TextUtils.isEmpty(mobilNumber)) {
                        mMobilPhoneItem.setInputIcon(R.drawable.icn_login_mobil_grey);
                    } else {
                        mMobilPhoneItem.setInputIcon(R.drawable.icn_login_mobil);
                    }
                    break;
                case R.id.check_code_item:
                    CharSequence checkCode = mCheckCodeItem.getText();
                    if (TextUtils.isEmpty(checkCode)) {
                        mCheckCodeItem.setInputIcon(R.drawable.icn_login_check_code_grey);
                    } else {
                        mCheckCodeItem.setInputIcon(R.drawable.icn_login_check_code);
                    }
                    break;
            }
        }
    }

    private void switchToAccountLogin() {
        loginMode = LoginMode.ACCOUNT_LOGIN;

        // Remember-password applies only to this tab; mobile mode makes it INVISIBLE, which keeps
        // its space in the layout.
        mCheckboxRememberPassword.setVisibility(VISIBLE);

        mBtnAccountLoginText.setAlpha(1f);
        mBtnMobilPhoneLoginText.setAlpha(0.5f);
        mAccountIndicator.setVisibility(View.VISIBLE);
        mMobileIndicator.setVisibility(View.GONE);
        mLayoutAccountLogin.setVisibility(View.VISIBLE);
        mLayoutMobilPhoneLogin.setVisibility(View.GONE);
    }

    private void switchToMobilePhoneLogin() {
        loginMode = LoginMode.MOBIL_PHONE_LOGIN;

        mBtnMobilPhoneLoginText.setAlpha(1f);
        mBtnAccountLoginText.setAlpha(0.5f);
        mAccountIndicator.setVisibility(View.GONE);
        mMobileIndicator.setVisibility(View.VISIBLE);

        mCheckboxRememberPassword.setVisibility(INVISIBLE);

        mLayoutAccountLogin.setVisibility(View.GONE);
        mLayoutMobilPhoneLogin.setVisibility(VISIBLE);
    }

    /**
     * Returns whether the agreement box is ticked and shows a short toast when it is not, so
     * callers can stop before logging in.
     */
    public boolean checkAgreementAccepted() {
        boolean accepted = checkbox_read.isChecked();
        if (!accepted) {
            ToastUtils.showMessageForce(checkbox_read.getContext(), "请点击同意用户服务协议和隐私政策", Toast.LENGTH_SHORT);
        }
        return accepted;
    }

    public void clearPassword() {
        mPasswordItem.setText("");
    }

    public RelativeLayout getAccountLoginTabView() {
        return mBtnAccountLogin;
    }

    public String getAccountName() {
        return mAccountItem.getText().toString();
    }

    public String getCheckCode() {
        return mCheckCodeItem.getText().toString();
    }

    public LoginMode getCurrentLoginMode() {
        return loginMode;
    }

    public String getMobilPhone() {
        return mMobilPhoneItem.getText().toString();
    }

    public RelativeLayout getMobileLoginTabView() {
        return mBtnMobilPhoneLogin;
    }

    public String getPassword() {
        return mPasswordItem.getText().toString();
    }

    public SimpleCountTimerView getSimpleCountTimerView() {
        return mBtnGetCheckCode;
    }

    /**
     * With no last account saved, the field is left as it is, but fillSavedPassword still runs
     * with that name, and its result decides the password field.
     */
    public void fillLastAccount() {
        String accountName = RomCacheUtils.getLastAccountName();
        if (!TextUtils.isEmpty(accountName)) {
            mAccountItem.setText(accountName);
            mAccountItem.setEditCursorSelection(accountName.length());
        }

        fillSavedPassword(accountName);

    }

    public boolean isRememberPasswordChecked() {
        return mCheckboxRememberPassword.isChecked();
    }

    /**
     * Also clears the password and remember-password through the account watcher. The verification
     * button is re-enabled, its countdown cancelled and its text and color reset.
     */
    public void resetForm() {
        mAccountItem.setText("");
        mPasswordItem.setText("");
        mMobilPhoneItem.setText("");
        mCheckCodeItem.setText("");

        mBtnGetCheckCode.setEnabled(true);
        mBtnGetCheckCode.setTextColor(getResources().getColor(R.color.NC1));
        mBtnGetCheckCode.cancelTimer();
        mBtnGetCheckCode.setText(getContext().getString(R.string.label_get_check_code));
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            KeyboardUtils.hideKeyboard(mAccountItem);

            showAccountPopup(mAccountItem.getWidth(), getAccountPopupHeight());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The popup is shown only if the toggle is still checked and this view still
                    // has a window token, i.e. is attached; a quick uncheck or a detach cancels
                    // the show.
                    if (buttonView.isChecked() && getWindowToken() != null) {
                        accountPopup.showAt(mAccountItem);
                    }
                }
            }, SHOW_POPUP_DELAY_MS);
        } else {
            accountPopup.dismiss();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        updateFieldIcon(view, hasFocus);
    }

    /**
     * Bound by ButterKnife to both tab buttons; the tab switches before the click is reported to
     * Analytics.
     */
    @OnClick(value = {R.id.btn_account_login, R.id.btn_mobil_phone_login})
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.btn_account_login:
                switchToAccountLogin();
                break;
            case R.id.btn_mobil_phone_login:
                switchToMobilePhoneLogin();
                break;
        }
        Analytics.onViewClicked(view);
    }

    public void setCheckCodeOnEditorActionListener(TextView.OnEditorActionListener l) {
        mCheckCodeItem.setEditTextOnEditorActionListener(l);
    }

    public void setCloseBtnOnClickListener(View.OnClickListener l) {
        mBtnClose.setOnClickListener(l);
    }

    public void setContactCustomServiceOnClickListener(View.OnClickListener l) {
        mContactCustomService.setOnClickListener(l);
    }

    /**
     * Any value other than MOBIL_PHONE_LOGIN, including null, selects the account tab.
     */
    public void setCurrentLoginMode(LoginMode mode) {
        if (mode == LoginMode.MOBIL_PHONE_LOGIN) {
            switchToMobilePhoneLogin();
        } else {
            switchToAccountLogin();
        }
    }

    public void setLoginBtnOnClickListener(View.OnClickListener l) {
        mBtnLogin.setOnClickListener(l);
    }

    public void setPasswordOnEditorActionListener(TextView.OnEditorActionListener l) {
        mPasswordItem.setEditTextOnEditorActionListener(l);
    }

    public void setRegisterOnClickListener(View.OnClickListener l) {
        mRegister.setOnClickListener(l);
    }

    public enum LoginMode {
        ACCOUNT_LOGIN,
        MOBIL_PHONE_LOGIN,
    }

    /**
     * Holds its own sorted list of accounts, refilled on every updateAccounts call; the item click
     * handler reads names through getItem.
     */
    private class AccountAdapter extends BaseAdapter {
        private List<String> accounts = new ArrayList<>();

        private void updateAccounts(List<String> list) {
            accounts.clear();

            if (list != null && list.size() > 0) {
                accounts.addAll(list);
            }

            // String.compareTo gives case-sensitive lexical order, so "B" sorts before "a".
            Collections.sort(accounts, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return accounts == null ? 0 : accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(LoginView.this.getContext()).inflate(R.layout.account_item, parent, false);
            }

            TextView accountName = (TextView) ViewUtils.findView(view, R.id.account_name);
            View dividerLine = ViewUtils.findView(view, R.id.divider_line);
            accountName.setText(accounts.get(position));

            // Only the last row hides its divider; because rows are recycled, visibility is set
            // both ways each time.
            if (position == getCount() - 1) {
                dividerLine.setVisibility(View.GONE);
            } else {
                dividerLine.setVisibility(View.VISIBLE);
            }

            return view;
        }
    }

}

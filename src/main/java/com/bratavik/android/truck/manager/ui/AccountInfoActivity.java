/*
 * Shows the signed-in account's profile and offers password change, logout and a customer-service
 * contact dialog. onCreate binds the views and fills the rows at once from a fresh UserInfoEntity,
 * then the first onResume requests the profile, stores a successful result in userInfo and
 * rebinds. All row clicks pass through one handler keyed by view id. Logout disables its row,
 * shows a progress dialog tied to the request, and on success clears notifications, opens the
 * login screen and finishes. The password row shows only for enterprise users; otherwise the
 * logout row gets a top margin in its place.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.AuthApi2;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.UserRequest;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.net.entity.UserInfoEntity;
import com.bratavik.android.truck.manager.net.entity.UserInfoResponse;
import com.bratavik.android.truck.manager.view.AccountInfoItemView;
import com.bratavik.android.truck.manager.view.ContactServiceDialog;
import com.bratavik.android.truck.manager.view.LogoutDialog;
import com.bratavik.android.truck.manager.view.MyTruckManagerItemView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.DimensionUtils;

import app.monitor.Analytics;

public class AccountInfoActivity extends BaseActivity {

    /**
     * Top margin in dp for the logout row when the password row is hidden; it is converted to
     * pixels each time the rows are bound.
     */
    private static final int MARGIN_DP = 10;

    /**
     * The view fields below are set by ButterKnife.bind in onCreate and reset to null by the
     * binding's unbind.
     */
    @BindView(R.id.account_login_name)
    AccountInfoItemView mLoginName;

    @BindView(R.id.account_org)
    AccountInfoItemView mOrg;

    @BindView(R.id.account_name)
    AccountInfoItemView mName;

    @BindView(R.id.account_mobile)
    AccountInfoItemView mMobile;

    @BindView(R.id.account_email)
    AccountInfoItemView mEmail;

    @BindView(R.id.fix_password)
    MyTruckManagerItemView mChangePassword;

    @BindView(R.id.logout_settings)
    MyTruckManagerItemView mLogOut;

    /**
     * Last profile from a successful response; bindUserInfo replaces null with an empty entity so
     * its getters can always be called.
     */
    private UserInfoEntity userInfo;

    // User info is requested only on the first resume.
    private boolean needsLoad = true;

    /**
     * On a transport error it shows a toast chosen by the error code; on a successful result it
     * stores the data and rebinds; on a failed result it shows the server message and code.
     */
    private void loadUserInfo() {
        UserRequest.getUserInfo(this, true, new BaseApi.ResponseCallback<UserInfoResponse>() {
            @Override
            public void onError2(int code, Throwable error) {
                ToastUtils.showErrorByCode(AccountInfoActivity.this, code);
            }

            @Override
            public void onResult(int code, UserInfoResponse result) {
                if (isActive()) {
                    return;
                }
                // A null result is dropped silently, with no toast and no rebind.
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    userInfo = result.getData();
                    if (isActive()) {
                        return;
                    }

                    bindUserInfo();

                } else {

                    showErrorToast(result.getMessage(), result.getCode());
                }
            }
        });
    }

    /**
     * Rows get their divider flags here: only the logout row draws a bottom line and the
     * login-name row draws no top line, so the rows read as one framed group.
     */
    private void bindUserInfo() {

        if (userInfo == null) {
            userInfo = new UserInfoEntity();
        }
        bindInfoItem(mLoginName, false, false, R.string.account_info_login_name, userInfo.getName());
        bindInfoItem(mOrg, true, false, R.string.account_info_org, userInfo.getOrgName());
        bindInfoItem(mName, true, false, R.string.account_info_name, userInfo.getContact());
        bindInfoItem(mMobile, true, false, R.string.account_info_mobile, userInfo.getPhoneNum());
        bindInfoItem(mEmail, true, false, R.string.account_info_email, userInfo.getEmail());

        // Icon value 0 is passed to both action rows.
        bindActionItem(mChangePassword, true, false, R.string.label_fix_user_password_setting, 0);
        bindActionItem(mLogOut, true, true, R.string.label_settings_logout, 0);

        // Visibility is set again on every bind, so it follows EnvUtils on the initial bind and
        // after the profile loads.
        if (EnvUtils.isEnterpriseUser()) {
            mChangePassword.setVisibility(View.VISIBLE);
        } else {
            mChangePassword.setVisibility(View.GONE);
            // The cast requires the logout row's parent to be a LinearLayout; any other parent
            // would throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLogOut.getLayoutParams();
            layoutParams.topMargin = DimensionUtils.dpToPxSystem(MARGIN_DP);
            mLogOut.setLayoutParams(layoutParams);
        }
    }

    /**
     * One handler for all three rows, reached through the debouncing listeners set up by the
     * binding; each break lands on the analytics call at the end, so every tap is reported,
     * including a blocked demo tap.
     */
    @OnClick({R.id.fix_password, R.id.logout_settings, R.id.account_info_contact_custom_service})
    public void onAccountInfoItemClick(View view) {
        switch (view.getId()) {
            case R.id.fix_password:
                // Null login data counts as a non-demo account and goes on to the password screen.
                LoginDataEntity loginData = SessionStore.getLoginData();
                if (loginData != null && loginData.isDemoAccount()) {
                    ToastUtils.showRes(this, R.string.msg_modify_password_is_forbidden_in_demo, Toast.LENGTH_LONG);
                    break;

                }
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.logout_settings:
                BaseDialog dialog = LogoutDialog.newInstance(getString(R.string.label_logout_dialog_content));
                dialog.setPositiveText(getString(R.string.label_confirm_exit));
                // The logout request starts only from the dialog's confirm button; dismissing the
                // dialog sends nothing.
                dialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        logout();
                    }
                });
                ComponentUtils.showDialog(dialog, getHostFragmentManager(), "ContactServiceDialog");
                break;
            case R.id.account_info_contact_custom_service:
                ComponentUtils.showDialog(ContactServiceDialog.newInstance(getString(R.string.label_contact_custom_service_content)), getHostFragmentManager(), "ContactServiceDialog");
                break;
            default:
                break;
        }
        Analytics.onViewClicked(view);
    }

    /**
     * Disables the logout item so repeated taps cannot send overlapping requests. It is re-enabled
     * on a network error, an empty or failed response, or when the progress dialog is cancelled.
     * On success the activity finishes.
     */
    private void logout() {
        mLogOut.setEnabled(false);
        // Java evaluates arguments left to right, so the progress dialog is shown before
        // AuthApi2.logout sends the request. The dialog, the request's return value and a cancel
        // listener that re-enables the row are then handed together to
        // DialogUtils.bindCancelListener.
        DialogUtils.bindCancelListener(showProgressDialog(this, true), AuthApi2.logout(this, new BaseApi.ResponseCallback<SimpleResponse>() {
            @Override
            public void onError2(int code, Throwable error) {
                if (!isActive()) {

                    ToastUtils.showRes(AccountInfoActivity.this, R.string.msg_network_error, Toast.LENGTH_LONG);
                    hideLoading();
                    mLogOut.setEnabled(true);
                }
            }

            @Override
            public void onResult(int code, SimpleResponse result) {
                if (isActive()) {
                    return;
                }
                hideLoading();
                if (result == null) {
                    mLogOut.setEnabled(true);
                    return;
                }
                // Notifications are cleared and the login screen is started before finish() closes
                // this screen.
                if (result.isSuccess()) {
                    AppUtils.cancelAllNotifications(AccountInfoActivity.this);
                    LoginActivity.start(AccountInfoActivity.this, true);
                    finish();
                } else {
                    showErrorToast(result.getMessage(), result.getCode());
                    mLogOut.setEnabled(true);
                }
            }
        }), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {

                mLogOut.setEnabled(true);
            }
        });
    }

    /**
     * A null value is shown as an empty string, so a field missing from the profile appears blank.
     */
    private void bindInfoItem(AccountInfoItemView view, boolean topLine, boolean bottomLine, int labelResId, String value) {
        view.setTopLineVisible(topLine);
        view.setBottomLineVisible(bottomLine);
        view.setItemLabel(labelResId);
        view.setItemValue(value == null ? "" : value);
    }

    /**
     * The int argument is passed to setItemIcon.
     */
    private void bindActionItem(MyTruckManagerItemView view, boolean topLine, boolean bottomLine, int labelResId, int value) {
        view.setTopLineVisible(topLine);
        view.setBottomLineVisible(bottomLine);
        view.setItemLabel(labelResId);
        view.setItemIcon(value);
    }

    /**
     * Starts this screen with no extras, since it loads its own data on resume.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, AccountInfoActivity.class));
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_settings_account);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every bound id in it.
        setContentView(R.layout.activity_account_info);
        ButterKnife.bind(this);
        TitleBar titleBar = TitleBar.attach(this);
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                onBackPressed();
            }
        });

        titleBar.setTitleText(getString(R.string.label_settings_account), TitleBar.POS_MIDDLE);
        // Fills the rows with empty values at once; the loaded profile replaces them after the
        // request started in onResume returns.
        bindUserInfo();
    }

    @Override
    public void onEventMainThread(TitleHolder event) {
        // Any TitleHolder event closes this screen after handleEventOnce has taken it.
        handleEventOnce(event);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the request, so later resumes never request again, even while
        // the first request is still pending.
        if (needsLoad) {
            needsLoad = false;
            loadUserInfo();
        }
    }

    @Override
    public void onBackPressed() {
        // The back press is reported before delegating, because super may finish the activity.
        Analytics.reportBackPressed();
        super.onBackPressed();
    }
}

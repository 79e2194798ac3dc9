/*
 * Shows the settings screen, a column of item views set up in code. Their clicks open password
 * change, display settings, the notification web page, notification rules, the app's system
 * settings page, a customer-service dialog or a logout confirmation. ButterKnife binds the item
 * views in onCreate, then initSettingItems styles them through setItemOptions and shows the
 * password row only to enterprise users. onResume refreshes the system-message row to show whether
 * the app's notifications are enabled. Logout runs from the confirm dialog into logout(), which
 * calls AuthApi2.logout behind a cancellable progress dialog and, on success, clears notifications
 * and returns to the login screen.
 */
package com.bratavik.android.truck.manager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.fragment.BaseDialog;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.AuthApi2;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.DialogUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.ContactServiceDialog;
import com.bratavik.android.truck.manager.view.LogoutDialog;
import com.bratavik.android.truck.manager.view.MyTruckManagerItemView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.InnerWebViewActivity;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.utils.DimensionUtils;

import app.monitor.Analytics;

public class SettingActivity extends BaseActivity {

    /**
     * Top margin, in dp, given to the logout row only when the password row is hidden;
     * dpToPxSystem turns it into pixels at runtime.
     */
    private static final int LAYOUT_MARGIN_DP = 10;

    @BindView(R.id.fix_password)
    MyTruckManagerItemView mChangePassword;

    @BindView(R.id.logout_settings)
    MyTruckManagerItemView mLogOut;

    @BindView(R.id.display_sys_msg_settings)
    MyTruckManagerItemView display_sys_msg_settings;

    @BindView(R.id.notification_settings)
    MyTruckManagerItemView mNotification;

    @BindView(R.id.display_settings)
    MyTruckManagerItemView mAliasSetting;

    @BindView(R.id.notification_rules_settings)
    MyTruckManagerItemView mNotificationRules;

    private void initSettingItems() {
        // The two booleans choose the top and bottom divider lines of each row, and every row here
        // passes icon 0.
        setItemOptions(mAliasSetting, false, true, R.string.label_alias_setting, 0);
        setItemOptions(mNotification, false, true, R.string.label_settings_notification, 0);
        setItemOptions(mNotificationRules,false,  false, R.string.label_settings_notification_rules, 0);
        setItemOptions(mChangePassword, true, false, R.string.label_fix_user_password_setting, 0);
        setItemOptions(mLogOut, true, true, R.string.label_settings_logout, 0);

        // Only enterprise users see the password row; for others it is set to GONE, so it takes no
        // space in the layout.
        if (EnvUtils.isEnterpriseUser()) {
            mChangePassword.setVisibility(View.VISIBLE);
        } else {
            mChangePassword.setVisibility(View.GONE);
            // The cast assumes the logout row sits in a LinearLayout; the extra 10 dp keeps a gap
            // above it once the password row above is gone.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLogOut.getLayoutParams();
            layoutParams.topMargin = DimensionUtils.dpToPxSystem(LAYOUT_MARGIN_DP);
            mLogOut.setLayoutParams(layoutParams);
        }
    }


    private void logout() {
        // Disabled first so repeated taps cannot send a second logout request; the error, result
        // and dialog-cancel handlers enable it again.
        mLogOut.setEnabled(false);
        // The value from showProgressDialog and the request from AuthApi2.logout go to
        // DialogUtils.bindCancelListener, together with a listener that re-enables the logout row.
        DialogUtils.bindCancelListener(showProgressDialog(this, true), AuthApi2.logout(this, new BaseApi.ResponseCallback<SimpleResponse>() {

            @Override
            public void onError2(int requestCode, Throwable error) {
                if (!isActive()) {
                    ToastUtils.showRes(SettingActivity.this, R.string.msg_network_error, Toast.LENGTH_LONG);
                    hideLoading();
                    mLogOut.setEnabled(true);
                }
            }

            @Override
            public void onResult(int requestCode, SimpleResponse result) {
                if (!isActive()) {
                    hideLoading();
                    // The logout item is turned back on for every result, null included.
                    mLogOut.setEnabled(true);
                    if (result != null) {
                        // On success, notifications are cleared before LoginActivity starts, and
                        // finish() removes this screen so back does not return to it.
                        if (result.isSuccess()) {
                            AppUtils.cancelAllNotifications(SettingActivity.this);
                            LoginActivity.start(SettingActivity.this, true);
                            finish();
                        } else {
                            // A failed response shows the server's message and code, and the row,
                            // already enabled above, lets the user try again.
                            showErrorToast(result.getMessage(), result.getCode());
                        }
                    }
                }
            }
        }), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the progress dialog re-enables the row so the user can start logout
                // again.
                mLogOut.setEnabled(true);
            }
        });

    }

    // 封装mychecctruckitemview 的赋值
    private void setItemOptions(MyTruckManagerItemView itemView, boolean isShowTopline, boolean isShowBottomLine, int resId, int iconResid) {
        // Every caller in this class passes 0 for iconResid, so what the row shows depends on how
        // setItemIcon treats 0.
        itemView.setTopLineVisible(isShowTopline);
        itemView.setBottomLineVisible(isShowBottomLine);
        itemView.setItemLabel(resId);
        itemView.setItemIcon(iconResid);
    }

    public static void start(Context context) {
        // Starts the screen from any Context without extras.
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.label_settings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding has to follow setContentView so the ids exist, and precede initSettingItems,
        // which reads the bound fields.
        ButterKnife.bind(this);

        TitleBar titleBar = TitleBar.create(this);
        // The left button goes through onBackPressed, so the back-press analytics report also runs
        // for title bar taps.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onViewClicked(v);
                SettingActivity.this.onBackPressed();
            }
        });

        titleBar.setTitle(getString(R.string.label_settings), TitleBar.POS_MIDDLE);
        // 初始化设置项
        initSettingItems();
    }

    @Override
    public void onEventMainThread(TitleHolder holder) {
        // Every TitleHolder event closes this screen after handleEventOnce gets the holder, with
        // no check of whether the screen is in front.
        handleEventOnce(holder);
        finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on each resume so the status text reflects any change the user made on the
        // system settings page opened from this row.
        setItemOptions(display_sys_msg_settings, false, true, R.string.label_sys_msg__setting, 0);
        // Shows 已开启 (enabled) when the app may post notifications, otherwise a hint to change it
        // in the system Settings.
        if ((NotificationManagerCompat.from(this).areNotificationsEnabled())) {
            display_sys_msg_settings.setMoreSettingText("已开启");
        } else {
            display_sys_msg_settings.setMoreSettingText("未开启，去“设置“修改");
        }
    }

    @OnClick({
            R.id.account_info_contact_custom_service,
            R.id.logout_settings,
            R.id.display_sys_msg_settings,
            R.id.notification_settings,
            R.id.fix_password,
            R.id.notification_rules_settings,
            R.id.display_settings})
    public void onSettingClick(View v) {
        // Each path reports Analytics.onViewClicked once: break cases reach the shared call at the
        // end, and the two return cases make the call themselves.
        switch (v.getId()) {
            case R.id.fix_password:

                // A null login record is not treated as a demo account, so the password screen
                // still opens.
                LoginDataEntity entity = SessionStore.getLoginData();
                // Demo accounts are blocked here; Analytics.onViewClicked is called before the early return because
                // the shared call at the end is skipped.
                if (entity != null && entity.isDemoAccount()) {
                    ToastUtils.showRes(SettingActivity.this, R.string.msg_modify_password_is_forbidden_in_demo, Toast.LENGTH_LONG);
                    Analytics.onViewClicked(v);
                    return;
                }
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.account_info_contact_custom_service: {
                BaseDialog call = ContactServiceDialog.newInstance(getString(R.string.label_contact_custom_service_content));
                ComponentUtils.showDialog(call, getSupportFragmentManager(), "ContactServiceDialog");
                break;
            }
            case R.id.logout_settings: {
                // The logout request is sent only from this dialog's positive button, which
                // reports its own click to analytics.
                BaseDialog logoutDialog = LogoutDialog.newInstance(getString(R.string.label_logout_dialog_content));
                logoutDialog.setPositiveText(getString(R.string.label_confirm_exit));
                logoutDialog.setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onViewClicked(v);
                        // 退出操作
                        logout();
                    }
                });
                ComponentUtils.showDialog(logoutDialog, getSupportFragmentManager(), "ContactServiceDialog");
                break;
            }
            case R.id.display_sys_msg_settings:
                // 转到应用的系统设置界面
                openAppDetailSettings(this);
                break;
            case R.id.display_settings:
                startActivity(new Intent(this, DisplaySettingActivity.class));

                break;
            // This case returns after its own Analytics.onViewClicked call instead of falling to the shared call at
            // the end, so the call runs once.
            case R.id.notification_settings:
                // 推送通知
                InnerWebViewActivity.startWithTitle(v.getContext(), AppUrls.getNotificationSettingUrl(v.getContext(), EnvUtils.isEnterpriseUser()), getString(R.string.label_settings_notification), false);
                Analytics.onViewClicked(v);
                return;
            case R.id.notification_rules_settings:
                startActivity(new Intent(this, NotificationRulesActivity.class));
                break;

            default:
                break;
        }
        Analytics.onViewClicked(v);
    }

    @Override
    public void onBackPressed() {
        // Analytics.reportBackPressed() runs before the default back handling.
        Analytics.reportBackPressed();
        super.onBackPressed();
    }

    /**
     * 启动到app在手机中的设置界面
     */
    private void openAppDetailSettings(Activity context) {

        Intent localIntent = new Intent();
        // NEW_TASK lets the system settings page start in its own task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // GINGERBREAD is API 9 and FROYO API 8, so exactly one of the two branches sets up the
        // intent on any device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // The package URI names this app, so the system opens the app's detail page, where its
            // notification permission can be changed.
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            // On API 8 and below, the settings component is named directly and this app's package
            // goes in an extra.
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(localIntent);
    }
}

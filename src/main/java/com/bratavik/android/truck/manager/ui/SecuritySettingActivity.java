/*
 * Runs the account security settings screen, a list of rows for double check, account
 * authorization, account deletion, permission reset and permission check, plus phone and password
 * rows that are configured but hidden. onCreate styles the title bar, configures the rows and
 * loads the masked phone number and the authorization status, and onResume re-reads the double
 * check state from local cache. Server replies return through WeakResponseCallback, which
 * dispatches by response type. Row taps open other screens, some blocked for demo accounts, and
 * onActivityResult applies what the phone and authorization screens send back.
 */
package com.bratavik.android.truck.manager.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.api2.BaseApi;
import com.bratavik.android.truck.manager.api2.UserRequest;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.net.entity.BaseResponse;
import com.bratavik.android.truck.manager.net.entity.BaseSingleEntityResponse;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.UserAuthEntity;
import com.bratavik.android.truck.manager.net.entity.UserAuthResponse;
import com.bratavik.android.truck.manager.net.entity.UserInfoEntity;
import com.bratavik.android.truck.manager.net.entity.UserInfoResponse;
import com.bratavik.android.truck.manager.ui.account.DeleteAccountActivity;
import com.bratavik.android.truck.manager.ui.BaseActivity;
import com.bratavik.android.truck.manager.ui.doublecheck.DoubleCheckMainActivity;
import com.bratavik.android.truck.manager.ui.phone.InputAuthCodeFragment;
import com.bratavik.android.truck.manager.ui.phone.UnBindPhoneActivity;
import com.bratavik.android.truck.manager.ui.privacy.PrivacyDialog;
import com.bratavik.android.truck.manager.util.AppUrls;
import com.bratavik.android.truck.manager.util.AppUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.view.ConfirmableCheckBox;
import com.bratavik.android.truck.manager.view.MyTruckManagerItemView;
import com.bratavik.android.truck.manager.view.TitleBar;
import com.bratavik.android.truck.manager.web.ExternalWebViewActivity;
import com.bratavik.android.utils.ComponentUtils;
import com.bratavik.android.fragment.SimpleMessageDialog;

import app.monitor.Analytics;

import java.lang.ref.WeakReference;

public class SecuritySettingActivity extends BaseTitleActivity {

  /**
   * Request code for the phone unbind flow; its result is matched in onActivityResult.
   */
  private static final int REQUEST_UPDATE_PHONE = 1001;

  /**
   * Prefix and suffix lengths passed to AppUtils.maskWithParams when the phone number is shown.
   */
  private static final int MASK_PREFIX_LENGTH = 3;

  private static final int MASK_SUFFIX_LENGTH = 3;

  private static final int TITLE_GRAVITY = Gravity.CENTER;

  /**
   * Request code for the account authorization screen, whose result carries EXTRA_HAS_AUTH.
   */
  public static final int REQUEST_ACCOUNT_AUTH = 1002;

  /**
   * Boolean result extra for the authorization state; an absent extra is read as false.
   */
  public static final String EXTRA_HAS_AUTH = "has_auth";

  /**
   * Holds the activity only weakly, so a pending request does not keep a closed screen alive, and
   * drops replies once the activity is collected or destroyed. One class serves both requests: a
   * successful reply is dispatched by its runtime type, and any other successful type is ignored.
   */
  private static class WeakResponseCallback<T extends BaseResponse> implements BaseApi.ResponseCallback<T> {

    private WeakReference<SecuritySettingActivity> activityRef;

    WeakResponseCallback(final SecuritySettingActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onError2(final int code, final Throwable error) {
      BaseActivity activity = activityRef.get();
      if (activity == null || activity.isActivityDestroyed()) {
        return;
      }
      ToastUtils.showShortRes(activity, R.string.msg_network_error);
    }

    @Override
    public void onResult(final int code, final T response) {
      SecuritySettingActivity activity = activityRef.get();
      if (activity == null || activity.isActivityDestroyed()) {
        return;
      }

      if (response.isSuccess()) {
        if (response instanceof UserInfoResponse) {
          activity.handleUserInfo((UserInfoResponse) response);
        } else if (response instanceof UserAuthResponse) {
          activity.updateAuthStatus((UserAuthResponse) response);
        }
      } else {
        // Any reply with a failure status shows its message as a toast, whatever the request was.
        ToastUtils.showMessage(activity, response.getMessage());
      }
    }
  }

  @BindView(R.id.update_phone)
  MyTruckManagerItemView mUpdatePhone;

  @BindView(R.id.open_double_check_settings)
  MyTruckManagerItemView mOpenDoubleCheck;

  @BindView(R.id.fix_password)
  MyTruckManagerItemView mChangePassword;

  @BindView(R.id.account_delete)
  MyTruckManagerItemView account_delete;

  @BindView(R.id.account_auth)
  MyTruckManagerItemView mAccountAuth;

  /**
   * Raw, unmasked number last shown; the update_phone tap does nothing while it is null or empty.
   */
  private String phoneNumber;

  /**
   * State returned by the phone flow and handed back to it on the next launch; reset to null when
   * that flow ends without RESULT_OK and data.
   */
  private InputAuthCodeFragment.SaveBundle saveBundle;

  @BindView(R.id.itemViewPermissionReset)
  MyTruckManagerItemView itemViewPermissionReset;

  @BindView(R.id.itemViewPermissionCheck)
  MyTruckManagerItemView itemViewPermissionCheck;

  private void setItemConfig(MyTruckManagerItemView itemView, boolean top, boolean bottom, int labelResId, int iconResId) {
    setItemConfigWithHint(itemView, top, bottom, labelResId, null, iconResId);
  }

  private void setItemConfigWithHint(MyTruckManagerItemView itemView, boolean top, boolean bottom, int labelResId, SpannableString hint, int iconResId) {
    itemView.setTopLineVisible(top);
    itemView.setBottomLineVisible(bottom);
    itemView.setItemLabel(labelResId);
    itemView.setItemIcon(iconResId);
    // A null hint leaves whatever hint the row already shows.
    if (hint != null) {
      itemView.setLabelItemHint(hint);
    }
  }

  /**
   * Colors and underlines the label from character index 9 to its end; for a 14-character label,
   * indices 9 to 13 are styled. setSpan throws if the label is shorter than 9 characters.
   */
  private SpannableString buildAuthHint() {
    String label = getString(R.string.label_account_auth_hint);
    SpannableString spannableString = new SpannableString(label);

    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.NC8)),
        9, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new UnderlineSpan(),
        9, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    return spannableString;
  }

  /**
   * Shows hasTempAuth as the auth row's check state; a null response, null data or unbound row
   * leaves the row unchanged.
   */
  private void updateAuthStatus(UserAuthResponse response) {
    if (response != null) {
      UserAuthEntity data = response.getData();
      if (data != null && mAccountAuth != null) {
        boolean hasTempAuth = data.hasTempAuth();
        mAccountAuth.setItemStatusChecked(hasTempAuth);
      }
    }
  }

  private void loadUserAuth() {
    BaseApi.requestUserAuth(this, new WeakResponseCallback<>(this));
  }

  /**
   * Sets label, divider lines and optional hint on each row, hides the password and phone rows,
   * and installs the confirm and click listeners.
   */
  private void setupItems() {
    setItemConfig(mOpenDoubleCheck, true, false, R.string.label_settings_double_check, 0);
    setItemConfig(mChangePassword, false, false, R.string.label_fix_user_password_setting, 0);
    mChangePassword.setVisibility(View.GONE);
    setItemConfig(mUpdatePhone, false, true, R.string.label_update_bind_phone, 0);
    mUpdatePhone.setVisibility(View.GONE);

    setItemConfigWithHint(mAccountAuth, false, false, R.string.label_account_auth, buildAuthHint(), 0);
    mAccountAuth.setItemStatusVisible(true);
    mAccountAuth.setMoreSettingsIconVisible(false);

    setItemConfigWithHint(account_delete, false, false, R.string.label_account_delete, new SpannableString(getResources().getString(R.string.label_account_delete_sub_title)), 0);

    setItemConfig(itemViewPermissionReset, false, false, R.string.label_permission_reset_text, 0);
    setItemConfig(itemViewPermissionCheck, true, false, R.string.label_permission_check_text, 0);

    LoginDataEntity loginDataEntity = SessionStore.getLoginData();
    // Hidden for demo accounts and enterprise users; when there is no login data the row stays
    // visible unless the user is an enterprise user.
    if ((loginDataEntity != null && loginDataEntity.isDemoAccount()) || EnvUtils.isEnterpriseUser()) {
      mOpenDoubleCheck.setVisibility(View.GONE);
    } else {
      mOpenDoubleCheck.setVisibility(View.VISIBLE);
    }

    mOpenDoubleCheck.setItemStatusConfirmListener(new ConfirmableCheckBox.ConfirmationListener() {
      @Override
      public boolean confirm(final boolean checked) {
        // With checked false this opens DoubleCheckMainActivity and returns true; with checked
        // true it shows the close dialog and returns false. The row's state is re-read from cache
        // in onResume either way.
        if (!checked) {
          DoubleCheckMainActivity.start(SecuritySettingActivity.this, 10001, 10009);
          return true;
        } else {
          showDoubleCheckCloseDialog();
          return false;
        }
      }
    });

    // Both the check box and a tap on the row open the same screen with the current state; the new
    // state returns through onActivityResult.
    mAccountAuth.setItemStatusConfirmListener(new ConfirmableCheckBox.ConfirmationListener() {
      @Override
      public boolean confirm(boolean checked) {
        AccountAuthActivity.startForResult(SecuritySettingActivity.this, mAccountAuth.getItemStatusChecked(), REQUEST_ACCOUNT_AUTH);
        return true;
      }
    });
    mAccountAuth.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Analytics.onViewClicked(v);
        AccountAuthActivity.startForResult(SecuritySettingActivity.this, mAccountAuth.getItemStatusChecked(), REQUEST_ACCOUNT_AUTH);
      }
    });
  }

  /**
   * Runs on each resume, so changes made in the double check screens show on return. Only "1"
   * means checked; null or any other value shows unchecked.
   */
  private void refreshDoubleCheckStatus() {
    String doubleCheckStatus = RomCacheUtils.getDoubleCheckSettingStatus();
    mOpenDoubleCheck.setItemStatusVisible(true);
    mOpenDoubleCheck.setMoreSettingsIconVisible(false);

    if ("1".equals(doubleCheckStatus)) {
      mOpenDoubleCheck.setItemStatusChecked(true);
    } else {
      mOpenDoubleCheck.setItemStatusChecked(false);
    }
  }


  /**
   * The reply is routed through WeakResponseCallback to handleUserInfo.
   */
  private void requestUserInfo() {
    UserRequest.getUserInfo(this, false,
        new WeakResponseCallback<>(this));
  }

  /**
   * Ignores a failed or empty reply, and one that arrives after destroy; otherwise shows the phone
   * number.
   */
  private void handleUserInfo(UserInfoResponse response) {
    if (response == null || !response.isSuccess()
        || isActivityDestroyed()) {
      return;
    }
    UserInfoEntity entity = response.getData();
    if (entity == null) {
      return;
    }
    showMaskedPhone(entity.getPhoneNum());
  }

  /**
   * The masked text is displayed, while the raw number is kept for UnBindPhoneActivity.
   */
  private void showMaskedPhone(String phone) {
    mUpdatePhone.setMoreSettingText(
        AppUtils.maskWithParams(phone, MASK_PREFIX_LENGTH, MASK_SUFFIX_LENGTH, 1, '*'));
    phoneNumber = phone;
  }

  @Override
  protected String getPageTitle() {
    return getString(R.string.label_settings_account_security);
  }


  /**
   * The phone flow's save data is kept after any RESULT_OK with data and cleared otherwise.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_UPDATE_PHONE) {
      if (resultCode == RESULT_OK && data != null) {
        // User info is fetched again only when the flow reports update_phone_success.
        boolean success = data.getBooleanExtra("update_phone_success", false);
        if (success) {
          requestUserInfo();
        }
        saveBundle = data.getParcelableExtra("save_data");
      } else {
        saveBundle = null;
      }
    } else if (REQUEST_ACCOUNT_AUTH == requestCode && data != null) {
      // Applied for any result code, as long as the authorization screen returned data.
      boolean hasAuth = data.getBooleanExtra(EXTRA_HAS_AUTH, false);
      if (mAccountAuth != null) {
        mAccountAuth.setItemStatusChecked(hasAuth);
      }
    }
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_security_setting);
    // Binding has to come before the title bar setup and setupItems, which use the bound fields.
    ButterKnife.bind(this);
    TitleBar titleBar = TitleBar.createThemed(this);
    titleBar.setActionBarColor(getResources().getColor(R.color.C9));
    titleBar.setTextSizeAt(TITLE_GRAVITY, TitleBar.POS_MIDDLE);
    titleBar.setTextColorAt(getResources().getColor(R.color.NC3), TitleBar.POS_MIDDLE);
    titleBar.setBackClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Analytics.onViewClicked(v);
        SecuritySettingActivity.this.onBackPressed();
      }
    });
    titleBar.setBackIcon(R.drawable.ic_back_black);
    titleBar.setTextAt(getString(R.string.label_settings_account_security), TitleBar.POS_MIDDLE);
    setupItems();
    // Runs after setupItems, so the rows these loads update are already configured.
    loadPhoneNumber();
    loadUserAuth();
  }

  @Override
  public void onEventMainThread(TitleHolder event) {
    // Handles the event through handleEventOnce, then closes this screen.
    handleEventOnce(event);
    finish();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refreshed on every resume, not only on create.
    refreshDoubleCheckStatus();
  }

  private void loadPhoneNumber() {
    // Prefers the session cache and goes to the network only when the cache or its data is
    // missing.
    BaseSingleEntityResponse<UserInfoEntity> response = SessionStore.getUserInfo();
    if (response != null) {
      UserInfoEntity entity = response.getData();
      if (entity != null) {
        showMaskedPhone(entity.getPhoneNum());
        return;
      }
    }
    requestUserInfo();
  }

  /**
   * The negative button only records the click; the positive one opens DoubleCheckMainActivity
   * with its own pair of codes.
   */
  private void showDoubleCheckCloseDialog() {
    SimpleMessageDialog confirmDialog = new SimpleMessageDialog();
    confirmDialog.setMessage(getString(R.string.message_double_check_close_alert));
    confirmDialog.setNegativeText(getString(R.string.label_let_me_think));
    confirmDialog.setNegativeClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Analytics.onViewClicked(v);
      }
    });
    confirmDialog.setPositiveText(getString(R.string.label_action_confirm));
    confirmDialog.setPositiveClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Analytics.onViewClicked(v);
        DoubleCheckMainActivity.start(SecuritySettingActivity.this, 10008, 10010);
      }
    });

    ComponentUtils
        .showDialog(confirmDialog, getSupportFragmentManager(), logTag);
  }

  public static void start(final Context context) {
    context.startActivity(new Intent(context, SecuritySettingActivity.class));
  }


  /**
   * Login data is read on each click, and null login data counts as a non-demo account in every
   * case.
   */
  @OnClick({R.id.update_phone, R.id.fix_password, R.id.account_delete, R.id.itemViewPermissionReset, R.id.itemViewPermissionCheck})
  public void onSettingClick(View v) {
    LoginDataEntity loginDataEntity = SessionStore.getLoginData();
    switch (v.getId()) {
      case R.id.update_phone:
        if (loginDataEntity == null || !loginDataEntity.isDemoAccount()) {
          // Nothing happens until a phone number has been loaded.
          if (!TextUtils.isEmpty(phoneNumber)) {
            UnBindPhoneActivity.start(SecuritySettingActivity.this, phoneNumber, saveBundle, REQUEST_UPDATE_PHONE);
          }
        } else {
          showToast(getString(R.string.message_demo_account_not_update_phone));
        }
        break;
      case R.id.account_delete:
        if (loginDataEntity != null && loginDataEntity.isDemoAccount()) {
          ToastUtils.showRes(SecuritySettingActivity.this, R.string.msg_modify_password_is_forbidden_in_demo, 1);
        } else {
          startActivity(new Intent(SecuritySettingActivity.this, DeleteAccountActivity.class));
        }
        break;
      case R.id.fix_password:
        if (loginDataEntity != null && loginDataEntity.isDemoAccount()) {
          ToastUtils.showRes(SecuritySettingActivity.this, R.string.msg_modify_password_is_forbidden_in_demo, 1);
        } else {
          startActivity(new Intent(SecuritySettingActivity.this, ChangePasswordActivity.class));
        }
        break;
      case R.id.itemViewPermissionReset:
        // The dialog gets two actions, one opening account deletion and one opening the legal
        // terms page with a fixed title; back and outside touches cannot dismiss it.
        PrivacyDialog dialog = new PrivacyDialog(
                SecuritySettingActivity.this,
                () -> startActivity(new Intent(SecuritySettingActivity.this, DeleteAccountActivity.class)),
                () -> {
                  ExternalWebViewActivity.openWebPage(
                          SecuritySettingActivity.this,
                          AppUrls.getLegalTermsUrl(SecuritySettingActivity.this),
                          "法律条款与平台规则",
                          false);
                });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        break;
      case R.id.itemViewPermissionCheck:
        startActivity(new Intent(getActivityContext(), PermissionCheckActivity.class));
        break;
    }
    // Every click is reported after its case has run, including blocked demo-account clicks.
    Analytics.onViewClicked(v);
  }

  /**
   * Reports the back press, then keeps the default behavior of closing the screen.
   */
  @Override
  public void onBackPressed() {
    Analytics.reportBackPressed();
    super.onBackPressed();
  }
}

package com.bratavik.android.truck.manager.ui.minepage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.bratavik.android.fragment.MessageDialogFragment;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.entity.EventGoToSplash;
import com.bratavik.android.truck.manager.net.entity.SimpleResponse;
import com.bratavik.android.truck.manager.network.api.ApiCallback;
import com.bratavik.android.truck.manager.network.api.LogoutApi;
import com.bratavik.android.truck.manager.ui.AboutActivity;
import com.bratavik.android.truck.manager.ui.HelperActivity;
import com.bratavik.android.truck.manager.ui.LoginActivity;
import com.bratavik.android.truck.manager.ui.NewMyTruckManagerFragment;
import com.bratavik.android.truck.manager.ui.SecuritySettingActivity;
import com.bratavik.android.truck.manager.ui.base.BaseKtActionActivity;
import com.bratavik.android.truck.manager.utils.AccountUtils;
import com.bratavik.android.truck.manager.utils.RequestHelper;
import com.bratavik.android.truck.manager.utils.ToastUtils;
import com.bratavik.android.truck.manager.view.LocalActionBar;
import com.bratavik.android.truck.manager.view.MessageDialog;
import com.bratavik.android.utils.ComponentUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Metadata;

import org.greenrobot.eventbus.EventBus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(mv = {1, 6, 0}, k = 1, xi = 48, d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016J\b\u0010\u0005\u001a\u00020\u0006H\u0014J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0016J\b\u0010\u000b\u001a\u00020\bH\u0002J\u0012\u0010\f\u001a\u00020\b2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0016\u00a8\u0006\u000f"}, d2 = {"Lcom/bratavik/android/truck/manager/ui/minepage/MineSettingV4Activity;", "Lcom/bratavik/android/truck/manager/ui/base/BaseKtActionActivity;", "()V", "getContentLayoutResId", "", "getLabel", "", "initActionBar", "", "notificationBar", "Lcom/bratavik/android/truck/manager/view/LocalActionBar;", "logOut", "preInit", "savedInstanceState", "Landroid/os/Bundle;", "app_productRelease"})
public final class MineSettingV4Activity extends BaseKtActionActivity {
    @NotNull
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    @Override
    public void clearViewCache() {
        _$_findViewCache.clear();
    }

    @Override
    @Nullable
    public View findCachedView(int id) {
        Map<Integer, View> map = _$_findViewCache;
        View view = map.get(id);
        if (view == null) {
            view = findViewById(id);
            if (view == null) {
                view = null;
            } else {
                map.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void preInit(@Nullable Bundle savedInstanceState) {
        MineSettingV4Activity activity = this;
        ((CardView) findCachedView(R.id.cv_account_safe)).setOnClickListener(view -> onAccountSafeClick(activity, view));
        ((CardView) findCachedView(R.id.cv_clear_cache)).setOnClickListener(view -> onClearCacheClick(activity, view));
        ((CardView) findCachedView(R.id.cv_help)).setOnClickListener(view -> onHelpClick(activity, view));
        ((CardView) findCachedView(R.id.cv_about)).setOnClickListener(view -> onAboutClick(activity, view));
        ((CardView) findCachedView(R.id.cv_exit)).setOnClickListener(view -> onLogoutClick(activity, view));
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.act_v4_mine_setting;
    }

    @SensorsDataInstrumented
    private static final void onBackClick(MineSettingV4Activity activity, View view) {
        activity.onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static final void onAboutClick(MineSettingV4Activity activity, View view) {
        AboutActivity.start(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static final void onHelpClick(MineSettingV4Activity activity, View view) {
        HelperActivity.start(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static final void onClearCacheClick(MineSettingV4Activity activity, View view) {
        app.thread.ThreadPoolManager.executeAsyncTaskParallelDefault(new NewMyTruckManagerFragment.ClearCacheTask(activity, new NewMyTruckManagerFragment.OnSettingChangeListener() {
            @Override
            public void onRestartConfirmed() {
                activity.finish();
                EventBus.getDefault().post(new EventGoToSplash());
            }

            @Override
            public void setCmtGuideShown(boolean isShow) {}
        }));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static final void onAccountSafeClick(MineSettingV4Activity activity, View view) {
        SecuritySettingActivity.start(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initActionBar(@NotNull LocalActionBar notificationBar) {
        setTitle("\u6211\u7684\u8bbe\u7f6e");
        notificationBar.reset();
        MineSettingV4Activity activity = this;
        notificationBar.setOnBackClickListener(view -> onBackClick(activity, view));
        notificationBar.setTitle(getString(R.string.hint_v4_setting_title), 1);
        notificationBar.setRightVisible(false);
    }

    @Override
    @NotNull
    protected String getLabel() {
        return getString(R.string.hint_v4_mine_setting_title);
    }

    private final void logOut() {
        RequestHelper.cancelOnDismiss(showLoadingDialog(this, true), LogoutApi.logout(this, new ApiCallback.ApiCallbackListener<SimpleResponse>() {
            @Override
            public void onFailure(int id, @NotNull Throwable throwable) {
                if (!MineSettingV4Activity.this.isFinishingOrDestroyed()) {
                    ToastUtils.show(MineSettingV4Activity.this, getString(R.string.msg_network_error), 1);
                    MineSettingV4Activity.this.dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(int id, @Nullable SimpleResponse response) {
                if (!MineSettingV4Activity.this.isFinishingOrDestroyed()) {
                    MineSettingV4Activity.this.dismissLoadingDialog();
                    if (response != null) {
                        if (response.isSuccess()) {
                            AccountUtils.clearUserData(MineSettingV4Activity.this);
                            LoginActivity.start(MineSettingV4Activity.this, true);
                            MineSettingV4Activity.this.finish();
                        } else {
                            MineSettingV4Activity.this.showResponseError(response.getMessage(), response.getCode());
                        }
                    }
                }
            }
        }), dialog -> onLogoutDialogDismissed(dialog));
    }

    @SensorsDataInstrumented
    private static final void onLogoutClick(MineSettingV4Activity activity, View view) {
        MessageDialogFragment dialog = MessageDialog.newInstance(activity.getString(R.string.label_logout_dialog_content));
        dialog.setConfirmText(activity.getString(R.string.label_confirm_exit));
        dialog.setOnConfirmClickListener(confirmView -> onLogoutConfirmed(activity, confirmView));
        ComponentUtils.showDialog(dialog, activity.getSupportFragmentManager(), "ContactServiceDialog");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private static final void onLogoutConfirmed(MineSettingV4Activity activity, View view) {
        activity.logOut();
    }

    private static final void onLogoutDialogDismissed(DialogInterface dialog) {
    }

    public MineSettingV4Activity() {
        super();
    }
}

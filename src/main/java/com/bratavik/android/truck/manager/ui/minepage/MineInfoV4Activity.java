package com.bratavik.android.truck.manager.ui.minepage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.net.entity.UserInfoEntity;
import com.bratavik.android.truck.manager.net.entity.UserInfoResponse;
import com.bratavik.android.truck.manager.network.api.ApiCallback;
import com.bratavik.android.truck.manager.network.api.ApiClient;
import com.bratavik.android.truck.manager.ui.base.BaseKtActionActivity;
import com.bratavik.android.truck.manager.utils.ToastUtils;
import com.bratavik.android.truck.manager.view.LocalActionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(mv = {1, 6, 0}, k = 1, xi = 48, d1 = {"\u00004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0005\u001a\u00020\u0006H\u0002J\b\u0010\u0007\u001a\u00020\bH\u0016J\b\u0010\t\u001a\u00020\nH\u0014J\u0010\u0010\u000b\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\rH\u0016J\b\u0010\u000e\u001a\u00020\u0006H\u0002J\u0012\u0010\u000f\u001a\u00020\u00062\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0016R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012"}, d2 = {"Lcom/bratavik/android/truck/manager/ui/minepage/MineInfoV4Activity;", "Lcom/bratavik/android/truck/manager/ui/base/BaseKtActionActivity;", "()V", "mUserInfoEntity", "Lcom/bratavik/android/truck/manager/net/entity/UserInfoEntity;", "getAccountInfoFromServer", "", "getContentLayoutResId", "", "getLabel", "", "initActionBar", "notificationBar", "Lcom/bratavik/android/truck/manager/view/LocalActionBar;", "initView", "preInit", "savedInstanceState", "Landroid/os/Bundle;", "app_productRelease"})
public final class MineInfoV4Activity extends BaseKtActionActivity {
    @NotNull
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();
    @Nullable
    private UserInfoEntity mUserInfoEntity;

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
        getAccountInfoFromServer();
    }

    @Override
    public int getContentLayoutResId() {
        return R.layout.act_v4_mine_info;
    }

    @SensorsDataInstrumented
    private static final void onBackClick(MineInfoV4Activity activity, View view) {
        activity.onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initActionBar(@NotNull LocalActionBar notificationBar) {
        MineInfoV4Activity activity = this;
        notificationBar.setOnBackClickListener(view -> onBackClick(activity, view));
        notificationBar.setTitle(getString(R.string.hint_v4_mine_info_title), 1);
        notificationBar.setRightVisible(false);
    }

    @Override
    @NotNull
    protected String getLabel() {
        return getString(R.string.hint_v4_mine_info_title);
    }

    private final void getAccountInfoFromServer() {
        ApiClient.getUserInfo(this, true, new ApiCallback.ApiCallbackListener<UserInfoResponse>() {
            @Override
            public void onFailure(int id, @NotNull Throwable throwable) {
                ToastUtils.showError(MineInfoV4Activity.this, id);
            }

            @Override
            public void onSuccess(int id, @Nullable UserInfoResponse response) {
                if (!MineInfoV4Activity.this.isFinishingOrDestroyed() && response != null) {
                    if (response.isSuccess()) {
                        MineInfoV4Activity.this.mUserInfoEntity = response.getData();
                        if (!MineInfoV4Activity.this.isFinishingOrDestroyed()) {
                            MineInfoV4Activity.this.initView();
                        }
                    } else {
                        MineInfoV4Activity.this.showResponseError(response.getMessage(), response.getCode());
                    }
                }
            }
        });
    }

    private final void initView() {
        UserInfoEntity entity = mUserInfoEntity;
        if (entity != null) {
            ((TextView) findCachedView(R.id.tv_account_name)).setText(entity.getName());
            ((TextView) findCachedView(R.id.tv_org)).setText(entity.getOrgName());
            ((TextView) findCachedView(R.id.tv_name)).setText(entity.getContact());
            ((TextView) findCachedView(R.id.tv_mobile)).setText(entity.getPhoneNum());
            ((TextView) findCachedView(R.id.tv_email)).setText(entity.getEmail());
        }
    }

    public MineInfoV4Activity() {
        super();
    }
}

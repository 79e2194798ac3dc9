/*
 * Logs in by phone in two steps. loginByPhone asks the server for the tenants that match the phone
 * number and auth code, and TenantListCallback turns that list into a tenantLogin call. It logs in
 * directly when there is one tenant, or after the user picks one in a bottom dialog when there are
 * several. The ucToken from the list reply is carried into tenantLogin. A separate path writes a
 * phone-binding result into the stored login data and pushes its ucToken into the web cookies.
 * AuthApi3 is a singleton with a private constructor, and the callback reaches it through
 * instance.
 */
package com.bratavik.android.truck.manager.api2;

import android.app.Activity;

import com.bratavik.android.truck.manager.BaseApplication;
import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.api.HttpClient;
import com.bratavik.android.truck.manager.api.RequestHandle;
import com.bratavik.android.truck.manager.net.entity.BindPhoneEntity;
import com.bratavik.android.truck.manager.net.entity.GetTenantListEntity;
import com.bratavik.android.truck.manager.net.entity.GetTenantListResponse;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.net.entity.LoginResponse;
import com.bratavik.android.truck.manager.ui.LoginActivity;
import com.bratavik.android.truck.manager.ui.dialog.SelectTenantBottomDialogFragment;
import com.bratavik.android.truck.manager.util.ComponentCompat;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.ToastUtils;
import com.bratavik.android.truck.manager.webview.CookieHelper;
import com.bratavik.android.utils.DeviceUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

public final class AuthApi3 {

    public static final AuthApi3 instance = new AuthApi3();
    public static final String getTenantListEndpoint = "truck.auth.getTenantList";
    public static final String tenantLoginEndpoint = "truck.auth.tenantLogin";

    private AuthApi3() {
    }

    @Nullable
    public RequestHandle tenantLogin(@NotNull final LoginActivity context, @NotNull final String tenantCode, @NotNull final String ucToken, @NotNull String equipmentCode, @Nullable BaseApi.ResponseCallback<LoginResponse> callBack) {
        // The progress dialog shown here is not dismissed in this method; closing it is left to
        // whoever handles the login response.
        context.showProgressDialog();
        final Map<String, String> params = new HashMap<>();
        params.put("tenantCode", tenantCode);
        params.put("equipmentCode", equipmentCode);
        params.put("ucToken", ucToken);
        return BaseApi.request(context, BaseApi.buildAppPhpUrl(tenantLoginEndpoint, context, true), params, LoginResponse.class, callBack, false);
    }

    @Nullable
    public RequestHandle getTenantList(@NotNull final Activity context, @NotNull final String phone, @NotNull final String authCode, @NotNull BaseApi.ResponseCallback<GetTenantListResponse> callBack) {
        final Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("authCode", authCode);
        return BaseApi.request(context, BaseApi.buildAppPhpUrl(getTenantListEndpoint, context, true), params, GetTenantListResponse.class, callBack, false);
    }

    public void loginByPhone(@NotNull final LoginActivity context, @NotNull final String phone, @NotNull final String authCode, @NotNull final BaseApi.ResponseCallback<LoginResponse> callBack) {
        // The caller's callback is only handed on to tenantLogin, so a failed or empty tenant
        // lookup ends in a toast and callBack is never invoked on that path.
        getTenantList(context, phone, authCode, new TenantListCallback(context, callBack));
    }

    private static final class TenantListCallback implements BaseApi.ResponseCallback<GetTenantListResponse> {
        final LoginActivity loginActivity;
        /**
         * Held as a raw type but only ever set from the typed constructor argument.
         */
        final BaseApi.ResponseCallback resultCallback;

        TenantListCallback(final LoginActivity loginActivity, final BaseApi.ResponseCallback<LoginResponse> resultCallback) {
            this.loginActivity = loginActivity;
            this.resultCallback = resultCallback;
        }

        @Override
        public void onResult(final int statusCode, @NotNull final GetTenantListResponse result) {
            // The dialog is dismissed before any branch, so a following tenantLogin shows its own
            // fresh one.
            loginActivity.dismissProgressDialog();
            final GetTenantListEntity getTenantListEntity = result.getData();
            // A reply without data shows the server message, or a fixed fallback text when that
            // message is null, and stops.
            if (getTenantListEntity == null) {
                final String message = result.getMessage();
                ToastUtils.showMessage(loginActivity, String.valueOf(message == null ? "网络请求失败" : message));
                return;
            }
            if (getTenantListEntity.getTenantList().isEmpty()) {
                ToastUtils.showMessage(loginActivity, "租户列表为空，联系开发者");
                return;
            }
            // the first tenant is preselected
            final GetTenantListEntity.TenantListEntity tenantListEntity = getTenantListEntity.getTenantList().get(0);
            tenantListEntity.setIfSelect(true);
            // The ucToken is read once from the list reply and reused by both branches, including
            // the deferred dialog lambda.
            final String ucToken = getTenantListEntity.getUcToken();
            // Exactly one tenant logs in at once, with the device universal id as equipment code.
            // With two or more tenants, the login waits until the user picks one and the lambda
            // logs in with the picked tenant's code.
            if (getTenantListEntity.getTenantList().size() == 1) {
                instance.tenantLogin(loginActivity, tenantListEntity.getCode(), ucToken, DeviceUtils.getDeviceUniversalId(loginActivity), this.resultCallback);
            } else {
                ComponentCompat.showDialogFragmentSafely(new SelectTenantBottomDialogFragment(getTenantListEntity.getTenantList(), (GetTenantListEntity.TenantListEntity tenantInfo) -> {
                    instance.tenantLogin(loginActivity, tenantInfo.getCode(), ucToken, DeviceUtils.getDeviceUniversalId(loginActivity), resultCallback);
                    // The dialog takes a Kotlin function returning Unit, so the lambda must return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                }), loginActivity.getSupportFragmentManager(), "SelectTenAntBtmDialogFragment");
            }
        }

        @Override
        public void onError2(final int statusCode, @Nullable final Throwable error) {
            loginActivity.dismissProgressDialog();
            // Falls back to the fixed text when the error or its message is null.
            ToastUtils.showMessage(loginActivity, String.valueOf(error == null || error.getMessage() == null ? "网络请求失败" : error.getMessage()));
        }
    }

    /**
     * Does nothing when no login data is stored. Otherwise the token is always overwritten, even
     * with null, while ucToken and expiry change only when the bind result carries them; the whole
     * record is then saved back.
     */
    public void saveBindResult(@NotNull BindPhoneEntity bindPhoneEntity) {
        final LoginDataEntity loginData = SessionStore.getLoginData();
        if (loginData != null) {
            loginData.setToken(bindPhoneEntity.getToken());
            String token = bindPhoneEntity.getUcToken();
            if (token != null) {
                loginData.ucToken = token;
                instance.syncUcToken(token);
            }
            final Number expired = bindPhoneEntity.getExpired();
            if (expired != null) {
                loginData.setExpired(expired.longValue());
            }
            SessionStore.saveLoginData(loginData);
        }
    }

    /**
     * 同步登录token
     */
    public void syncUcToken(@Nullable String token) {
        // A null token is ignored; otherwise the token is set as a cookie on the configured cookie
        // domain, using the application instance rather than any caller context.
        if (token != null) {
            String domain = BaseApplication.appConfig.cookieDomain;
            CookieHelper.setUserToken(TruckApplication.instance, domain, token);
        }
    }
}

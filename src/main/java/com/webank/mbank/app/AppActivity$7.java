/*
 * Handles the reply of the ICheckEnv call for AppActivity. On failure, or when the result's
 * sdkValid is 0, it closes the progress dialog and opens the auth-fail URL in the web view.
 * Otherwise it clears the web view cookie store and copies each Set-Cookie header of the reply
 * into it under the reply's URL. It then syncs, closes the dialog and loads the account status
 * from the result.
 */
package com.webank.mbank.app;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.webank.mbank.api.base.ResponseWrapper;
import com.webank.mbank.api.base.ServerConfig;
import com.webank.mbank.api.base.WbCallback;
import com.webank.mbank.library.service.ICheckEnv;
import com.webank.mbank.util.log.Logger;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

class AppActivity$7 extends WbCallback<ICheckEnv.Response>{
    final AppActivity activity;

    AppActivity$7(AppActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(ArrayList<ResponseWrapper.Ret> arrayList, retrofit.client.Response response, RetrofitError retrofitError) {
        activity.progressDlg.dismiss();
        Logger.d("ICheckEnv failed!====================");
        activity.initWebView(ServerConfig.urlAuthFail);
    }

    @Override
    public void onSuccess(ICheckEnv.Response resp, retrofit.client.Response retResp) {
        Logger.d("ICheckEnv success!================");
        int sdkValid = resp.getResult().getSdkValid();
        // Only exactly 0 counts as invalid; any other value, such as 1, takes the cookie-and-load
        // path.
        if (sdkValid == 0) {
            activity.progressDlg.dismiss();
            activity.initWebView(ServerConfig.urlAuthFail);
        } else {
            CookieSyncManager.createInstance(activity.that.getApplicationContext());
            CookieSyncManager instance = CookieSyncManager.getInstance();
            CookieManager cookieManager = CookieManager.getInstance();
            // Clearing first means only cookies from this reply remain for the page loaded next.
            cookieManager.removeAllCookie();
            instance.sync();
            synchronized (cookieManager) {
                for (Header header : retResp.getHeaders()) {
                    // The name match is case-sensitive, so a header sent as "set-cookie" is not
                    // copied.
                    if ("Set-Cookie".equals(header.getName())) {
                        Logger.d("BasicClientCookie received");
                        Logger.d("response.getUrl(): " + retResp.getUrl());
                        cookieManager.setCookie(retResp.getUrl(), header.getValue());
                    }
                }
                Logger.d("before sync load.");
                instance.sync();
            }
            activity.progressDlg.dismiss();
            activity.loadUrl(resp.getResult().getAccountStatus());
        }
    }
}

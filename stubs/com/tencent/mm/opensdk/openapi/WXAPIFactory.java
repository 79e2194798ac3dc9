// Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi): WeChat sign-in and payment
// can't be used here (WeChat isn't installed), so the API says so: it is not installed, no request is sent, no
// WeChat answer is ever handled, and nothing is paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new AbsentWeChat(appId);
    }

    private static final class AbsentWeChat implements IWXAPI {
        private String appId;

        AbsentWeChat(String appId) {
            this.appId = appId;
        }

        /** Registration needs the WeChat app, so it fails. */
        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean openWXApp() {
            return false;
        }

        /** Nothing can be sent to WeChat: no sign-in, no payment. */
        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        /** Only WeChat starts the app's callback screens with its answers, so no intent is one of them. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}

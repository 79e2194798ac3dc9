package com.bratavik.android.truck.manager.api2;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts a WeChat authorization: WeChat asks the user and answers the app's WXEntryActivity with
 * the code, which then goes to the server.
 */
public final class WeChatAuthHelper {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private static final String AUTH_SCOPE = "snsapi_userinfo";

    static final String AUTH_STATE = "truck_manager_auth";

    private WeChatAuthHelper() {
    }

    /**
     * Returns false when the request could not be handed to WeChat.
     */
    public static boolean loginWithWeChat(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = AUTH_SCOPE;
        req.state = AUTH_STATE;
        return api.sendReq(req);
    }
}

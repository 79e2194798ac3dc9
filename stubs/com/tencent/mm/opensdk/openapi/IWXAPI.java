// Stand-in for the WeChat open SDK's IWXAPI (com.tencent.mm.opensdk.openapi): the channel to the WeChat app.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean openWXApp();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

/*
 * Receives callbacks from the WX API and closes itself once one is handled. onCreate creates the
 * API and runs the share library's handler setup for that platform, then hands the launching
 * intent to the API. Responses to a mini program launch are forwarded to the share dispatcher. A
 * handling error, a missing intent or any response ends the activity.
 */
package com.bratavik.android.truck.manager.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import app.monitor.Analytics;
import app.share.core.dispatch.ShareDispatcher;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    private static final boolean DEBUG = false;

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        UMShareAPI.get(getApplicationContext()).getHandler(SHARE_MEDIA.WEIXIN).onCreate(getApplicationContext(),
                PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN));
        // finish only marks the activity to close, so the intent below is still handed to the API.
        if (getIntent() != null && getIntent().getIntExtra("_wxapi_command_type", 0) == 4) {
            finish();
        }
        Intent intent = getIntent();
        if (intent != null) {
            try {
                wxApi.handleIntent(intent, this);
            } catch (RuntimeException ignore) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, and that is the one handled.
        setIntent(intent);
        this.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types are not forwarded, but they still close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
            ShareDispatcher.getInstance(this).getCallbackHandler().onResponse(this, resp);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }

}

/*
 * Receives payment results from the WX API, republishes them on the default EventBus as a
 * PayResult, then closes. The launching intent is handed to the API in onCreate, and any later
 * intent in onNewIntent. A missing intent, or a RuntimeException from the API in onCreate, closes
 * the activity at once.
 */
package com.bratavik.android.truck.manager.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.cashdesk.model.PayResult;
import com.bratavik.android.truck.manager.event.TitleHolder;
import com.bratavik.android.truck.manager.ui.ServerResponseFragment;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.monitor.Analytics;
import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends ServerResponseFragment implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private static final boolean DEBUG41 = false;

    private IWXAPI wxApi;

    @Override
    protected String getPageTitle() {
        return getString(R.string.title_weixin_pay_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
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
        // Unlike onCreate, the new intent is passed directly and the stored intent is left
        // unchanged.
        this.wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The message is fixed to WXPAY, and the code carries the response's errCode
            // unchanged.
            PayResult result = new PayResult();
            result.setMessage("WXPAY");
            result.setCode(resp.errCode);
            EventBus.getDefault().post(result);
        }
        // Each response closes the activity, including non-payment types, which are not posted.
        finish();
    }

    @Override
    public void onBackPressed() {
        Analytics.reportBackPressed();
        super.onBackPressed();
    }

    /**
     * Empty, so title events are ignored here.
     */
    @Override
    public void onEventMainThread(TitleHolder evt) {
    }

}

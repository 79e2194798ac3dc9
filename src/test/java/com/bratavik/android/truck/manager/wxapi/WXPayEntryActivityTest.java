package com.bratavik.android.truck.manager.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bratavik.android.truck.manager.cashdesk.model.PayResult;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The screen WeChat opens with its answer to a payment (the WeChat SDK stand-in delivers nothing itself). */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private final List<PayResult> results = new ArrayList<>();

    public void onEvent(PayResult result) {
        results.add(result);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    private static BaseResp resp(int type, int errCode) {
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return type;
            }
        };
        resp.errCode = errCode;
        return resp;
    }

    private WXPayEntryActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void aCancelledWeChatPaymentReachesTheCashDesk() {
        WXPayEntryActivity activity = open();
        activity.onResp(resp(ConstantsAPI.COMMAND_PAY_BY_WX, -2));
        assertEquals(1, results.size());
        assertEquals("WXPAY", results.get(0).getMessage());
        assertEquals(-2, results.get(0).getCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAnswerToAnotherRequestIsDropped() {
        WXPayEntryActivity activity = open();
        activity.onResp(resp(ConstantsAPI.COMMAND_SENDAUTH, 0));
        assertTrue(results.isEmpty());
        assertTrue(activity.isFinishing());
    }
}

package com.bratavik.android.truck.manager.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.net.entity.LoginDataEntity;
import com.bratavik.android.truck.manager.quickpay.ui.QuickPayCheckStandActivity;
import com.bratavik.android.truck.manager.ui.HelperActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.TruckServer;

/** The H5 container with the callNative bridge, as UrlRouter opens third-party pages. */
@RunWith(RobolectricTestRunner.class)
public class GeneralWebActivityTest {

    private HelperActivity host;
    private GeneralWebActivity page;

    @Before
    public void openPage() {
        host = Robolectric.buildActivity(HelperActivity.class).setup().get();
        ThirdPartyWebPageActivity.startWebPage(host, "http://localhost:18765/h5/shop", null, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        page = Robolectric.buildActivity(GeneralWebActivity.class, intent).setup().get();
    }

    private void call(String method, String data) {
        page.jsBridge.execNative("{\"method\":\"" + method + "\",\"params\":{\"success\":\"ok\",\"error\":\"err\","
                + "\"data\":" + data + "}}");
        TestSupport.waitUntil(() -> true);
    }

    private String lastJs() {
        return page.getWebViewManager().getUrl();
    }

    @Test
    public void payOpensTheCashDeskWithTheOrderAndItsChannels() {
        LoginDataEntity login = TestSupport.signIn("fleet01");
        Store store = TruckServer.start().store;
        Store.PayOrder order = store.addPayOrder("fleet01", 12345);
        call("pay", "{\"transID\":\"" + order.tradeNo + "\",\"money\":\"12345\",\"token\":\""
                + login.getToken() + "\",\"callback\":\"paid\"}");

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(QuickPayCheckStandActivity.class.getName(), next.getComponent().getClassName());
        QuickPayCheckStandActivity desk = Robolectric.buildActivity(QuickPayCheckStandActivity.class, next).setup().get();
        assertEquals("123.45", ((TextView) desk.findViewById(R.id.value_money)).getText().toString());
        ListView channels = desk.findViewById(R.id.pay_type_list);
        // fleet01's witness account, WeBank, WeChat and Alipay
        TestSupport.waitUntil(() -> channels.getAdapter().getCount() == 4);
        assertTrue(!order.paid);
    }

    @Test
    public void payWithoutAnAmountFailsBackToThePage() {
        call("pay", "{\"transID\":\"T1\",\"money\":\"0\",\"token\":\"x\",\"callback\":\"paid\"}");
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(lastJs(), lastJs().startsWith("javascript:err(") && lastJs().contains("-10002"));
    }

    @Test
    public void anErrorAnswerReachesThePageAsTheJsonItCarries() throws Exception {
        call("emitEvent", "{\"params\":{\"driver\":\"O'Neil\"}}");
        String js = lastJs();
        String literal = js.substring("javascript:err('".length(), js.length() - "')".length());
        assertTrue(js, js.startsWith("javascript:err('") && literal.matches("([^'\\\\\\n\\r]|\\\\.)*"));
        String msg = new JSONObject(literal.replaceAll("\\\\(.)", "$1")).getString("msg");
        assertEquals("O'Neil", new JSONObject(msg.substring("ERROR_PARAM_ERROR-".length()))
                .getJSONObject("data").getJSONObject("params").getString("driver"));
    }

    @Test
    public void unknownMethodAnswersNoSuchMethod() {
        call("flyToMoon", "{}");
        assertTrue(lastJs(), lastJs().contains("-10001") && lastJs().contains("flyToMoon"));
    }

    @Test
    public void aCallWithoutDataIsAnswered() {
        page.jsBridge.execNative("{\"method\":\"getAppInfo\",\"params\":{\"success\":\"ok\",\"error\":\"err\"}}");
        TestSupport.waitUntil(() -> lastJs() != null && lastJs().startsWith("javascript:ok("));
    }
}

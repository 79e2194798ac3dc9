package com.bratavik.android.truck.manager.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.net.entity.HostUrlEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The host choice and the request signature that every API call of the app rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlUtilsTest {

    /** The hosts stay in a static of SessionStore, which outlives Robolectric's test. */
    @After
    public void forgetTheHosts() {
        SessionStore.saveHostUrl(null);
    }

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void theHostsFromTheServerReplaceTheConfiguredOneAndTlsIsForProductionOnly() {
        String configured = context().getString(R.string.config_server_host);
        assertEquals(configured, UrlUtils.getHttpHostUrl(context(), false));
        assertEquals(configured, UrlUtils.getHttpHostUrl(context(), true));

        HostUrlEntity hosts = new HostUrlEntity();
        hosts.setHttpHostUrl("http://fleet.localhost");
        hosts.setHttpsHostUrl("https://fleet.localhost");
        SessionStore.saveHostUrl(hosts);

        assertEquals("http://fleet.localhost", UrlUtils.getHttpHostUrl(context(), false));
        // the test flavor is not production, so a secure request still gets the plain host
        assertEquals("http://fleet.localhost", UrlUtils.getHttpHostUrl(context(), true));
    }

    @Test
    public void beforeTheHostsAreFetchedTheVegaHostIsTheConfiguredOne() {
        String configured = context().getString(R.string.config_vega_host);
        assertEquals(configured, UrlUtils.getVegaHttpHostUrl(false));
        assertEquals(configured, UrlUtils.getVegaHttpHostUrl(true));
    }

    @Test
    public void theRequestSignatureJoinsTheValuesInKeyOrderWithTheSecret() {
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("c", null);
        params.put("", "skipped");

        assertEquals("d084dd881a190aa5ffdf0ce21cff9509", // md5 of "12s"
                UrlUtils.buildSignature(params, "s"));
    }
}

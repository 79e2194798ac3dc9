package com.bratavik.android.truck.manager.api2;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.util.SessionStore;
import com.bratavik.android.truck.manager.util.UrlUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.TruckServer;

/**
 * The host set-up of the start chain (SplashPresenter calls HostUrlRequestHelper.initHost) against
 * the server stand-in: the hosts the server names replace the configured one, a failure keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class HostUrlRequestHelperTest {

    private final Store store = TruckServer.start().store;

    private Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The fetched hosts stay in a static of SessionStore, which outlives Robolectric's test. */
    @Before
    @After
    public void forgetTheHosts() {
        SessionStore.saveHostUrl(null);
        store.hostUrlError = 0;
        store.hostUrlRequests.set(0);
    }

    @Test
    public void theHostsFetchedAtStartReplaceTheConfiguredOne() {
        HostUrlRequestHelper.initHost(context());

        waitUntil(() -> SessionStore.getHostUrl() != null);
        assertEquals("http://localhost:18765", UrlUtils.getHttpHostUrl(context(), false));
        assertEquals("http://localhost:18765/vega/", UrlUtils.getVegaHttpHostUrl(false));
    }

    @Test
    public void aFailedFetchKeepsTheConfiguredHostAndTheNextScreenAsksAgain() {
        store.hostUrlError = 500;
        HostUrlRequestHelper.initHost(context());
        waitUntil(() -> store.hostUrlRequests.get() == 1);

        // once the failed reply is in, a screen's check sends the request again
        waitUntil(() -> {
            HostUrlRequestHelper.checkHostUrl(context());
            return store.hostUrlRequests.get() >= 2;
        });
        assertNull(SessionStore.getHostUrl());
        assertEquals(context().getString(R.string.config_server_host), UrlUtils.getHttpHostUrl(context(), false));
    }
}

package com.bratavik.android.truck.manager.monitor;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bratavik.android.truck.manager.utils.LoginUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.TruckServer;

/**
 * The monitor center started by the application: a request timed by its RequestMonitor (as
 * api2.RequestLoader reaches it) is posted by RemoteLogger to the collector of config_collector_host.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorCenterTest {

    private static Store store;

    @BeforeClass
    public static void startServer() {
        store = TruckServer.start().store;
    }

    @Test
    public void aTimedRequestReachesTheCollector() {
        int reported = store.monitorCenterReports.size();
        RequestMonitor requests = MonitorCenter.getInstance().getSource(RequestMonitor.class.getSimpleName());
        requests.beginRequest("LoginActivity", "login");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        requests.endRequest("LoginActivity", "login");

        // RemoteLogger sends its queue every 30 s
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            return store.monitorCenterReports.size() > reported;
        });

        Map<String, Object> batch = store.monitorCenterReports.get(reported);
        assertEquals(LoginUtils.getCurrentEnvironment(), batch.get("account"));
        @SuppressWarnings("unchecked")
        Map<String, Object> event = ((List<Map<String, Object>>) batch.get("data_info")).stream()
                .filter(e -> "request".equals(e.get("type"))).findFirst().orElseThrow();
        assertEquals("LoginActivity", event.get("label"));
        assertEquals("250", event.get("value"));
    }
}

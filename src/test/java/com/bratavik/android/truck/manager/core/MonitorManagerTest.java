package com.bratavik.android.truck.manager.core;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.TruckApplication;
import com.bratavik.android.truck.manager.tracing.NativeApiRequestTracer;
import com.bratavik.android.truck.manager.utils.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.TruckServer;

/**
 * The monitor of the app's API requests: MonitorManager started by the application, the collector's settings turn the request tracer on, a request is traced and
 * DataUploader posts the batch to the collector of the setting config_collector_host.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorManagerTest {

    private Store store;
    private Application app;

    @Before
    public void setUp() {
        store = TruckServer.start().store;
        app = RuntimeEnvironment.getApplication();
        pastSettingsThrottle();
    }

    private static int starts;

    /**
     * Moves the clock past the throttle of the settings requests (one per 5 s per thread), further
     * in each test, as Robolectric restarts the clock for each test.
     */
    public static void pastSettingsThrottle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6L * ++starts));
    }

    private static NativeApiRequestTracer apiTracer() {
        return MonitorManager.getModule(ModuleId.MODULE_ID_NATIVE_API_REQUEST_MONITOR);
    }

    /** The uploader sends the queued traces every 20 s: waits up to three of TestSupport's waits. */
    private static void waitForUploader(BooleanSupplier done) {
        for (int i = 0; i < 2; i++) {
            try {
                waitUntil(done);
                return;
            } catch (AssertionError stillWaiting) {
                // the next 20 s round is due
            }
        }
        waitUntil(done);
    }

    /** The application started the monitor; a refresh fetches the collector's settings. */
    private void startTracing() {
        int asked = store.monitorSettingsRequests.size();
        MonitorManager.refresh(app, MonitorManager.RefreshReason.RESET);
        waitUntil(() -> store.monitorSettingsRequests.size() > asked && apiTracer().isEnabled());
        assertEquals(LoginUtils.getCurrentEnvironment(), store.monitorSettingsRequests.get(asked).get("account"));
    }

    @Test
    public void tracesApiRequestsAndUploadsThem() {
        int uploaded = store.monitorUploads.size();
        startTracing();
        TestSupport.signIn("fleet01");
        waitForUploader(() -> store.monitorUploads.size() > uploaded);

        Map<String, Object> batch = store.monitorUploads.get(uploaded);
        assertEquals(LoginUtils.getCurrentEnvironment(), batch.get("account"));
        assertEquals(1, batch.get("debugId"));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> records = (List<Map<String, Object>>) batch.get("dataInfo");
        assertTrue(records.stream().anyMatch(r -> String.valueOf(r.get("url")).startsWith("http://localhost:18765")
                && Integer.valueOf(200).equals(r.get("httpCode"))));
    }

    @Test
    public void failedUploadIsKeptAndSentOnTheNextStart() {
        startTracing();
        store.collectorError = 500;
        int uploaded = store.monitorUploads.size();
        TestSupport.signIn("fleet01");
        File failed = new File(app.getFilesDir(), "g7debug/uploadFailed.txt");
        try {
            waitForUploader(() -> failed.length() > 0);
            assertEquals(uploaded, store.monitorUploads.size());
        } finally {
            store.collectorError = 0;
        }

        // the next start sends the kept batch again (this start's uploader ends first, as with its process)
        MonitorManager.disableMonitor();
        MonitorManager.init(app, (TruckApplication) app);
        waitUntil(() -> !failed.exists());
        assertEquals(uploaded + 1, store.monitorUploads.size());
        assertEquals(LoginUtils.getCurrentEnvironment(), store.monitorUploads.get(uploaded).get("account"));
    }
}

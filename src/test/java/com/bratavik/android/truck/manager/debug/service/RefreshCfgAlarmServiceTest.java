package com.bratavik.android.truck.manager.debug.service;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;

import com.bratavik.android.truck.manager.core.MonitorManager;
import com.bratavik.android.truck.manager.core.MonitorManagerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.Store;
import stubserver.TruckServer;

/**
 * The refresh alarm: MonitorManager schedules RefreshCfgAlarmService at the collector's interval;
 * when it fires, the service asks the collector for the settings again and reschedules.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshCfgAlarmServiceTest {

    private Store store;
    private Application app;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        store = TruckServer.start().store;
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf(app.getSystemService(AlarmManager.class));
        MonitorManagerTest.pastSettingsThrottle();
        int asked = store.monitorSettingsRequests.size();
        MonitorManager.refresh(app, MonitorManager.RefreshReason.RESET);
        waitUntil(() -> store.monitorSettingsRequests.size() > asked);
    }

    private void fireAlarm() {
        Robolectric.buildService(RefreshCfgAlarmService.class, RefreshCfgAlarmService.createIntent(app))
                .create().startCommand(0, 1);
    }

    private boolean scheduledEvery(int minutes) {
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        return next != null && next.getIntervalMs() == minutes * 60_000L
                && RefreshCfgAlarmService.class.getName().equals(
                        shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void alarmFetchesTheSettingsAndReschedules() {
        int asked = store.monitorSettingsRequests.size();
        store.monitorInterval = 15;
        try {
            fireAlarm();
            waitUntil(() -> store.monitorSettingsRequests.size() > asked && scheduledEvery(15));
        } finally {
            store.monitorInterval = 60;
        }
    }

    @Test
    public void collectorErrorKeepsTheSchedule() {
        int asked = store.monitorSettingsRequests.size();
        store.monitorInterval = 15;
        store.collectorError = 500;
        try {
            fireAlarm();
            waitUntil(() -> store.monitorSettingsRequests.size() > asked);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!scheduledEvery(15));
        } finally {
            store.monitorInterval = 60;
            store.collectorError = 0;
        }
    }
}

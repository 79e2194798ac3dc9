package com.bratavik.android.truck.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.util.RomCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.TruckServer;

/** The daily login score, fetched when a screen goes (DefaultAppLifecycleActions starts the service). */
@RunWith(RobolectricTestRunner.class)
public class UpdateScoreServiceTest {

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
        TruckServer.start().store.loginScoreDays.clear();
    }

    @Test
    public void theScoreRequestStoresTheServersTimeAndStops() {
        UpdateScoreService service = start();
        TestSupport.waitUntil(() -> RomCacheUtils.getNetTimestamp2Store2() > 0);
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(now - RomCacheUtils.getNetTimestamp2Store2()) < 60);
        assertTrue(TruckServer.start().store.loginScoreDays.containsKey("fleet01"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aRefusedRequestStillMarksTodayAsAsked() {
        TruckServer.start().store.sessions.clear();
        UpdateScoreService service = start();
        TestSupport.waitUntil(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(RomCacheUtils.getNetTimestamp2Store2() > 0);
        assertEquals(0, TruckServer.start().store.loginScoreDays.size());
    }

    @Test
    public void aScoreAlreadyFetchedTodayIsNotAskedAgain() throws InterruptedException {
        RomCacheUtils.setNetTimestamp2Store2(System.currentTimeMillis() / 1000);
        UpdateScoreService service = start();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, TruckServer.start().store.loginScoreDays.size());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static UpdateScoreService start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateScoreService.class);
        ServiceController<UpdateScoreService> controller = Robolectric.buildService(UpdateScoreService.class, intent);
        return controller.create().startCommand(0, 1).get();
    }
}

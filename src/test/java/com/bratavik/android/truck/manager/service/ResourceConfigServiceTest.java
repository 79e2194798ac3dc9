package com.bratavik.android.truck.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;

import stubserver.TruckServer;

/** The resource check the app starts after sign-in (AppInitHelper): a new event fold group is fetched and kept. */
@RunWith(RobolectricTestRunner.class)
public class ResourceConfigServiceTest {

    @Test
    public void aNewEventFoldGroupIsDownloadedAndKeptWithItsMd5() {
        TestSupport.signIn("fleet01");
        TruckServer.start().store.publishResource(ResourceConfigService.TYPE_EVENT_FOLD_GROUP,
                "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
        Application app = RuntimeEnvironment.getApplication();
        AppNavigator.updateResources(app, ResourceConfigService.TYPE_EVENT_FOLD_GROUP);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ResourceConfigService.class.getName(), intent.getComponent().getClassName());

        ServiceController<ResourceConfigService> service = Robolectric.buildService(ResourceConfigService.class, intent)
                .create().startCommand(0, 1);
        TestSupport.waitUntil(() -> !AppPreferences.getEventFoldGroupMd5().isEmpty());
        assertEquals(32, AppPreferences.getEventFoldGroupMd5().length());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}

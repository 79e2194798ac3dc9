package com.bratavik.android.truck.manager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import com.bratavik.android.truck.manager.database.Area;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.RomCacheUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The area list of the assets loaded into the database once, as the splash screen asks it. */
@RunWith(RobolectricTestRunner.class)
public class LoadAreaFileServiceTest {

    @Test
    public void theAreaFileIsLoadedOnceThenNotAskedAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        AppNavigator.loadAreaFileIfNeeded(app);
        assertEquals(1, jobs.getAllPendingJobs().size());

        Robolectric.buildService(LoadAreaFileService.class).create().get().onHandleWork(new Intent());
        OrmDBHelper db = OpenHelperManager.getHelper(app, OrmDBHelper.class);
        List<Area> cities = db.getAreaDao().queryForEq("level", Area.LEVEL_CITY);
        assertEquals(3, cities.size());
        assertEquals("110100", db.getAreaDao().queryForEq("name", "东城区").get(0).getParentCode());
        assertTrue(RomCacheUtils.isSwitch1Store3());

        jobs.cancelAll();
        AppNavigator.loadAreaFileIfNeeded(app);
        assertEquals(0, jobs.getAllPendingJobs().size());
    }
}

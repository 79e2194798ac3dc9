package com.bratavik.android.truck.manager.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.database.AppModule;
import com.bratavik.android.truck.manager.database.OrmDBHelper;
import com.bratavik.android.truck.manager.database.OrmDBUtils;
import com.bratavik.android.truck.manager.util.EnvUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The G7 lab: the apps of the first module (as the home page saved them from the server) to
 * switch on to the home page. It opens with the intent that its row on the My page builds.
 */
@RunWith(RobolectricTestRunner.class)
public class G7LabMainActivityTest {

    private G7LabMainActivity lab;

    @Before
    public void open() {
        OpenHelperManager.setHelper(null);
        TestSupport.signIn("fleet01");
        List<App> apps = new ArrayList<>();
        String[] names = {"Fleet map", "My team"};
        for (int i = 0; i < names.length; i++) {
            App app = new App();
            app.setUserId(EnvUtils.getReversedToken());
            app.setAppId(11 + i);
            app.setAppName(names[i]);
            app.setModuleId(1);
            app.setOrderInModule(i);
            // Not on the home page yet.
            app.setAppOrder(-1);
            apps.add(app);
        }
        OrmDBUtils.createApps(db().getAppDao(), apps);
        AppModule module = new AppModule();
        module.setUserId(EnvUtils.getReversedToken());
        module.setModuleId(1);
        module.setModuleName("Fleet");
        db().getAppModule().create(module);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), G7LabMainActivity.class);
        lab = Robolectric.buildActivity(G7LabMainActivity.class, intent).setup().get();
    }

    @After
    public void letTheClicksSettle() {
        waitUntil(() -> true);
    }

    private static OrmDBHelper db() {
        return OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), OrmDBHelper.class);
    }

    private View appCell(int position) {
        RecyclerView grid = lab.findViewById(R.id.app_grid);
        waitUntil(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildCount() == 2);
        return grid.getChildAt(position);
    }

    @Test
    public void aSwitchedOnAppIsSavedWhenLeaving() {
        appCell(1).performClick();

        lab.onBackPressed();
        waitUntil(lab::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(lab).getResultCode());
        for (App app : OrmDBUtils.queryApps(db().getAppDao(), EnvUtils.getReversedToken(), 1, true)) {
            // The switched-on app now has a place on the home page.
            assertEquals(app.getAppName(), "My team".equals(app.getAppName()), app.getAppOrder() >= 0);
        }
    }

    @Test
    public void leavingWithoutChangesSavesNothing() {
        appCell(0);
        lab.onBackPressed();
        assertTrue(lab.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(lab).getResultCode());
        for (App app : OrmDBUtils.queryApps(db().getAppDao(), EnvUtils.getReversedToken(), 1, true)) {
            assertEquals(-1, app.getAppOrder());
        }
    }
}

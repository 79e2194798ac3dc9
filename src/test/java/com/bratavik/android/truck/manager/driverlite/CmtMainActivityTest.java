package com.bratavik.android.truck.manager.driverlite;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.net.entity.driverlite.ModuleConfigEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;
import stubserver.TruckServer;

/** Driver-lite: the driver app's feature modules, and which of the fleet's drivers see them. */
@RunWith(RobolectricTestRunner.class)
public class CmtMainActivityTest {

    private CmtMainActivity start() {
        // as CmtMainActivity.start opens it from the "My" tab once the guide was seen
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmtMainActivity.class);
        return Robolectric.buildActivity(CmtMainActivity.class, intent).setup().get();
    }

    /** The list position of the module of this name, or -1. */
    private static int row(ListView list, String module) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ModuleConfigEntity && module.equals(((ModuleConfigEntity) item).getModuleName())) {
                return i;
            }
        }
        return -1;
    }

    @After
    public void resetServer() {
        Store store = TruckServer.start().store;
        store.drivers.remove("fleet01");
        store.moduleDrivers.clear();
    }

    @Test
    public void listsTheModulesWithWhoSeesThemAndOpensOne() {
        TestSupport.signIn("fleet01");
        Store store = TruckServer.start().store;
        List<Map<String, Object>> drivers = new ArrayList<>();
        for (String name : new String[] {"Zhang Wei", "Li Na"}) {
            Map<String, Object> driver = new HashMap<>();
            driver.put("id", "d-" + name.length() + name.charAt(0));
            driver.put("drivername", name);
            driver.put("phone", "1390000001" + drivers.size());
            drivers.add(driver);
        }
        store.drivers.put("fleet01", drivers);
        // the second module is for Li Na only
        store.moduleDrivers.put("fleet01/2", Collections.singleton(String.valueOf(drivers.get(1).get("id"))));

        CmtMainActivity activity = start();
        ListView list = activity.findViewById(R.id.list_view);
        waitUntil(() -> row(list, "Violations") >= 0);
        View violations = list.getAdapter().getView(row(list, "Violations"), null, list);
        assertEquals(activity.getString(R.string.label_part_of_people_can_use, 1),
                ((TextView) violations.findViewById(R.id.driver_num)).getText().toString());
        View fuelMap = list.getAdapter().getView(row(list, "Fuel map"), null, list);
        assertEquals(activity.getString(R.string.label_all_people_can_use),
                ((TextView) fuelMap.findViewById(R.id.driver_num)).getText().toString());

        list.performItemClick(violations, row(list, "Violations"), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CmtFeatureModuleMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void saysWhyTheModulesCannotBeHad() {
        TestSupport.signIn("fleet01");
        TruckServer.start().store.sessions.clear();
        CmtMainActivity activity = start();
        waitUntil(() -> "not logged in".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
    }
}

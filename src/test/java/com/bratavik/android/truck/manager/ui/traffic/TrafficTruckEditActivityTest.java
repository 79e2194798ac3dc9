package com.bratavik.android.truck.manager.ui.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.ui.CommonListViewActivity;
import com.bratavik.android.truck.manager.net.entity.LicensePlateTypeEntity;
import com.bratavik.android.truck.manager.util.AppNavigator;
import com.bratavik.android.truck.manager.util.PageRouter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.TruckServer;

/**
 * Editing a truck for the traffic queries, as AppNavigator.openTrafficTruckEdit opens it, and a
 * truck of the fleet as the web pages' "truck_edit" route opens it: loaded from the server, saved
 * back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficTruckEditActivityTest {

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
    }

    /** ButterKnife lets clicks through again from a main-looper task: run it before the looper is reset. */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TrafficTruckEditActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openTrafficTruckEdit(host, null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(TrafficTruckEditActivity.class, intent).setup().get();
    }

    @Test
    public void withoutAPlateTypeTheTruckCanNotBeSaved() {
        TrafficTruckEditActivity activity = open();
        ((EditText) activity.findViewById(R.id.item_vehicle_edit)).setText("LFV2A21K7G3000008");
        ((EditText) activity.findViewById(R.id.item_engine_edit)).setText("G300008");
        assertFalse(activity.findViewById(R.id.truck_info_save).isEnabled());
    }

    @Test
    public void thePlateAlertCallsTheHotline() {
        TrafficTruckEditActivity activity = open();
        activity.findViewById(R.id.alert_truck_num).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    /** The fleet01 truck 川B23456, registered with a large-vehicle plate and its numbers. */
    private static Store.Truck registeredTruck() {
        Store store = TruckServer.start().store;
        Store.Truck truck = store.trucks.values().stream().filter(t -> t.carnum.equals("川B23456")).findFirst().get();
        truck.vehicleNo = "LFV2A21K7G3000002";
        truck.engineNo = "G300002";
        Store.TrafficInfo info = new Store.TrafficInfo();
        info.carnoType = "01";
        info.brand = "Dongfeng";
        store.trafficInfo.put(truck.id, info);
        return truck;
    }

    private static TrafficTruckEditActivity openFromWebPage(String truckId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = PageRouter.getRouteIntent(host, "truck", "truck_edit",
                "{\"data\":{\"truckId\":\"" + truckId + "\"}}", "onTruckSaved", PageRouter.ACTION_TYPE_1);
        return Robolectric.buildActivity(TrafficTruckEditActivity.class, intent).setup().get();
    }

    @Test
    public void aTruckOfTheFleetIsLoadedChangedAndSaved() {
        Store.Truck truck = registeredTruck();
        TrafficTruckEditActivity activity = openFromWebPage(truck.id);
        EditText engine = activity.findViewById(R.id.item_engine_edit);
        waitUntil(() -> "G300002".contentEquals(engine.getText()));
        assertEquals("Large vehicle", ((TextView) activity.findViewById(R.id.item_license_plate_type_choose)).getText().toString());
        assertFalse(activity.findViewById(R.id.truck_info_save).isEnabled());

        engine.setText("G300099");
        activity.findViewById(R.id.truck_info_save).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("G300099", truck.engineNo);
        assertEquals("LFV2A21K7G3000002", truck.vehicleNo);
    }

    @Test
    public void aTruckNoLongerInTheFleetIsNotSaved() {
        Store.Truck truck = registeredTruck();
        TrafficTruckEditActivity activity = openFromWebPage(truck.id);
        EditText engine = activity.findViewById(R.id.item_engine_edit);
        waitUntil(() -> "G300002".contentEquals(engine.getText()));
        TruckServer.start().store.trucks.remove(truck.id);
        try {
            engine.setText("G300099");
            activity.findViewById(R.id.truck_info_save).performClick();
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("no such truck", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            assertTrue(activity.findViewById(R.id.truck_info_save).isEnabled());
        } finally {
            TruckServer.start().store.trucks.put(truck.id, truck);
        }
    }

    @Test
    public void thePlateTypeIsChosenFromItsList() {
        TrafficTruckEditActivity activity = open();
        activity.findViewById(R.id.item_license_plate_type_choose).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TruckLicensePlateTypeChooseActivity.class.getName(), next.getComponent().getClassName());
        TruckLicensePlateTypeChooseActivity chooser =
                Robolectric.buildActivity(TruckLicensePlateTypeChooseActivity.class, next).setup().get();
        ListView types = chooser.findViewById(R.id.choose_flapper);
        waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        assertEquals("Large vehicle", ((LicensePlateTypeEntity) types.getAdapter().getItem(0)).getName());
    }

    @Test
    public void theCarriageTypeIsChosenFromItsList() {
        TrafficTruckEditActivity activity = open();
        activity.findViewById(R.id.item_truck_type).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        CommonListViewActivity chooser = Robolectric.buildActivity(CommonListViewActivity.class, next).setup().get();
        ListView types = chooser.findViewById(R.id.common_list_view);
        waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        types.performItemClick(null, 2, 2);
        assertEquals("3", shadowOf(chooser).getResultIntent().getStringExtra(CommonListViewActivity.KEY_ID));
        assertEquals("Tanker", shadowOf(chooser).getResultIntent().getStringExtra(CommonListViewActivity.KEY_SELECTED_VALUE));
    }

    @Test
    public void theBrandIsSearchedByKeyword() {
        TrafficTruckEditActivity activity = open();
        activity.findViewById(R.id.item_brand_choose).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        NewTrafficBrandSearchActivity search = Robolectric.buildActivity(NewTrafficBrandSearchActivity.class, next).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("dong");
        search.findViewById(R.id.search_btn).performClick();
        ListView models = search.findViewById(R.id.list_view);
        waitUntil(() -> models.getAdapter() != null && models.getAdapter().getCount() == 2);
        View row = models.getAdapter().getView(0, null, models);
        assertEquals("Dongfeng", ((TextView) row.findViewById(R.id.brand_name)).getText().toString());
    }
}

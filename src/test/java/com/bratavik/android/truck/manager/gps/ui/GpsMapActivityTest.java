package com.bratavik.android.truck.manager.gps.ui;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.database.App;
import com.bratavik.android.truck.manager.gps.entity.TemperatureDetail;
import com.bratavik.android.truck.manager.gps.entity.TruckFullInfoEntity;
import com.bratavik.android.truck.manager.map.TruckMarker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.TruckServer;

/** The live fleet map: the fleet's trucks, their list and a truck's card. */
@RunWith(RobolectricTestRunner.class)
public class GpsMapActivityTest {

    private ActivityController<GpsMapActivity> map;

    @After
    public void closeTheMap() {
        map.pause().stop().destroy();
    }

    private GpsMapActivity start() {
        // as GpsMapActivity.start opens it for the home page's gpsnative:// icon
        App app = new App();
        app.setAppName("Fleet map");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GpsMapActivity.class)
                .putExtra("extra_title", app.getAppName());
        map = Robolectric.buildActivity(GpsMapActivity.class, intent).setup();
        return map.get();
    }

    /** The visible view showing exactly this text, or null. */
    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && text.equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** The row of the truck list for this plate number (made by the list's adapter), or null. */
    private static View row(ListView list, String carNum) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TruckFullInfoEntity && carNum.equals(((TruckFullInfoEntity) item).getCarNumber())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    @Test
    public void listsTheFleetAndShowsTheCardOfTheTruckPicked() {
        TestSupport.signIn("fleet01");
        GpsMapActivity activity = start();
        View root = activity.getWindow().getDecorView();
        assertEquals("Fleet map", ((TextView) withText(root, "Fleet map")).getText().toString());

        withText(root, activity.getString(R.string.label_gps_map_truck_list)).performClick();
        ListView list = activity.findViewById(R.id.truck_list);
        waitUntil(() -> row(list, "川A12345") != null && row(list, "川B23456") != null && row(list, "川C34567") != null);

        View row = row(list, "川A12345");
        assertEquals("川A12345", ((TextView) row.findViewById(R.id.car_num)).getText().toString());
        // the driver signed in on it and its kilometres of today
        assertEquals(activity.getString(R.string.label_gps_truck_list_driver_name, "张伟"),
                ((TextView) row.findViewById(R.id.driver_name)).getText().toString());
        String mileage = ((TextView) row.findViewById(R.id.today_mileage)).getText().toString();
        assertTrue(mileage, mileage.matches(activity.getString(R.string.label_gps_truck_list_today_mileage_with_unit, "[\\d.]+")));
        // the list's search finds a truck by its driver's name
        ((EditText) activity.findViewById(R.id.input_search)).setText("张伟");
        waitUntil(() -> row(list, "川B23456") == null);
        assertEquals("川A12345", ((TextView) row(list, "川A12345").findViewById(R.id.car_num)).getText().toString());
        row.findViewById(R.id.watch_location).performClick();
        // the truck's card, below the map, fills in from the server
        waitUntil(() -> withText(activity.findViewById(R.id.card_content).getRootView(), "川A12345") != null);
        // no photo from the card: the truck's device has no smart eye
        waitUntil(() -> activity.findViewById(R.id.card_content).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.take_photo).getVisibility());
        // its speed and place: its track's last fix, named by the location stand-in's places
        View card = (View) activity.findViewById(R.id.card_content).getParent();
        waitUntil(() -> activity.getString(R.string.label_gps_map_current_speed, "60")
                .contentEquals(((TextView) card.findViewById(R.id.truck_status_info)).getText()));
        assertEquals(activity.getString(R.string.label_gps_map_position_tip, "成都市武侯区"),
                ((TextView) card.findViewById(R.id.position_info)).getText().toString());

        // unfolded, the card's detail shows the kilometres of the truck's track
        activity.findViewById(R.id.unfold_btn).performClick();
        waitUntil(() -> {
            TextView total = activity.findViewById(R.id.truck_mileage_text);
            return total != null && total.isShown() && total.getText().toString().matches("\\d+\\.\\d km");
        });
    }

    @Test
    public void aColdChainTrucksMarkerCarriesItsProbesTemperatures() {
        TestSupport.signIn("fleet01");
        GpsMapActivity activity = start();
        waitUntil(() -> marker(activity, "川B23456") != null && marker(activity, "川B23456").getColdChainInfo() != null);
        List<TemperatureDetail> probes = marker(activity, "川B23456").getColdChainInfo().mTemperatureDetails;
        assertEquals("-18.5℃", probes.get(0).mTemperature);
        assertEquals("-17.0℃", probes.get(1).mTemperature);
        // a truck with no cold-chain unit keeps a plain marker
        assertNull(marker(activity, "川A12345").getColdChainInfo());
    }

    /** The map's marker of the truck with this plate number, or null. */
    private static TruckMarker marker(GpsMapActivity activity, String carNum) {
        List<TruckMarker> markers = ReflectionHelpers.getField(activity, "allMarkers");
        for (TruckMarker marker : markers) {
            if (carNum.equals(marker.getTruck().getCarNumber())) {
                return marker;
            }
        }
        return null;
    }

    /** The dot beside the plate of the truck's marker as last drawn, or null. */
    private static Drawable plateDot(TruckMarker marker) {
        TextView plate = ReflectionHelpers.getField(marker, "carTipText");
        return plate == null ? null : plate.getCompoundDrawables()[0];
    }

    @Test
    public void aTruckWhoseFixExpiredLosesTheSelectedDotWhenItsCardCloses() {
        TestSupport.signIn("fleet01");
        Store.Device device = TruckServer.start().store.devices.get("G7003");
        // 川C34567's device reports its fix as expired (status 7)
        device.status = 7;
        try {
            GpsMapActivity activity = start();
            View root = activity.getWindow().getDecorView();
            withText(root, activity.getString(R.string.label_gps_map_truck_list)).performClick();
            ListView list = activity.findViewById(R.id.truck_list);
            waitUntil(() -> row(list, "川C34567") != null);
            row(list, "川C34567").findViewById(R.id.watch_location).performClick();
            TruckMarker expired = marker(activity, "川C34567");
            waitUntil(() -> plateDot(expired) != null);

            // back closes its card: the truck is no longer selected and its plate keeps no dot
            waitUntil(() -> activity.findViewById(R.id.card_content).isShown());
            activity.onBackPressed();
            waitUntil(() -> plateDot(expired) == null);
        } finally {
            device.status = 4;
        }
    }

    @Test
    public void backClosesThePanelThenLeavesTheMap() {
        TestSupport.signIn("fleet01");
        GpsMapActivity activity = start();
        withText(activity.getWindow().getDecorView(), "Fleet map").performClick();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCardsAddGroupPutsTheTruckInTheGroupTapped() {
        TestSupport.signIn("fleet01");
        Store store = TruckServer.start().store;
        Store.TruckGroup group = store.addTruckGroup("fleet01", "Long haul");
        GpsMapActivity activity = start();
        View root = activity.getWindow().getDecorView();
        withText(root, activity.getString(R.string.label_gps_map_truck_list)).performClick();
        ListView list = activity.findViewById(R.id.truck_list);
        waitUntil(() -> row(list, "川B23456") != null);
        row(list, "川B23456").findViewById(R.id.watch_location).performClick();
        waitUntil(() -> activity.findViewById(R.id.card_content).isShown());

        activity.findViewById(R.id.add_group_in_card).performClick();
        ListView groups = activity.findViewById(R.id.group_list);
        waitUntil(() -> groups.getAdapter().getCount() == 1);
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
        waitUntil(() -> activity.getString(R.string.label_gps_group_add_group_succeed).equals(ShadowToast.getTextOfLatestToast()));
        String truckId = store.trucks.values().stream().filter(t -> t.carnum.equals("川B23456")).findFirst().get().id;
        assertEquals(java.util.List.of(truckId), group.truckIds);
    }

    @Test
    public void theManagersNewGroupIsSavedWithTheTrucksPicked() {
        TestSupport.signIn("fleet01");
        Store store = TruckServer.start().store;
        GpsMapActivity activity = start();
        View root = activity.getWindow().getDecorView();
        // the title picks the group shown; its manager adds a group
        withText(root, "Fleet map").performClick();
        activity.findViewById(R.id.group_manager).performClick();
        activity.findViewById(R.id.group_btn_add_group).performClick();
        ((EditText) activity.findViewById(R.id.input_group_name)).setText("Port runs");
        activity.findViewById(R.id.group_btn_add_trucks).performClick();
        ListView picker = activity.findViewById(R.id.list_view);
        waitUntil(() -> picker.getAdapter().getCount() == 4);
        picker.performItemClick(picker.getAdapter().getView(0, null, picker), 0, 0);
        picker.performItemClick(picker.getAdapter().getView(1, null, picker), 1, 1);
        // a search for the second truck's plate hides the first one picked, which stays picked
        String second = ((TruckFullInfoEntity) picker.getAdapter().getItem(1)).getCarNumber();
        ((EditText) ((View) picker.getParent()).findViewById(R.id.input_search)).setText(second);
        assertEquals(1, picker.getAdapter().getCount());
        // the title bar's action confirms the trucks picked, then saves the group
        withText(root, activity.getString(R.string.label_action_confirm)).performClick();
        withText(root, activity.getString(R.string.label_save)).performClick();
        waitUntil(() -> store.truckGroups.values().stream().anyMatch(g -> g.name.equals("Port runs") && g.truckIds.size() == 2));
        waitUntil(() -> withText(root, "Port runs") != null);
        store.truckGroups.values().removeIf(g -> g.name.equals("Port runs"));
    }

    @Test
    public void theTitleSwitchesTheTruckOfTheCard() {
        TestSupport.signIn("fleet01");
        GpsMapActivity activity = start();
        View root = activity.getWindow().getDecorView();
        withText(root, activity.getString(R.string.label_gps_map_truck_list)).performClick();
        ListView list = activity.findViewById(R.id.truck_list);
        waitUntil(() -> row(list, "川A12345") != null);
        row(list, "川A12345").findViewById(R.id.watch_location).performClick();
        waitUntil(() -> withText(activity.findViewById(R.id.card_content).getRootView(), "川A12345") != null);

        // with the card shown, the title opens the trucks to switch to
        withText(root, "Fleet map").performClick();
        ListView trucks = activity.findViewById(R.id.list_view);
        waitUntil(() -> row(trucks, "川B23456") != null);
        for (int i = 0; i < trucks.getAdapter().getCount(); i++) {
            if ("川B23456".equals(((TruckFullInfoEntity) trucks.getAdapter().getItem(i)).getCarNumber())) {
                trucks.performItemClick(row(trucks, "川B23456"), i, i);
            }
        }
        waitUntil(() -> withText(activity.findViewById(R.id.card_content).getRootView(), "川B23456") != null);
        // unfolded, its card reads the probes of its cold-chain unit
        activity.findViewById(R.id.unfold_btn).performClick();
        waitUntil(() -> withText(activity.findViewById(R.id.tem_one), "-18.5℃") != null);
    }
}

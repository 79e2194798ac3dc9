package com.bratavik.android.truck.manager.gps.ui;

import static com.bratavik.android.truck.manager.TestSupport.signIn;
import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratavik.android.truck.manager.NavigationService;
import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.ServiceLocator;
import com.bratavik.android.truck.manager.util.RomCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.TruckServer;

/** Track playback, opened from a report's truck row the way the report screens open it. */
@RunWith(RobolectricTestRunner.class)
public class TrackReviewActivityTest {

    private static String truckId(String plate) {
        for (Store.Truck truck : TruckServer.start().store.trucks.values()) {
            if (plate.equals(truck.carnum)) {
                return truck.id;
            }
        }
        throw new AssertionError("no truck " + plate);
    }

    private static TrackReviewActivity openFromReport(String plate) {
        Activity report = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceLocator.get(NavigationService.class).openEventReplayTrail(report, truckId(plate), plate, 0, 0);
        Intent started = shadowOf(report).getNextStartedActivity();
        assertEquals(TrackReviewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TrackReviewActivity.class, started).setup().get();
    }

    @Test
    public void replaysTheLastDayOfTheTruck() {
        signIn("fleet01");
        TrackReviewActivity track = openFromReport("川A12345");
        View info = track.findViewById(R.id.track_review_extra_info);
        waitUntil(info::isShown);
        assertEquals("川A12345", ((TextView) track.findViewById(R.id.truck_number)).getText().toString());
        // the server's 121 fixes of the last two hours make the play range
        assertEquals(121, ((SeekBar) track.findViewById(R.id.track_review_progress)).getMax());

        track.findViewById(R.id.btn_track_review_play).performClick();
        assertTrue(track.findViewById(R.id.track_review_control_panel).isShown());
        // while playing, the mileage row shows the kilometres the server counted for the range
        TextView mileage = track.findViewById(R.id.mileage_info);
        waitUntil(() -> mileage.getText().toString().matches(".* 1[12]\\d\\.\\d km"));
        // and the driver signed in on the truck at that time
        TextView driver = track.findViewById(R.id.driver_name);
        waitUntil(() -> "张伟".equals(driver.getText().toString()));
        track.finish();
    }

    @Test
    public void showsTheDriverOfASignInThatHasEnded() {
        signIn("fleet01");
        // 李强 drove 川B23456 for the last three hours and has signed out now (times in seconds)
        long now = System.currentTimeMillis() / 1000;
        TruckServer.start().store.truckSignIns.add(new Object[] {truckId("川B23456"), "李强", now - 3 * 3600, now});
        TrackReviewActivity track = openFromReport("川B23456");
        waitUntil(track.findViewById(R.id.track_review_extra_info)::isShown);
        track.findViewById(R.id.btn_track_review_play).performClick();
        TextView driver = track.findViewById(R.id.driver_name);
        waitUntil(() -> "李强".equals(driver.getText().toString()));
        track.finish();
    }

    @Test
    public void saysSoWhenTheTruckHasNoTrack() {
        signIn("fleet01");
        // a truck with no GPS device has no fixes
        TruckServer.start().store.addTruck("f01", "川D45678");
        TrackReviewActivity track = openFromReport("川D45678");
        waitUntil(() -> track.getString(R.string.label_gps_no_history_points).equals(ShadowToast.getTextOfLatestToast()));
        track.findViewById(R.id.btn_track_review_play).performClick();
        assertEquals(View.GONE, track.findViewById(R.id.track_review_control_panel).getVisibility());
    }

    @Test
    public void theFenceSwitchLoadsTheFleetsFences() {
        signIn("fleet01");
        // the map options' Fence switch, as the popup leaves it on
        RomCacheUtils.setSwitch3Store2(true);
        TrackReviewActivity track = openFromReport("川A12345");
        waitUntil(() -> track.findViewById(R.id.track_review_extra_info).isShown()
                && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}

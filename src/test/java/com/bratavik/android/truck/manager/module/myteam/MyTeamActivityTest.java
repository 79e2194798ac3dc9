package com.bratavik.android.truck.manager.module.myteam;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.module.myteam.model.TeamTruck;
import com.bratavik.android.truck.manager.net.entity.SearchedTruckEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import stubserver.Store;
import stubserver.TruckServer;

/** My team: the fleet's trucks with their state, and the search among them. */
@RunWith(RobolectricTestRunner.class)
public class MyTeamActivityTest {

    private MyTeamActivity start() {
        // as MyTeamActivity.launchFromFragment starts it from the home page's truckteam:// icon
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTeamActivity.class);
        return Robolectric.buildActivity(MyTeamActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheFleetsTrucks() {
        TestSupport.signIn("fleet01");
        Store store = TruckServer.start().store;
        // the account follows 川A12345 on the server (as the notices screen's follow action leaves it)
        String followed = "fleet01/" + store.trucks.values().stream()
                .filter(t -> t.carnum.equals("川A12345")).findFirst().get().id;
        store.followedTrucks.add(followed);
        try {
            MyTeamActivity activity = start();
            ListView list = activity.findViewById(R.id.my_team_list);
            long fleet = store.trucks.values().stream().filter(t -> t.orgCode.equals("f01")).count();
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == fleet);
            TextView total = activity.findViewById(R.id.total_trucks_val);
            waitUntil(() -> String.valueOf(fleet).contentEquals(total.getText()));
            // the battery truck is marked as one, the others not
            waitUntil(() -> row(list, "川B23456").findViewById(R.id.layout_elec).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, row(list, "川A12345").findViewById(R.id.layout_elec).getVisibility());
            // the followed truck carries the followed mark, the others not
            assertEquals(View.VISIBLE, row(list, "川A12345").findViewById(R.id.followed).getVisibility());
            assertEquals(View.INVISIBLE, row(list, "川B23456").findViewById(R.id.followed).getVisibility());
        } finally {
            store.followedTrucks.remove(followed);
        }
    }

    @Test
    public void theLoadingBannerHidesOnceTheTrucksCameAndShowsALaterFailure() {
        TestSupport.signIn("fleet01");
        MyTeamActivity activity = start();
        ListView list = activity.findViewById(R.id.my_team_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        TextView prompt = activity.findViewById(R.id.prompt_text);
        assertEquals(activity.getString(R.string.label_top_prompt_data_has_updated), prompt.getText().toString());
        View banner = activity.findViewById(R.id.top_loading);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return banner.getVisibility() == View.GONE;
        });
        // a later poll that fails brings it back with the error
        TruckServer.stop();
        try {
            waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
                return banner.getVisibility() == View.VISIBLE;
            });
            assertEquals(activity.getString(R.string.label_top_prompt_net_error), prompt.getText().toString());
        } finally {
            TruckServer.start();
        }
    }

    @Test
    public void theRowsShowTheirTrucksPlaces() {
        TestSupport.signIn("fleet01");
        MyTeamActivity activity = start();
        ListView list = activity.findViewById(R.id.my_team_list);
        // the states' places are looked up (gathered for 150 ms) and the list redrawn with them
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return list.getAdapter() != null && list.getAdapter().getCount() > 0
                    && location(list, "川A12345").startsWith("成都市") && location(list, "川B23456").startsWith("成都市")
                    && location(list, "川C34567").startsWith("成都市");
        });
    }

    @Test
    public void theFleetsTotalMileageStaysAfterTheTrucksOwnMileagesComeIn() {
        TestSupport.signIn("fleet01");
        Store store = TruckServer.start().store;
        MyTeamActivity activity = start();
        ListView list = activity.findViewById(R.id.my_team_list);
        TextView total = activity.findViewById(R.id.total_mileage_val);
        // the whole fleet's total comes once the list is loaded
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && total.getText().toString().matches("\\d+\\.\\d"));
        String fleetTotal = total.getText().toString();
        // 川A12345 drives on to where 川B23456 stands: the page's next poll brings the trucks' own mileages
        String before = mileage(list, "川A12345");
        List<Store.Fix> track = store.tracks.get("t101");
        List<Store.Fix> there = store.tracks.get("t102");
        Store.Fix further = there.get(there.size() - 1);
        track.add(further);
        try {
            waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
                return !before.equals(mileage(list, "川A12345"));
            });
            assertEquals(fleetTotal, total.getText().toString());
        } finally {
            track.remove(further);
        }
    }

    private static String mileage(ListView list, String carNum) {
        return ((TextView) row(list, carNum).findViewById(R.id.today_mileage)).getText().toString();
    }

    private static String location(ListView list, String carNum) {
        return ((TextView) row(list, carNum).findViewById(R.id.location)).getText().toString();
    }

    private static View row(ListView list, String carNum) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof TeamTruck && carNum.equals(((TeamTruck) item).getCarNum())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row " + carNum);
    }

    @Test
    public void findsTheFleetsTruckByPartOfItsPlateOrItsDriversName() {
        TestSupport.signIn("fleet01");
        MyTeamActivity activity = start();
        ListView list = activity.findViewById(R.id.my_team_list);
        // the drivers' names come with the trucks' states
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
                && !activity.getDriverStates().isEmpty());
        EditText search = activity.findViewById(R.id.search_content_txt);
        search.setText("B234");
        ListView found = activity.findViewById(R.id.my_team_search_list);
        waitUntil(() -> found.isShown() && found.getAdapter().getCount() == 1);
        search.setText("张伟");
        waitUntil(() -> found.getAdapter().getCount() == 1
                && "川A12345".equals(((SearchedTruckEntity) found.getAdapter().getItem(0)).carNumber));
    }
}

package com.bratavik.android.truck.manager.module.violation;

import static com.bratavik.android.truck.manager.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;
import stubserver.TruckServer;

/**
 * The traffic-violation home as the home page's violation entry opens it: the statistics of the
 * account's cars and their violations, and the way to the car list.
 */
@RunWith(RobolectricTestRunner.class)
public class ViolationMainActivityTest {

    @Before
    public void setUp() {
        TestSupport.signIn("fleet01");
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static List<String> shownRows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return texts(list);
    }

    private static ViolationMainActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViolationMainActivity.class);
        return Robolectric.buildActivity(ViolationMainActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheStatisticsAndViolationsOfTheAccountsCars() {
        ViolationMainActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        List<String> rows = shownRows(list);
        assertTrue(rows.toString(), rows.contains("川A12345"));
        assertTrue(rows.toString(), rows.contains("Speeding 20%"));
        assertTrue(rows.toString(), rows.contains("200") || rows.toString().contains("200"));
        // 川A12345 has a device: its row offers the track replay, not the device to buy
        assertEquals(View.GONE, list.findViewById(R.id.pay_flag).getVisibility());

        list.findViewById(R.id.total_car_info).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anAccountWithoutCarsIsAskedToAddOne() {
        Store store = TruckServer.start().store;
        store.addAccount("fleet02", "Truck@123", "13800000009", "Second fleet", "f02", 0, false);
        TestSupport.signIn("fleet02");
        ViolationMainActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
        shownRows(list);
        list.findViewById(R.id.to_add).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditCarInfoActivity.class.getName(), next.getComponent().getClassName());

        // back from adding it, the page loads again: the summary row takes the prompt's place
        store.addViolationCar("f02", "京F66666", "02", "LFV2A21K7G3000006", "G300006");
        try {
            shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
            waitUntil(() -> {
                shownRows(list);
                return list.findViewById(R.id.total_car_info) != null;
            });
            assertEquals(null, list.findViewById(R.id.to_add));
        } finally {
            store.violationCars.removeIf(car -> car.orgCode.equals("f02"));
        }
    }
}

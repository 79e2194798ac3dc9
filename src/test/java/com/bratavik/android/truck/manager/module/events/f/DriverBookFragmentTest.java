package com.bratavik.android.truck.manager.module.events.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.ui.MainActivity;
import com.bratavik.android.truck.manager.util.RomCacheUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import stubserver.TruckServer;

@RunWith(RobolectricTestRunner.class)
public class DriverBookFragmentTest {

    @After
    public void tearDown() {
        RomCacheUtils.setSwitch3Enabled(false);
        RomCacheUtils.setSwitch4Enabled(false);
    }

    @Test
    public void switchingToTheDriverBookListsEachTrucksTripNewestFirst() {
        TestSupport.bindResolveGpsService();
        TestSupport.signIn("fleet01");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View switchButton = activity.findViewById(R.id.ll_change_version);
        TestSupport.waitUntil(() -> switchButton.getVisibility() == View.VISIBLE);

        // The first tap opens the button, the second switches to the driver book.
        switchButton.performClick();
        TestSupport.waitUntil(switchButton::isSelected);
        TestSupport.waitUntil(() -> true);
        switchButton.performClick();
        TestSupport.waitUntil(() -> plates(activity).contains("川B23456"));
        assertEquals(Boolean.TRUE, TruckServer.start().store.noticeNewVersion.get("fleet01"));
        List<String> plates = plates(activity);
        assertTrue(plates.indexOf("川A12345") < plates.indexOf("川B23456"));
        // 川A12345's trip of today is dated today, at any hour of the day
        assertEquals(activity.getString(R.string.label_today), texts(activity, R.id.tv_alias_time).get(plates.indexOf("川A12345")));
    }

    private static List<String> plates(MainActivity activity) {
        return texts(activity, R.id.tv_car_license);
    }

    private static List<String> texts(MainActivity activity, int id) {
        List<String> plates = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        RecyclerView.Adapter adapter = list == null ? null : list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            plates.add(String.valueOf(((TextView) holder.itemView.findViewById(id)).getText()));
        }
        return plates;
    }
}

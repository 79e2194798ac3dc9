package com.bratavik.android.truck.manager.module.events;

import static com.bratavik.android.truck.manager.module.events.TruckDrivingDetailActivityTest.emptyViewOf;
import static com.bratavik.android.truck.manager.module.events.TruckDrivingDetailActivityTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.module.events.detail.TruckEventQuery;
import com.bratavik.android.truck.manager.view.EmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.TruckServer;

@RunWith(RobolectricTestRunner.class)
public class OverSpeedPreviewActivityTest {

    @Test
    public void theOverSpeedRowOfADrivingRecordListsItsStretchesWithTheirTopSpeed() {
        TruckDrivingDetailActivity detail = TruckDrivingDetailActivityTest.openStoredRecord(1);
        Intent started = TruckDrivingDetailActivityTest.tapTraceRow(detail, R.string.truck_driving_detail_over_speed);
        OverSpeedPreviewActivity preview = Robolectric.buildActivity(OverSpeedPreviewActivity.class, started).setup().get();
        RecyclerView rows = preview.findViewById(R.id.rv_content);
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        layOut(rows);
        View first = rows.getChildAt(0);
        assertEquals(preview.getString(R.string.label_max_speed, "96"), text(first, R.id.tv_max_speed));
        assertEquals(preview.getString(R.string.label_all_mileage, "12.5"), text(first, R.id.tv_all_mileage));
    }

    @Test
    public void aRecordWithoutOverSpeedShowsTheEmptyView() {
        TestSupport.signIn("fleet01");
        Store.DailyRecord record = TruckServer.start().store.dailyRecords.get(0);
        TruckEventQuery query = new TruckEventQuery();
        query.truckId = record.truckId;
        query.gpsNo = "g1001";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        OverSpeedPreviewActivity.start(from, query, record.startTime, record.endTime);
        OverSpeedPreviewActivity preview = Robolectric.buildActivity(OverSpeedPreviewActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        EmptyView empty = emptyViewOf(preview.findViewById(R.id.refresh));
        TestSupport.waitUntil(() -> !empty.isLoading());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(EmptyView.ViewType.TYPE_NORMAL.getCode(), empty.getViewType());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

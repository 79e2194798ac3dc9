package com.bratavik.android.truck.manager.module.events;

import static com.bratavik.android.truck.manager.module.events.TruckDrivingDetailActivityTest.emptyViewOf;
import static com.bratavik.android.truck.manager.module.events.TruckDrivingDetailActivityTest.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.view.EmptyView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.TruckServer;

@RunWith(RobolectricTestRunner.class)
public class IdlingPreviewActivityTest {

    @After
    public void tearDown() {
        TruckServer.start().store.eventListsError = 0;
    }

    @Test
    public void theIdlingRowOfADrivingRecordListsItsStopsWithTheirPlaces() {
        IdlingPreviewActivity preview = openFromDrivingRecord();
        RecyclerView rows = preview.findViewById(R.id.rv_content);
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        layOut(rows);
        assertEquals(preview.getString(R.string.label_event_location, "Third ring road, exit 5"),
                ((TextView) rows.getChildAt(0).findViewById(R.id.tv_location)).getText().toString());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.ll_total_time).getVisibility());
    }

    @Test
    public void aServerErrorShowsTheErrorViewWhoseReloadFetchesTheStops() {
        TruckServer.start().store.eventListsError = 500;
        IdlingPreviewActivity preview = openFromDrivingRecord();
        EmptyView error = emptyViewOf(preview.findViewById(R.id.refresh));
        TestSupport.waitUntil(() -> !error.isLoading() && error.getVisibility() == View.VISIBLE);
        assertTrue(error.getViewType() != EmptyView.ViewType.TYPE_NORMAL.getCode());

        TruckServer.start().store.eventListsError = 0;
        ViewGroup box = (ViewGroup) error.getLabel().getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof Button) {
                box.getChildAt(i).performClick();
            }
        }
        RecyclerView rows = preview.findViewById(R.id.rv_content);
        TestSupport.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.refresh).getVisibility());
    }

    /** Taps the idling row (two stops) of the stand-in's record of yesterday morning. */
    private static IdlingPreviewActivity openFromDrivingRecord() {
        TruckDrivingDetailActivity detail = TruckDrivingDetailActivityTest.openStoredRecord(1);
        Intent started = TruckDrivingDetailActivityTest.tapTraceRow(detail, R.string.truck_driving_detail_idling);
        assertEquals(IdlingPreviewActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(IdlingPreviewActivity.class, started).setup().get();
    }
}

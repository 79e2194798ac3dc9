package com.bratavik.android.truck.manager.module.events;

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
import com.bratavik.android.truck.manager.module.events.detail.TruckEventQuery;
import com.bratavik.android.truck.manager.view.EmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TruckDrivingDetailActivityTest {

    @Test
    public void aDrivingRecordShowsItsMileageFromTheServer() {
        TruckDrivingDetailActivity detail = openStoredRecord(0);
        TextView mileage = (TextView) blockView(detail, R.id.cost_block_energy_mileage);
        assertEquals("212.5" + detail.getString(R.string.label_km_chinese), mileage.getText().toString());
    }

    @Test
    public void theDriversOfTheRecordOpenTheirDutyList() {
        TruckDrivingDetailActivity detail = openStoredRecord(0);
        TextView drivers = (TextView) blockView(detail, R.id.driver_block_tips_bg);
        assertTrue(drivers.getText().toString(), drivers.getText().toString().contains("张伟"));
        drivers.performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(DutyDetailsActivity.class.getName(), started.getComponent().getClassName());

        DutyDetailsActivity duty = Robolectric.buildActivity(DutyDetailsActivity.class, started).setup().get();
        RecyclerView rows = duty.findViewById(R.id.rv_content);
        TestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        layOut(rows);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_driver_name);
            if (name.getVisibility() == View.VISIBLE) {
                names.add(name.getText().toString());
            }
        }
        assertTrue(names.toString(), names.contains("张伟") && names.contains("李强"));
    }

    /** Opens a record of t101 (0: of the last hours, 1: of yesterday morning, with sites and events) from the
     *  truck's record list, as the driver book opens the list. */
    static TruckDrivingDetailActivity openStoredRecord(int index) {
        TestSupport.signIn("fleet01");
        TruckEventQuery query = new TruckEventQuery();
        query.truckId = "t101";
        query.gpsNo = "G7001";
        query.carNum = "川A12345";
        Activity book = Robolectric.buildActivity(Activity.class).setup().get();
        TruckEventListActivity.start(book, query);
        TruckEventListActivity list = Robolectric.buildActivity(TruckEventListActivity.class,
                shadowOf(book).getNextStartedActivity()).setup().get();
        RecyclerView records = list.findViewById(R.id.rv_content);
        TestSupport.waitUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() > index);
        RecyclerView.ViewHolder row = records.getAdapter().onCreateViewHolder(records, records.getAdapter().getItemViewType(index));
        records.getAdapter().onBindViewHolder(row, index);
        row.itemView.performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        TruckDrivingDetailActivity detail = Robolectric.buildActivity(TruckDrivingDetailActivity.class, started).setup().get();
        RecyclerView blocks = detail.findViewById(R.id.truck_driving_detail_content);
        TestSupport.waitUntil(() -> blocks.getAdapter() != null && blocks.getAdapter().getItemCount() >= 4);
        return detail;
    }

    /** The view of an id in the page's blocks, each bound the way the page binds it. */
    static View blockView(TruckDrivingDetailActivity detail, int id) {
        RecyclerView blocks = detail.findViewById(R.id.truck_driving_detail_content);
        for (int i = 0; i < blocks.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = blocks.getAdapter().onCreateViewHolder(blocks, blocks.getAdapter().getItemViewType(i));
            blocks.getAdapter().onBindViewHolder(holder, i);
            if (holder.itemView.findViewById(id) != null) {
                return holder.itemView.findViewById(id);
            }
        }
        return null;
    }

    /** Taps the row of an event type in the record's trace block; the screen it starts. */
    static Intent tapTraceRow(TruckDrivingDetailActivity detail, int labelRes) {
        ViewGroup rows = (ViewGroup) blockView(detail, R.id.trace_block_info);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = rows.getChildAt(i).findViewById(R.id.trace_item_event);
            if (label != null && label.getText().toString().equals(detail.getString(labelRes))) {
                rows.getChildAt(i).performClick();
            }
        }
        return shadowOf(detail).getNextStartedActivity();
    }

    /** The empty/error view that EmptyViewController put beside a content view. */
    static EmptyView emptyViewOf(View content) {
        return (EmptyView) ((ViewGroup) content.getParent()).getChildAt(1);
    }

    /** Lays a list out so its rows are bound (rows read their adapter position when bound). */
    static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
    }
}

package com.bratavik.android.truck.manager.module.events;

import static com.bratavik.android.truck.manager.module.events.TruckDrivingDetailActivityTest.blockView;
import static com.bratavik.android.truck.manager.module.events.TruckDrivingDetailActivityTest.emptyViewOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.module.events.detail.TruckEventQuery;
import com.bratavik.android.truck.manager.util.DateTimeUtils;
import com.bratavik.android.truck.manager.view.EmptyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.TruckServer;

@RunWith(RobolectricTestRunner.class)
public class TruckInOutListActivityTest {

    @Test
    public void moreOfTheDrivingDetailListsEverySiteOfTheRecordUnderTheDayTheTruckLeft() {
        TruckDrivingDetailActivity detail = TruckDrivingDetailActivityTest.openStoredRecord(1);
        blockView(detail, R.id.inout_block_more).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        TruckInOutListActivity list = Robolectric.buildActivity(TruckInOutListActivity.class, started).setup().get();
        ListView rows = list.findViewById(R.id.truck_inout_list_content);
        TestSupport.waitUntil(() -> rows.getAdapter() != null);

        assertEquals(4, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("North yard", text(first, R.id.inout_list_item_address));
        assertEquals(View.VISIBLE, first.findViewById(R.id.truck_inout_list_title).getVisibility());
        // Entered the evening before the day's header: the time shows with its date; the next site,
        // entered on that day, shows its date and time alone.
        long yardIn = TruckServer.start().store.siteVisits.get(0).inTime / 1000;
        assertEquals(list.getString(R.string.truck_driving_detail_in_out_time_format2,
                DateTimeUtils.formatDateTime(list, yardIn)),
                text(first, R.id.inout_list_item_in_time));
        assertEquals(DateTimeUtils.formatDateTime(list, TruckServer.start().store.siteVisits.get(1).inTime / 1000),
                text(second, R.id.inout_list_item_in_time));
    }

    @Test
    public void aRecordWithoutSitesShowsTheEmptyView() {
        TestSupport.signIn("fleet01");
        Store.DailyRecord record = TruckServer.start().store.dailyRecords.get(0);
        TruckEventQuery query = new TruckEventQuery();
        query.truckId = record.truckId;
        query.gpsNo = "g1001";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TruckInOutListActivity.launch(from, query, record.startTime, record.endTime);
        TruckInOutListActivity list = Robolectric.buildActivity(TruckInOutListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        EmptyView empty = emptyViewOf(list.findViewById(R.id.truck_inout_list_content));
        TestSupport.waitUntil(() -> !empty.isLoading());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(EmptyView.ViewType.TYPE_NORMAL.getCode(), empty.getViewType());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

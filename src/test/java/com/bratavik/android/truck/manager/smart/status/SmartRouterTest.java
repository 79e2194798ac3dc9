package com.bratavik.android.truck.manager.smart.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.module.device_failure_report.SmartMonitorActivity;
import com.bratavik.android.truck.manager.smart.OilInfoActivity;
import com.bratavik.android.truck.manager.smart.SmartAssistantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartRouterTest {

    @Test
    public void theAssistantsFuelCardOpensTheFleetsOilSummary() {
        TestSupport.signIn("fleet01");
        SmartAssistantActivity assistant = Robolectric.buildActivity(SmartAssistantActivity.class).setup().get();
        // Asked about fuel, the assistant answers with the fuel card, whose "check more" routes to the oil summary.
        assistant.onRecognized("How much fuel did the trucks use?");
        View window = assistant.getWindow().getDecorView();
        TestSupport.waitUntil(() -> {
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1080, 1920);
            return window.findViewById(R.id.check_more) != null;
        });
        window.findViewById(R.id.check_more).performClick();
        Intent started = shadowOf(assistant).getNextStartedActivity();
        assertEquals(OilInfoActivity.class.getName(), started.getComponent().getClassName());

        OilInfoActivity oil = Robolectric.buildActivity(OilInfoActivity.class, started).setup().get();
        ListView list = oil.findViewById(R.id.listview);
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("川A12345", text(first, R.id.car_number));
        // 240 litres over 800 km; two refuels, one fuel loss.
        assertEquals(oil.getString(R.string.label_smart_oil_info_avg_oil, "30.0"), text(first, R.id.average_oil_value));
        assertEquals(oil.getString(R.string.label_reports_event_count_formatter, "2"), text(first, R.id.add_oil_count_value));
        assertEquals(oil.getString(R.string.label_reports_event_count_formatter, "1"), text(first, R.id.exception_less_oil_value));
    }

    @Test
    public void aSmartMonitoringLinkWithItsMessageOpensTheMonitor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(SmartRouter.route(activity, "g7://truckmanager/smartMonitoring?msgId=m42"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartMonitorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("m42", started.getStringExtra("msgId"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

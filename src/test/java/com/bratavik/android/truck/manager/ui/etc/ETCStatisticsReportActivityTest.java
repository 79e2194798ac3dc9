package com.bratavik.android.truck.manager.ui.etc;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.TestSupport;
import com.bratavik.android.truck.manager.utils.AppUtils;
import com.bratavik.android.view.TimePicker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.TruckServer;

import static org.junit.Assert.assertEquals;

/** Nothing in the app starts this screen (see the README); it is started here directly. */
@RunWith(RobolectricTestRunner.class)
public class ETCStatisticsReportActivityTest {

    @Test
    public void showsThisMonthsRepaidAmountWithLateFees() {
        TestSupport.signIn("fleet01");
        Store store = TruckServer.start().store;
        Store.EtcBill paid = store.addEtcBill("f01", 12_000);
        paid.lateFee = 300;
        paid.paid = true;
        store.addEtcBill("f01", 50_000);
        try {
            ETCStatisticsReportActivity activity = Robolectric.buildActivity(ETCStatisticsReportActivity.class).setup().get();
            String expected = AppUtils.formatAmount(12_300);
            TestSupport.waitUntil(() -> shows(activity.getWindow().getDecorView(), expected));
        } finally {
            store.etcBills.clear();
        }
    }

    /** The year left as the wheels open it, the whole year picked and then this quarter: the page reads what they show. */
    @Test
    public void readsThePeriodTheWheelsShow() {
        TestSupport.signIn("fleet01");
        Store store = TruckServer.start().store;
        store.addEtcBill("f01", 7_000).paid = true;
        try {
            ETCStatisticsReportActivity activity = Robolectric.buildActivity(ETCStatisticsReportActivity.class).setup().get();
            TestSupport.waitUntil(() -> activity.findViewById(R.id.date_container) != null);
            activity.findViewById(R.id.date_container).performClick();
            TestSupport.waitUntil(() -> activity.findViewById(R.id.etc_report_calender) != null);
            TimePicker picker = activity.findViewById(R.id.etc_report_calender);
            int quarter = picker.getSecondWheel().getCurrentItem();
            picker.getSecondWheel().setCurrentItem(0);
            picker.getSecondWheel().setCurrentItem(quarter);
            activity.findViewById(R.id.title_confirm).performClick();

            assertEquals(activity.getString(R.string.year_formatter, Calendar.getInstance().get(Calendar.YEAR)),
                    ((TextView) activity.findViewById(R.id.report_year)).getText().toString());
            assertEquals(activity.getResources().getStringArray(R.array.seasons_picker)[quarter],
                    ((TextView) activity.findViewById(R.id.report_quater)).getText().toString());
            assertEquals("Whole quarter", ((TextView) activity.findViewById(R.id.report_month)).getText().toString());
            TestSupport.waitUntil(() -> shows(activity.getWindow().getDecorView(), AppUtils.formatAmount(7_000)));
        } finally {
            store.etcBills.clear();
        }
    }

    /** Whether a view with the header's total id shows the text (the list header holds the total). */
    private static boolean shows(View view, String text) {
        if (view.getId() == R.id.first_left_label_value && text.equals(String.valueOf(((TextView) view).getText()))) {
            return true;
        }
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            // the header rows of a list, laid out or not
            for (int i = 0; i < ((ListView) view).getHeaderViewsCount(); i++) {
                if (shows(((ListView) view).getAdapter().getView(i, null, (ListView) view), text)) {
                    return true;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

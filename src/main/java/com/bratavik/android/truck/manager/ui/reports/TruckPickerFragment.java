package com.bratavik.android.truck.manager.ui.reports;

import android.view.View;
import android.widget.TextView;

import com.bratavik.android.truck.manager.R;
import com.bratavik.android.truck.manager.module.report.fragment.TruckSelectFragment;

/**
 * The truck picker of the report screens (a searchable list of the fleet's plate numbers) under
 * the names the ui.reports screens use.
 */
public class TruckPickerFragment extends TruckSelectFragment {

    /** Id of the truck with this plate number, or null when it is not in the list. */
    public String findTruckId(String carNum) {
        return getTruckIdByCarNum(carNum);
    }

    public String getTruckId(String carNum) {
        return getTruckIdByCarNum(carNum);
    }

    /** Reloads the truck list. */
    public void refresh() {
        refreshTrucks();
    }

    /**
     * Shows the picked truck's plate number in a report list header (the header of
     * BaseReportsListActivity); the header layout is the same for every report type.
     */
    public static void updateHeader(View header, int reportType, String truckName) {
        if (header == null) {
            return;
        }
        TextView truckText = (TextView) header.findViewById(R.id.top_right_text);
        if (truckText != null) {
            truckText.setText(truckName);
        }
    }
}

package com.bratavik.android.truck.manager.ui.reports;

import com.bratavik.android.truck.manager.module.report.fragment.ReportDriverFragment;

/**
 * The driver picker of the report screens (a searchable list of the fleet's drivers) under the
 * names the ui.reports screens use.
 */
public class StatisticsFragment extends ReportDriverFragment {

    /** Id of the driver with this name, or null when it is not in the list. */
    public String findDriverId(String name) {
        return getDriverId(name);
    }

    /** Reloads the driver list. */
    public void reload() {
        loadDrivers();
    }
}

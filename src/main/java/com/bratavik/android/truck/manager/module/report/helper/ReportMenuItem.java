/*
 * Builds icon-and-label menu entries for the truck, oil and driver report groups and opens the
 * screen that matches an entry's label. Each static map pairs a label string resource with an icon
 * drawable, and itemsForType turns one map into a list of entries in insertion order. open
 * compares labelRes against known resource ids and starts the report through ReportNavigator with
 * UNSET times. The oil rank is the exception: it goes to OilConsumptionContainerActivity with the
 * current time in seconds.
 */
package com.bratavik.android.truck.manager.module.report.helper;

import android.app.Activity;
import android.os.Bundle;

import com.bratavik.android.truck.manager.module.report.OilConsumptionContainerActivity;
import com.bratavik.android.truck.manager.module.report.R;
import com.bratavik.android.truck.manager.module.report.fragment.FleetOilConsumptionFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReportMenuItem {

    public static final int TYPE_TRUCK = 0;
    public static final int TYPE_OIL = 1;
    public static final int TYPE_DRIVER = 2;
    public static final int TYPE_OTHER = 3;

    /**
     * Passed by open as startTime, endTime and dateType alike.
     */
    private static final int UNSET = -1;

    /**
     * LinkedHashMap keeps insertion order, so the menu shows entries in the order of the put
     * calls; a second put with the same label would replace the icon but keep the entry's
     * position.
     */
    private static final Map<Integer, Integer> TRUCK_ICONS = new LinkedHashMap<>();
    private static final Map<Integer, Integer> OIL_ICONS = new LinkedHashMap<>();
    private static final Map<Integer, Integer> DRIVER_ICONS = new LinkedHashMap<>();

    static {
        TRUCK_ICONS.put(R.string.label_truck_mileage_rank, R.drawable.icon_mileage_rank);
        TRUCK_ICONS.put(R.string.title_truck_work, R.drawable.icon_single_efficient);
    }

    static {
        OIL_ICONS.put(R.string.label_oil_rank, R.drawable.icon_oil_rank);
    }

    static {
        DRIVER_ICONS.put(R.string.label_driver_mileage_rank, R.drawable.icon_mileage_rank);
        DRIVER_ICONS.put(R.string.single_driver_statistics, R.drawable.icon_single_driver_tj);
        DRIVER_ICONS.put(R.string.driver_punch_the_clock, R.drawable.icon_driver_daka);
        DRIVER_ICONS.put(R.string.car_punch_the_clock, R.drawable.icon_truck_daka);
        DRIVER_ICONS.put(R.string.no_punch_the_clock, R.drawable.icon_no_daka_track);
    }

    /**
     * Any type other than 0, 1 or 2, TYPE_OTHER included, returns the new empty list made on the
     * first line.
     */
    public static List<ReportMenuItem> itemsForType(int type) {
        List<ReportMenuItem> items = new ArrayList<>();
        switch (type) {
            case TYPE_TRUCK:
                items = truckItems();
                break;
            case TYPE_OIL:
                items = oilItems();
                break;
            case TYPE_DRIVER:
                items = driverItems();
                break;
        }
        return items;
    }

    private static List<ReportMenuItem> truckItems() {
        List<ReportMenuItem> items = new ArrayList<>();
        for (Integer labelRes : TRUCK_ICONS.keySet()) {
            // get cannot return null here because each key comes from the same map's key set.
            items.add(new ReportMenuItem(TRUCK_ICONS.get(labelRes), labelRes));
        }
        return items;
    }

    private static List<ReportMenuItem> oilItems() {
        List<ReportMenuItem> items = new ArrayList<>();
        for (Integer labelRes : OIL_ICONS.keySet()) {
            items.add(new ReportMenuItem(OIL_ICONS.get(labelRes), labelRes));
        }
        return items;
    }

    private static List<ReportMenuItem> driverItems() {
        List<ReportMenuItem> items = new ArrayList<>();
        for (Integer labelRes : DRIVER_ICONS.keySet()) {
            items.add(new ReportMenuItem(DRIVER_ICONS.get(labelRes), labelRes));
        }
        return items;
    }

    private int iconRes;
    private int labelRes;

    public ReportMenuItem(int iconRes, int labelRes) {
        this.iconRes = iconRes;
        this.labelRes = labelRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getLabelRes() {
        return labelRes;
    }

    /**
     * The chain tests labelRes at call time, so a label changed through setLabelRes changes the
     * destination; a label not listed here does nothing.
     */
    public void open(Activity activity) {
        if (labelRes == R.string.label_truck_mileage_rank) {
            ReportNavigator.startTrucksStatistics(activity, UNSET, UNSET, UNSET);
        } else if (labelRes == R.string.title_truck_work) {
            ReportNavigator.startTruckWork(activity, UNSET, UNSET, UNSET);
        } else if (labelRes == R.string.label_oil_rank) {
            Bundle args = new Bundle();
            // The time is in seconds, for example 1234567890123 milliseconds becomes 1234567890;
            // no endTime or dateType is added.
            args.putLong("startTime", System.currentTimeMillis() / 1000);
            OilConsumptionContainerActivity.start(activity, FleetOilConsumptionFragment.class.getName(), args);
        } else if (labelRes == R.string.label_driver_mileage_rank) {
            ReportNavigator.startDriverRank(activity, UNSET, UNSET, UNSET);
        } else if (labelRes == R.string.single_driver_statistics) {
            ReportNavigator.startSingleDriverStatistics(activity, UNSET, UNSET, UNSET);
        } else if (labelRes == R.string.driver_punch_the_clock) {
            ReportNavigator.startDriverPunch(activity, UNSET, UNSET, UNSET);
        } else if (labelRes == R.string.car_punch_the_clock) {
            ReportNavigator.startCarPunch(activity, UNSET, UNSET, UNSET);
        } else if (labelRes == R.string.no_punch_the_clock) {
            ReportNavigator.startNoPunch(activity, UNSET, UNSET, UNSET);
        }
    }

    /**
     * Setters change the entry in place; getIconRes and open read the new values afterwards.
     */
    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setLabelRes(int labelRes) {
        this.labelRes = labelRes;
    }
}

package com.bratavik.android.truck.manager.util;

import com.bratavik.android.truck.manager.database.MyDriver;

import java.util.List;

/**
 * Orders drivers into their letter groups for the driver lists.
 */
public class DriverGroupHelper {

    /**
     * A grouped copy made by NameSortUtil; the input list is not changed.
     */
    public static List<MyDriver> groupDrivers(List<MyDriver> drivers) {
        return NameSortUtil.sortedCopy(drivers);
    }
}

/*
 * Adds a driver id and name to the fields inherited from BaseSignSummaryEntity, with plain getters
 * and setters and no Jackson annotations.
 */
package com.bratavik.android.truck.manager.module.report.entity;

public class TruckSignEntity extends BaseSignSummaryEntity {

    private String mDriverId;

    private String mDriverName;

    public String getDriverId() {
        return mDriverId;
    }

    public String getDriverName() {
        return mDriverName;
    }

    public void setDriverId(String driverId) {
        mDriverId = driverId;
    }

    public void setDriverName(String driverName) {
        mDriverName = driverName;
    }
}

/*
 * Pairs the shared sign-summary fields with a driver's name and id, forming one row of the pages
 * in TruckSignResponse. Unlike TruckNotSignEntity, its fields carry no JSON key annotations.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

public class TruckSignEntity extends BaseSignSummaryEntity {

    /** 司机姓名 */
	private String mDriverName;
	
	/** 司机ID */
	private String mDriverId;

	public String getDriverName() {
		return mDriverName;
	}

	public void setDriverName(String driverName) {
		this.mDriverName = driverName;
	}
	
	public String getDriverId() {
		return mDriverId;
	}
	
	public void setDriverId(String driverId) {
		this.mDriverId = driverId;
	}
}

/*
 * Adds parking duration and refuelled volume to the base report summary. The dated list entity and
 * the ranking entity both extend it, and SingleTruckSummaryResponse carries it directly.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

public class TruckReportsSummaryEntity extends BaseReportsSummaryEntity {
    /**
	 * 停车时长
	 */
	private int mParkingDuring;
	
	/**
	 * 加油量
	 */
	private float mPlusOilVolume;


	public int getParkingDuring() {
		return mParkingDuring;
	}

	public void setParkingDuring(int parkingDuring) {
		mParkingDuring = parkingDuring;
	}

	public float getPlusOilVolume() {
		return mPlusOilVolume;
	}

	public void setPlusOilVolume(float plusOilVolume) {
		mPlusOilVolume = plusOilVolume;
	}
}

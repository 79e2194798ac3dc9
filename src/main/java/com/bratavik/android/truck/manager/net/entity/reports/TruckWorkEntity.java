/*
 * Holds one day of a truck's work: mileage, a date and an image string under the key img.
 * SingleTruckWorkResponse delivers a list of them.
 */
package com.bratavik.android.truck.manager.net.entity.reports;

import org.codehaus.jackson.annotate.JsonProperty;

public class TruckWorkEntity {

    /** 日行驶里程 */
    @JsonProperty("mileage" )
    private String mMileage;
    /**
     * The annotation sits above the Javadoc but still binds the key dateTime to this field, which
     * is an int here rather than the long used for statDate in the other entities.
     */
    @JsonProperty("dateTime" )
    /** 日期 */
    private int mDateTime;
    /** 车速图片 */
    @JsonProperty("img" )
    private String mSpeedImage;
    
    public String getMileage() {
        return mMileage;
    }

    public void setMileage(String mileage) {
        mMileage = mileage;
    }

	public int getDateTime() {
		return mDateTime;
	}

	public void setDateTime(int dateTime) {
		this.mDateTime = dateTime;
	}

	public String getSpeedImage() {
		return mSpeedImage;
	}

	public void setSpeedImage(String speedImage) {
		this.mSpeedImage = speedImage;
	}
}

/*
 * Holds a latitude and a longitude mapped to JSON. Both start at -200 and, being primitives, are
 * always written, so a result never filled in reaches JSON as -200 for each.
 */
package com.bratavik.android.truck.manager.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.annotate.JsonSerialize.Inclusion;

/**
 * 地理位置result实体(注：错误码为 -200)
 * 
 */
@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
@JsonSerialize(include = Inclusion.NON_NULL)
public class LocationResultEntity {

	@JsonProperty("latitude")
	private double mLatitude = -200;

	@JsonProperty("longitude")
	private double mLontitude = -200;

	public double getLatitude() {
		return mLatitude;
	}

	public double getLontitude() {
		return mLontitude;
	}

	public void setLatitude(double latitude) {
		mLatitude = latitude;
	}

	/**
	 * Sets the field spelled mLontitude, which maps to the JSON key longitude.
	 */
	public void setLontitude(double longitude) {
		mLontitude = longitude;
	}

}

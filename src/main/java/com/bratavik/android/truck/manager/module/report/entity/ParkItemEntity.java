package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * One stop of the stop-detail list: where the truck stood, from when to when (seconds) and for
 * how long (seconds).
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class ParkItemEntity {

	@JsonProperty("startTime")
	private long startTime;

	@JsonProperty("endTime")
	private long endTime;

	@JsonProperty("parkTime")
	private long parkTime;

	@JsonProperty("address")
	private String address;

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getParkTime() {
		return parkTime;
	}

	public String getAddress() {
		return address;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setParkTime(long parkTime) {
		this.parkTime = parkTime;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}

/*
 * Holds one trip summary read from JSON: start and end addresses with their coordinates, start and
 * end times as long values, and duration, mileage and trip id kept as strings. Jackson fills the
 * private fields through their @JsonProperty names, and the getters and setters give app code
 * plain access to them.
 */
package com.bratavik.android.truck.manager.module.report.entity;

import org.codehaus.jackson.annotate.JsonProperty;

public class BaseNewSignSummaryEntity {

	/**
	 * The JSON key comes from the annotation, not the field name, so the value under "duration"
	 * lands in mDuration, and so on for each field.
	 */
	@JsonProperty("duration")
	private String mDuration;

	@JsonProperty("endAddress")
	private String mEndAddress;

	@JsonProperty("endLatitude")
	private double mEndAddressLat;

	@JsonProperty("endLongitude")
	private double mEndAddressLng;

	/**
	 * Times arrive as long numbers. When a key is absent, Jackson leaves the field untouched, so
	 * it stays 0.
	 */
	@JsonProperty("endTime")
	private long mEndTime;

	@JsonProperty("startAddress")
	private String mStartAddress;

	@JsonProperty("startLatitude")
	private double mStartAddressLat;

	@JsonProperty("startLongitude")
	private double mStartAddressLng;

	@JsonProperty("startTime")
	private long mStartTime;

	/**
	 * The JSON key "id" fills mTripId, and "mileage" below fills mTripMile. Mileage is held as a
	 * string, not a number, so any arithmetic on it needs parsing first.
	 */
	@JsonProperty("id")
	private String mTripId;

	@JsonProperty("mileage")
	private String mTripMile;

	public String getDuration() {
		return mDuration;
	}

	public String getEndAddress() {
		return mEndAddress;
	}

	public double getEndAddressLat() {
		return mEndAddressLat;
	}

	public double getEndAddressLng() {
		return mEndAddressLng;
	}

	public long getEndTime() {
		return mEndTime;
	}

	public String getStartAddress() {
		return mStartAddress;
	}

	public double getStartAddressLat() {
		return mStartAddressLat;
	}

	public double getStartAddressLng() {
		return mStartAddressLng;
	}

	public long getStartTime() {
		return mStartTime;
	}

	public String getTripId() {
		return mTripId;
	}

	public String getTripMile() {
		return mTripMile;
	}

	public void setDuration(String mDuration) {
		this.mDuration = mDuration;
	}

	public void setEndAddress(String mEndAddress) {
		this.mEndAddress = mEndAddress;
	}

	public void setEndAddressLat(double mEndAddressLat) {
		this.mEndAddressLat = mEndAddressLat;
	}

	public void setEndAddressLng(double mEndAddressLng) {
		this.mEndAddressLng = mEndAddressLng;
	}

	public void setEndTime(long mEndTime) {
		this.mEndTime = mEndTime;
	}

	public void setStartAddress(String mStartAddress) {
		this.mStartAddress = mStartAddress;
	}

	public void setStartAddressLat(double mStartAddressLat) {
		this.mStartAddressLat = mStartAddressLat;
	}

	public void setStartAddressLng(double mStartAddressLng) {
		this.mStartAddressLng = mStartAddressLng;
	}

	public void setStartTime(long mStartTime) {
		this.mStartTime = mStartTime;
	}

	public void setTripId(String mTripId) {
		this.mTripId = mTripId;
	}

	public void setTripMile(String mTripMile) {
		this.mTripMile = mTripMile;
	}

}
